/*
 * Acts as the app's launch screen: once the network is up, it reads the device's ANDROID_ID, caps
 * the font scale, gets the needed permissions through PermissionManager, then asks the server
 * which app versions it accepts and opens DashBoard, TermsAndConditions or UpdateVersionScreen. A
 * Handler loop meanwhile keeps location updates registered, and each fix stores the coordinates in
 * the "LocationPref" preferences and the geocoded address in "LocationCurrent". The static helpers
 * read those stored coordinates into a JSON "MobileParameter" header and, after a 401, delete the
 * stored token, log in again, save the new token in DatabaseHelper and open DashBoard. The static
 * fields uniqueID and firstName carry values between these paths.
 */
package com.norbelor.dmvicverification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.termsandconditions.TermsAndConditions;
import com.norbelor.dmvicverification.utils.DatabaseHelper;
import com.norbelor.dmvicverification.utils.PermissionManager;
import com.norbelor.dmvicverification.utils.Services;
import com.norbelor.dmvicverification.utils.UpdateVersionScreen;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for location itself: getLocation registers this activity with the LocationManager, and
 * onDestroy unregisters it.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {
    /**
     * Key for the first geocoded address line in the "LocationCurrent" preferences. Java reads the
     * name Address as this String in expression position and as android.location.Address in type
     * position, so both can be used in onLocationChanged.
     */
    public static final String Address = "address1";
    /**
     * Keys for the coordinate strings in the "LocationPref" preferences, written by
     * onLocationChanged and read back by InsertMobileParameters.
     */
    public static final String Latitude="latitude";
    public static final String Longitude="longitude";
    public LocationManager locationManager;
    public SharedPreferences sharedpreferences;
    PermissionManager permissionManager;
    /**
     * Request code that requestPermission passes to requestPermissions and that comes back in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS= 1;
    Services services;
    /**
     * Device ANDROID_ID, set in init and set again on every InsertMobileParameters call, which
     * sends it as "imeino1".
     */
    public static String uniqueID = null;
    private static final String PERMISSION_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    /**
     * Filled by isUserLogged with column 1 of the last row returned by getToken.
     */
    String token;
    /**
     * Set by mobileLogin to the server's first name with a leading space, and also saved as
     * "User_ID".
     */
    public static String firstName;
    /**
     * Runs the getLocation loop; its callbacks are removed in onDestroy.
     */
    final Handler handler = new Handler();
    /**
     * Content type of the JSON request body that mobileLogin posts.
     */
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            // Services must exist before init runs, because mobileVersion and its error paths call
            // it. Any failure here is only printed and leaves the screen as it is.
            services = new Services(this);
            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, it shows the connection-lost popup, whose Retry button calls init again. Online, it
     * sets uniqueID, caps the font size, starts the permission flow that leads to mobileVersion,
     * and starts the location loop.
     */
    public void init() {
        try {
            if (!Services.isNetworkConnected(this)) {
                connectionLostPopup();
            } else {
                uniqueID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Runs before anything else is drawn, so later layouts on this screen use the
                // capped font scale.
                adjustFontScale( this.getResources().getConfiguration());

                try {
                    permissionManager =new PermissionManager(this);


                    // The listener is set before the permission check below. A grant that arrives
                    // later through onRequestPermissionsResult then goes on to mobileVersion, and
                    // a denial shows the explanation dialog.
                    permissionManager.setPermissionResultListener(new PermissionManager.PermissionResultListener() {
                        @Override
                        public void onPermissionGranted() {
                            mobileVersion();
                        }

                        @Override
                        public void onPermissionDenied() {
                            // Permissions denied, show explanation dialog
                            permissionManager.showPermissionExplanationDialog();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                // If the permissions are already granted, it moves straight on; otherwise the
                // system prompt is shown and the listener above decides the next step.
                if (permissionManager.hasPermissions(permissionManager.verificationPermission())) {
                    mobileVersion();
                } else {
                    permissionManager.requestPermissions(permissionManager.verificationPermission());
                }


                // The first run comes after 1 s, and each run posts itself again 1000 ms later.
                // The loop runs on the looper of the thread that created handler and lasts until
                // onDestroy clears it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getLocation();

                        handler.postDelayed(this, 1000);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, which stops the getLocation loop.
        // removeUpdates then stops location callbacks on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Caps the font scale at 1.3 and recomputes scaledDensity from it. For example, a system scale
     * of 1.5 on a density of 2.0 becomes 1.3 and a scaledDensity of 2.6. A scale of 1.3 or less is
     * left as it is.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.3) {

            configuration.fontScale = 1.3f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }
    /**
     * True only when both coarse location and camera are granted.
     */
    public boolean hasPermission(){
        return (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)&&(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Asks for coarse location and camera together, on every SDK level. The answer comes back to
     * onRequestPermissionsResult with REQUEST_PERMISSIONS.
     */
    public void requestPermission(){

        try {
               if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
             }else{
                  requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
          }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
// Override the onRequestPermissionsResult method to handle the response
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Every result, whatever its request code, goes to permissionManager, which calls the listener
    // set in init.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Pass the response to the PermissionManager instance
    permissionManager.onRequestPermissionsResult(permissions, grantResults);
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results from activities started for a result, such as a settings screen, to
        // permissionManager so it can check the verification permissions again.
        permissionManager.handleSettingsActivityResult(permissionManager.verificationPermission(),requestCode,resultCode);

    }

    /**
     * Registers for network-provider fixes at most every 5000 ms and only after 5 m of movement.
     * The loop calls this every second, and registering the same listener again replaces its
     * earlier request. Without the location permission, the SecurityException is caught and
     * nothing is registered.
     */
    public void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Runs on AsyncTask's background executor because Geocoder.getFromLocation blocks on I/O.
        AsyncTask.execute(() -> {

            Geocoder geocoder;

            geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            // The coordinates are saved before geocoding, so they are kept even when the lookup
            // throws IOException. For example, a latitude of -1.28 is stored as the string
            // "-1.28".
            sharedpreferences = getSharedPreferences("LocationPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(Latitude, String.valueOf(lat));
            editor.putString(Longitude, String.valueOf(lon));
            editor.apply();
            try {
                // Asks for at most one result and stores only its first address line. A null or
                // empty result leaves the previously stored address in place.
                List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String addressLine = address.getAddressLine(0);
                    SharedPreferences.Editor edit = getSharedPreferences("LocationCurrent", Context.MODE_PRIVATE).edit();
                    edit.putString(Address, addressLine);
                    edit.apply();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * These provider callbacks do nothing; the activity only reacts to new fixes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Runs the version check on a new thread once the network and GPS checks pass. An accepted
     * version opens DashBoard if a token is stored, or TermsAndConditions if not; any other
     * version opens UpdateVersionScreen.
     */
    private void mobileVersion() {

        try {
            Thread thread = new Thread(() -> {
                // Endpoint is the base URL string resource plus the version path.
                String urlMobileversion = getString(R.string.AKI_VIC_BASE_URL) + "/MobileVersion/GetNewMobileVersion";

                try {
                    JsonObject jObjRenew = new JsonObject();
                    jObjRenew.addProperty("applicationID", "<APPLICATION_ID>");

                    // services.post returns either the response body or one of the two strings
                    // checked below, which are handled before any JSON parsing.
                    String response = services.post(urlMobileversion,jObjRenew);
                    if (response.equals("unAuthorize")) {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),this);

                    } else if (response.equals("unknownStatusCode")) {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),this);

                    }else {


                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("rcode") == 200) {
                            try {
                                   // Installed version, from the mobile_version string resource.
                                   String appVersion=getString(R.string.mobile_version);
                                JSONObject callbackObj = jsonObject.optJSONObject("callbackObj");
                                        if (callbackObj != null) {
                                            JSONArray jsonArray = callbackObj.optJSONArray("GetMobileVersion");
                                            List<String> versionList = new ArrayList<>();
                                            if (jsonArray != null) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject versionObject = jsonArray.optJSONObject(i);
                                                    // Collects the Android version from each entry; an
                                                    // entry without it adds "".
                                                    String version = versionObject.optString("VerificationAndroidVersion","");
                                                    versionList.add(version);
                                                }
                                            }
                                            // Check whether the installed version is among the supported versions
                                            boolean isMatch = versionList.contains(appVersion);

                                            if (isMatch) {
                                                if (isUserLogged()) {
                                                    Intent i=new Intent(this,DashBoard.class);
                                                    startActivity(i);
                                                } else {
                                                    Intent i=new Intent(this,TermsAndConditions.class);
                                                    startActivity(i);
                                                }
                                            } else {
                                                Intent update = new Intent(this, UpdateVersionScreen.class);
                                                // The first version in the server's list is passed
                                                // as "latest_version".
                                                update.putExtra("latest_version",versionList.get(0));
                                                startActivity(update);
                                            }
                                        }


                            } catch (Exception e) {
                                // Any failure while reading the versions or routing ends in the
                                // generic error alert.
                                services.dismissDialog();
                                services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),this);
                                e.printStackTrace();
                            }

                        } else if (jsonObject.getInt("rcode") == 500) {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),this);

                        } else {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),this);

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    services.dismissDialog();
                    services.alertTheUser(getString(R.string.alert),getString(R.string.ErrorMessage),this);

                }
            });
            // The thread is created first but started only when the network is up and GPS is on.
            if (Services.isNetworkConnected(this)) {
                if(Services.checkGPSStatus(this)){
                    thread.start();
                }else{
                    try {
                        // With GPS off, it shows a dialog that cannot be cancelled. Its button
                        // only opens the location settings screen.
                        AlertDialog.Builder builder = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), this);
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "Ok",
                                (dialog, which) -> {
                                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                });


                        builder.show();
                    } catch (Exception e) {
                        services.dismissDialog();
                        e.printStackTrace();
                    }

                }
            } else {
                // The offline toast is posted to the UI thread.
                runOnUiThread(() -> Toast.makeText(MainActivity.this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            services.dismissDialog();
            e.printStackTrace();
        }
    }


    /**
     * Builds the JSON string sent as the "MobileParameter" header, with the device ID, time zone,
     * local time, stored location, app version and device model. If anything throws, it returns
     * "". With no stored fix, both values are null and Location becomes "null,null".
     */
    public static String InsertMobileParameters(Context c) {
        String StrInsertMobileParameters = "";
        try {
            // Also overwrites the static uniqueID that init set.
            uniqueID = Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String OSVersion = Build.VERSION.RELEASE;
            String strMobileModel = Build.MANUFACTURER + " - "
                    + Build.MODEL;

            /* Fetching Locations */
            SharedPreferences sharedpreferences = c.getSharedPreferences("LocationPref", Context.MODE_PRIVATE);
            String lat = sharedpreferences.getString(Latitude, null);
            String lng = sharedpreferences.getString(Longitude, null);
            String currentLocation = lat + ',' + lng;


            JsonObject jObjMobileParameters = new JsonObject();
            jObjMobileParameters.addProperty("imeino1", uniqueID);
            // Display name of the default time zone.
            jObjMobileParameters.addProperty("timezone", TimeZone.getDefault().getDisplayName());


            // Date and time formatted in the default locale's style.
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String strTime = dateFormat.format(new Date());


            jObjMobileParameters.addProperty("currentdatetime", strTime);
            jObjMobileParameters.addProperty("Location", currentLocation);
            jObjMobileParameters.addProperty("appVersion",c.getString(R.string.mobile_version));
            jObjMobileParameters.addProperty("mobileType", "Android");
            jObjMobileParameters.addProperty("mobileModel", strMobileModel);
            jObjMobileParameters.addProperty("mobileOSVersion", OSVersion);

            StrInsertMobileParameters = jObjMobileParameters.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StrInsertMobileParameters;

    }

    /**
     * Shows a titled message with an OK button that only dismisses it. Failures, such as a dead
     * context, are only printed.
     */
    public static void alertTheUser(String title, String Message, Context c) {
        try {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
            alertDialog.setTitle(title);
            alertDialog.setMessage(Message);
            alertDialog.setPositiveButton(android.R.string.ok, (dialog, whichButton) ->
                    dialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when getToken returns at least one row, and leaves the last row's column 1 in
     * token. Any exception counts as not logged in.
     */
    private boolean isUserLogged() {
        try {
            DatabaseHelper mDatabaseHelper = new DatabaseHelper(MainActivity.this);
            Cursor cu = mDatabaseHelper.getToken();
            // The first query only checks whether any row exists; it is closed and a second query
            // reads the token.
            if (cu.getCount() != 0) {
                cu.close();
                cu = mDatabaseHelper.getToken();
                if (cu.getCount() >= 1) {
                    // Each row overwrites token, so the last row wins.
                    while (cu.moveToNext()) {
                        token = cu.getString(1);
                    }
                    cu.close();
                    return true;
                }
            } else {
                cu.close();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Reached only when the second query returns no rows.
        return false;
    }

    /**
     * Shows the token-expired dialog on the UI thread. Its OK button deletes the stored token and
     * then calls mobileLogin. A failed delete is only printed, and the login still runs.
     */
    public static void unAuthorized(Activity activity) {

        try {


            activity.runOnUiThread(
                    () -> {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.token_expired_error));
                        builder.setPositiveButton(
                                activity.getString(R.string.ok),
                                (dialog, whichButton) -> {
                                    DatabaseHelper db = null;
                                    try {
                                        db = new DatabaseHelper(activity);
                                        db.deleteToken();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mobileLogin(activity);
                                });
                        android.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the application ID, with the MobileParameter header, to the MobileLogin endpoint on a
     * new thread. On rcode 200 it replaces the stored token, saves firstName and opens DashBoard
     * on the UI thread. It uses the same network and GPS checks as mobileVersion.
     */
    public static void mobileLogin(Activity activity) {
        try {
            Thread thread = new Thread(() -> {
                try {
                    // Each connect, write and read phase may take up to 120 seconds.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(120, TimeUnit.SECONDS)
                            .writeTimeout(120, TimeUnit.SECONDS)
                            .readTimeout(120, TimeUnit.SECONDS).build();

                    JsonObject jObjLogin = new JsonObject();

                    jObjLogin.addProperty("applicationID", "<APPLICATION_ID>");
                    RequestBody body = RequestBody.create(jObjLogin.toString(), JSON);
                    Request request = new Request.Builder().url(activity.getString(R.string.AKI_VIC_BASE_URL) + "/Account/MobileLogin")
                            .header("MobileParameter", InsertMobileParameters(activity))
                            .post(body).build();

                    String responseApi = "";
                    // try-with-resources closes the response. The body is read into responseApi
                    // before it closes.
                    try (Response response = client.newCall(request).execute()) {
                        Log.i("RESPONSE", response.toString());
                        // An HTTP 401 shows the token-expired dialog again and stops here, so its
                        // OK button tries the login again.
                        if (response.code() == 401) {
                            unAuthorized(activity);
                            return;
                        } else {
                            if (response.body() !=null)
                                responseApi = response.body().string();
                            try {
                                JSONObject jobject = new JSONObject(responseApi);
                                String Rcode = jobject.optString("rcode");
                                // An rcode of "401" in the body shows an alert, but processing
                                // continues below. A body that is not JSON is only printed here.
                                if (Rcode.equals("401")) {
                                    alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity);
                                }
                                if (responseApi.isEmpty() && response.code() != 200) {
                                    alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace(System.out);
                            }
                        }
                    }
                    // These strings are compared before parsing, since neither is JSON.
                    if (responseApi.equals("unAuthorize")) {
                        activity.runOnUiThread(() -> alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity));
                        return;
                    } else if (responseApi.equals("unknownStatusCode")) {
                        activity.runOnUiThread(() -> alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity));
                        return;
                    }
                    // A body that is not JSON, including an empty one, throws here and ends in the
                    // outer catch's alert.
                    JSONObject jsonObject = new JSONObject(responseApi);
                    if (jsonObject.getInt("rcode") == 200) {
                        try {
                            DatabaseHelper mDatabaseHelper = new DatabaseHelper(activity);
                            JSONObject jCallBackObject = jsonObject.getJSONObject("callbackObj");
                            // The leading space is kept both in the static field and in the stored
                            // "User_ID".
                            firstName = " " + jCallBackObject.optString("firstName");
                            String token = jCallBackObject.optString("token");
                            Cursor cu;
                            // Existing token rows are deleted through deleteToken before the new
                            // token is inserted.
                            cu = mDatabaseHelper.getTokenDetails();
                            if (cu.getCount() != 0) {
                                mDatabaseHelper.deleteToken();
                            }
                            cu.close();
                            boolean insertData = mDatabaseHelper.insertToken(token);
                            if (insertData) {

                                // The stored first name is written only after the token insert
                                // succeeds.
                                SharedPreferences.Editor editor = activity.getSharedPreferences("USER_ID_PREF",Context.MODE_PRIVATE).edit();
                                editor.putString("User_ID", firstName);
                                editor.apply();

                                activity.runOnUiThread(() -> {
                                    Intent intent = new Intent(activity, DashBoard.class);
                                    activity.startActivity(intent);
                                });



                            } else {
                                // A failed insert is only logged: no alert is shown and no screen
                                // is opened.
                                Log.d("Token not stored", "token not stored");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (jsonObject.getInt("rcode") == 500) {
                        // An rcode of 500 and any other code show the same generic alert on the UI
                        // thread.
                        activity.runOnUiThread(() -> {
                            alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity);
                        });
                    } else {
                        activity.runOnUiThread(() -> {
                            alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity);
                        } );


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        alertTheUser(activity.getString(R.string.alert),activity.getString(R.string.ErrorMessage),activity);
                    });
                }
            });

            // The login thread starts only when the network is up and GPS is on; otherwise the GPS
            // dialog or an offline toast is shown.
            if (Services.isNetworkConnected(activity)) {
                if(Services.checkGPSStatus(activity)){
                    thread.start();
                }else{
                    AlertDialog.Builder builder = Services.withTitleAndMessage(activity.getString(R.string.alert), activity.getString(R.string.gps_enable_validation), activity);
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Ok",
                            (dialog, which) -> {
                                activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            });
                    builder.show();
                }
            } else {
                activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.noNetwork), Toast.LENGTH_SHORT).show());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a connection-lost dialog that cannot be cancelled. Retry closes it and runs init
     * again, which checks the network again and may show this popup again. Exit calls
     * finishAffinity to close this task's activities.
     */
    private void connectionLostPopup() {
        try {
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.connection_lost, null, false);
            Dialog builder = new Dialog(this);
            builder.setContentView(popupView);
            if (builder.getWindow() != null) {
                builder.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // The window is sized to its content and given the popup background only when the
                // dialog has a window.
                builder.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.popup_bg));

            }

            builder.create();
            builder.setCancelable(false);
            builder.show();
            Button connectionRetry = popupView.findViewById(R.id.connectionRetry);
            Button connectionExit = popupView.findViewById(R.id.connectionExit);
            connectionExit.setOnClickListener(view -> finishAffinity());
            connectionRetry.setOnClickListener(view -> {
                builder.dismiss();
                init();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
