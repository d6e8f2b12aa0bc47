/*
 * Shows the result of checking a professional indemnity certificate against a scanned print code.
 * onCreate creates Services and calls initializeVariables, which binds the views, reads the
 * "QrCodeValue" extra and starts piCertificateVerification. That method checks network and GPS,
 * then on a background thread posts the code and branches on the response's "rcode". On 200 it
 * parses the certificate into professionalIndemnityModel and posts assignValues to the UI thread.
 * On 400 or any exception it shows the invalid-code layout, and other codes get a generic alert.
 * assignValues fills the table and uses statusCode for the coloured status label, and both back
 * and the toolbar home item open DashBoard.
 */
package com.norbelor.dmvicverification.professionalindemnityinsurance;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.norbelor.dmvicverification.MainActivity;
import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.professionalindemnityinsurance.models.ProfessionalIndemnityModel;
import com.norbelor.dmvicverification.utils.Services;
import com.norbelor.dmvicverification.vehicleinformation.MotorVerificationResult;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class PIInsurance extends AppCompatActivity {

    ScrollView scrollView;
    Services services;
    TextView memberCompanyName, certificateNumber, policyNumber, startDate, endDate, occupation, specialization, certificateVerification, resultCancelledDate, resultCancelledReason;
    TableRow specializationLayout, occupationLayout;
    /**
     * Read from the "QrCodeValue" extra and sent as "PrintCode". It is null when the extra is
     * absent, and Gson then writes the property as JSON null.
     */
    String securityCode;
    Toolbar toolbar;
    TableLayout cancelledLayout;
    /**
     * Written on the background thread just before assignValues is posted, and read only by
     * assignValues on the UI thread, so it is set by the time it is read.
     */
    ProfessionalIndemnityModel professionalIndemnityModel;
    /**
     * Shown in place of scrollView on rcode 400 and when the request or its parsing throws.
     */
    LinearLayout invalidLayout;
    TextView title, invalidText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piinsurance);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        // If Services or view binding throws, the catch only logs, so no verification request is
        // made.
        try {
            services = new Services(PIInsurance.this);

            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        invalidLayout = findViewById(R.id.invalidQRCodeLayout);
        invalidText = findViewById(R.id.invalidText);
        scrollView = findViewById(R.id.scrollView);


        securityCode = getIntent().getStringExtra("QrCodeValue");

        certificateNumber = findViewById(R.id.piCertificateNumber);
        certificateVerification = findViewById(R.id.piCertificateNumberVerification);
        memberCompanyName = findViewById(R.id.piMemberCertificateNumber);
        policyNumber = findViewById(R.id.piPolicyNumber);
        startDate = findViewById(R.id.piStartDate);
        endDate = findViewById(R.id.piEndDate);
        occupation = findViewById(R.id.piOccupation);
        specialization = findViewById(R.id.piSpecialization);
        specializationLayout = findViewById(R.id.specializationLayout);
        occupationLayout = findViewById(R.id.occupationLayout);
        cancelledLayout = findViewById(R.id.cencelledCertificate);
        resultCancelledDate = findViewById(R.id.resultCancelledDate);
        resultCancelledReason = findViewById(R.id.resultCancelledreason);

        // Runs after every view is bound, because the UI-thread callbacks it posts write to those
        // fields.
        piCertificateVerification();


        // An enabled callback replaces the default back behaviour: it starts DashBoard and does
        // not finish this activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(PIInsurance.this, DashBoard.class);
                startActivity(intent);
            }
        });

    }

    private void piCertificateVerification() {
        try {
            // The thread is only built here. It starts at the GPS check below, and only when both
            // the network and GPS checks pass.
            Thread thread = new Thread(() -> {
                services.showDialog();
                String urlPath = getString(R.string.AKI_VIC_BASE_URL) + "/PIVerification/PIVerification";
                try {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("PrintCode", securityCode);
                    String result = services.post(urlPath, jsonObject.toString());
                    // These sentinel strings are compared before JSON parsing because new
                    // JSONObject would throw on them.
                    if (result.equals("unAuthorize")) {
                        services.dismissDialog();
                        MainActivity.unAuthorized(PIInsurance.this);
                    } else if (result.equals("unknownStatusCode")) {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                    } else {
                        JSONObject responseJson = new JSONObject(result);
                        // getInt throws when "rcode" is missing, which lands in the outer catch
                        // and shows the invalid layout with the error text.
                        if (responseJson.getInt("rcode") == 200) {
                            try {
                                runOnUiThread(() -> {
                                    scrollView.setVisibility(View.VISIBLE);
                                    invalidLayout.setVisibility(View.GONE);
                                });
                                // getJSONObject throws if callbackObj or PIInsuranceCertificate is
                                // absent. The inner catch then dismisses the dialog and shows the
                                // generic alert, leaving the views as they were. Individual fields use opt* defaults, so
                                // a missing field never throws.
                                JSONObject jsonCallback = responseJson.getJSONObject("callbackObj");
                                JSONObject responsePi = jsonCallback.getJSONObject("PIInsuranceCertificate");
                                // Key casing must match the server exactly, for example lowercase
                                // "certificateNumber" but capitalised "MemberCompanyName". A
                                // misspelt key silently yields the default value.
                                String certificateNumber = responsePi.optString("certificateNumber", "");
                                String memberCompanyName = responsePi.optString("MemberCompanyName", "");
                                int entityId = responsePi.optInt("EntityId", 0);
                                String policyNumber = responsePi.optString("policyNumber", "");
                                String occupation = responsePi.optString("Occupation", "");
                                String specialisation = responsePi.optString("Specialisation", "");
                                String startDate = responsePi.optString("StartDate", "");
                                String endDate = responsePi.optString("EndDate", "");
                                String insuredBy = responsePi.optString("InsuredBy", "");
                                boolean isCancelled = responsePi.optBoolean("IsCancelled", false);
                                String cancellationOn = responsePi.optString("CancellationOn", "");
                                String kenyaDateTime = responsePi.optString("KenyaDateTime", "");
                                String cancellationReason = responsePi.optString("CancellationReason", "");
                                String certificateStatus = responsePi.optString("CertificateStatus", "");
                                int certificateClassificationId = responsePi.optInt("CertificateClassificationID", 0);
                                int statusCode = responsePi.optInt("StatusCode", 0);
                                String requestLocalDate = responsePi.optString("RequestLocalDate", "");
                                String policyStartDate = responsePi.optString("PolicyStartDate", "");
                                String policyEndDate = responsePi.optString("PolicyEndDate", "");
                                // Arguments are positional. Swapping two neighbours of the same
                                // type, such as startDate and endDate, compiles and silently
                                // mislabels the fields.
                                professionalIndemnityModel = new ProfessionalIndemnityModel(certificateNumber, memberCompanyName, entityId, policyNumber, occupation, specialisation, startDate, endDate, insuredBy, isCancelled, cancellationOn, kenyaDateTime, cancellationReason, certificateStatus, certificateClassificationId, statusCode, requestLocalDate, policyStartDate, policyEndDate);
                                // The dialog is not dismissed on this path; assignValues dismisses
                                // it when it finishes or fails.
                                runOnUiThread(this::assignValues);

                            } catch (Exception e) {
                                services.dismissDialog();
                                services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), PIInsurance.this);
                                e.printStackTrace();
                            }
                        } else if (responseJson.getInt("rcode") == 500) {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), PIInsurance.this);
                        } else if (responseJson.getInt("rcode") == 400) {
                            // Unlike the exception path below, this keeps the layout's own
                            // invalidText and does not overwrite it with ErrorMessage.
                            runOnUiThread(() -> {
                                scrollView.setVisibility(View.GONE);
                                invalidLayout.setVisibility(View.VISIBLE);
                                services.dismissDialog();
                            });
                        } else {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), PIInsurance.this);
                        }
                    }

                } catch (Exception e) {
                    // Reached for network, parse or missing-rcode failures. Views are touched only
                    // inside runOnUiThread because this is the worker thread.
                    runOnUiThread(() -> {
                        scrollView.setVisibility(View.GONE);
                        invalidLayout.setVisibility(View.VISIBLE);
                        invalidText.setText(getString(R.string.ErrorMessage));
                        services.dismissDialog();
                    });
                    e.printStackTrace();
                }
            });
            // Both checks run on the calling UI thread before any request is made. Nothing in this
            // class retries verification after the user returns from settings.
            if (Services.isNetworkConnected(this)) {
                if (Services.checkGPSStatus(this)) {
                    thread.start();
                } else {
                    try {
                        services.dismissDialog();
                        // The dialog is not cancelable, so it can only be closed with Ok, which
                        // opens the system location settings.
                        AlertDialog.Builder builder = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), PIInsurance.this);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", (dialogInterface, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                        builder.show();
                    } catch (Exception e) {
                        services.dismissDialog();
                        e.printStackTrace();
                    }
                }
            } else {
                // This already runs on the UI thread, so runOnUiThread executes the toast
                // immediately.
                runOnUiThread(() -> {
                    services.dismissDialog();
                    Toast.makeText(PIInsurance.this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
                });
            }
        } catch (Exception e) {
            services.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * Must run on the UI thread after professionalIndemnityModel is set. Each value passes through
     * MotorVerificationResult.checker before display.
     */
    private void assignValues() {
        try {

            certificateNumber.setText(MotorVerificationResult.checker(professionalIndemnityModel.getCertificateNumber()));
            // Hidden first so that only status 300, handled below, reveals the cancellation rows.
            cancelledLayout.setVisibility(View.GONE);

            // Set Certificate Verification Result.
            if (professionalIndemnityModel.getStatusCode() != 0) {
                // A StatusCode of 0 is the optInt default for a missing key and shows " - ". A
                // code outside 100, 200, 300 and 500 maps to "" and leaves the label blank.
                certificateVerification.setText(Html.fromHtml(statusCode(professionalIndemnityModel.getStatusCode()), Html.FROM_HTML_MODE_LEGACY));
            } else {
                certificateVerification.setText(" - ");
            }
            // When the checked certificate number contains "PID", the heading switches to the
            // doctor_certificate_ string.
            if (MotorVerificationResult.checker(professionalIndemnityModel.getCertificateNumber()).contains("PID")) {
                ((TextView) findViewById(R.id.certificateTitle)).setText(R.string.doctor_certificate_);
            }

            // Set Member Name.
            memberCompanyName.setText(MotorVerificationResult.checker(professionalIndemnityModel.getMemberCompanyName()));

            // Set Policy Number.
            policyNumber.setText(MotorVerificationResult.checker(professionalIndemnityModel.getPolicyNumber()));

            // Set Start Date.
            startDate.setText(MotorVerificationResult.checker(professionalIndemnityModel.getStartDate()));

            // Set End Date.
            endDate.setText(MotorVerificationResult.checker(professionalIndemnityModel.getEndDate()));

            // Set Occupation and Specialization.
            specializationLayout.setVisibility(professionalIndemnityModel.getSpecialisation().equals("null") ? View.GONE : View.VISIBLE);
            // Android's optString returns the text "null" for a JSON null, so that text hides the
            // row. A missing key gives "" and keeps the row visible with an empty value.
            occupationLayout.setVisibility(professionalIndemnityModel.getOccupation().equals("null") ? View.GONE : View.VISIBLE);

            occupation.setText(MotorVerificationResult.checker(professionalIndemnityModel.getOccupation()));
            specialization.setText(MotorVerificationResult.checker(professionalIndemnityModel.getSpecialisation()));


            // Code 300 is the one statusCode labels "(Cancelled)". Only for it are the
            // cancellation date and reason filled in and shown.
            if (professionalIndemnityModel.getStatusCode() == 300) {
                cancelledLayout.setVisibility(View.VISIBLE);
                resultCancelledDate.setText(MotorVerificationResult.checker(professionalIndemnityModel.getCancellationOn()));
                resultCancelledReason.setText(MotorVerificationResult.checker(professionalIndemnityModel.getCancellationReason()));
            }
            services.dismissDialog();

        } catch (Exception e) {
            services.dismissDialog();
            e.printStackTrace();
        }
    }


    // USAGE: Generating Result With Different Colors
    private String statusCode(int status) {
        // Returns an HTML font fragment per code, rendered by Html.fromHtml in legacy mode. For
        // example, 200 becomes " (Expired)" in its own colour, and unknown codes return "".
        try {
            switch (status) {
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
        }
        return ": ---";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);
        // Tints the home icon white so it is visible on the app-coloured toolbar.
        MenuItemCompat.setIconTintList(menu.findItem(R.id.tool_home), ColorStateList.valueOf(ContextCompat.getColor(PIInsurance.this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens DashBoard. Every other item falls through to the superclass
        // handling.
        if (item.getItemId() == R.id.tool_home) {
            Intent intent = new Intent(PIInsurance.this, DashBoard.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
