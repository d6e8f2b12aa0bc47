/*
 * Runs the app end to end under Robolectric as a console walkthrough driven by system properties.
 * start grants permissions and sets the device id, then follow prints every screen and launches
 * each started intent until none comes within five seconds. Each scan step goes through verify,
 * which opens the matching drawer entry, feeds a code or picks manual entry, fills the visible
 * fields and follows the result. At the end the history screen may be opened. Screens are shown by
 * walking the visible view tree and printing each non-empty text.
 */
package com.norbelor.dmvicverification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norbelor.dmvicverification.termsandconditions.TermsAndConditions;
import com.norbelor.dmvicverification.utils.QrCodeScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: Robolectric is the host. Launches MainActivity against the running backend
 * stand-in and prints each screen the app goes to, doing what a user does on the way (allow the
 * permissions, tick the terms and continue). With -Dscan it then verifies certificates from the
 * dashboard, separated by ';', each option|code|typed..., the code shown to the scanner's camera:
 * Motor|PC100|KDA 123A, Manual|C12345601|KDA 123A, Life|LC100|12345678, Marine|MH100, PI|PI100.
 * -Dhistory=true opens the verification history last; -Ddevice names the device id.
 * Kept out of the test run: mvn -q test -Dtest=Launcher -Dscan=... (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting up front means start-up never stops at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The device id comes from the device property, with a fixed default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("device", "device-amina"));
        Activity screen = follow(AppTestSupport.launch(new Intent(app, MainActivity.class)));
        // Steps are separated by ';' and each step's parts by '|'; with no property the split
        // gives one empty step, which is skipped.
        for (String step : System.getProperty("scan", "").split(";")) {
            if (!step.isEmpty()) {
                screen = verify(screen, step.split("\\|"));
            }
        }
        // Only the literal system property value true opens the history.
        if (Boolean.getBoolean("history")) {
            screen = drawerEntry(screen, "Verification History");
            // The condition is never true, so this only waits three seconds for the history reply
            // before printing.
            AppTestSupport.waitUntil(() -> false, 3000);
            print(screen);
        }
    }

    /** Prints each screen started and goes on until one starts nothing more. */
    private Activity follow(Activity screen) {
        // Ends when a screen starts nothing within five seconds; that last screen is returned so
        // later steps start from it.
        while (true) {
            print(screen);
            // Ticks the terms box and continues on the user's behalf so the walk reaches the
            // dashboard.
            if (screen instanceof TermsAndConditions) {
                ((CheckBox) screen.findViewById(R.id.checkBoxTermsAndConditions)).setChecked(true);
                screen.findViewById(R.id.continueTermsAndCondition).performClick();
            }
            Intent next = startedWithin(screen, 5000);
            if (next == null) {
                return screen;
            }
            screen = AppTestSupport.launch(next);
        }
    }

    /**
     * Manual steps use the Motor drawer entry and the manual-entry button; every other option
     * shows its code to the scanner.
     */
    private Activity verify(Activity dashboard, String[] step) {
        String option = step[0].equals("Manual") ? "Motor" : step[0];
        Activity scanner = drawerEntry(dashboard, "Verify Certificate - " + option);
        if (step[0].equals("Manual")) {
            scanner.findViewById(R.id.manualImageButton).performClick();
        } else {
            AppTestSupport.showQrCode((QrCodeScanner) scanner, step[1]);
        }
        Activity form = AppTestSupport.launch(startedWithin(scanner, 5000));
        // Parts after the code are typed values. Without them the form looks itself up, so it is
        // given three seconds and printed.
        if (step.length > 2) {
            print(form);
            EditText[] fields = editTexts(form.getWindow().getDecorView(), new java.util.ArrayList<>()).toArray(new EditText[0]);
            // Fields take the last values of the step in order; for Motor|PC100|KDA 123A with one
            // visible field, field 0 gets part 3-1+0=2, KDA 123A.
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(step[step.length - fields.length + i]);
            }
            // Life forms have their own verify button.
            form.findViewById(step[0].equals("Life") ? R.id.lifeVerify : R.id.verify).performClick();
            form = follow(form);
        } else {
            AppTestSupport.waitUntil(() -> false, 3000);
            print(form);
        }
        // Returns the dashboard, not the result, so the next step opens its drawer entry from
        // there.
        return dashboard;
    }

    /**
     * Inflates every drawer row from the adapter, clicks the one whose title matches, then
     * launches the screen that click started.
     */
    private Activity drawerEntry(Activity screen, String title) {
        android.widget.ListView entries = screen.findViewById(R.id.nav_list_view);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            View row = entries.getAdapter().getView(i, null, entries);
            if (((TextView) row.findViewById(R.id.nav_item_title)).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        return AppTestSupport.launch(startedWithin(screen, 5000));
    }

    /**
     * Depth-first over visible views, so fields are listed in layout order.
     */
    private static java.util.List<EditText> editTexts(View view, java.util.List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * A one-slot array lets the lambda keep the intent it reads; null means nothing started within
     * the time.
     */
    private static Intent startedWithin(Activity screen, long millis) {
        Intent[] started = new Intent[1];
        // Reading the next started intent consumes it, so each one is launched once.
        AppTestSupport.waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null, millis);
        return started[0];
    }

    /**
     * Prints the screen's simple class name, then each visible text on its own indented line.
     */
    private static void print(Activity screen) {
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println("== " + screen.getClass().getSimpleName() + shown);
    }

    /**
     * A hidden view hides its whole subtree, so nothing under it is printed.
     */
    private static void texts(View view, StringBuilder shown) {
        if (!view.isShown()) {
            return;
        }
        // Text views with text are printed with newlines flattened to spaces; empty ones print
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n   ").append(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
