/*
 * Shows a menu of help-video cards inside a screen with a navigation drawer. initializeVariables
 * puts the stored user id in the drawer header and ties a toolbar toggle to the drawer. It then
 * looks up six cards and calls videoNavigation and then initializeNavigationDrawerAdapter. Each
 * card opens VideoPlayer with a selectedVideo key, and VideoPlayer matches these keys in a switch,
 * so both sets of strings must stay identical. Back closes an open drawer, and otherwise starts
 * the dashboard.
 */
package com.norbelor.dmvicverification.helpvideos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.utils.NavigationItems;
import com.norbelor.dmvicverification.utils.adapters.NavigationDrawerAdapter;
import com.google.android.material.navigation.NavigationView;

public class HelpVideos extends AppCompatActivity {
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ListView navigationListView;
    NavigationItems navigationItems;
    /**
     * Keeps the toolbar icon in step with the drawer's open state and opens or closes the drawer
     * when the icon is tapped.
     */
    ActionBarDrawerToggle actionBarDrawerToggle;
    NavigationDrawerAdapter navigationDrawerAdapter;
    TextView userIdTextView;
    CardView introduction, certificateSecure, certificateOpen, certificateManual,
            certificateMarine, certificatePI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_videos);
        this.getWindow().setStatusBarColor(this.getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            drawerLayout = findViewById(R.id.drawerLayout);
            navigationView = findViewById(R.id.nav_view);
            toolbar = findViewById(R.id.toolBar);
            navigationListView = findViewById(R.id.nav_list_view);
            userIdTextView = findViewById(R.id.header_user_name);
            // This is the same preferences file and key the dashboard reads, so both drawer
            // headers show the same id.
            SharedPreferences prefs = getSharedPreferences("USER_ID_PREF", MODE_PRIVATE);
            String userID = prefs.getString("User_ID", "");
            userIdTextView.setText(userID);
            actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    toolbar, R.string.open_drawer, R.string.close_drawer);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            // syncState matches the toggle's indicator to the drawer's current state, once the
            // listener is registered.
            actionBarDrawerToggle.syncState();
            // Called after syncState, which sets the toggle's own indicator, so the toolbar ends
            // up showing this drawable.
            toolbar.setNavigationIcon(R.drawable.ic_navigation_menu);
            introduction = findViewById(R.id.introductionVideoBtn);
            certificateSecure = findViewById(R.id.secureVideoBtn);
            certificateOpen = findViewById(R.id.openVideoBtn);
            certificateManual = findViewById(R.id.manuallyVideoBtn);
            certificateMarine = findViewById(R.id.marineVideoBtn);
            certificatePI = findViewById(R.id.piVideoBtn);
            // videoNavigation catches its own exceptions and returns normally, so the drawer
            // adapter is still set even if a card lookup failed.
            videoNavigation();
            initializeNavigationDrawerAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoNavigation() {
        try {
            // The extra is the key VideoPlayer switches on; inside the lambda, this still refers
            // to the activity, because lambdas do not rebind it.
            introduction.setOnClickListener(view -> {
                Intent intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("selectedVideo", "Introduction");
                startActivity(intent);
            });
            certificateSecure.setOnClickListener(view -> {
                Intent intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("selectedVideo", "CertificateSecure");
                startActivity(intent);
            });
            certificateOpen.setOnClickListener(view -> {
                Intent intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("selectedVideo", "CertificateOpen");
                startActivity(intent);
            });
            certificateManual.setOnClickListener(view -> {
                Intent intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("selectedVideo", "CertificateManual");
                startActivity(intent);
            });
            certificateMarine.setOnClickListener(view -> {
                Intent intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("selectedVideo", "CertificateMarine");
                startActivity(intent);
            });
            certificatePI.setOnClickListener(view -> {
                Intent intent = new Intent(this, VideoPlayer.class);
                intent.putExtra("selectedVideo", "CertificatePI");
                startActivity(intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeNavigationDrawerAdapter() {
        try {
            navigationItems = new NavigationItems();
            // This is the dashboard's adapter setup with the simple name "HelpVideos" passed
            // instead; no card handlers are attached from here.
            navigationDrawerAdapter = new NavigationDrawerAdapter(this,
                    R.layout.custom_navigation_items, navigationItems.navigationItems(), drawerLayout,
                    this.getClass().getSimpleName());
            navigationListView.setAdapter(navigationDrawerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // With the drawer closed, back starts the dashboard instead of finishing this
            // activity.
            startActivity(new Intent(HelpVideos.this, DashBoard.class));
        }
    }
}
