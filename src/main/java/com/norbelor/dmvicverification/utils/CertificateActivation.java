/*
 * Shows the activation screen with its toolbar as the action bar and a navigation icon that goes
 * back.
 */
package com.norbelor.dmvicverification.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norbelor.dmvicverification.R;

/**
 * The dashboard's USSD tile: the activation screen, titled by its manifest label.
 */
public class CertificateActivation extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_activation);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            // Any failure in toolbar setup is only printed, leaving the screen open without back
            // navigation from the toolbar.
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Back from the toolbar behaves exactly like the system back press, closing this screen.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
