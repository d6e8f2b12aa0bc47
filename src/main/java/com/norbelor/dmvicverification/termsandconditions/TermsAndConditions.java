/*
 * Gates entry to the dashboard behind a terms checkbox, then logs in and stores the returned
 * token. The continue button calls mobileLogin only when the box is checked, and the link text
 * opens TermsAndConditionsWebView. mobileLogin checks network and GPS, then on a background thread
 * posts the application ID. On rcode 200 it replaces any stored token through DatabaseHelper,
 * saves the first name to the "USER_ID_PREF" preferences under "User_ID", and opens DashBoard.
 * Other outcomes dismiss the progress dialog and mostly show a generic alert.
 */
package com.norbelor.dmvicverification.termsandconditions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norbelor.dmvicverification.MainActivity;
import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.utils.DatabaseHelper;
import com.norbelor.dmvicverification.utils.Services;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class TermsAndConditions extends AppCompatActivity {

    Button button;

    Services services;
    /**
     * Set with a leading space from the response. A missing "firstName" gives " ", because
     * optString defaults to "".
     */
    public String firstName;
    SharedPreferences sharedPreferences;
    DatabaseHelper databaseHelper;
    TextView termsAndConditionsNav;
    CheckBox isTermsAndConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            services = new Services(TermsAndConditions.this);
            initializeVariables();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            databaseHelper = new DatabaseHelper(this);
            button = findViewById(R.id.continueTermsAndCondition);
            isTermsAndConditions = findViewById(R.id.checkBoxTermsAndConditions);
            termsAndConditionsNav = findViewById(R.id.termsAndConditionsNav);

            button.setOnClickListener(v -> {
                // With the box unchecked, only a validation alert appears and no request is sent.
                if (isTermsAndConditions.isChecked()) {
                    mobileLogin();
                } else {
                    MainActivity.alertTheUser(getString(R.string.alert), getString(R.string.terms_and_condition_validation), this);
                }
            });

            termsAndConditionsNav.setOnClickListener(v -> startActivity(new Intent(TermsAndConditions.this, TermsAndConditionsWebView.class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mobileLogin() {
        try {
            Thread thread = new Thread(() -> {
                services.showDialog();
                final String urlPath = getString(R.string.AKI_VIC_BASE_URL) + "/Account/MobileLogin";
                try {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("applicationID", "YOUR_APPLICATION_ID");
                    // This call passes the JsonObject itself rather than its string form.
                    String result = services.post(urlPath, jsonObject);
                    if (result.equals("unAuthorize")) {
                        services.dismissDialog();
                        MainActivity.unAuthorized(TermsAndConditions.this);
                    } else if (result.equals("unknownStatusCode")) {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                    } else {
                        JSONObject responseJson = new JSONObject(result);
                        if (responseJson.getInt("rcode") == 200) {
                            try {
                                JSONObject callbackObj = responseJson.getJSONObject("callbackObj");
                                firstName = " " + callbackObj.optString("firstName");
                                String token = callbackObj.optString("token");
                                Cursor tokenDetails = databaseHelper.getTokenDetails();
                                // Any existing token row is deleted before insertion. The cursor
                                // is closed once its count has been read.
                                if (tokenDetails.getCount() != 0) {
                                    databaseHelper.deleteToken();

                                }
                                tokenDetails.close();
                                // Navigation happens only when insertToken returns true. On false,
                                // a log line is written, the dialog dismissed and the generic
                                // alert shown.
                                if (databaseHelper.insertToken(token)) {
                                    sharedPreferences = getSharedPreferences("USER_ID_PREF", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("User_ID", firstName);
                                    // apply writes the preferences asynchronously. The DashBoard
                                    // start below does not wait for the write to reach disk.
                                    editor.apply();
                                    runOnUiThread(() -> {
                                        services.dismissDialog();
                                        Intent intent = new Intent(TermsAndConditions.this, DashBoard.class);
                                        startActivity(intent);
                                    });
                                } else {
                                    Log.d("Token not stored", "token not stored");
                                    services.dismissDialog();
                                    services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                                }
                            } catch (Exception e) {
                                // A failure while handling a 200 response only closes the dialog;
                                // no alert is shown to the user.
                                services.dismissDialog();
                                e.printStackTrace();
                            }
                        } else if (responseJson.getInt("rcode") == 500) {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                        } else {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                        }

                    }
                } catch (Exception e) {

                    services.dismissDialog();
                    e.printStackTrace();
                }
            });
            // The same gate as elsewhere: no network shows a toast, and GPS off shows a
            // non-cancelable dialog linking to location settings. Nothing here retries the login
            // afterwards.
            if (Services.isNetworkConnected(this)) {
                if (Services.checkGPSStatus(this)) {
                    thread.start();
                } else {
                    try {
                        services.dismissDialog();
                        AlertDialog.Builder builder = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), this);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", (dialogInterface, i) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(() -> {
                    services.dismissDialog();
                    Toast.makeText(TermsAndConditions.this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
                });
            }
        } catch (Exception e) {

            services.dismissDialog();
            e.printStackTrace();
        }
    }




}
