/*
 * Plays one help video by loading a hosted player page into a WebView. Setup first reads the
 * caller's selectedVideo extra. initializeWebView then configures the view and installs a page
 * client that shows a loading dialog during in-page navigation and hides it when a page finishes.
 * It also installs a chrome client that answers permission requests. Last, a switch on the key
 * sets the toolbar title and loads the matching URL. Toolbar navigation and back both finish the
 * activity.
 */
package com.norbelor.dmvicverification.helpvideos;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norbelor.dmvicverification.R;

public class VideoPlayer extends AppCompatActivity {
    Toolbar toolbar;
    WebView webView;
    ProgressDialog progressDialog;
    String selectedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        this.getWindow().setStatusBarColor(this.getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            toolbar = findViewById(R.id.toolBar);
            webView = findViewById(R.id.videoPlayerWebView);
            // The toolbar's navigation icon goes through onBackPressed, so both exits share one
            // path.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            progressDialog = progressDialog();
            Intent intent = getIntent();
            // If the extra is absent, selectedVideo stays null. The switch in initializeWebView
            // then throws, its catch absorbs the exception after both clients are installed, and
            // no page or title is set.
            if (intent != null) {
                selectedVideo = intent.getStringExtra("selectedVideo");
            }
            initializeWebView();
            // Set after the video's title, which the action bar then keeps instead of the
            // activity label.
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            // Pages loaded from file URLs may not read other files or content from any other
            // origin.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // The embedded player page needs JavaScript to run, hence the lint suppression on this
            // method.
            webSettings.setJavaScriptEnabled(true);
            // Together with the wide viewport below, this lays the page out at its declared
            // viewport width and zooms out to fit the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Clearing the cache and history each time means a reopened player fetches the page
            // fresh and starts with empty back history.
            webView.clearCache(true);
            webView.clearHistory();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Playback waits for the user to tap instead of starting automatically.
            webSettings.setMediaPlaybackRequiresUserGesture(true);
            try {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        progressDialog.show();
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // This runs for every finished page, including the first, when the dialog
                        // was never shown; dismissing a hidden dialog has no effect.
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onPermissionRequest(PermissionRequest request) {
                        for (String resource : request.getResources()) {
                            if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
                                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                                return;
                            }
                        }
                        request.deny();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keys must match those HelpVideos sends; an unmatched key sets no title and loads
            // nothing. The last three cases load the same URL and differ only in title.
            switch (selectedVideo) {
                case "Introduction":
                    toolbar.setTitle("Introduction");
                    webView.loadUrl("https://player.vimeo.com/video/329503328");
                    break;
                case "CertificateSecure":
                    toolbar.setTitle("Verify Certificate by Scan -Secure");
                    webView.loadUrl("https://player.vimeo.com/video/329502535");
                    break;
                case "CertificateOpen":
                    toolbar.setTitle("Verify Certificate by Scan -Open");
                    webView.loadUrl("https://player.vimeo.com/video/351767788");
                    break;
                case "CertificateManual":
                    toolbar.setTitle("Verify Certificate using Manually");
                    webView.loadUrl("https://player.vimeo.com/video/329502989");
                    break;
                case "CertificateMarine":
                    toolbar.setTitle("Verify Certificate using Marine");
                    webView.loadUrl("https://player.vimeo.com/video/329502989");
                    break;
                case "CertificatePI":
                    toolbar.setTitle("Verify Certificate using PI");
                    webView.loadUrl("https://player.vimeo.com/video/329502989");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog with a title; if setup throws, a plain dialog is returned, so
     * the page client never sees null.
     */
    private ProgressDialog progressDialog() {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Please Wait....");
            progressDialog.setCancelable(false);
            return progressDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ProgressDialog(this);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity, returning to the screen that opened the player.
        VideoPlayer.this.finish();
    }
}
