/*
 * Makes blocking POST calls to the backend and manages the loading dialog and alerts that screens
 * show from their worker threads. Each post reads the last stored token from DatabaseHelper and
 * sends it as a bearer header, then turns the HTTP status into either the body or a sentinel
 * string. One OkHttpClient is shared by every instance, while each instance is tied to the
 * activity whose UI thread runs its dialog and alert work.
 */
package com.norbelor.dmvicverification.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.norbelor.dmvicverification.MainActivity;
import com.norbelor.dmvicverification.R;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Backend calls and the shared loader and alerts of every screen. post answers the body of an
 * HTTP 200, or one of the sentinels "unAuthorize" (HTTP 401) and "unknownStatusCode" (any other
 * status); the screens check those before parsing.
 */
public class Services {
    /**
     * Static, so every instance and screen shares one connection pool. Connect, write and read may
     * each wait up to 120 seconds, so one call can hold its worker thread for several minutes
     * against a silent backend.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS).build();
    Activity activity;
    Dialog dialog;

    public Services(Activity activity) {
        this.activity = activity;
    }

    /**
     * The JSON object is sent as its string form through the String overload.
     */
    public String post(String url, JsonObject body) throws IOException {
        return post(url, body.toString());
    }

    /**
     * Blocks until the response arrives, so it must run off the main thread, where Android rejects
     * network calls. Network failures and timeouts come out as IOException, not as a sentinel.
     */
    public String post(String url, String body) throws IOException {
        Request.Builder request = new Request.Builder().url(url)
                .header("MobileParameter", MainActivity.InsertMobileParameters(activity))
                .post(RequestBody.create(body, MainActivity.JSON));
        // The stored token goes with every request, so the backend can answer 401 once it expires.
        String token = storedToken();
        // With no stored token, for example before sign-in, the request goes without an
        // Authorization header.
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // 401 is checked first so an expired token is told apart from every other non-200
            // status, such as 404 or 500, which all become "unknownStatusCode".
            if (response.code() == 401) {
                return "unAuthorize";
            } else if (response.code() != 200) {
                return "unknownStatusCode";
            }
            // Reads the whole body; try-with-resources then closes the response and frees its
            // connection.
            return response.body().string();
        }
    }

    private String storedToken() {
        String token = null;
        // A fresh helper and cursor are opened and closed on every request. The loop keeps the
        // last row the cursor returns, so after several inserts one row wins. Any database error
        // is printed and yields null, so the request is sent unauthenticated.
        try (DatabaseHelper databaseHelper = new DatabaseHelper(activity); Cursor cursor = databaseHelper.getToken()) {
            while (cursor.moveToNext()) {
                token = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Shows the loader. Callers run on worker threads, so the dialog is handled on the UI thread.
     */
    public void showDialog() {
        activity.runOnUiThread(() -> {
            try {
                // Created once per Services instance and reused, so repeated showDialog calls
                // never stack dialogs.
                if (dialog == null) {
                    dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.loading_view);
                    dialog.setCancelable(false);
                }
                // Showing a dialog on a finishing activity's window can throw, so the loader is
                // skipped then.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void dismissDialog() {
        activity.runOnUiThread(() -> {
            try {
                // Only dismisses a showing dialog, so calling this twice or before showDialog does
                // nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void alertTheUser(String title, String message, Context context) {
        // Posted to the UI thread so worker threads can call it right after post returns.
        activity.runOnUiThread(() -> MainActivity.alertTheUser(title, message, context));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null when no network is active. A connected network does not prove the backend is
        // reachable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkGPSStatus(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; with network-based location alone this returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static AlertDialog.Builder withTitleAndMessage(String title, String message, Context context) {
        // Returns the builder without showing it, so callers can add buttons and flags first.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
