/*
 * Verifies a life insurance certificate from a scanned QR value plus a typed ID number. The
 * scanner's value arrives in the "QrCodeValue" extra. Verify checks that the ID field is not
 * empty; when the device has network and GPS enabled, a background thread posts both values to the
 * verification endpoint and branches on the service reply and the JSON rcode. A valid certificate
 * is parsed into the static lifeInsuranceCertificateModel before LifeVerificationResult opens with
 * "Valid". The screenshot button fills the static encodedImage and opens LifeReportIssue, while
 * back, re-scan and the home item start other activities.
 */
package com.norbelor.dmvicverification.lifeinsurance;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.norbelor.dmvicverification.MainActivity;
import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.lifeinsurance.models.LifeInsuranceCertificateModel;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.norbelor.dmvicverification.utils.Services;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class LifeInsurance extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout invalidLayout;
    TextView invalidText;
    EditText kenyaIdNumberEditText;
    Button reScan, verify;
    ImageView screenShot;
    ScrollView scrollView;
    /**
     * The raw QR value from the launching intent, sent as PrintCode; it is null if the extra was
     * absent.
     */
    String securityCode;
    Services services;
    /**
     * Static so another activity can reach it without an intent. It is assigned only on a 200
     * reply that carries a certificate, so any other outcome leaves the previous result in place.
     */
    public static LifeInsuranceCertificateModel lifeInsuranceCertificateModel;
    /**
     * The last screenshot, Base64-encoded, for LifeReportIssue. Kept here rather than in the
     * intent, whose size is limited.
     */
    public static String encodedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_insurance);
        this.getWindow().setStatusBarColor(this.getColor(R.color.appColor));
        try {
            // Created before initializeVariables because the Verify path it wires uses this
            // instance for the progress dialog, alerts and the request.
            services = new Services(LifeInsurance.this);
            initializeVariables();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            invalidLayout = findViewById(R.id.invalidQRCodeLayout);
            invalidText = findViewById(R.id.invalidText);
            scrollView = findViewById(R.id.scrollView);
            kenyaIdNumberEditText = findViewById(R.id.kenyaIDNumberEditText);
            reScan = findViewById(R.id.lifeScan);
            verify = findViewById(R.id.lifeVerify);
            screenShot = findViewById(R.id.screenShoot);
            // Read once at creation; the re-scan path starts a new scanner rather than updating
            // this value.
            securityCode = getIntent().getStringExtra("QrCodeValue");
            verify.setOnClickListener(v -> verifyValues());
            screenShot.setOnClickListener(v -> screenShot());
            reScan.setOnClickListener(v -> {
                Intent scanner = new Intent(LifeInsurance.this, QrCodeScanner.class);
                // The "selectedOption" extra this screen was started with is passed on unchanged
                // to the new scanner.
                scanner.putExtra("selectedOption", getIntent().getStringExtra("selectedOption"));
                startActivity(scanner);
            });
            // The callback is enabled from the start, so back always starts DashBoard instead of
            // finishing this screen.
            getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        startActivity(new Intent(LifeInsurance.this, DashBoard.class));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Captures the current window as a PNG, Base64-encodes it into encodedImage and opens
     * LifeReportIssue.
     */
    private void screenShot() {
        try {
            // getRootView on the content view reaches the window's top-level view, so the capture
            // covers the whole window, toolbar included.
            View rootView = getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
            // create bitmap screen capture
            rootView.setDrawingCacheEnabled(true);
            // The cached bitmap is copied before the cache is disabled on the next line, because
            // disabling it releases the cached bitmap.
            Bitmap bitmapImage = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // DEFAULT inserts line breaks. LifeReportIssue decodes with DEFAULT too, so the two
            // flags must stay paired.
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
            // No extra carries the image; LifeReportIssue reads the static encodedImage set just
            // above.
            Intent screenShot = new Intent(LifeInsurance.this, LifeReportIssue.class);
            startActivity(screenShot);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void verifyValues() {
        try {
            // Only an empty field is rejected; any other text, including spaces, is sent exactly
            // as typed.
            if (kenyaIdNumberEditText.getText().toString().length() == 0){
                MainActivity.alertTheUser(getString(R.string.alert),"Please enter a valid Kenya Id number to continue.", LifeInsurance.this);
            }else{
                this.lifeCertificateVerification();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void lifeCertificateVerification() {
        try {
            // The thread is only built here; it is started further down, and only after the
            // network and GPS checks pass.
            Thread thread = new Thread(() -> {
                services.showDialog();
                // The endpoint is the base URL string resource followed by the fixed verification
                // path.
                final String AKI_VIC_Life_Verification = getString(R.string.AKI_VIC_BASE_URL)+"/LifeVerification/LifeCertificateVerification";
                try {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("KenyaIDProposer", kenyaIdNumberEditText.getText().toString());
                    jsonObject.addProperty("PrintCode", securityCode);
                    // Before any JSON parsing, the reply is compared against two marker strings,
                    // "unAuthorize" and "unknownStatusCode"; anything else is treated as a JSON
                    // body.
                    String response = services.post(AKI_VIC_Life_Verification, jsonObject.toString());
                    if (response.equals("unAuthorize")){
                        services.dismissDialog();
                        MainActivity.unAuthorized(LifeInsurance.this);
                    } else if (response.equals("unknownStatusCode")) {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),LifeInsurance.this);
                    }else {
                        // A body that is not JSON, or that lacks an integer "rcode", throws here
                        // and reaches the outer catch, which replaces the form with the error
                        // panel.
                        JSONObject dataJson = new JSONObject(response);
                        // rcode 200 with a certificate leads to "Valid", and 503 to "Invalid". 500,
                        // any other code and a 200 without a certificate show the generic error
                        // alert.
                        if (dataJson.getInt("rcode") == 200){
                            try {
                                // callbackObj is required: getJSONObject throws if it is missing,
                                // which sends control to the inner catch. The certificate object
                                // is optional and checked for null.
                                JSONObject callbackObj = dataJson.getJSONObject("callbackObj");
                                JSONObject lifeInsuranceCertificate = callbackObj.optJSONObject("lifeInsuranceCertificate");
                                if (lifeInsuranceCertificate != null) {
                                    // Each field is read with opt and a default, so a missing key
                                    // yields "", 0 or false instead of failing; a reply without
                                    // "PolicyNo", for example, still builds a model with policyNo
                                    // "".
                                    String certificateNo = lifeInsuranceCertificate.optString("CertificateNo", "");
                                    String nameOfProposer = lifeInsuranceCertificate.optString("NameOfProposer", "");
                                    String kenyaIdProposer = lifeInsuranceCertificate.optString("KenyaIDProposer", "");
                                    String kraPinProposer = lifeInsuranceCertificate.optString("KRAPINProposer", "");
                                    String nameOfAssured = lifeInsuranceCertificate.optString("NameOfAssured", "");
                                    String kenyaIdAssured = lifeInsuranceCertificate.optString("KenyaIDAssured", "");
                                    String relationshipOfProposed = lifeInsuranceCertificate.optString("RelationshipOfProposed", "");
                                    String dateOfCommencement = lifeInsuranceCertificate.optString("DateOfCommencement", "");
                                    String dateOfMaturity = lifeInsuranceCertificate.optString("DateOfMaturity", "");
                                    String sumAssuredKSh = lifeInsuranceCertificate.optString("SumAssuredKSh", "");
                                    String paymentMode = lifeInsuranceCertificate.optString("PaymentMode", "");
                                    // JSON keys are case-sensitive, so this lookup matches
                                    // "Paymentfrequency" exactly as written.
                                    String paymentFrequency = lifeInsuranceCertificate.optString("Paymentfrequency", "");
                                    String typeOfAssurance = lifeInsuranceCertificate.optString("TypeOfAssurance", "");
                                    int classificationID = lifeInsuranceCertificate.optInt("ClassificationID", 0);
                                    String classificationName = lifeInsuranceCertificate.optString("ClassificationName", "");
                                    int statusCode = lifeInsuranceCertificate.optInt("StatusCode", 0);
                                    String certificateStatus = lifeInsuranceCertificate.optString("CertificateStatus", "");
                                    boolean isCancelled = lifeInsuranceCertificate.optBoolean("IsCancelled", false);
                                    String requestLocalDate = lifeInsuranceCertificate.optString("RequestLocalDate", "");
                                    String cancelledDateTime = lifeInsuranceCertificate.optString("CancelledDateTime", "");
                                    String kenyaDateTime = lifeInsuranceCertificate.optString("KenyaDateTime", "");
                                    String policyNo = lifeInsuranceCertificate.optString("PolicyNo", "");
                                    // The model is stored before the result screen is started, so
                                    // it is already set when that activity is created.
                                    lifeInsuranceCertificateModel = new LifeInsuranceCertificateModel(
                                            certificateNo, nameOfProposer, kenyaIdProposer, kraPinProposer, nameOfAssured,
                                            kenyaIdAssured, relationshipOfProposed, dateOfCommencement, dateOfMaturity,
                                            sumAssuredKSh, paymentMode, paymentFrequency, typeOfAssurance, classificationID,
                                            classificationName, statusCode, certificateStatus, isCancelled, requestLocalDate,
                                            cancelledDateTime, kenyaDateTime, policyNo
                                    );
                                    // In the valid case, dismissing the dialog and starting the
                                    // result screen are posted to the UI thread.
                                    runOnUiThread(() -> {
                                        services.dismissDialog();
                                        Intent lifeVerificationResult = new Intent(LifeInsurance.this, LifeVerificationResult.class);
                                        lifeVerificationResult.putExtra("QRCodeVerification", "Valid");
                                        startActivity(lifeVerificationResult);
                                    });
                                } else {
                                    // A 200 reply whose callbackObj has no certificate object
                                    // falls to the same generic error alert as a failed parse.
                                    services.dismissDialog();
                                    services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), LifeInsurance.this);
                                }
                            }catch(Exception e){
                                services.dismissDialog();
                                services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), LifeInsurance.this);
                                e.printStackTrace();
                            }
                        } else if (dataJson.getInt("rcode") == 500) {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), LifeInsurance.this);
                        } else if (dataJson.getInt("rcode") == 503){
                            services.dismissDialog();
                            // For 503 the result screen opens with "Invalid", and the static model
                            // keeps whatever it held before.
                            Intent lifeVerificationResult = new Intent(LifeInsurance.this, LifeVerificationResult.class);
                            lifeVerificationResult.putExtra("QRCodeVerification", "Invalid");
                            startActivity(lifeVerificationResult);
                        }else {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),LifeInsurance.this);
                        }
                    }
                } catch (Exception e){
                    // Any exception in the request or parsing is shown on the UI thread: the
                    // form's scroll view is hidden and the invalid panel shows the generic error
                    // text.
                    runOnUiThread(() -> {
                        scrollView.setVisibility(View.GONE);
                        invalidLayout.setVisibility(View.VISIBLE);
                        invalidText.setText(getString(R.string.ErrorMessage));
                        services.dismissDialog();
                    });
                    e.printStackTrace();
                }
            });
            // Connectivity is checked first and GPS second; the request thread starts only when
            // both pass.
            if (Services.isNetworkConnected(LifeInsurance.this)) {
                if (Services.checkGPSStatus(LifeInsurance.this)) {
                    thread.start();
                } else {
                    try {
                        services.dismissDialog();
                        // The dialog cannot be cancelled, and its Ok button opens the system
                        // location settings. Nothing retries the request when the user returns, so
                        // Verify must be pressed again.
                        AlertDialog.Builder alertDialogBuilder = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), LifeInsurance.this);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                            Intent intentSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intentSettings);
                        });
                        alertDialogBuilder.show();
                    } catch (Exception e) {
                        services.dismissDialog();
                        e.printStackTrace();
                    }
                }
            } else {
                // Without network a short toast is shown and no request is made.
                runOnUiThread(() -> {
                    services.dismissDialog();
                    Toast.makeText(LifeInsurance.this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
                });
            }
        } catch (Exception e){
            // Catches failures in the checks or while building the dialogs.
            services.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tool_bar_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.tool_home);
        MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(ContextCompat.getColor(LifeInsurance.this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item starts DashBoard without finishing this activity.
        if (item.getItemId() == R.id.tool_home) {
            startActivity(new Intent(LifeInsurance.this, DashBoard.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
