/*
 * Shows the outcome of a motor certificate check. onCreate sets the layout. initializeVariables
 * binds every view and then calls assignValues, which reads the "QRCodeVerification" intent extra
 * and the static VehicleInformation.verifyCertificateModel. From those it decides which panel is
 * visible: the result scroll view, the cancelled-details table, or the invalid panel. Each shown
 * field is formatted through checker, while statusCode and typeOfCertificate turn numeric codes
 * into readable labels. If the shared model is not set when the extra is "Valid", the resulting
 * exception is caught and printed and the panels keep their layout defaults.
 */
package com.norbelor.dmvicverification.vehicleinformation;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.utils.Services;

public class MotorVerificationResult extends AppCompatActivity {

    Toolbar toolbar;
    Services services;
    /**
     * Result labels bound in initializeVariables; they stay null until then, so nothing may write
     * to them before that call.
     */
    TextView certificate,typeOfCertificate,registration,chassis,engine,make,model,yearOfManufacture,licenceToCarry,tonnage,insurer,policy,
            policyBeginDate,policyEndDate,resultCancelledDate,resultCancelledReason,invalidText,motorVerification;
    /**
     * Panel shown for an "Invalid" extra or for any status code other than 100, 200, 300 or 500.
     */
    LinearLayout invalidLayout;
    ScrollView scrollView;
    /**
     * Table holding the cancellation date and reason; only status 300 makes it visible, and every
     * other branch hides it.
     */
    TableLayout cancelledLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_verification_result);
        // Placed before the try block, so the status bar is coloured even if view setup throws.
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        // Any exception raised during setup, including from binding or from filling values, is
        // printed and swallowed, so the activity stays open with whatever visibility the layout
        // declares.
        try {
            services = new Services(this);
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * otherwise return null for every view.
     */
    private void initializeVariables() {
        try {
            toolbar = findViewById(R.id.toolBar);
            // Installing the toolbar as the action bar is what lets onCreateOptionsMenu place the
            // home item on it.
            setSupportActionBar(toolbar);

            invalidLayout = findViewById(R.id.invalidQRCodeLayout);
            invalidText = findViewById(R.id.invalidText);

            scrollView = findViewById(R.id.scrollView);
            certificate = findViewById(R.id.resultCertificate);
            typeOfCertificate = findViewById(R.id.resultTypeOfCertificate);
            registration = findViewById(R.id.resultRegistration);
            chassis = findViewById(R.id.resultChassis);
            engine = findViewById(R.id.resultEngine);
            make = findViewById(R.id.resultMake);
            model = findViewById(R.id.resultModel);
            yearOfManufacture = findViewById(R.id.resultYearOfManufacture);
            licenceToCarry = findViewById(R.id.resultLicenseToCarry);
            tonnage = findViewById(R.id.resultTonnage);
            insurer = findViewById(R.id.resultInsurer);
            policy = findViewById(R.id.resultPolicy);
            policyBeginDate = findViewById(R.id.resultBeginDate);
            policyEndDate = findViewById(R.id.resultEndDate);

            cancelledLayout = findViewById(R.id.cencelledCertificate);
            resultCancelledDate = findViewById(R.id.resultCancelledDate);
            resultCancelledReason = findViewById(R.id.resultCancelledreason);
            motorVerification = findViewById(R.id.motorCertificateNumberVerification);

            // Called last because it writes into the views bound above; calling it earlier would
            // hit null fields and fall into the catch.
            assignValues();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses which panel to show and fills the labels, first from the intent extra and then from
     * the status code in the shared model.
     */
    private void assignValues() {
        try {
            String qrcodeVerification = null;

            // When the extra is absent the local stays null, the outer check fails, and no
            // visibility is changed at all.
            if (getIntent().getStringExtra("QRCodeVerification") != null){
                qrcodeVerification =  getIntent().getStringExtra("QRCodeVerification");
            }

            ///////////////////////////   Check QR Code is Valid    ///////////////
            if (qrcodeVerification != null) {
                // The comparison is case-sensitive and exact, so any string other than "Valid" or
                // "Invalid" leaves every view untouched.
                if (qrcodeVerification.equals("Valid")) {

                    // Read from the static model shared with VehicleInformation; if that model is
                    // null, the NullPointerException is caught at the end of this method.
                    int statusCode = VehicleInformation.verifyCertificateModel.getStatusCode();

                    //======================  100 => Certificate Genuine

                    if (statusCode == 100) {

                        scrollView.setVisibility(View.VISIBLE);
                        invalidLayout.setVisibility(View.GONE);
                        cancelledLayout.setVisibility(View.GONE);

                        // Each value goes through checker, so a null, "0" or blank value shows " -
                        // " and anything else gets a leading space.
                        certificate.setText(checker(VehicleInformation.verifyCertificateModel.getCertificateNumber()));
                        if (VehicleInformation.verifyCertificateModel.getStatusCode() != 0){
                            // statusCode returns a font-tagged HTML string, and
                            // FROM_HTML_MODE_LEGACY turns it into coloured text; for example 100
                            // renders " (Genuine)" in green.
                            motorVerification.setText(Html.fromHtml(statusCode(VehicleInformation.verifyCertificateModel.getStatusCode()),Html.FROM_HTML_MODE_LEGACY));
                        }else {
                            motorVerification.setText(" - ");
                        }
                        // The label from typeOfCertificate is also passed through checker; for
                        // example classification 3 with cover 200 displays " Type C - Private Car
                        // (TPO)".
                        typeOfCertificate.setText(checker(typeOfCertificate(VehicleInformation.verifyCertificateModel.getCertificateClassificationID(),VehicleInformation.verifyCertificateModel.getTypeOfCover())));
                        registration.setText(checker(VehicleInformation.verifyCertificateModel.getRegistrationNumber()));
                        chassis.setText(checker(VehicleInformation.verifyCertificateModel.getChassisNumber()));
                        engine.setText(checker(VehicleInformation.verifyCertificateModel.getEngineNumber()));
                        make.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleMake()));
                        model.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleModel()));
                        yearOfManufacture.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleRegistrationYear()));
                        // checker takes an Object, so a numeric count is converted with
                        // String.valueOf, and a count of 0 displays " - " rather than "0".
                        licenceToCarry.setText(checker(VehicleInformation.verifyCertificateModel.getPassengersCount()));
                        tonnage.setText(checker(VehicleInformation.verifyCertificateModel.getTonnage()));
                        insurer.setText(checker(VehicleInformation.verifyCertificateModel.getInsuredBy()));
                        policy.setText(checker(VehicleInformation.verifyCertificateModel.getInsurancePolicyNumber()));
                        policyBeginDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidFrom()));
                        policyEndDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidTill()));

                    }
                    //======================  200 => Certificate Expired

                    else if (statusCode == 200) {

                        // The expired case shows the same panels and fills the same fields as the
                        // genuine case; only the coloured status label differs.
                        scrollView.setVisibility(View.VISIBLE);
                        invalidLayout.setVisibility(View.GONE);
                        cancelledLayout.setVisibility(View.GONE);

                        certificate.setText(checker(VehicleInformation.verifyCertificateModel.getCertificateNumber()));
                        if (VehicleInformation.verifyCertificateModel.getStatusCode() != 0){
                            motorVerification.setText(Html.fromHtml(statusCode(VehicleInformation.verifyCertificateModel.getStatusCode()),Html.FROM_HTML_MODE_LEGACY));
                        }else {
                            motorVerification.setText(" - ");
                        }
                        typeOfCertificate.setText(checker(typeOfCertificate(VehicleInformation.verifyCertificateModel.getCertificateClassificationID(),VehicleInformation.verifyCertificateModel.getTypeOfCover())));
                        registration.setText(checker(VehicleInformation.verifyCertificateModel.getRegistrationNumber()));
                        chassis.setText(checker(VehicleInformation.verifyCertificateModel.getChassisNumber()));
                        engine.setText(checker(VehicleInformation.verifyCertificateModel.getEngineNumber()));
                        make.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleMake()));
                        model.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleModel()));
                        yearOfManufacture.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleRegistrationYear()));
                        licenceToCarry.setText(checker(VehicleInformation.verifyCertificateModel.getPassengersCount()));
                        tonnage.setText(checker(VehicleInformation.verifyCertificateModel.getTonnage()));
                        insurer.setText(checker(VehicleInformation.verifyCertificateModel.getInsuredBy()));
                        policy.setText(checker(VehicleInformation.verifyCertificateModel.getInsurancePolicyNumber()));
                        policyBeginDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidFrom()));
                        policyEndDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidTill()));

                    }


                    //======================  300 => Certificate Cancelled

                    else if (statusCode == 300) {

                        scrollView.setVisibility(View.VISIBLE);
                        // Only the cancelled case makes the extra table visible, and it also fills
                        // the two fields below.
                        cancelledLayout.setVisibility(View.VISIBLE);
                        invalidLayout.setVisibility(View.GONE);

                        certificate.setText(checker(VehicleInformation.verifyCertificateModel.getCertificateNumber()));
                        if (VehicleInformation.verifyCertificateModel.getStatusCode() != 0){
                            motorVerification.setText(Html.fromHtml(statusCode(VehicleInformation.verifyCertificateModel.getStatusCode()),Html.FROM_HTML_MODE_LEGACY));
                        }else {
                            motorVerification.setText(" - ");
                        }
                        typeOfCertificate.setText(checker(typeOfCertificate(VehicleInformation.verifyCertificateModel.getCertificateClassificationID(),VehicleInformation.verifyCertificateModel.getTypeOfCover())));
                        registration.setText(checker(VehicleInformation.verifyCertificateModel.getRegistrationNumber()));
                        chassis.setText(checker(VehicleInformation.verifyCertificateModel.getChassisNumber()));
                        engine.setText(checker(VehicleInformation.verifyCertificateModel.getEngineNumber()));
                        make.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleMake()));
                        model.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleModel()));
                        yearOfManufacture.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleRegistrationYear()));
                        licenceToCarry.setText(checker(VehicleInformation.verifyCertificateModel.getPassengersCount()));
                        tonnage.setText(checker(VehicleInformation.verifyCertificateModel.getTonnage()));
                        insurer.setText(checker(VehicleInformation.verifyCertificateModel.getInsuredBy()));
                        policy.setText(checker(VehicleInformation.verifyCertificateModel.getInsurancePolicyNumber()));
                        policyBeginDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidFrom()));
                        policyEndDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidTill()));
                        // The cancellation date is shown as the model's string form without
                        // further date formatting.
                        resultCancelledDate.setText(checker(VehicleInformation.verifyCertificateModel.getCancelledDateTimeString()));
                        resultCancelledReason.setText(checker(VehicleInformation.verifyCertificateModel.getCancellationReason()));

                    }


                    //======================  500 => Certificate UpComing Policy Certificate

                    else if (statusCode == 500) {

                        // The upcoming case hides the cancelled table and fills the same fields as
                        // the genuine case.
                        scrollView.setVisibility(View.VISIBLE);
                        cancelledLayout.setVisibility(View.GONE);
                        invalidLayout.setVisibility(View.GONE);

                        certificate.setText(checker(VehicleInformation.verifyCertificateModel.getCertificateNumber()));
                        if (VehicleInformation.verifyCertificateModel.getStatusCode() != 0){
                            motorVerification.setText(Html.fromHtml(statusCode(VehicleInformation.verifyCertificateModel.getStatusCode()),Html.FROM_HTML_MODE_LEGACY));
                        }else {
                            motorVerification.setText(" - ");
                        }
                        typeOfCertificate.setText(checker(typeOfCertificate(VehicleInformation.verifyCertificateModel.getCertificateClassificationID(),VehicleInformation.verifyCertificateModel.getTypeOfCover())));
                        registration.setText(checker(VehicleInformation.verifyCertificateModel.getRegistrationNumber()));
                        chassis.setText(checker(VehicleInformation.verifyCertificateModel.getChassisNumber()));
                        engine.setText(checker(VehicleInformation.verifyCertificateModel.getEngineNumber()));
                        make.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleMake()));
                        model.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleModel()));
                        yearOfManufacture.setText(checker(VehicleInformation.verifyCertificateModel.getVehicleRegistrationYear()));
                        licenceToCarry.setText(checker(VehicleInformation.verifyCertificateModel.getPassengersCount()));
                        tonnage.setText(checker(VehicleInformation.verifyCertificateModel.getTonnage()));
                        insurer.setText(checker(VehicleInformation.verifyCertificateModel.getInsuredBy()));
                        policy.setText(checker(VehicleInformation.verifyCertificateModel.getInsurancePolicyNumber()));
                        policyBeginDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidFrom()));
                        policyEndDate.setText(checker(VehicleInformation.verifyCertificateModel.getValidTill()));

                    }


                    //======================  Any other code => Certificate InValid

                    else {
                        // Unrecognised codes hide all result data. invalidText is not written
                        // anywhere in this class, so the panel shows whatever text the layout
                        // gives it.
                        scrollView.setVisibility(View.GONE);
                        cancelledLayout.setVisibility(View.GONE);
                        invalidLayout.setVisibility(View.VISIBLE);
                    }
                } else if (qrcodeVerification.equals("Invalid")) {
                    // An "Invalid" extra gives the same visibility as an unrecognised status code.
                    scrollView.setVisibility(View.GONE);
                    cancelledLayout.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" for "0", "null" or an empty string and otherwise prefixes " & ", so "Axio"
     * becomes " & Axio". A null argument throws inside the try and also yields "".
     */
    private String modelChecker(String model) {
        try {
            if (model.equals("0") || model.equals("null") || model.equals("")) {
                return "";
            } else {
                return " & " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * String.valueOf turns a null reference into "null", which is why that literal is treated like
     * empty. Trimming happens first, so "  0 " still gives " - ", while "00" or "0.0" are not
     * matched and show as " 00" and " 0.0". For example "KAA 123A" becomes " KAA 123A".
     */
    public static String checker(Object value) {
        try {
            String trimmedValue = String.valueOf(value).trim();
            if (trimmedValue.equals("0") || trimmedValue.equals("null") || trimmedValue.equals("")) {
                return " - ";
            } else {
                return " " + trimmedValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return " - ";
        }
    }

    /**
     * Maps the four known codes to a font-coloured HTML fragment for Html.fromHtml. Any other code
     * returns an empty string, so the status label renders blank.
     */
    private String statusCode(int statusCode) {
        try {
            switch (statusCode) {

                case 100:
                    return "<font color=\"#6B8E23\"> (Genuine)</font>";
                case 200:
                    return "<font color=\"#FFA500\"> (Expired)</font>";
                case 300:
                    return "<font color=\"#964B00\"> (Cancelled)</font>";
                case 500:
                    return "<font color=\"#6495ED\"> (Upcoming)</font>";

                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ": ---";
        }
    }

    /**
     * The outer switch picks the vehicle class from the classification ID, and the inner switch
     * picks the cover: 100 is Comprehensive, 200 is TPO, 300 is TPTF. An unknown cover breaks out
     * to the final " ---"; for example (4, 400) yields " ---", while (2, 300) yields "Type B -
     * Commercial Vehicle (TPTF)".
     */
    private String typeOfCertificate(int classificationID, int typeOfCover) {
        switch (classificationID) {

            case 1:

                switch (typeOfCover) {
                    case 100:
                        return "Class A - PSV Unmarked (Comprehensive)";
                    case 200:
                        return "Class A - PSV Unmarked (TPO)";
                    case 300:
                        return "Class A - PSV Unmarked (TPTF)";
                }
                break;

           case 2:

                switch (typeOfCover) {
                    case 100:
                        return "Type B - Commercial Vehicle (Comprehensive)";
                    case 200:
                        return "Type B - Commercial Vehicle (TPO)";
                    case 300:
                        return "Type B - Commercial Vehicle (TPTF)";
                }
                break;

            case 3:

                switch (typeOfCover) {
                    case 100:
                        return "Type C - Private Car (Comprehensive)";
                    case 200:
                        return "Type C - Private Car (TPO)";
                    case 300:
                        return "Type C - Private Car (TPTF)";
                }
                break;


            case 4:

                switch (typeOfCover) {
                    case 100:
                        return "Type D - Motor Cycle (Comprehensive)";
                    case 200:
                        return "Type D - Motor Cycle (TPO)";
                    case 300:
                        return "Type D - Motor Cycle (TPTF)";
                }
                break;


            case 5:

                // Classification 5 ignores the cover code entirely and always returns "Aviation".
                return "Aviation";

            case 6:

                switch (typeOfCover) {
                    case 100:
                        return "Type A - Bus (Comprehensive)";
                    case 200:
                        return "Type A - Bus (TPO)";
                    case 300:
                        return "Type A - Bus (TPTF)";
                }
                break;


            case 7:

                switch (typeOfCover) {
                    case 100:
                        return "Type A - Matatu (Comprehensive)";
                    case 200:
                        return "Type A - Matatu (TPO)";
                    case 300:
                        return "Type A - Matatu (TPTF)";
                }
                break;

            case 8:

                switch (typeOfCover) {
                    case 100:
                        return "Type A - Taxi (Comprehensive)";
                    case 200:
                        return "Type A - Taxi (TPO)";
                    case 300:
                        return "Type A - Taxi (TPTF)";
                }
                break;


            case 9:

                switch (typeOfCover) {
                    case 100:
                        return "Type D - PSV (Comprehensive)";
                    case 200:
                        return "Type D - PSV (TPO)";
                    case 300:
                        return "Type D - PSV (TPTF)";
                }
                break;


            case 10:

                switch (typeOfCover) {
                    case 100:
                        // These three labels use an en dash where every other label uses a hyphen,
                        // so any code that compares or parses these strings has to allow for both
                        // characters.
                        return "Type D – Motor Cycle Commercial (Comprehensive)";
                    case 200:
                        return "Type D – Motor Cycle Commercial (TPO)";
                    case 300:
                        return "Type D – Motor Cycle Commercial (TPTF)";
                }
                break;

            default:
                // Unknown classification IDs share the same fallback as unknown covers. When
                // passed through checker, " ---" trims to "---", which is not one of the empty
                // markers, so the screen shows " ---".
                return " ---";
        }
        return " ---";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared toolbar menu and tints the home icon white. Returning true is what
        // makes the menu appear.
        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);
        MenuItemCompat.setIconTintList(menu.findItem(R.id.tool_home), ColorStateList.valueOf(ContextCompat.getColor(MotorVerificationResult.this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts DashBoard as a new activity without finishing this one or setting
        // intent flags, so this screen stays on the back stack. All other items are left to the
        // superclass.
        if (item.getItemId() == R.id.tool_home) {
            startActivity(new Intent(MotorVerificationResult.this, DashBoard.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
