/*
 * Robolectric tests for the verification history screen. A signed-in user is set up, the history
 * request gets a fixed reply, and the test waits until the list adapter exists before checking
 * anything. Checks go through the adapter directly and cover three things: the date range and
 * verifier id sent in the request, the text and status dot of each row, and the empty-list panel.
 * A final test calls the adapter's date formatter on its own.
 */
package com.norbelor.dmvicverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelor.dmvicverification.verificationhistory.VerificationHistory;
import com.norbelor.dmvicverification.verificationhistory.adapters.VerificationHistoryAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {
    /**
     * Request path whose reply fills the history list; open sets a reply for it before the
     * activity starts.
     */
    static final String HISTORY = "/OpenVerification/OpenVerificationHistory";

    /**
     * Builds one history entry as JSON text, with a fixed request time so the formatted time can
     * be asserted exactly. The status argument goes into CertificateTypeId, which picks the row's
     * dot colour.
     */
    static String row(String certificate, String registration, String printCode, int status) {
        return "{\"CertificateNumber\":\"" + certificate + "\",\"RegistrationNumber\":\"" + registration + "\",\"PrintCode\":\""
                + printCode + "\",\"RequestTime\":\"2026-12-15T10:20:30.123\",\"CertificateTypeId\":" + status + "}";
    }

    /**
     * Rows are comma-joined entries placed inside the array, so an empty string gives an empty
     * list.
     */
    private VerificationHistory open(String rows) {
        signIn("Amina", "t-1");
        answer(HISTORY, "{\"rcode\":200,\"callbackObj\":{\"OpenVerificationHistory\":[" + rows + "]}}");
        VerificationHistory history = Robolectric.buildActivity(VerificationHistory.class).setup().get();
        ListView list = history.findViewById(R.id.verificationHistoryListView);
        // The list is filled only after the reply is handled, so reading rows before the adapter
        // is set would fail.
        waitUntil(() -> list.getAdapter() != null);
        return history;
    }

    /**
     * Asks the adapter for a fresh view with no view to reuse, so every row is inflated and bound
     * without a layout pass.
     */
    private static View rowAt(VerificationHistory history, int position) {
        ListView list = history.findViewById(R.id.verificationHistoryListView);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theHistoryListsTheLastSevenDaysOfTheUsersVerifications() throws Exception {
        VerificationHistory history = open(row("C12345603", "KCA 789C", "PC300", 300) + "," + row("L20001", "", "LC100", 100));
        // Reads the body of the single request the screen sent, which is the history query.
        JSONObject sent = new JSONObject(server.takeRequest().getBody().readUtf8());
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Holds today until the first assertion, then moves back seven days for FromDate, so the
        // two asserts must stay in this order.
        Calendar weekAgo = Calendar.getInstance();
        assertEquals(day.format(weekAgo.getTime()), sent.getString("ToDate"));
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(day.format(weekAgo.getTime()), sent.getString("FromDate"));
        assertEquals("Amina", sent.getString("VerifierUniqueID"));

        assertEquals(2, ((ListView) history.findViewById(R.id.verificationHistoryListView)).getAdapter().getCount());
        View first = rowAt(history, 0);
        // The certificate number and registration share one text view, one per line.
        assertEquals("C12345603\nKCA 789C", ((TextView) first.findViewById(R.id.customCertificateNumber)).getText().toString());
        // Code and time are shown with a leading space.
        assertEquals(" PC300", ((TextView) first.findViewById(R.id.customSecurityCode)).getText().toString());
        assertEquals(" 15-12-2026 10:20:30", ((TextView) first.findViewById(R.id.customRequestTime)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.noHistory).getVisibility());
    }

    @Test
    public void eachStatusHasItsDotColour() {
        VerificationHistory history = open(row("A", "B", "C", 100) + "," + row("A", "B", "C", 200) + ","
                + row("A", "B", "C", 300) + "," + row("A", "B", "C", 500) + "," + row("A", "B", "C", 0));
        // Expected tint for status 100, 200, 300 and 500 in that row order; the fifth row, status
        // 0, is checked separately below.
        int[] colours = {R.color.r100, R.color.r200, R.color.r300, R.color.r500};
        for (int i = 0; i < colours.length; i++) {
            ImageView dot = rowAt(history, i).findViewById(R.id.bigDot);
            assertEquals(View.VISIBLE, dot.getVisibility());
            assertEquals(app.getColor(colours[i]), dot.getImageTintList().getDefaultColor());
        }
        // An unknown status such as 0 hides the dot instead of tinting it.
        assertEquals(View.GONE, rowAt(history, 4).findViewById(R.id.bigDot).getVisibility());
    }

    @Test
    public void noVerificationsShowTheNoHistoryPanel() {
        // An empty history array shows the no-history panel and hides the main layout.
        VerificationHistory history = open("");
        assertEquals(View.VISIBLE, history.findViewById(R.id.noHistory).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void convertDateTimeReordersTheDateAndDropsFractions() {
        // Reorders the date to day-month-year and cuts the time at the seconds, so 03:04:05.678
        // becomes 03:04:05.
        assertEquals("01-02-2026 03:04:05", VerificationHistoryAdapter.convertDateTime("2026-02-01T03:04:05.678"));
        // Text that does not parse gives null rather than an exception.
        assertNull(VerificationHistoryAdapter.convertDateTime("yesterday"));
    }
}
