/*
 * Runs the home screen: it shows the stored user id in the drawer header, wires a menu button that
 * opens and closes the start drawer, and fills the drawer list through an adapter. Setup is one
 * chain: onCreate calls initializeVariables, which calls initializeNavigationDrawerAdapter, which
 * calls activityNavigation. So the card click handlers are attached only if every earlier step
 * finishes without throwing. Each card opens another screen or an external view intent. Back
 * closes an open drawer first, and otherwise asks before leaving the app.
 */
package com.norbelor.dmvicverification.dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.utils.CertificateActivation;
import com.norbelor.dmvicverification.utils.NavigationItems;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.norbelor.dmvicverification.utils.adapters.NavigationDrawerAdapter;
import com.google.android.material.navigation.NavigationView;

public class DashBoard extends AppCompatActivity {
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ProgressDialog progressDialog;
    ListView navigationListView;
    NavigationItems navigationItems;
    LinearLayout homeLayout;
    NavigationDrawerAdapter navigationDrawerAdapter;
    TextView userIdTextView,downloadApp;
    ImageButton navigationDrawerIcon;
    /**
     * Tappable cards, each given its handler in activityNavigation; they stay null until
     * initializeVariables looks them up.
     */
    CardView activateCertificateByUSSD, motorInsuranceButton,
            lifeInsuranceButton, marineInsuranceButton, piInsuranceButton,
            reportClaimByWhatsAppButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        this.getWindow().setStatusBarColor(this.getColor(R.color.appColor));
        // Setup exceptions are printed and swallowed, so the layout still appears even if a later
        // step failed and left some handlers unset.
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
            navigationListView = findViewById(R.id.nav_list_view);
            homeLayout = findViewById(R.id.homeLayout);
            navigationDrawerIcon = findViewById(R.id.navigationDrawerIcon);
            userIdTextView = findViewById(R.id.header_user_name);
            downloadApp = findViewById(R.id.downloadApp);
            // The fallback to the default means setText receives a string even when nothing was
            // ever saved under this key.
            SharedPreferences prefs = getSharedPreferences("USER_ID_PREF", MODE_PRIVATE);
            String userID = prefs.getString("User_ID", "");
            userIdTextView.setText(userID);
            // Gravity.START follows layout direction, so the same drawer edge is toggled in
            // left-to-right and right-to-left locales.
            navigationDrawerIcon.setOnClickListener(view -> {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
            activateCertificateByUSSD = findViewById(R.id.activateCertificateByUSSDButton);
            motorInsuranceButton = findViewById(R.id.motorInsuranceButton);
            lifeInsuranceButton = findViewById(R.id.lifeInsuranceButton);
            marineInsuranceButton = findViewById(R.id.marineInsuranceButton);
            piInsuranceButton = findViewById(R.id.piInsuranceButton);
            reportClaimByWhatsAppButton = findViewById(R.id.reportClaimByWhatsAppButton);
            // The non-cancelable dialog is shown here and dismissed at the top of
            // initializeNavigationDrawerAdapter, which runs next on the same thread.
            progressDialog = progressDialog();
            progressDialog.show();
            initializeNavigationDrawerAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initializeVariables has found the views, because it dereferences
     * progressDialog and navigationListView; the adapter receives the drawer and this class's
     * simple name, "DashBoard".
     */
    private void initializeNavigationDrawerAdapter() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            navigationItems = new NavigationItems();
            navigationDrawerAdapter = new NavigationDrawerAdapter(this,
                    R.layout.custom_navigation_items, navigationItems.navigationItems(),
                    drawerLayout, this.getClass().getSimpleName());
            navigationListView.setAdapter(navigationDrawerAdapter);
            // Card handlers are attached only after the adapter is set, so an exception above
            // skips all of them.
            activityNavigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four insurance cards open the same scanner screen and differ only in the selectedOption
     * extra, a display string naming the product; adding a product means adding a card and one
     * more handler here.
     */
    public void activityNavigation() {
        try {
            activateCertificateByUSSD.setOnClickListener(view ->
                    startActivity(new Intent(DashBoard.this, CertificateActivation.class)));
            motorInsuranceButton.setOnClickListener(view -> {
                Intent intent = new Intent(DashBoard.this, QrCodeScanner.class);
                intent.putExtra("selectedOption", "Verify Certificate - Motor");
                startActivity(intent);
            });
            lifeInsuranceButton.setOnClickListener(view -> {
                Intent intent = new Intent(DashBoard.this, QrCodeScanner.class);
                intent.putExtra("selectedOption", "Verify Certificate - Life");
                startActivity(intent);
            });
            marineInsuranceButton.setOnClickListener(view -> {
                Intent intent = new Intent(DashBoard.this, QrCodeScanner.class);
                intent.putExtra("selectedOption", "Verify Certificate - Marine");
                startActivity(intent);
            });
            piInsuranceButton.setOnClickListener(view -> {
                Intent intent = new Intent(DashBoard.this, QrCodeScanner.class);
                intent.putExtra("selectedOption", "Verify Certificate - PI");
                startActivity(intent);
            });
            reportClaimByWhatsAppButton.setOnClickListener(v -> {
                // Builds a WhatsApp send link for a fixed contact with the message prefilled as
                // Hi; ACTION_VIEW lets the system pick the WhatsApp app or a browser to handle the
                // https link.
                String contact = "+15555550100";
                String url = "https://api.whatsapp.com/send?phone=" + contact + "&text=" + "Hi";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            });
            downloadApp.setOnClickListener(v ->{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing for a separate package, again through whichever app
                // handles the link.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norbelor.claimreporting"));
                startActivity(intent);
            });

        } catch (Exception e) {
            // This catch only covers registering the handlers; an exception thrown later inside a
            // handler, for example startActivity finding no app for the link, is not caught here.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With the drawer closed, back asks for confirmation instead of leaving at once.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoard.this);
                alertDialog.setMessage(R.string.exit_confirmation);
                alertDialog.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    try{
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity, so the app closes instead of going back to an
                        // earlier screen.
                        finishAffinity();
                    }
                    catch (Exception e){
                        e.printStackTrace(System.out);
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());
                alertDialog.create().show();
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * If configuring the dialog throws, a plain unconfigured dialog is returned, so callers never
     * get null.
     */
    private ProgressDialog progressDialog() {
        try {
            ProgressDialog mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setCancelable(false);
            return mProgressDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ProgressDialog(this);
    }
}
