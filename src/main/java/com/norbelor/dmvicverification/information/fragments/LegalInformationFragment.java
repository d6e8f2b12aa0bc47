/*
 * Shows the legal terms by loading a fixed remote web page into the WebView of its inflated layout
 * once the fragment's view exists.
 */
package com.norbelor.dmvicverification.information.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.norbelor.dmvicverification.R;

public class LegalInformationFragment extends Fragment {

    WebView webView;

    public LegalInformationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legal_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The lookup runs in onViewCreated, after onCreateView has returned the layout. Any
            // failure here is caught and printed, and the page stays blank.
            webView = view.findViewById(R.id.legalWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            // With a plain WebViewClient set, links followed in the terms page open inside this
            // WebView rather than in a separate browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://www.dmvic.com/views/template/mobileTerms.html");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
