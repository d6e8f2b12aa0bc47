/*
 * Shows the signed-in verifier's certificate verification records from the last seven days,
 * fetched from a remote service, with a navigation drawer and a toolbar home button. onCreate
 * creates the Services helper and then runs a fixed chain. initializeVariables finds the views and
 * wires the drawer and back handling, then initializeNavigationDrawerAdapter fills the drawer and
 * calls openVerificationHistory. That method checks network and GPS, then on a worker thread posts
 * the date range and user id, parses each returned record into a VerificationHistoryModel and
 * stores the list in a field. initializeHistoryAdapter then runs on the UI thread, reading that
 * field to switch between the empty and list layouts and bind the adapter.
 */
package com.norbelor.dmvicverification.verificationhistory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norbelor.dmvicverification.MainActivity;
import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.utils.NavigationItems;
import com.norbelor.dmvicverification.utils.Services;
import com.norbelor.dmvicverification.utils.adapters.NavigationDrawerAdapter;
import com.norbelor.dmvicverification.verificationhistory.adapters.VerificationHistoryAdapter;
import com.norbelor.dmvicverification.verificationhistory.models.VerificationHistoryModel;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * verificationHistoryModelArrayList is written by the worker thread and read only after
 * runOnUiThread hands control to initializeHistoryAdapter; verificationHistoryModel keeps just the
 * last record parsed.
 */
