/*
 * Checks a motor insurance certificate: the screen takes a scanned code and a chosen option from
 * its intent and sends the typed registration or chassis number, plus either a certificate number
 * or the scanned code, to a verification endpoint. onCreate builds the Services helper, then
 * initializeVariables finds the views, picks the visible input layout through typeOfRegistration
 * and wires the verify button, which validates the input and calls
 * userOpenCertificateVerification. That method posts the request on a worker thread, stores a
 * parsed certificate in the public static verifyCertificateModel and opens
 * MotorVerificationResult. A screenshot action encodes the screen into the static encodedImage and
 * opens MotorReportIssue, while back and the toolbar home item open DashBoard.
 */
package com.norbelor.dmvicverification.vehicleinformation;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.Menu;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.norbelor.dmvicverification.MainActivity;
import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.norbelor.dmvicverification.utils.Services;
import com.norbelor.dmvicverification.vehicleinformation.models.VerifyCertificateModel;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class VehicleInformation extends AppCompatActivity
{
    Toolbar toolbar;
    TextView invalidText, secureCode;
    LinearLayout invalidLayout, manualLayout, secureLayout, openLayout;
    Button rescan, verify;
    EditText certificateNumberEditText, chassisNumberEditText;
    Services services;
    ScrollView scrollView;
    ImageView screenShot;
    /**
     * Raw "QrCodeValue" intent extra, posted unchanged as PrintCode whenever isManual is false.
     */
    String securityCode;
    /**
     * Set only by typeOfRegistration and true only for the manual option; it decides at click time
     * both whether the certificate field is required and which key goes into the request body.
     */
    boolean isManual = false;
    /**
     * Replaced only on a 200 reply that parses fully; on any other outcome it keeps whatever an
     * earlier verification stored.
     */
    public static VerifyCertificateModel verifyCertificateModel;
    /**
     * The last screenshot, Base64-encoded, for MotorReportIssue. Kept here rather than in the
     * intent, whose size is limited.
     */
    public static String encodedImage;

    /**
     * Any exception during setup is printed and swallowed, so the layout still appears but the
     * buttons may be left without listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_information);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try
        {
            services = new Services(this);
            initializeVariables();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Views are looked up first because typeOfRegistration and the click handlers below read them;
     * a missing id would throw here, skipping every later step in this try block.
     */
    private void initializeVariables()
    {
        try
        {
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            invalidLayout = findViewById(R.id.invalidQRCodeLayout);
            invalidText = findViewById(R.id.invalidText);
            scrollView = findViewById(R.id.scrollView);
            secureCode = findViewById(R.id.secureCode);
            manualLayout = findViewById(R.id.manualRegistrationLayout);
            secureLayout = findViewById(R.id.secureRegistrationLayout);
            openLayout = findViewById(R.id.openRegistrationLayout);
            rescan = findViewById(R.id.scan);
            verify = findViewById(R.id.verify);
            screenShot = findViewById(R.id.screenShoot);
            certificateNumberEditText = findViewById(R.id.vehicleCertificateEditText);
            chassisNumberEditText = findViewById(R.id.vehicleRegistrationEditText);
            // This intent is captured by the rescan lambda, which reads selectedOption from it
            // only when the button is pressed.
            Intent intent = getIntent();
            securityCode =  intent.getStringExtra("QrCodeValue");

            typeOfRegistration();
            verification();

            screenShot.setOnClickListener(v-> screenShot());

            // Passes the current selectedOption extra on to the scanner unchanged; this activity
            // is not finished, so it stays in the back stack.
            rescan.setOnClickListener(v->
            {
                Intent scanner = new Intent(VehicleInformation.this, QrCodeScanner.class);
                scanner.putExtra("selectedOption",intent.getStringExtra("selectedOption"));
                startActivity(scanner);
            });
            // The enabled callback replaces the default back action, so back opens DashBoard
            // instead of closing this screen.
            getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true)
            {
                @Override
                public void handleOnBackPressed() {
                    startActivity(new Intent(VehicleInformation.this, DashBoard.class));
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Captures the window's root view through its drawing cache, which is switched on only for
     * this capture and off once the bitmap is made. PNG is lossless, so the quality argument of
     * 100 has no effect on the output. Any failure, such as a null cache, is printed and the
     * report screen is not opened.
     */
    private void screenShot()
    {
        try
        {
            View v = getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());

            v.setDrawingCacheEnabled(false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Base64.DEFAULT inserts line breaks into the output string. The receiving screen gets
            // the screenshot only through this field.
            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            Intent secondScreen = new Intent(VehicleInformation.this, MotorReportIssue.class);
            startActivity(secondScreen);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Only registers the click handler; the checks run on each press. Only an empty field fails a
     * check, so a single space passes. Example: in QR mode with an empty certificate field and a
     * filled chassis field, the first check is skipped because isManual is false and the request
     * is sent.
     */
    private void verification()
    {
        try
        {
            verify.setOnClickListener(v-> {
                // The certificate number is required only in manual mode; the registration or
                // chassis number is required in both modes.
                if (isManual && certificateNumberEditText.getText().toString().length() == 0)
                {
                    MainActivity.alertTheUser(getString(R.string.alert), "Please Enter Valid Certificate number to continue.", VehicleInformation.this);
                }
                else if(chassisNumberEditText.getText().toString().length() == 0)
                {
                    MainActivity.alertTheUser(getString(R.string.alert), "Please Enter Valid registration or chassis number to continue.",  VehicleInformation.this);
                }
                else
                {
                    userOpenCertificateVerification();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * All three layouts are hidden first, then one is shown for a recognised option; a null or
     * unrecognised option leaves every layout hidden and isManual at its false default.
     */
    private void typeOfRegistration()
    {
        try{
            Intent intent = getIntent();
            String selectedOption = intent.getStringExtra("selectedOption");
            String secureQrCode = intent.getStringExtra("QrCodeValue");
            // Combined with the second prefix in the motor case, the code is displayed with two
            // leading spaces, e.g. "ABC" shows as "  ABC"; a missing extra shows as "  null". The
            // request itself uses securityCode, not this text.
            secureQrCode = " "+ secureQrCode;
            manualLayout.setVisibility(View.GONE);
            secureLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.GONE);
            if(selectedOption != null)
            {
                switch (selectedOption)
                {
                    case "Verify Certificate - Motor":

                        secureLayout.setVisibility(View.GONE);
                        openLayout.setVisibility(View.VISIBLE);
                        secureQrCode = " "+ secureQrCode;
                        secureCode.setText(secureQrCode);
                        isManual = false;
                        break;

                    case "Verify Certificate - Manual":

                        manualLayout.setVisibility(View.VISIBLE);
                        isManual = true;
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Builds the request thread first but starts it only when the network is connected and GPS is
     * on; otherwise it shows a settings dialog or a toast, and the user must press verify again,
     * since nothing here retries.
     */
    private void userOpenCertificateVerification()
    {
        try
        {
            Thread thread = new Thread(()->
            {
                services.showDialog();
                // The endpoint is the base URL from a string resource with a fixed path appended.
                String url = getString(R.string.AKI_VIC_BASE_URL) + "/OpenVerification/UserOpenCertificateVerification";
                try
                {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("VehicleRegORChassNumber", chassisNumberEditText.getText().toString());
                    // The body always carries VehicleRegORChassNumber and carries exactly one of
                    // CertificateNumber (manual) or PrintCode (scanned code).
                    if(isManual)
                    {
                        jsonObject.addProperty("CertificateNumber", certificateNumberEditText.getText().toString());
                    }
                    else
                    {
                        jsonObject.addProperty("PrintCode", securityCode);
                    }
                    // Services.post returns either the response body or one of the two marker
                    // strings compared below; anything else is parsed as JSON.
                    String jsonResponse = services.post(url, jsonObject.toString());

                    if(jsonResponse.equals("unAuthorize"))
                    {
                       services.dismissDialog();
                       MainActivity.unAuthorized(VehicleInformation.this);
                    }
                    else if(jsonResponse.equals("unknownStatusCode"))
                    {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), VehicleInformation.this);
                    }
                    else
                    {
                        JSONObject obj = new JSONObject(jsonResponse);
                        // rcode is read from the top-level object; if it is missing, getInt throws
                        // and the outer catch shows the error layout.
                        if(obj.getInt("rcode") == 200)
                        {
                            try {
                                // The two nested objects are required: a missing one throws
                                // JSONException, which the inner catch turns into the generic
                                // error alert. Every field read after them uses an opt method, so
                                // a missing field becomes "" or 0 (0.0 for SumInsured) instead of
                                // failing.
                                JSONObject callbackObj = obj.getJSONObject("callbackObj");
                                JSONObject verifyCertificatesOpen = callbackObj.getJSONObject("VerifyCertificatesOpen");

                                // Extract and process the fields as needed
                                String certificateNumber = verifyCertificatesOpen.optString("CertificateNumber", "");
                                String insurancePolicyNumber = verifyCertificatesOpen.optString("InsurancePolicyNumber", "");
                                String validFrom = verifyCertificatesOpen.optString("ValidFrom", "");
                                String validTill = verifyCertificatesOpen.optString("ValidTill", "");
                                String registrationNumber = verifyCertificatesOpen.optString("Registrationnumber", "");
                                String insuredBy = verifyCertificatesOpen.optString("InsuredBy", "");
                                String chassisNumber = verifyCertificatesOpen.optString("Chassisnumber", "");
                                String certificateStatus = verifyCertificatesOpen.optString("CertificateStatus", "");

                                int entityId = verifyCertificatesOpen.optInt("EntityId", 0);

                                String cancelledDateTimeString = verifyCertificatesOpen.optString("CancelledDateTimeString", "");
                                String cancellationReason = verifyCertificatesOpen.optString("CancellationReason", "");

                                int statusCode = verifyCertificatesOpen.optInt("StatusCode", 0);

                                String vehicleMake = verifyCertificatesOpen.optString("VehicleMake", "");
                                String vehicleModel = verifyCertificatesOpen.optString("VehicleModel", "");
                                String insuredName = verifyCertificatesOpen.optString("InsuredName", "");

                                int certificateClassificationId = verifyCertificatesOpen.optInt("CertificateClassificationID", 0);

                                int typeOfCover = verifyCertificatesOpen.optInt("TypeOfcover", 0);

                                String engineNumber = verifyCertificatesOpen.optString("EngineNumber", "");
                                String bodyType = verifyCertificatesOpen.optString("BodyType", "");
                                String insuredPIN = verifyCertificatesOpen.optString("InsuredPIN", "");
                                String insuredPhoneNumber = verifyCertificatesOpen.optString("InsuredPhoneNumber", "");
                                String insuredEmailID = verifyCertificatesOpen.optString("InsuredEmailID", "");

                                int tonnage = verifyCertificatesOpen.optInt("Tonnage", 0);
                                int vehicleRegistrationYear = verifyCertificatesOpen.optInt("VehicleRegistrationYear", 0);
                                int passengersCount = verifyCertificatesOpen.optInt("PassengersCount", 0);
                                double sumInsured = verifyCertificatesOpen.optDouble("SumInsured", 0.0);

                                // Arguments are positional, so their order must stay in step with
                                // the constructor's parameter order; many neighbouring parameters
                                // share a type, and a swap would still compile.
                                verifyCertificateModel = new VerifyCertificateModel(
                                        certificateNumber,
                                        insurancePolicyNumber,
                                        validFrom,
                                        validTill,
                                        registrationNumber,
                                        insuredBy,
                                        chassisNumber,
                                        certificateStatus,
                                        entityId,
                                        cancelledDateTimeString,
                                        cancellationReason,
                                        statusCode,
                                        vehicleMake,
                                        vehicleModel,
                                        insuredName,
                                        certificateClassificationId,
                                        typeOfCover,
                                        engineNumber,
                                        bodyType,
                                        insuredPIN,
                                        insuredPhoneNumber,
                                        insuredEmailID,
                                        tonnage,
                                        vehicleRegistrationYear,
                                        passengersCount,
                                        sumInsured
                                );


                                // Navigation touches the UI, so it is posted to the main thread;
                                // the extra "Valid" goes with it and the model is already stored
                                // in the static field by then.
                                runOnUiThread(()-> {
                                    services.dismissDialog();
                                    Intent intent = new Intent(VehicleInformation.this, MotorVerificationResult.class);
                                    intent.putExtra("QRCodeVerification", "Valid");
                                    startActivity(intent);
                                });
                            }
                            catch (Exception e)
                            {
                                services.dismissDialog();
                                services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), VehicleInformation.this);
                                e.printStackTrace();
                            }
                         }
                        else if (obj.getInt("rcode") == 500)
                         {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), VehicleInformation.this);
                         }
                        else if (obj.getInt("rcode") == 503)
                         {
                             services.dismissDialog();
                             Intent intent = new Intent(VehicleInformation.this, MotorVerificationResult.class);
                             intent.putExtra("QRCodeVerification", "Invalid");
                             startActivity(intent);
                         }
                        else
                         {
                             services.dismissDialog();
                             services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), VehicleInformation.this);
                         }
                    }
                }
                catch (Exception e)
                {
                    runOnUiThread(() ->
                    {
                        scrollView.setVisibility(View.GONE);
                        invalidLayout.setVisibility(View.VISIBLE);
                        invalidText.setText(getString(R.string.ErrorMessage));
                        services.dismissDialog();
                    });
                    e.printStackTrace();
                }
            });

            if(Services.isNetworkConnected(VehicleInformation.this))
            {
                if(Services.checkGPSStatus(VehicleInformation.this))
                {
                    thread.start();
                }
                else
                {
                    try
                    {
                        services.dismissDialog();
                        // The dialog cannot be dismissed by tapping outside or pressing back, so
                        // its Ok button, which opens the system location settings, is the way out.
                        AlertDialog.Builder alert = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), VehicleInformation.this);
                        alert.setCancelable(false);
                        alert.setPositiveButton("Ok", (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                        alert.show();
                    }
                    catch (Exception e)
                    {
                        services.dismissDialog();
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                // The toast is posted through runOnUiThread like the other UI updates, although
                // this branch runs on the thread that handled the click.
                runOnUiThread(() ->
                {
                    services.dismissDialog();
                    Toast.makeText(VehicleInformation.this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
                });
            }
        }
        catch (Exception e)
        {
            services.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);
        // Tints only the home item's icon white, via the compat helper so it also applies on older
        // platform versions.
        MenuItemCompat.setIconTintList(menu.findItem(R.id.tool_home), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home item opens DashBoard without finishing this activity; other items go to the
        // default handling.
        if (item.getItemId() == R.id.tool_home) {
            startActivity(new Intent(this, DashBoard.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
