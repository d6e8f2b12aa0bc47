/*
 * Checks navigation across the dashboard, side drawer, information tabs, help videos and
 * certificate activation screen under Robolectric. Most tests click a view and inspect the intent
 * the activity started, and launch the target only when its contents are checked too. Nothing
 * draws frames here, so the drawer's slide is pushed forward by hand through settle before its
 * open state is read. Dialog button handlers and tab switches post work to the main looper, so
 * tests idle it before they assert.
 */
package com.norbelor.dmvicverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.helpvideos.HelpVideos;
import com.norbelor.dmvicverification.helpvideos.VideoPlayer;
import com.norbelor.dmvicverification.information.Information;
import com.norbelor.dmvicverification.information.adapters.FragmentAdapter;
import com.norbelor.dmvicverification.information.fragments.AboutFragment;
import com.norbelor.dmvicverification.information.fragments.FAQFragment;
import com.norbelor.dmvicverification.information.fragments.LegalInformationFragment;
import com.norbelor.dmvicverification.utils.CertificateActivation;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.norbelor.dmvicverification.verificationhistory.VerificationHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestSupport {

    @Test
    public void theDashboardShowsTheUserAndItsTilesOpenTheirScreens() {
        signIn("Amina", "t-1");
        DashBoard dashboard = Robolectric.buildActivity(DashBoard.class).setup().get();
        // The header shows the signed-in name with a leading space.
        assertEquals(" Amina", text(dashboard, R.id.header_user_name));

        // The life tile opens the shared scanner rather than a screen of its own, and the mode
        // travels in selectedOption.
        dashboard.findViewById(R.id.lifeInsuranceButton).performClick();
        Intent scanner = nextStarted(dashboard);
        assertEquals(QrCodeScanner.class.getName(), scanner.getComponent().getClassName());
        assertEquals("Verify Certificate - Life", scanner.getStringExtra("selectedOption"));
        // Each click is followed by its own nextStarted read, so every assertion pairs one tile
        // with the intent it started.
        dashboard.findViewById(R.id.activateCertificateByUSSDButton).performClick();
        assertEquals(CertificateActivation.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        dashboard.findViewById(R.id.reportClaimByWhatsAppButton).performClick();
        // Only the prefix of the data is checked, so the message text after it can change without
        // breaking the test.
        assertTrue(nextStarted(dashboard).getDataString().startsWith("https://api.whatsapp.com/send"));
        dashboard.findViewById(R.id.downloadApp).performClick();
        // For the download tile only the view action is checked, not its target.
        assertEquals(Intent.ACTION_VIEW, nextStarted(dashboard).getAction());
    }

    @Test
    public void theDrawerButtonTogglesTheDrawerAndBackAsksBeforeExiting() {
        DashBoard dashboard = Robolectric.buildActivity(DashBoard.class).setup().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        // The same icon toggles the drawer: the first click opens it and the second closes it.
        dashboard.findViewById(R.id.navigationDrawerIcon).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        dashboard.findViewById(R.id.navigationDrawerIcon).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Back on the dashboard asks for confirmation instead of finishing at once.
        dashboard.onBackPressed();
        android.app.AlertDialog exit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_confirmation), messageOf(exit));
        exit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs only once the looper idles, and only then is the
        // activity finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    /** Lets the drawer's slide run to its end: nothing draws here to drive it. */
    private static void settle(DrawerLayout drawer) {
        // Five steps of 300 ms give 1500 ms of looper time; computeScroll after each step moves
        // the drawer on, since no draw pass would call it.
        for (int step = 0; step < 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawerListsEightEntriesAndClosesOnTheCurrentScreen() {
        HelpVideos help = Robolectric.buildActivity(HelpVideos.class).setup().get();
        DrawerLayout drawer = help.findViewById(R.id.drawerLayout);
        ListView entries = help.findViewById(R.id.nav_list_view);
        // The drawer holds eight entries, and position 5 must be Verification History.
        assertEquals(8, entries.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the click below works only if
        // the adapter attaches the handler to the row itself.
        View history = entries.getAdapter().getView(5, null, entries);
        assertEquals("Verification History", ((TextView) history.findViewById(R.id.nav_item_title)).getText().toString());
        assertNotNull(((ImageView) history.findViewById(R.id.nav_item_icon)).getDrawable());

        history.performClick();
        assertEquals(VerificationHistory.class.getName(), nextStarted(help).getComponent().getClassName());

        drawer.openDrawer(Gravity.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Entry 7 is the screen already showing, so the click only closes the drawer and starts
        // nothing.
        entries.getAdapter().getView(7, null, entries).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(null, shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void informationShowsItsThreeTabsAndLoadsTheirPages() {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        TabLayout tabs = information.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Tab titles live in custom views, so the text is read from custom_tab_title rather than
        // from the tab.
        assertEquals("Legal Information", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.custom_tab_title)).getText().toString());

        tabs.getTabAt(1).select();
        // One second of looper time lets the page switch and the FAQ fragment create its view, so
        // its WebView exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView faq = information.findViewById(R.id.faqWebView);
        // Only the file name is matched, so the page's folder does not affect the result.
        assertTrue(shadowOf(faq).getLastLoadedUrl().endsWith("dmvicverificationfaq.html"));

        // The home item is passed straight to onOptionsItemSelected instead of being clicked in a
        // menu.
        information.onOptionsItemSelected(((Toolbar) information.findViewById(R.id.toolBar)).getMenu().findItem(R.id.tool_home));
        assertEquals(DashBoard.class.getName(), nextStarted(information).getComponent().getClassName());
    }

    @Test
    public void theTabsFollowTheLabelsOrder() {
        // A bare FragmentActivity supplies the fragment manager and lifecycle, so the adapter is
        // tested without any app screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentAdapter adapter = new FragmentAdapter(host.getSupportFragmentManager(), host.getLifecycle());
        assertEquals(3, adapter.getItemCount());
        // Adapter positions must match the tab label order, with position 2 being the Legal
        // Information tab checked in the previous test.
        assertTrue(adapter.createFragment(0) instanceof AboutFragment);
        assertTrue(adapter.createFragment(1) instanceof FAQFragment);
        assertTrue(adapter.createFragment(2) instanceof LegalInformationFragment);
    }

    @Test
    public void aHelpTileOpensItsVideo() {
        HelpVideos help = Robolectric.buildActivity(HelpVideos.class).setup().get();
        help.findViewById(R.id.openVideoBtn).performClick();
        Intent video = nextStarted(help);
        // The tile passes a video key, not an address; the player maps that key to its title and
        // address.
        assertEquals("CertificateOpen", video.getStringExtra("selectedVideo"));

        VideoPlayer player = launch(video);
        assertEquals("Verify Certificate by Scan -Open", ((Toolbar) player.findViewById(R.id.toolBar)).getTitle().toString());
        assertEquals("https://player.vimeo.com/video/351767788",
                shadowOf((WebView) player.findViewById(R.id.videoPlayerWebView)).getLastLoadedUrl());
    }

    @Test
    public void theActivationScreenIsTitledAndGoesBack() {
        Activity activation = Robolectric.buildActivity(CertificateActivation.class).setup().get();
        Toolbar toolbar = activation.findViewById(R.id.toolBar);
        assertEquals(app.getString(R.string.activate_certificate_by_ussd), toolbar.getTitle().toString());
        // The title TextView can come before the navigation button among the toolbar's children,
        // so the button is whichever of the first two is not the title.
        View back = toolbar.getChildAt(0) instanceof TextView ? toolbar.getChildAt(1) : toolbar.getChildAt(0);
        back.performClick();
        // The back button finishes the activity rather than starting another screen.
        assertTrue(activation.isFinishing());
    }
}