public class VerificationHistory extends AppCompatActivity {
    ListView verificationListView;
    ArrayList<VerificationHistoryModel> verificationHistoryModelArrayList;
    VerificationHistoryAdapter verificationHistoryAdapter;
    VerificationHistoryModel verificationHistoryModel;
    Services services;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    NavigationItems navigationItems;
    NavigationDrawerAdapter navigationDrawerAdapter;
    ListView navigationListView;
    ActionBarDrawerToggle actionBarDrawerToggle;
    TextView userIdTextView;
    Toolbar toolbar;
    LinearLayout noHistoryFound, mainLayout;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_history);

        getWindow().setStatusBarColor(getColor(R.color.appColor));

        // Services is created before initializeVariables because the chain it starts ends in
        // openVerificationHistory, which uses services. If either throws, the exception is only
        // printed and the screen stays without data.
        try {
            services = new Services(this);
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongViewCast")
    private void initializeVariables() {
        try {
            // Every view, including the list and the two layouts toggled later, is looked up
            // before initializeNavigationDrawerAdapter starts the fetch, so by the time the fetch
            // starts these fields are set.
            drawerLayout = findViewById(R.id.drawerLayout);
            navigationView = findViewById(R.id.nav_view);
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            navigationListView = findViewById(R.id.nav_list_view);
            noHistoryFound = findViewById(R.id.noHistory);
            mainLayout = findViewById(R.id.mainLayout);
            userIdTextView = findViewById(R.id.header_user_name);
            // Same preferences file and key as the VerifierUniqueID sent in the request; if
            // nothing is stored the header shows an empty string.
            SharedPreferences sharedPreferences = getSharedPreferences("USER_ID_PREF", MODE_PRIVATE);
            userIdTextView.setText(sharedPreferences.getString("User_ID", ""));

            verificationListView = findViewById(R.id.verificationHistoryListView);
            actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();
            // Set after syncState, so this icon replaces the drawable the toggle installed.
            toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);
            initializeNavigationDrawerAdapter();
            // Back first closes an open drawer; otherwise it starts DashBoard without finishing
            // this activity, so this screen stays on the back stack beneath it.
            getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        startActivity(new Intent(VerificationHistory.this, DashBoard.class));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeNavigationDrawerAdapter() {
        try {
            navigationItems = new NavigationItems();
            // The adapter also receives the drawer and this screen's simple class name, here
            // VerificationHistory.
            navigationDrawerAdapter = new NavigationDrawerAdapter(this, R.layout.custom_navigation_items, navigationItems.navigationItems(), drawerLayout, getClass().getSimpleName());
            navigationListView.setAdapter(navigationDrawerAdapter);
            // The fetch starts only after the drawer adapter is set; if building or setting it
            // throws, the catch below skips the fetch entirely.
            openVerificationHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVerificationHistory() {
        try {
            // The request and parsing run on this worker thread; the thread is created here but
            // started only when both checks below pass.
            Thread openVerificationHistoryThread = new Thread(() -> {
                services.showDialog();
                String url = getString(R.string.AKI_VIC_BASE_URL) + "/OpenVerification/OpenVerificationHistory";
                try {
                    JsonObject jsonObject = new JsonObject();
                    // FromDate is seven days before ToDate, both dd/MM/yyyy; VerifierUniqueID is
                    // the stored user id trimmed, or an empty string if none is saved.
                    jsonObject.addProperty("FromDate", fromDate());
                    jsonObject.addProperty("ToDate", todayDate());
                    jsonObject.addProperty("VerifierUniqueID", getSharedPreferences("USER_ID_PREF", MODE_PRIVATE).getString("User_ID", "").trim());

                    String response = services.post(url, jsonObject.toString());
                    // Two sentinel strings from services.post are checked before any JSON parsing.
                    // A null response would make equals throw and land in the outer catch, which
                    // shows the generic error.
                    if (response.equals("unAuthorize")) {
                        services.dismissDialog();
                        MainActivity.unAuthorized(this);
                    } else if (response.equals("unknownStatusCode")) {
                        services.dismissDialog();
                        services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                    } else {
                        JSONObject jsonObj = new JSONObject(response);
                        // A body without an integer rcode makes getInt throw, which the outer
                        // catch turns into the same error alert.
                        if (jsonObj.getInt("rcode") == 200) {
                            try {
                                JSONObject callBackObj = jsonObj.getJSONObject("callbackObj");
                                // A missing callbackObj or OpenVerificationHistory throws inside
                                // the inner try, which dismisses the dialog and alerts without
                                // touching the list view.
                                JSONArray openVerificationHistoryArray = callBackObj.getJSONArray("OpenVerificationHistory");
                                verificationHistoryModelArrayList = new ArrayList<>();
                                for (int k = 0; k < openVerificationHistoryArray.length(); k++) {
                                    JSONObject openVerificationHistoryObject = openVerificationHistoryArray.getJSONObject(k);

                                    // optString, optBoolean and optInt return "", false and 0 for
                                    // absent keys, so a record lacking PrintCode still becomes a
                                    // model with PrintCode set to the empty string.
                                    String CertificateNumber = openVerificationHistoryObject.optString("CertificateNumber");
                                    String PrintCode = openVerificationHistoryObject.optString("PrintCode");
                                    String RegistrationNumber = openVerificationHistoryObject.optString("RegistrationNumber");
                                    String ValidationReason = openVerificationHistoryObject.optString("ValidationReason");
                                    String CertificateValidationResult = openVerificationHistoryObject.optString("CertificateValidationResult");
                                    String RequestTime = openVerificationHistoryObject.optString("RequestTime");
                                    boolean IsSuccessful = openVerificationHistoryObject.optBoolean("IsSuccessful");
                                    int CertificateTypeId = openVerificationHistoryObject.optInt("CertificateTypeId");

                                    verificationHistoryModel = new VerificationHistoryModel(CertificateNumber, PrintCode, RegistrationNumber, ValidationReason, CertificateValidationResult, RequestTime, IsSuccessful, CertificateTypeId);
                                    verificationHistoryModelArrayList.add(verificationHistoryModel);
                                }
                                // The list is complete before the UI step is posted, since views
                                // may only be changed on the UI thread; an empty array still goes
                                // this way and shows the empty layout.
                                runOnUiThread(this::initializeHistoryAdapter);
                            } catch (Exception e) {
                                services.dismissDialog();
                                services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                                e.printStackTrace();
                            }
                        } else if (jsonObj.getInt("rcode") == 500) {
                            // An rcode of 500 and any other non-200 code are handled identically.
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                        } else {
                            services.dismissDialog();
                            services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                        }
                    }

                } catch (Exception e) {
                    services.dismissDialog();
                    services.alertTheUser(getString(R.string.alert), getString(R.string.ErrorMessage), this);
                    e.printStackTrace();
                }
            });
            // Network is checked before GPS; with no network a short toast is shown and the thread
            // is never started.
            if (Services.isNetworkConnected(this)) {
                if (Services.checkGPSStatus(this)) {
                    openVerificationHistoryThread.start();
                } else {
                    try {
                        // With GPS off the fetch is not started. The dialog cannot be cancelled
                        // and its only button opens location settings. Nothing in this class
                        // starts the fetch again when the user returns, since it runs only through
                        // the onCreate chain.
                        services.dismissDialog();
                        /*_____ Make Up of Dialog to Validate Whether User Need to Enable GPS Location. If Yes take him to Enable GPS Settings _____*/
                        AlertDialog.Builder gpsAlertDialog = Services.withTitleAndMessage(getString(R.string.alert), getString(R.string.gps_enable_validation), this);
                        gpsAlertDialog.setCancelable(false);
                        gpsAlertDialog
                                .setPositiveButton("Ok", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                        gpsAlertDialog.show();
                    } catch (Exception e) {
                        services.dismissDialog();
                        e.printStackTrace();
                    }
                }
            } else {
                runOnUiThread(() -> {
                    services.dismissDialog();
                    Toast.makeText(this, getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
                });
            }
        } catch (Exception e) {
            services.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Produces dd/MM/yyyy. Calendar.MONTH is zero-based, so day 5 with MONTH 2 gives "05/03/"
     * followed by the four-digit year. Digits are ASCII whatever the device locale. Returns an empty string
     * if formatting fails.
     */
    private String todayDate() {
        String todayDate = "";
        try {
            Calendar currentDate = Calendar.getInstance();
            int year = currentDate.get(Calendar.YEAR);
            int month = currentDate.get(Calendar.MONTH);
            int day = currentDate.get(Calendar.DAY_OF_MONTH);

            todayDate = String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayDate;
    }

    /**
     * Same format as todayDate, for the date seven days back. Day 5 with month index 0 becomes day
     * 29 with month index 11, written 29/12, with the year lowered by one.
     */
    private String fromDate() {
        String fromDate = "";
        try {
            Calendar sevenDaysAgo = Calendar.getInstance();
            // Calendar.add with a negative day count rolls back the month and year as needed, so
            // no manual month-boundary handling is required.
            sevenDaysAgo.add(Calendar.DAY_OF_MONTH, -7);
            int year = sevenDaysAgo.get(Calendar.YEAR);
            int month = sevenDaysAgo.get(Calendar.MONTH);
            int day = sevenDaysAgo.get(Calendar.DAY_OF_MONTH);

            fromDate = String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromDate;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initializeHistoryAdapter() {
        try {
            // Runs on the UI thread and dismisses the progress dialog first, so the dialog is gone
            // even if the adapter setup below throws.
            services.dismissDialog();
            // Zero records show the noHistory layout and hide mainLayout; any other count reverses
            // that. The adapter is bound in both cases.
            if (verificationHistoryModelArrayList.size() == 0) {
                noHistoryFound.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                noHistoryFound.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }

            verificationHistoryAdapter = new VerificationHistoryAdapter(this, R.layout.verification_history_custom_layout, verificationHistoryModelArrayList);
            verificationListView.setAdapter(verificationHistoryAdapter);

        } catch (Exception e) {
            services.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.tool_home);
        // The toolbar home icon is tinted white; returning true makes the menu show.
        MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        // Home opens DashBoard, the same target as back with a closed drawer; other items go to
        // the default handling.
        if (id == R.id.tool_home) {
            startActivity(new Intent(VerificationHistory.this, DashBoard.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
