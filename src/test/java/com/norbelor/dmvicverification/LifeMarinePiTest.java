/*
 * Robolectric tests for the life, marine and professional indemnity screens. Each test sets the
 * backend reply for one lookup path, opens the screen signed in with a scanned code, and checks
 * either the certificate fields or the invalid-code panel. Life needs the Kenya ID typed and
 * verify pressed before it asks the server. It then opens a separate result screen. Marine and PI
 * look the code up as soon as they open, and their own screen shows the result.
 */
package com.norbelor.dmvicverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbelor.dmvicverification.lifeinsurance.LifeInsurance;
import com.norbelor.dmvicverification.lifeinsurance.LifeReportIssue;
import com.norbelor.dmvicverification.lifeinsurance.LifeVerificationResult;
import com.norbelor.dmvicverification.marineinsurance.MarineInsurance;
import com.norbelor.dmvicverification.professionalindemnityinsurance.PIInsurance;
import com.norbelor.dmvicverification.utils.QrCodeScanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LifeMarinePiTest extends AppTestSupport {
    /**
     * Lookup paths whose replies the tests set before opening a screen.
     */
    static final String LIFE = "/LifeVerification/LifeCertificateVerification";
    static final String MARINE = "/MarineVerification/MarineVerification";
    static final String PI = "/PIVerification/PIVerification";

    /**
     * The selected option and scanned code go in as extras, as the scanner would pass them.
     */
    private LifeInsurance lifeForm() {
        signIn("Amina", "t-1");
        return launch(new Intent(app, LifeInsurance.class)
                .putExtra("selectedOption", "Verify Certificate - Life").putExtra("QrCodeValue", "LC100"));
    }

    /**
     * Marine and PI look up as they open; this waits until either the invalid panel appears or the
     * certificate number is filled.
     */
    private <T extends android.app.Activity> T opened(Class<T> screen, String code) {
        signIn("Amina", "t-1");
        T activity = launch(new Intent(app, screen).putExtra("QrCodeValue", code));
        // Each screen keeps its certificate number in a differently named view.
        int number = screen == PIInsurance.class ? R.id.piCertificateNumber : R.id.marineCertificateNumber;
        waitUntil(() -> activity.findViewById(R.id.invalidQRCodeLayout).getVisibility() == View.VISIBLE
                || !text(activity, number).isEmpty());
        return activity;
    }

    @Test
    public void aKnownLifeCertificateOpensItsDetails() throws Exception {
        answer(LIFE, "{\"rcode\":200,\"callbackObj\":{\"lifeInsuranceCertificate\":{\"CertificateNo\":\"L20001\","
                + "\"KenyaIDProposer\":\"12345678\",\"PolicyNo\":\"LP/1\",\"StatusCode\":200}}}");
        LifeInsurance form = lifeForm();
        // Verifying with no ID typed only shows the validation alert.
        form.findViewById(R.id.lifeVerify).performClick();
        waitForDialog("Please enter a valid Kenya Id number to continue.").dismiss();
        ((EditText) form.findViewById(R.id.kenyaIDNumberEditText)).setText("12345678");
        form.findViewById(R.id.lifeVerify).performClick();
        LifeVerificationResult result = launch(nextStarted(form));

        // The request carries the scanned code as PrintCode and the typed ID.
        JSONObject sent = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("LC100", sent.getString("PrintCode"));
        assertEquals("12345678", sent.getString("KenyaIDProposer"));
        assertEquals(" L20001", text(result, R.id.lifeCertificateNumber));
        // Status 200 is labelled Expired.
        assertEquals("(Expired)", text(result, R.id.lifeCertificateNumberVerification));
        assertEquals(" LP/1", text(result, R.id.lifePolicyNumber));
    }

    @Test
    public void aLifeReplyWithoutACertificateEndsTheLoaderWithTheErrorAlert() {
        answer(LIFE, "{\"rcode\":200,\"callbackObj\":{}}");
        LifeInsurance form = lifeForm();
        ((EditText) form.findViewById(R.id.kenyaIDNumberEditText)).setText("12345678");
        form.findViewById(R.id.lifeVerify).performClick();
        waitForDialog(app.getString(R.string.ErrorMessage));
        // The loader, the first dialog shown, is closed when the error alert appears.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        // No result screen is started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anUnknownLifeCertificateIsInvalid() {
        // A failed lookup still opens the result screen, which shows the invalid panel instead of
        // the details.
        answer(LIFE, "{\"rcode\":503}");
        LifeInsurance form = lifeForm();
        ((EditText) form.findViewById(R.id.kenyaIDNumberEditText)).setText("999");
        form.findViewById(R.id.lifeVerify).performClick();
        LifeVerificationResult result = launch(nextStarted(form));
        assertEquals(View.VISIBLE, result.findViewById(R.id.invalidQRCodeLayout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void lifeRescansForLifeAndReportsWithAScreenshot() {
        LifeInsurance form = lifeForm();
        // Rescan returns to the scanner with the same option, so the next code goes back to the
        // life form.
        form.findViewById(R.id.lifeScan).performClick();
        Intent scanner = nextStarted(form);
        assertEquals(QrCodeScanner.class.getName(), scanner.getComponent().getClassName());
        assertEquals("Verify Certificate - Life", scanner.getStringExtra("selectedOption"));

        form.findViewById(R.id.screenShoot).performClick();
        LifeReportIssue report = launch(nextStarted(form));
        assertEquals(" Amina", text(report, R.id.reportUserId));
        // The report screen gets the user's first name and a bitmap of the form.
        assertTrue(((ImageView) report.findViewById(R.id.screenPrintScreenShot)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aHullCertificateShowsTheHullFields() {
        // Classification 1 is a hull certificate and shows the hull fields, and status 100 is
        // labelled Genuine.
        answer(MARINE, "{\"rcode\":200,\"callbackObj\":{\"MarineInsuranceCertificate\":{\"certificateNumber\":\"MH30001\","
                + "\"CertificateClassificationID\":1,\"StatusCode\":100,\"Tonnage\":1200,\"PortofRegistration\":\"Mombasa\"}}}");
        MarineInsurance marine = opened(MarineInsurance.class, "MH100");
        assertEquals("Hull", text(marine, R.id.marineTitle));
        assertEquals("(Genuine)", text(marine, R.id.marineCertificateNumberVerification));
        assertEquals(" 1200", text(marine, R.id.marineTonnage));
        assertEquals(" Mombasa", text(marine, R.id.marinePortOfRegistration));
        assertEquals(View.VISIBLE, marine.findViewById(R.id.hullLayout).getVisibility());
        assertEquals(View.GONE, marine.findViewById(R.id.cargoLayout).getVisibility());
    }

    @Test
    public void aCargoCertificateLabelsItsModeAndShowsItsCancellation() {
        answer(MARINE, "{\"rcode\":200,\"callbackObj\":{\"MarineInsuranceCertificate\":{\"certificateNumber\":\"MC30004\","
                + "\"CertificateClassificationID\":2,\"StatusCode\":300,\"Mode\":\"Air\",\"CancellationReason\":\"Voyage cancelled\"}}}");
        MarineInsurance air = opened(MarineInsurance.class, "MC300");
        assertEquals("Cargo", text(air, R.id.marineTitle));
        assertEquals(View.VISIBLE, air.findViewById(R.id.cargoLayout).getVisibility());
        // Cargo going by Air gets airport labels for its start and end points.
        assertEquals("Loading Airport", text(air, R.id.startingPoint));
        assertEquals("Destination Airport", text(air, R.id.modeOfTransport));
        // Status 300 shows the cancelled block with its reason.
        assertEquals(View.VISIBLE, air.findViewById(R.id.cencelledCertificate).getVisibility());
        assertEquals(" Voyage cancelled", text(air, R.id.resultCancelledreason));
    }

    @Test
    public void aSeaCargoCertificateHasPortLabels() {
        answer(MARINE, "{\"rcode\":200,\"callbackObj\":{\"MarineInsuranceCertificate\":{\"certificateNumber\":\"MC30003\","
                + "\"CertificateClassificationID\":2,\"StatusCode\":100,\"Mode\":\"Sea\"}}}");
        MarineInsurance sea = opened(MarineInsurance.class, "MC100");
        // Sea cargo uses port labels, and status 100 leaves the cancelled block hidden.
        assertEquals("Loading at", text(sea, R.id.startingPoint));
        assertEquals("Port of Discharge", text(sea, R.id.modeOfTransport));
        assertEquals(View.GONE, sea.findViewById(R.id.cencelledCertificate).getVisibility());
    }

    @Test
    public void anUnknownMarineCodeShowsTheInvalidPanel() {
        // A 400 reply shows the invalid panel and hides the details.
        answer(MARINE, "{\"rcode\":400}");
        MarineInsurance marine = opened(MarineInsurance.class, "nope");
        assertEquals(View.VISIBLE, marine.findViewById(R.id.invalidQRCodeLayout).getVisibility());
        assertEquals(View.GONE, marine.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void aPiCertificateRetitlesForDoctorsAndHidesNullRows() {
        // A Doctor occupation retitles the certificate, and status 300 is labelled Cancelled with
        // its cancellation date shown.
        answer(PI, "{\"rcode\":200,\"callbackObj\":{\"PIInsuranceCertificate\":{\"certificateNumber\":\"PID40002\","
                + "\"StatusCode\":300,\"Occupation\":\"Doctor\",\"Specialisation\":null,\"CancellationOn\":\"2026-04-01\"}}}");
        PIInsurance pi = opened(PIInsurance.class, "PI200");
        assertEquals(app.getString(R.string.doctor_certificate_), text(pi, R.id.certificateTitle));
        assertEquals("(Cancelled)", text(pi, R.id.piCertificateNumberVerification));
        assertEquals(" Doctor", text(pi, R.id.piOccupation));
        assertEquals(View.VISIBLE, pi.findViewById(R.id.occupationLayout).getVisibility());
        // A null Specialisation hides its row, while the filled occupation row stays visible.
        assertEquals(View.GONE, pi.findViewById(R.id.specializationLayout).getVisibility());
        assertEquals(View.VISIBLE, pi.findViewById(R.id.cencelledCertificate).getVisibility());
        assertEquals(" 2026-04-01", text(pi, R.id.resultCancelledDate));
    }

    @Test
    public void anUnknownPiCodeShowsTheInvalidPanel() {
        answer(PI, "{\"rcode\":400}");
        PIInsurance pi = opened(PIInsurance.class, "nope");
        assertEquals(View.VISIBLE, pi.findViewById(R.id.invalidQRCodeLayout).getVisibility());
    }
}
