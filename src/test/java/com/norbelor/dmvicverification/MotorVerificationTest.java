/*
 * Drives the motor certificate verification flow under Robolectric, from the QR scanner through
 * the vehicle form to the result screen and the issue report. Each step takes the intent the
 * previous screen started and launches it, so every screen runs as a real activity. The result
 * screen reads its certificate from the static VehicleInformation.verifyCertificateModel, so tests
 * that skip the network set that field before launching. Tests that reach the server queue a body
 * for MOTOR, then read the posted JSON back to check what the form sent.
 */
package com.norbelor.dmvicverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbelor.dmvicverification.marineinsurance.MarineInsurance;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.norbelor.dmvicverification.vehicleinformation.MotorReportIssue;
import com.norbelor.dmvicverification.vehicleinformation.MotorVerificationResult;
import com.norbelor.dmvicverification.vehicleinformation.VehicleInformation;
import com.norbelor.dmvicverification.vehicleinformation.models.VerifyCertificateModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MotorVerificationTest extends AppTestSupport {
    /**
     * Path passed to answer so the motor verification call gets a canned body; both network tests
     * use it.
     */
    static final String MOTOR = "/OpenVerification/UserOpenCertificateVerification";

    /**
     * Only StatusCode varies, so one template serves any status; classification 3 with cover 200
     * is what the first test expects to render as "Type C - Private Car (TPO)".
     */
    static String certificate(int statusCode) {
        return "{\"rcode\":200,\"callbackObj\":{\"VerifyCertificatesOpen\":{\"CertificateNumber\":\"C12345601\","
                + "\"Registrationnumber\":\"KDA 123A\",\"Chassisnumber\":\"NZE1410012345\",\"VehicleMake\":\"Toyota\","
                + "\"CertificateClassificationID\":3,\"TypeOfcover\":200,\"Tonnage\":0,\"StatusCode\":" + statusCode
                + ",\"CancelledDateTimeString\":\"2026-03-02\",\"CancellationReason\":\"Vehicle sold\"}}}";
    }

    /**
     * The model goes into the static field before launching because the result screen takes its
     * certificate from there, not from the intent; each call overwrites it, so the three launches
     * in theResultShowsEachStatusItsWay each see their own model.
     */
    private MotorVerificationResult result(VerifyCertificateModel model, String verification) {
        VehicleInformation.verifyCertificateModel = model;
        return launch(new Intent(app, MotorVerificationResult.class).putExtra("QRCodeVerification", verification));
    }

    /**
     * Only status, classification and cover vary; the cancellation reason stays fixed so the
     * cancelled case has text to show.
     */
    private static VerifyCertificateModel model(int statusCode, int classification, int cover) {
        return new VerifyCertificateModel("C1", "P1", "2026-01-01", "2027-12-31", "KDA 123A", "Insurer", "CH1", "", 0,
                "2026-03-02", "Vehicle sold", statusCode, "Toyota", "Axio", "", classification, cover, "E1", "", "", "", "", 0, 2019, 5, 0);
    }

    @Test
    public void aScannedMotorCodeIsVerifiedAndItsDetailsShown() throws Exception {
        signIn("Amina", "t-1");
        // A StatusCode of 100 is what this test expects to be labelled Genuine.
        answer(MOTOR, certificate(100));
        QrCodeScanner scanner = launch(new Intent(app, QrCodeScanner.class).putExtra("selectedOption", "Verify Certificate - Motor"));
        // The scanned PC100 must come back as PrintCode in the posted request, which proves the
        // code travels from scanner to form to request.
        showQrCode(scanner, "PC100");
        VehicleInformation form = launch(nextStarted(scanner));

        ((EditText) form.findViewById(R.id.vehicleRegistrationEditText)).setText("KDA 123A");
        form.findViewById(R.id.verify).performClick();
        MotorVerificationResult result = launch(nextStarted(form));

        // The verify click causes exactly this request, and its body is the JSON the form posted.
        JSONObject sent = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("PC100", sent.getString("PrintCode"));
        assertEquals("KDA 123A", sent.getString("VehicleRegORChassNumber"));
        // Result fields start with a space because checker trims each value and prefixes one
        // space.
        assertEquals(" C12345601", text(result, R.id.resultCertificate));
        assertEquals("(Genuine)", text(result, R.id.motorCertificateNumberVerification));
        assertEquals(" Type C - Private Car (TPO)", text(result, R.id.resultTypeOfCertificate));
        // Status 100 keeps the cancellation section hidden even though the response carries a
        // cancellation reason.
        assertEquals(View.GONE, result.findViewById(R.id.cencelledCertificate).getVisibility());
    }

    @Test
    public void theManualPathSendsTheTypedCertificateAndAnUnknownOneIsInvalid() throws Exception {
        signIn("Amina", "t-1");
        // A non-200 rcode with a null callbackObj must lead to the invalid layout rather than to
        // certificate details.
        answer(MOTOR, "{\"rcode\":503,\"callbackObj\":null}");
        QrCodeScanner scanner = launch(new Intent(app, QrCodeScanner.class).putExtra("selectedOption", "Verify Certificate - Motor"));
        // The manual button restarts the form in "Verify Certificate - Manual" mode, in which a
        // certificate number is required.
        scanner.findViewById(R.id.manualImageButton).performClick();
        Intent manual = nextStarted(scanner);
        assertEquals("Verify Certificate - Manual", manual.getStringExtra("selectedOption"));
        VehicleInformation form = launch(manual);

        ((EditText) form.findViewById(R.id.vehicleRegistrationEditText)).setText("KDA 123A");
        form.findViewById(R.id.verify).performClick();
        // The first click, with only a registration typed, is refused; dismissing the dialog lets
        // the second click go through.
        waitForDialog("Please Enter Valid Certificate number to continue.").dismiss();
        ((EditText) form.findViewById(R.id.vehicleCertificateEditText)).setText("C999");
        form.findViewById(R.id.verify).performClick();
        MotorVerificationResult result = launch(nextStarted(form));

        assertEquals("C999", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("CertificateNumber"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.invalidQRCodeLayout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void anEmptyRegistrationIsRefusedAndRescanKeepsTheMode() {
        VehicleInformation form = launch(new Intent(app, VehicleInformation.class)
                .putExtra("selectedOption", "Verify Certificate - Motor").putExtra("QrCodeValue", "PC100"));
        // With a scanned code present in motor mode, the manual registration fields stay hidden.
        assertEquals(View.GONE, form.findViewById(R.id.manualRegistrationLayout).getVisibility());
        form.findViewById(R.id.verify).performClick();
        waitForDialog("Please Enter Valid registration or chassis number to continue.");
        // No request was sent, so validation stops the click before any network call.
        assertEquals(0, server.getRequestCount());

        // Rescanning returns to the scanner with the same selectedOption, so the chosen mode
        // survives a rescan.
        form.findViewById(R.id.scan).performClick();
        Intent scanner = nextStarted(form);
        assertEquals(QrCodeScanner.class.getName(), scanner.getComponent().getClassName());
        assertEquals("Verify Certificate - Motor", scanner.getStringExtra("selectedOption"));
    }

    @Test
    public void theScannerRoutesOtherOptionsOnlyByCodeAndReleasesTheCamera() {
        // setup runs create through resume, so the scanner has opened its camera by the time the
        // codes are shown.
        ActivityController<QrCodeScanner> controller = Robolectric.buildActivity(QrCodeScanner.class,
                new Intent(app, QrCodeScanner.class).putExtra("selectedOption", "Verify Certificate - Marine")).setup();
        QrCodeScanner scanner = controller.get();
        // The manual entry button appears only for the motor option.
        assertEquals(View.GONE, scanner.findViewById(R.id.manualImageButton).getVisibility());
        showQrCode(scanner, "MH100");
        showQrCode(scanner, "MH200");
        Intent marine = nextStarted(scanner);
        assertEquals(MarineInsurance.class.getName(), marine.getComponent().getClassName());
        assertEquals("MH100", marine.getStringExtra("QrCodeValue"));
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());

        // The camera is a private field, so it is read by reflection, and it must be taken before
        // pause and stop release it.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void theResultShowsEachStatusItsWay() {
        // Status 300 with classification 5 is expected to read Cancelled and Aviation, and to show
        // the cancellation section with its reason.
        MotorVerificationResult cancelled = result(model(300, 5, 0), "Valid");
        assertEquals("(Cancelled)", text(cancelled, R.id.motorCertificateNumberVerification));
        assertEquals(" Aviation", text(cancelled, R.id.resultTypeOfCertificate));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cencelledCertificate).getVisibility());
        assertEquals(" Vehicle sold", text(cancelled, R.id.resultCancelledreason));

        // Status 500 reads Upcoming; cover 999 has no label, so the type falls back to " ---".
        MotorVerificationResult upcoming = result(model(500, 3, 999), "Valid");
        assertEquals("(Upcoming)", text(upcoming, R.id.motorCertificateNumberVerification));
        assertEquals(" ---", text(upcoming, R.id.resultTypeOfCertificate));
        assertEquals(View.GONE, upcoming.findViewById(R.id.cencelledCertificate).getVisibility());

        // Status 400 is none of the handled statuses, so the screen shows the invalid layout even
        // though the verification extra says Valid.
        MotorVerificationResult unknownStatus = result(model(400, 3, 100), "Valid");
        assertEquals(View.VISIBLE, unknownStatus.findViewById(R.id.invalidQRCodeLayout).getVisibility());
        assertEquals(View.GONE, unknownStatus.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void checkerShowsADashForEmptyValues() {
        // checker treats 0, null and blank strings as empty and returns " - "; any other value is
        // trimmed and given one leading space.
        assertEquals(" - ", MotorVerificationResult.checker(0));
        assertEquals(" - ", MotorVerificationResult.checker(null));
        assertEquals(" - ", MotorVerificationResult.checker("  "));
        assertEquals(" KAA 1", MotorVerificationResult.checker(" KAA 1 "));
    }

    @Test
    public void theScreenshotOpensTheReportWithTheUser() {
        signIn("Amina", "t-1");
        VehicleInformation form = launch(new Intent(app, VehicleInformation.class)
                .putExtra("selectedOption", "Verify Certificate - Motor").putExtra("QrCodeValue", "PC100"));
        form.findViewById(R.id.screenShoot).performClick();
        Intent report = nextStarted(form);
        // Writing the intent to a parcel measures what would cross the binder, and the 100000-byte
        // bound keeps a screenshot bitmap from pushing it toward the transaction limit.
        Parcel sent = Parcel.obtain();
        report.writeToParcel(sent, 0);
        assertTrue("the intent stays well under the binder's 1 MB", sent.dataSize() < 100_000);

        MotorReportIssue screen = launch(report);
        assertEquals(" Amina", text(screen, R.id.reportUserId));
        assertTrue(((ImageView) screen.findViewById(R.id.screenPrintScreenShot)).getDrawable() instanceof BitmapDrawable);
        // The report screen must stay open, which shows it accepted the intent it was given.
        assertFalse(screen.isFinishing());
    }
}
