/*
 * Shows the terms page in a JavaScript-enabled WebView. Both toolbar navigation and back return to
 * TermsAndConditions.
 */
package com.norbelor.dmvicverification.termsandconditions;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norbelor.dmvicverification.R;

public class TermsAndConditionsWebView extends AppCompatActivity {
    WebView webView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions_web_view);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            webView = findViewById(R.id.termsAndConditionsWebView);
            toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            // Toolbar navigation goes through the overridden onBackPressed below.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());

            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://www.terms-portal.example/views/template/mobileTerms.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TermsAndConditionsWebView.this, TermsAndConditions.class);
        // Returns to the terms screen below, closing this one, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The override never calls super. Leaving this screen depends entirely on this intent.
        startActivity(intent);
    }
}
