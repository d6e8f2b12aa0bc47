/*
 * Shows the outcome of a life insurance certificate check, driven by the "QRCodeVerification"
 * intent extra. onCreate sets the layout, then initializeVariables binds the toolbar and views and
 * hands off to assignValues. assignValues reads the shared
 * LifeInsurance.lifeInsuranceCertificateModel and fills the detail fields when the extra is
 * "Valid", or swaps in the invalid layout when it is "Invalid". The toolbar's home item and the
 * back action both open DashBoard. Each stage catches and prints its own exceptions, so a failure
 * leaves a partly filled screen rather than closing the activity.
 */
package com.norbelor.dmvicverification.lifeinsurance;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.vehicleinformation.MotorVerificationResult;

public class LifeVerificationResult extends AppCompatActivity {

    LinearLayout invalidLayout;
    Toolbar toolbar;
    ScrollView scrollView;
    TextView certificateNumber, policyNumber, kenyaIdProposer, kraPinProposer, kenyaIdAssured, dateOfCommencement, dateOfMaturity,
            sumAssured, typeOfAssurance, certificateVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_verification_result);

        getWindow().setStatusBarColor(getColor(R.color.appColor));

        // A failure while binding views or filling values is only logged, and the activity stays
        // open with whatever the layout already showed.
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);

        // Change the color of the home icon
        MenuItem homeItem = menu.findItem(R.id.tool_home);
        int homeColor = ContextCompat.getColor(this, R.color.white);
        // Tints only the home icon white, applying the tint list through the support library's
        // MenuItemCompat.
        MenuItemCompat.setIconTintList(homeItem, ColorStateList.valueOf(homeColor));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Opens DashBoard on top of this screen; this activity is not finished here.
        if (id == R.id.tool_home) {
            Intent intent = new Intent(this, DashBoard.class);
            startActivity(intent);
            return true;
        }

        // Any other item, including the toolbar's up arrow if shown, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    private void initializeVariables() {

        try {

            toolbar = findViewById(R.id.toolBar);
            // Makes this toolbar the action bar, so the menu inflated in onCreateOptionsMenu
            // appears on it.
            setSupportActionBar(toolbar);

            invalidLayout = findViewById(R.id.invalidQRCodeLayout);
            scrollView = findViewById(R.id.scrollView);

            certificateNumber = findViewById(R.id.lifeCertificateNumber);
            certificateVerification = findViewById(R.id.lifeCertificateNumberVerification);
            policyNumber = findViewById(R.id.lifePolicyNumber);
            kenyaIdProposer = findViewById(R.id.lifeKenyaIdProposer);
            kraPinProposer = findViewById(R.id.lifeKraPinProposer);
            kenyaIdAssured = findViewById(R.id.lifeKenyaIDAssured);
            dateOfCommencement = findViewById(R.id.lifeDateOfCommencement);
            dateOfMaturity = findViewById(R.id.lifeDateOfMaturity);
            sumAssured = findViewById(R.id.lifeSumAssured);
            typeOfAssurance = findViewById(R.id.lifeTypeOfInsurance);

            // Must run after every view above is bound, because the fields it writes to would
            // otherwise still be null.
            assignValues();

            // Registered as enabled, this callback takes over the back action: instead of
            // finishing, it starts DashBoard and leaves this activity in place.
            getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // Handle back navigation here
                    Intent intent = new Intent(LifeVerificationResult.this, DashBoard.class);
                    startActivity(intent);
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void assignValues() {

        try {

            // Only "Valid" and "Invalid" are acted on. A missing extra or any other value leaves
            // both layouts at their XML visibility and fills no field.
            String intentValues = getIntent().getStringExtra("QRCodeVerification");
            String status = null;

            if (intentValues != null) {

                if (intentValues.equals("Valid")) {

                    scrollView.setVisibility(View.VISIBLE);
                    invalidLayout.setVisibility(View.GONE);

                    // Every value comes from the static model on LifeInsurance, which must be set
                    // before this screen starts. If it is null, this call throws, the catch below
                    // logs it, and the detail fields stay empty while the scroll view is already
                    // visible.
                    certificateNumber.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getCertificateNo()));

                    status = statusCode(LifeInsurance.lifeInsuranceCertificateModel.getStatusCode());
                    // A status code of 0 shows " - ". Any other code is rendered as HTML, so an
                    // unmapped code such as 400 yields an empty string and a blank label; 200
                    // gives the " (Expired)" snippet.
                    if (LifeInsurance.lifeInsuranceCertificateModel.getStatusCode() != 0) {
                        certificateVerification.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        certificateVerification.setText(" - ");
                    }

                    policyNumber.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getPolicyNo()));
                    kenyaIdProposer.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getKenyaIDProposer()));
                    kraPinProposer.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getKrapinProposer()));
                    kenyaIdAssured.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getKenyaIDAssured()));
                    dateOfCommencement.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getDateOfCommencement()));
                    dateOfMaturity.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getDateOfMaturity()));
                    sumAssured.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getSumAssuredKSh()));
                    typeOfAssurance.setText(MotorVerificationResult.checker(LifeInsurance.lifeInsuranceCertificateModel.getTypeOfAssurance()));

                } else if (intentValues.equals("Invalid")) {
                    // Hides the details and shows the invalid-code layout, leaving the text fields
                    // untouched.
                    scrollView.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the certificate status code to a small HTML font snippet with a coloured label; for
     * example, 300 gives " (Cancelled)". Codes other than 100, 200, 300 and 500 give an empty
     * string. The " ---" return is reached only if the try block throws.
     */
    private String statusCode(int code) {

        try {

            String result = "";

            switch (code) {
                case 100:
                    result = "<font color=\"#6B8E23\"> (Genuine)</font>";
                    break;
                case 200:
                    result = "<font color=\"#FFA500\"> (Expired)</font>";
                    break;
                case 300:
                    result = "<font color=\"#964B00\"> (Cancelled)</font>";
                    break;
                case 500:
                    result = "<font color=\"#6495ED\"> (Upcoming)</font>";
                    break;
                default:
                    break;
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return " ---";
    }
}
