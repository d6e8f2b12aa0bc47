/*
 * Verifies a scanned marine insurance certificate and shows its details. The activity takes the QR
 * value from the launching intent and posts it as PrintCode to a marine verification endpoint on a
 * background thread. It parses the certificate into a hull model (classification 1) or a cargo
 * model (classification 2), then posts assignValues to the UI thread to fill and reveal the
 * matching layout. The worker thread and the UI thread share the classification id and the two
 * model fields; the thread writes them before it posts assignValues. Views must be bound before
 * the request starts, because the worker's UI callbacks write straight into them.
 */
package com.norbelor.dmvicverification.marineinsurance;

import android.annotation.SuppressLint;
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
import com.norbelor.dmvicverification.marineinsurance.models.MarineInsuranceCargoModel;
import com.norbelor.dmvicverification.marineinsurance.models.MarineInsuranceHullModel;
import com.norbelor.dmvicverification.utils.Services;
import com.norbelor.dmvicverification.vehicleinformation.MotorVerificationResult;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Every result shows on one screen: certificateNumber, dates and status text are shared by hull
 * and cargo, and only the hull, cargo and cancelled sections are toggled.
 */
public class MarineInsurance extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Most of these show server values, but modeOfTransport and loadingAt are captions that
     * assignValues rewrites from the cargo mode. For example, they become "Destination Airport"
     * and "Loading Airport" for air cargo.
     */
    TextView marineTitle,certificateNumber,certificateVerification
            ,memberCompanyName,policyNumber,startDate,endDate,coverType,tradeType,mode,voyageFrom,voyageTo,loadingAirport,destinationAirport,passengers,categoryOfUse,territorialLimit
            ,transhipping,tonnage,resultCancelledDate,resultCancelledReason,
            registrationNumber,portOfRegistration,modeOfTransport,loadingAt,
            invalidText;
    /**
     * invalidLayout replaces scrollView for an rcode of 400 and for any exception in the request
     * thread. hullLayout and cargoLayout are shown one at a time by classification.
     */
    LinearLayout cargoLayout,hullLayout,invalidLayout;
    TableLayout cancelledLayout;
    ScrollView scrollView;
    /**
     * Raw QR payload from the "QrCodeValue" extra, sent as PrintCode. If the extra is absent this
     * is null, and Gson's addProperty then writes PrintCode as JSON null.
     */
    String securityCode;
    Services services;
    /**
     * Set by the worker thread and read by assignValues on the UI thread. Only 1 (hull) and 2
     * (cargo) lead to any display; 0, which optInt yields when the key is missing, matches
     * neither.
     */
    int certificateClassificationId;

    /**
     * At most one of these is built per response. assignValues reads only the one matching
     * certificateClassificationId, so the other can still be null.
     */
    MarineInsuranceHullModel marineInsuranceHullModel;
    MarineInsuranceCargoModel marineInsuranceCargoModel;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Services must exist before initializeVariables, because the verification request and
        // every dialog call go through it. If either step throws, the trace is printed and the
        // inflated layout stays as it is.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marine_insurance);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
            try {
                services = new Services(MarineInsurance.this);
                initializeVariables();
            }
            catch (Exception e){
                e.printStackTrace();
            }
    }



    /**
     * Binds every view, reads the QR value, starts verification and installs back handling. The
     * catch keeps a failed lookup or listener setup from crashing onCreate.
     */
    private void initializeVariables() {
        try {
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            invalidLayout = findViewById(R.id.invalidQRCodeLayout);
            invalidText = findViewById(R.id.invalidText);
            scrollView = findViewById(R.id.scrollView);

            marineTitle = findViewById(R.id.marineTitle);
            certificateNumber = findViewById(R.id.marineCertificateNumber);
            certificateVerification = findViewById(R.id.marineCertificateNumberVerification);
            memberCompanyName = findViewById(R.id.marineMemberCompanyName);
            policyNumber = findViewById(R.id.marinePolicyNumber);
            startDate = findViewById(R.id.marineStartDate);
            endDate = findViewById(R.id.marineEndDate);
            coverType = findViewById(R.id.marineCoverType);
            tradeType = findViewById(R.id.marineTradeType);
            mode = findViewById(R.id.marineMode);
            voyageFrom = findViewById(R.id.marineVoyageFrom);
            voyageTo = findViewById(R.id.marineVoyageTo);
            loadingAirport = findViewById(R.id.marineLoadingAirPort);
            destinationAirport = findViewById(R.id.marineDestinationAirPort);
            transhipping = findViewById(R.id.marineTranshipping);
            tonnage = findViewById(R.id.marineTonnage);
            passengers = findViewById(R.id.marinePassenger);
            categoryOfUse = findViewById(R.id.marineCategoryOfUse);
            cargoLayout = findViewById(R.id.cargoLayout);
            hullLayout = findViewById(R.id.hullLayout);
            territorialLimit = findViewById(R.id.marineTerritorialLimit);
            modeOfTransport = findViewById(R.id.modeOfTransport);
            loadingAt = findViewById(R.id.startingPoint);

            registrationNumber = findViewById(R.id.marineRegistrationNumber);
            portOfRegistration = findViewById(R.id.marinePortOfRegistration);
            cancelledLayout = findViewById(R.id.cencelledCertificate);
            resultCancelledDate = findViewById(R.id.resultCancelledDate);
            resultCancelledReason = findViewById(R.id.resultCancelledreason);

            //get qr code scanned value
            securityCode = getIntent().getStringExtra("QrCodeValue");
//        security code to verify inorder to get the information fo that particular Certificate
            marineCertificateVerification();





            //On Back Pressed Action
            getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Intent intent = new Intent(MarineInsurance.this, DashBoard.class);
                    startActivity(intent);
                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the worker thread first, then starts it only when both the network check and the GPS
     * check pass. With no network or GPS off, no request is sent and the loader calls just
     * dismiss.
     */
    private void marineCertificateVerification() {
        try {
            Thread thread = new Thread(() -> {
                services.showDialog(); // using custome dialog to show loader  so in order to show the loader in thread we use the method

                // Endpoint is the string resource base URL with the fixed path appended. A
                // trailing slash in that resource would produce a double slash.
                String url = getString(R.string.AKI_VIC_BASE_URL) + "/MarineVerification/MarineVerification"; // end point
                try {
                    JsonObject jsonObject = new JsonObject(); //create json object object to send the api request
                    jsonObject.addProperty("PrintCode", securityCode); // adding the print code inorder to get the certificate related info

                    String response = services.post(url, jsonObject.toString()); //post request to the api wuth body
                    // services.post returns either a sentinel ("unAuthorize", "unknownStatusCode")
                    // or the raw JSON body. A null response would throw here and end in the outer
                    // catch, which shows the invalid layout with the error message.
                    if (response.equals("unAuthorize")) { //checking for un authorized to navigate to the main activity
                        services.dismissDialog();
                        MainActivity.unAuthorized(MarineInsurance.this);
                    }
                   else if (response.equals("unknownStatusCode")){ // checking for unknown status code
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), MarineInsurance.this);
                    }
                    else { // if noun of the above then perform the following
                        // The outcome is judged by the "rcode" field in the body, not by the HTTP
                        // status. A missing rcode or a non-JSON body throws JSONException, handled
                        // by the outer catch.
                        JSONObject responseBody = new JSONObject(response); // store the response into the json object

                        // Each else-if below reads rcode again from the same object, so all
                        // branches see the same value. The checked codes are 200, 500 and 400, and
                        // anything else falls to the generic alert.
                        if (responseBody.getInt("rcode") == 200) { // for success api request status code
                            try {
                                runOnUiThread(() -> {
                                    scrollView.setVisibility(View.VISIBLE);
                                    // Results become visible before the certificate is parsed. The
                                    // classification branches below may still fail after this
                                    // point.
                                    invalidLayout.setVisibility(View.GONE);
                                });
                                // If either nested object is missing, the catch below dismisses
                                // the loader and shows the generic alert, and the scroll view has
                                // already been made visible.
                                JSONObject data = responseBody.getJSONObject("callbackObj").getJSONObject("MarineInsuranceCertificate");

                                // optInt gives 0 when the key is missing or not numeric. 0 builds
                                // neither model, and the posted assignValues then matches no
                                // branch.
                                int classificationId = data.optInt("CertificateClassificationID");
                                // Assigned before assignValues is posted through runOnUiThread, so
                                // the UI thread sees the value written here.
                                certificateClassificationId = classificationId;
                                if (classificationId == 1) {
                                    try {

                                        // Keys are matched case-sensitively exactly as the server
                                        // spells them, e.g. "certificateNumber",
                                        // "Registrationnumber" and "NameofVessel". Any absent key
                                        // becomes "" or 0 instead of throwing.
                                        String certificateNumber = data.optString("certificateNumber", "");
                                        String memberCompanyName = data.optString("MemberCompanyName", "");
                                        int entityId = data.optInt("EntityId", 0);

                                        //policy detail
                                        String policyNumber = data.optString("policyNumber", "");
                                        String startDate = data.optString("StartDate", "");
                                        String endDate = data.optString("EndDate", "");
                                        String regNo = data.optString("Registrationnumber", "");
                                        String insuredBy = data.optString("InsuredBy", "");
                                        String nameOfVessel = data.optString("NameofVessel", "");
                                        String insuredOn = data.optString("InsuredOn", "");

                                        //certificate cancelled
                                        boolean isCertificateCancelled = data.optBoolean("IsCancelled", false);
                                        String cancelledOn = data.optString("CancellationOn", "");
                                        String kenyaDateTime = data.optString("KenyaDateTime", "");
                                        String cancelledReason = data.optString("CancellationReason", "");

                                        String statusDetail = data.optString("CertificateStatus", "");
                                        int tonnage = data.optInt("Tonnage", 0);

                                        int passengers = data.optInt("Passengers", 0);

                                        String categoryOfUse = data.optString("CategoryofUse", "");
                                        // This local shadows the field of the same name and
                                        // rereads the same key, so the model's id equals
                                        // classificationId above. assignValues uses it to decide
                                        // whether to set the title.
                                        int certificateClassificationId = data.optInt("CertificateClassificationID", 0);

                                        int statusCode = data.optInt("StatusCode", 0);

                                        String requestLocalDate = data.optString("RequestLocalDate", "");
                                        String policyStartDate = data.optString("PolicyStartDate", "");
                                        String policyEndDate = data.optString("PolicyEndDate", "");
                                        String portOfRegistration = data.optString("PortofRegistration", "");
                                        String territorialLimit = data.optString("TerritorialLimit", "");


                                        // Arguments are positional and must follow the hull
                                        // constructor's order. Here territorialLimit comes before
                                        // portOfRegistration, the reverse of the order they were
                                        // read in.
                                        marineInsuranceHullModel = new MarineInsuranceHullModel(certificateNumber, memberCompanyName, entityId,
                                                policyNumber, startDate, endDate, regNo, insuredBy, nameOfVessel, insuredOn,
                                                isCertificateCancelled, cancelledOn, kenyaDateTime, cancelledReason, statusDetail, tonnage, passengers,
                                                categoryOfUse, certificateClassificationId, statusCode, requestLocalDate, policyStartDate, policyEndDate
                                                , territorialLimit, portOfRegistration);
                                    }
                                    catch (Exception e){
                                        // A failure here returns from the worker before
                                        // assignValues is posted. The scroll view is already
                                        // visible, so the screen keeps whatever the layout held.
                                        services.dismissDialog();
                                        e.printStackTrace();
                                        return;
                                    }

                                }
                                else if(classificationId == 2) {
                                    try {
                                        String certificateNumber = data.optString("certificateNumber", "");
                                        String memberCompanyName = data.optString("MemberCompanyName", "");
                                        int entityId = data.optInt("EntityId", 0);

                                        //policy details
                                        String policyNumber = data.optString("policyNumber", "");
                                        String startDate = data.optString("StartDate", "");
                                        String endDate = data.optString("EndDate", "");
                                        String regNo = data.optString("Registrationnumber", "");
                                        String insuredBy = data.optString("InsuredBy", "");
                                        String nameOfVessel = data.optString("NameofVessel", "");
                                        String insuredOn = data.optString("InsuredOn", "");

                                        //certificate cancelled detail
                                        boolean isCertificateCancelled = data.optBoolean("IsCancelled", false);
                                        String cancelledOn = data.optString("CancellationOn", "");
                                        String kenyaDateTime = data.optString("KenyaDateTime", "");
                                        String cancelledReason = data.optString("CancellationReason", "");

                                        String statusDetail = data.optString("CertificateStatus", "");
                                        // These cargo-only fields feed the trade, mode, voyage and
                                        // cover rows. Mode also selects the air or sea captions in
                                        // assignValues.
                                        String tradeType = data.optString("TradeType", "");
                                        String mode = data.optString("Mode", "");
                                        int modeId = data.optInt("ModeId", 0);

                                        String voyageFrom = data.optString("VoyageFrom", "");
                                        String voyageTo = data.optString("VoyageTo", "");
                                        String loadingAt = data.optString("LoadingAt", "");
                                        String portOfDischarge = data.optString("PortofDischarge", "");
                                        String transhipping = data.optString("Transhipping", "");
                                        String coverType = data.optString("CoverType", "");

                                        // Missing or non-numeric SumInsured becomes 0.0.
                                        // assignValues does not display it.
                                        double sumInsured = data.optDouble("SumInsured", 0.0);

                                        int certificateClassificationId = data.optInt("CertificateClassificationID", 0);

                                        int statusCode = data.optInt("StatusCode", 0);

                                        String localDate = data.optString("RequestLocalDate", "");
                                        String policyStartDate = data.optString("PolicyStartDate", "");
                                        String policyEndDate = data.optString("PolicyEndDate", "");

                                        // Positional like the hull call: the cargo constructor's
                                        // parameter order must match this list exactly.
                                        marineInsuranceCargoModel = new MarineInsuranceCargoModel(certificateNumber, memberCompanyName, entityId,
                                                policyNumber, startDate, endDate, regNo, insuredBy, nameOfVessel, insuredOn,
                                                isCertificateCancelled, cancelledOn, kenyaDateTime, cancelledReason,
                                                statusDetail ,tradeType, mode, modeId, voyageFrom, voyageTo, loadingAt, portOfDischarge, transhipping
                                                , coverType, sumInsured, certificateClassificationId, statusCode, localDate, policyStartDate, policyEndDate);
                                    }
                                    catch (Exception e){
                                        // As in the hull branch, this exits the worker without
                                        // showing an alert and without posting assignValues.
                                        services.dismissDialog();
                                        e.printStackTrace();
                                        return;
                                    }

                                }

                                // Posted only after one of the branches above has finished, so
                                // assignValues never sees a half-built model for the current
                                // classification.
                                runOnUiThread(this::assignValues);


                            }
                            catch (Exception e)
                            {
                                services.dismissDialog();
                                services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), MarineInsurance.this);
                                e.printStackTrace();
                            }

                        } else if (responseBody.getInt("rcode") == 500){
//                            internal server error
                            services.dismissDialog();
                            // A server error keeps the current views and only alerts; the invalid
                            // layout is not shown.
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), MarineInsurance.this);
                        }
                        else if (responseBody.getInt("rcode") == 400){
                            // 400 means the code was not recognised. The invalid layout is shown
                            // with its default text from the layout, while the exception path
                            // below replaces that text with the error message.
                            runOnUiThread(()->{
                                scrollView.setVisibility(View.GONE);
                                invalidLayout.setVisibility(View.VISIBLE);
                                services.dismissDialog();
                            });

                        }else {
                            // Covers any other rcode, such as 401 or 404 inside the body, with the
                            // same generic alert as 500.
                            services.dismissDialog();
//                            for general/common error i.e if status code u encounter dint prefer above we will alert the the user
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), MarineInsurance.this);
                        }

                    }

                } catch (Exception e) {
                    // Reached for JSON parse errors, a missing rcode or a failed post. View
                    // changes are posted to the UI thread because this catch runs on the worker.
                    runOnUiThread(()->{
                        scrollView.setVisibility(View.GONE);
                        invalidLayout.setVisibility(View.VISIBLE);
                        invalidText.setText(getString(R.string.ErrorMessage));
                        services.dismissDialog();

                    });
                    e.printStackTrace();
                }
            });


            //checking for the internet connection
            if (Services.isNetworkConnected(MarineInsurance.this)) {
                //checking the device gps status
                if (Services.checkGPSStatus(MarineInsurance.this)) {
                    //gps is on lets proceed
                    thread.start();// start the thread t perform the specific operations that we define in the thread block
                } else {
                    try {
                        // The GPS alert cannot be cancelled, and its only button opens location
                        // settings. The thread is never started on this path, and nothing in this
                        // class retries after the user returns.
                        services.dismissDialog();
                        AlertDialog.Builder gpsAlert = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), MarineInsurance.this);
                        gpsAlert.setCancelable(false);
                        gpsAlert.setPositiveButton("Ok", (dialogInterface, i) -> {
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        });
                        gpsAlert.show();
                    } catch (Exception e) {
                        services.dismissDialog();
                        e.printStackTrace();
                    }
                }
            }else {
                // This already runs on the UI thread, where runOnUiThread executes the block at
                // once.
                runOnUiThread(()->{
                    services.dismissDialog();
                    Toast.makeText(this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();

                });

            }



        } catch (Exception e) {
            // Catches failures while building the thread or checking connectivity on the calling
            // thread; exceptions inside the thread's own body are handled within it.
            services.dismissDialog();
            e.printStackTrace();

        }


    }

        /**
         * Runs on the UI thread once a model is built. Each branch resets cancelledLayout to GONE
         * and shows it again only for status 300, so a repeat call never leaves a stale
         * cancellation table.
         */
        private void assignValues(){
            try {
                if (certificateClassificationId == 2){
                    cargoLayout.setVisibility(View.VISIBLE);
                    hullLayout.setVisibility(View.GONE);
                    cancelledLayout.setVisibility(View.GONE);
                    // The title changes only when the model carries a nonzero classification id;
                    // otherwise the layout's own title text stays.
                    if(marineInsuranceCargoModel.getCertificateClassificationId() != 0){
                        marineTitle.setText("Cargo");
                    }
                    // Every displayed value goes through MotorVerificationResult.checker, which
                    // also accepts the hull model's tonnage and passenger getters.
                    certificateNumber.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getCertificateNumber()));
                    if (marineInsuranceCargoModel.getStatusCode() != 0) {
                        // statusCode() returns an HTML font span, and Html.fromHtml turns it into
                        // coloured text. A status of 0 means the server sent none, so a plain dash
                        // is shown instead.
                        certificateVerification.setText(Html.fromHtml(statusCode(marineInsuranceCargoModel.getStatusCode()), Html.FROM_HTML_MODE_LEGACY));
                    }else {
                        certificateVerification.setText(" - ");
                    }
                    memberCompanyName.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getMemberCompanyName()));
                    policyNumber.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getPolicyNumber()));
                    startDate.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getStartDate()));
                    endDate.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getEndDate()));
                    coverType.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getCoverType()));
                    tradeType.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getTradeType()));
                    mode.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getMode()));

                    voyageFrom.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getVoyageFrom()));
                    voyageTo.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getVoyageTo()));
                    loadingAirport.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getLoadingAt()));
                    destinationAirport.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getPortOfDischarge()));
                    transhipping.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getTranshipping()));

                    // Captions depend on the trimmed mode: "Air" or " Air " gives "Destination
                    // Airport" / "Loading Airport". "Sea" or an empty mode gives "Port of
                    // Discharge" / "Loading at". The comparison is case-sensitive, so "air" counts
                    // as non-air.
                    String modeOfTransportText = MotorVerificationResult.checker(marineInsuranceCargoModel.getMode());
                    modeOfTransport.setText(modeOfTransportText.trim().equals("Air")? "Destination Airport": "Port of Discharge");

                    loadingAt.setText(modeOfTransportText.trim().equals("Air")? "Loading Airport": "Loading at");

                    //If Cancelled
                    if(marineInsuranceCargoModel.getStatusCode() == 300){
                        cancelledLayout.setVisibility(View.VISIBLE);
                        resultCancelledDate.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getCancellationOn()));
                        resultCancelledReason.setText(MotorVerificationResult.checker(marineInsuranceCargoModel.getCancellationReason()));
                    }

                    //Dismiss Dialog
                    services.dismissDialog();
                }
                else if(certificateClassificationId == 1){
                    hullLayout.setVisibility(View.VISIBLE);
                    cargoLayout.setVisibility(View.GONE);
                    cancelledLayout.setVisibility(View.GONE);
                    //Print all data here
                    if(marineInsuranceHullModel.getCertificateClassificationId() != 0){
                        marineTitle.setText("Hull");
                    }
                    certificateNumber.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getCertificateNumber()));

                    if (marineInsuranceHullModel.getStatusCode() != 0) {
                        certificateVerification.setText(Html.fromHtml(statusCode(marineInsuranceHullModel.getStatusCode()), Html.FROM_HTML_MODE_LEGACY));
                    }else {
                        certificateVerification.setText(" - ");
                    }

                    memberCompanyName.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getMemberCompanyName()));
                    policyNumber.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getPolicyNumber()));
                    startDate.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getStartDate()));
                    endDate.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getEndDate()));

                    // Hull rows cover tonnage, passengers, category of use, territorial limit,
                    // registration number and port of registration, none of which appear in the
                    // cargo branch.
                    tonnage.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getTonnage()));
                    passengers.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getPassengers()));
                    categoryOfUse.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getCategoryOfUse()));
                    territorialLimit.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getTerritorialLimit()));
                    registrationNumber.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getRegistrationNumber()));
                    portOfRegistration.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getPortOfRegistration()));

                    //If Cancelled
                    if(marineInsuranceHullModel.getStatusCode() == 300){
                        cancelledLayout.setVisibility(View.VISIBLE);
                        resultCancelledDate.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getCancellationOn()));
                        resultCancelledReason.setText(MotorVerificationResult.checker(marineInsuranceHullModel.getCancellationReason()));
                    }

                    //Dismiss Dialog
                    services.dismissDialog();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    // For cancelled,Expired,UpComing and Genue (Status)
    private String statusCode(int statusCode) {
        try {
            String verification;

            switch (statusCode) {
                case 100:
                    verification = "<font color=\"#6B8E23\"> (Genuine)</font>";
                    break;
                case 200:
                    verification = "<font color=\"#FFA500\"> (Expired)</font>";
                    break;
                case 300:
                    verification = "<font color=\"#964B00\"> (Cancelled)</font>";
                    break;
                case 500:
                    verification = "<font color=\"#6495ED\"> (Upcoming)</font>";
                    break;
                default:
                    verification = "";
                    break;
            }
            return verification;
        }
        catch (Exception e){
            e.printStackTrace();
            return  "  ---";
        }
    }

    /**
     * Inflates the toolbar menu and tints the home icon white against the app-coloured toolbar.
     * Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //this is to inflate the menu layout to the toolbar
        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);
        MenuItem item = menu.findItem(R.id.tool_home);
        MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(ContextCompat.getColor(MarineInsurance.this, R.color.white)));
        return true;
    }

    /**
     * Overrides Activity.onOptionsItemSelected by signature. The home item opens the dashboard
     * without finishing this activity, and every other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.tool_home){
            Intent intent = new Intent(MarineInsurance.this, DashBoard.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
