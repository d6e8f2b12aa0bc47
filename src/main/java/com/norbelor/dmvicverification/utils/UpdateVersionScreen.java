/*
 * Shows the latest version name passed in by the caller and opens the app's Play Store page when
 * the update button is tapped.
 */
package com.norbelor.dmvicverification.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norbelor.dmvicverification.R;

/**
 * Shown when the backend no longer lists this app's version: names the latest version and opens
 * the app's store page.
 */
public class UpdateVersionScreen extends AppCompatActivity {
    TextView latestVersion;
    Button updateApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version_screen);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        latestVersion = findViewById(R.id.stepnewverid);
        updateApp = findViewById(R.id.updateAppBtn);
        // A missing "latest_version" extra gives null, which the TextView shows as empty text.
        latestVersion.setText(getIntent().getStringExtra("latest_version"));
        updateApp.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package name comes from the running app, so the link always points at this
            // build's own store listing.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        });
    }
}
