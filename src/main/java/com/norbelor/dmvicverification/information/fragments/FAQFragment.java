/*
 * Shows the FAQ by loading a fixed remote web page into the WebView of its inflated layout once
 * the fragment's view exists.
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

public class FAQFragment extends Fragment {
    WebView webView;

    public FAQFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_f_a_q, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The lookup runs in onViewCreated, after onCreateView has returned the inflated
            // layout. A missing view or a setup failure is caught and printed, and the page stays
            // blank.
            webView = view.findViewById(R.id.faqWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            // With a plain WebViewClient set, links followed in the page load inside this WebView
            // instead of being handed to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://www.dmvic.com/dmvicverificationfaq.html");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
