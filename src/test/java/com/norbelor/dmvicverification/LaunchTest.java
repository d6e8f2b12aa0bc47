/*
 * Robolectric tests for app start-up and the steps around it: connectivity check, runtime
 * permissions, location settings and fixes, the version check, terms acceptance, sign-in and token
 * storage. Each test sets backend replies by path, builds MainActivity or a later screen, then
 * follows started intents and dialogs. Start-up runs in a fixed order: connectivity, then
 * permissions, then the version check. A stored token skips the terms. A final test checks the
 * Services post helper's return values.
 */
package com.norbelor.dmvicverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.termsandconditions.TermsAndConditions;
import com.norbelor.dmvicverification.termsandconditions.TermsAndConditionsWebView;
import com.norbelor.dmvicverification.professionalindemnityinsurance.PIInsurance;
import com.norbelor.dmvicverification.utils.DatabaseHelper;
import com.norbelor.dmvicverification.utils.Services;
import com.norbelor.dmvicverification.utils.UpdateVersionScreen;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {
    /**
     * Reply listing the accepted app versions, newest first; with it the start-up check passes and
     * the flow goes on.
     */
    static final String VERSIONS = "{\"rcode\":200,\"callbackObj\":{\"GetMobileVersion\":"
            + "[{\"VerificationAndroidVersion\":\"2.0\"},{\"VerificationAndroidVersion\":\"1.0\"}]}}";

    @Test
    public void offlineShowsConnectionLostAndRetryGoesOnToThePermissionRequest() {
        // Denied permissions make start-up ask for both permissions, which the last assertion
        // counts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be put back before Retry is pressed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no active network the first dialog shown is the connection-lost popup holding a
        // Retry button.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.connectionRetry));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        popup.findViewById(R.id.connectionRetry).performClick();
        // Runs the work Retry posts to the main looper before the dialog state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        // Retry continues to the permission request for coarse location and camera together.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void deniedPermissionsAreExplainedAndRecheckedOnReturnFromSettings() throws Exception {
        answer("/MobileVersion/GetNewMobileVersion", VERSIONS);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Records the exact permissions asked so the same ones can be denied and later granted.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Discards any start-up intent so the next one read is the settings screen.
        shadowOf(activity).getNextStartedActivity();

        // Request code 1 with both permissions denied brings up the explanation dialog; button1 is
        // its positive button.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForDialog(app.getString(R.string.permissions_required))
                .findViewById(android.R.id.button1).performClick();
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The version check waits for permissions, so nothing has reached the server yet.
        assertEquals(0, server.getRequestCount());

        shadowOf(app).grantPermissions(asked);
        // Returning from settings with the permissions now granted rechecks them and sends the
        // version check.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("/MobileVersion/GetNewMobileVersion", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void firstRunGoesThroughTheTermsToTheDashboard() throws Exception {
        answer("/MobileVersion/GetNewMobileVersion", VERSIONS);
        answer("/Account/MobileLogin", "{\"rcode\":200,\"callbackObj\":{\"firstName\":\"Amina\",\"token\":\"t-1\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent terms = nextStarted(main);
        assertEquals(TermsAndConditions.class.getName(), terms.getComponent().getClassName());
        TermsAndConditions activity = launch(terms);

        // Continuing without ticking the box only shows the validation alert and starts nothing.
        activity.findViewById(R.id.continueTermsAndCondition).performClick();
        waitForDialog(app.getString(R.string.terms_and_condition_validation)).dismiss();
        ((CheckBox) activity.findViewById(R.id.checkBoxTermsAndConditions)).setChecked(true);
        activity.findViewById(R.id.continueTermsAndCondition).performClick();

        assertEquals(DashBoard.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The first name is stored with a leading space under the User_ID key.
        assertEquals(" Amina", app.getSharedPreferences("USER_ID_PREF", 0).getString("User_ID", null));
        // The login token is saved in the database, in column 1 of the first row.
        Cursor token = new DatabaseHelper(app).getToken();
        assertTrue(token.moveToFirst());
        assertEquals("t-1", token.getString(1));
    }

    @Test
    public void theTermsLinkOpensThePageAndBackReturnsToTheSameTerms() {
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        // The terms link opens the web page, and back from it returns to the terms screen.
        terms.findViewById(R.id.termsAndConditionsNav).performClick();
        TermsAndConditionsWebView page = launch(nextStarted(terms));

        page.onBackPressed();
        Intent back = nextStarted(page);
        assertEquals(TermsAndConditions.class.getName(), back.getComponent().getClassName());
        // Masking each flag proves both are set, so the existing terms screen is brought to the
        // front instead of a new one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Test
    public void aStoredTokenGoesStraightToTheDashboard() {
        answer("/MobileVersion/GetNewMobileVersion", VERSIONS);
        // With a token already stored, start-up goes straight to the dashboard and skips the
        // terms.
        signIn("Amina", "t-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DashBoard.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void anUnlistedVersionOpensTheUpdateScreenOnTheLatestVersion() {
        // Replacing the entry "1.0" with "1.5" makes the check fail and opens the update screen;
        // the first listed entry, 2.0, is shown as the newest version.
        answer("/MobileVersion/GetNewMobileVersion", VERSIONS.replace("\"1.0\"", "\"1.5\""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent update = nextStarted(main);
        assertEquals(UpdateVersionScreen.class.getName(), update.getComponent().getClassName());

        UpdateVersionScreen screen = launch(update);
        assertEquals("2.0", text(screen, R.id.stepnewverid));
        screen.findViewById(R.id.updateAppBtn).performClick();
        Intent store = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens a view intent whose data ends with this app's package id.
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void aFailedVersionCheckShowsTheGenericAlert() {
        // A non-200 rcode and a body that is not JSON both end in the same generic error alert.
        answer("/MobileVersion/GetNewMobileVersion", "{\"rcode\":500}");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog(app.getString(R.string.ErrorMessage));
        answer("/MobileVersion/GetNewMobileVersion", "not json");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog(app.getString(R.string.ErrorMessage));
    }

    @Test
    public void locationOffAsksForTheLocationSettings() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, start-up asks for location settings before any request is
        // sent.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDialog(app.getString(R.string.gps_enable_validation)).findViewById(android.R.id.button1).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(main).getAction());
        // Nothing reaches the server while location is off.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aLocationFixIsStoredAndSentWithTheLogin() throws Exception {
        answer("/MobileVersion/GetNewMobileVersion", VERSIONS);
        answer("/Account/MobileLogin", "{\"rcode\":200,\"callbackObj\":{\"firstName\":\"Amina\",\"token\":\"t-1\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up register its location listener before a fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-1.25);
        fix.setLongitude(36.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix is saved as text in LocationPref, so the test waits for the latitude string.
        waitUntil(() -> "-1.25".equals(app.getSharedPreferences("LocationPref", 0).getString(MainActivity.Latitude, null)));

        MainActivity.mobileLogin(main);
        RecordedRequest login;
        // The version check request arrives first, so requests are taken until the login one
        // appears.
        do {
            login = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!login.getPath().equals("/Account/MobileLogin"));
        // The login carries the stored fix as "lat,long" inside the MobileParameter header; the
        // header itself is the failure message.
        assertTrue(login.getHeader("MobileParameter"), login.getHeader("MobileParameter").contains("\"Location\":\"-1.25,36.5\""));
    }

    @Test
    public void locationUpdatesStopWhenTheStartScreenIsDestroyed() {
        answer("/MobileVersion/GetNewMobileVersion", VERSIONS);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After two seconds exactly one location listener is registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());

        // Destroying the start screen removes that listener.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void anExpiredTokenSignsInAgainAndKeepsOneToken() {
        // Starts with a token the PI lookup answers with 401.
        signIn("Amina", "expired");
        answer("/PIVerification/PIVerification", 401);
        answer("/Account/MobileLogin", "{\"rcode\":200,\"callbackObj\":{\"firstName\":\"Amina\",\"token\":\"fresh\"}}");
        PIInsurance screen = launch(new Intent(app, PIInsurance.class).putExtra("QrCodeValue", "PI100"));

        // Confirming the expired-token alert signs in again and goes to the dashboard.
        waitForDialog(app.getString(R.string.token_expired_error)).findViewById(android.R.id.button1).performClick();

        assertEquals(DashBoard.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The new token replaces the old one rather than being added, so one row holds the value
        // fresh.
        Cursor tokens = new DatabaseHelper(app).getToken();
        assertEquals(1, tokens.getCount());
        tokens.moveToFirst();
        assertEquals("fresh", tokens.getString(1));
    }

    @Test
    public void postAnswersTheBodyOrASentinelAndSendsTheToken() throws Exception {
        signIn("Amina", "t-1");
        // Services needs a live activity; it is built on the terms screen.
        Services services = new Services(Robolectric.buildActivity(TermsAndConditions.class).setup().get());
        // The reply set for /any comes back, so the configured base URL reaches the same server
        // the replies are set on.
        String url = app.getString(R.string.AKI_VIC_BASE_URL) + "/any";

        answer("/any", "{\"rcode\":200}");
        assertEquals("{\"rcode\":200}", services.post(url, new JsonObject()));
        assertEquals("Bearer t-1", server.takeRequest().getHeader("Authorization"));
        // A 401 returns the text unAuthorize instead of a body.
        answer("/any", 401);
        assertEquals("unAuthorize", services.post(url, "{}"));
        // Any other non-200 status returns unknownStatusCode.
        answer("/any", 500);
        assertEquals("unknownStatusCode", services.post(url, "{}"));
    }
}
