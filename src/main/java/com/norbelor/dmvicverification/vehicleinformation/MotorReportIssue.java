/*
 * Builds a report screen. onCreate sets the layout, colors the status bar and then calls
 * initializeVariables. That method wires the toolbar, fills the user ID from a private preference
 * file and decodes a static Base64 string read from VehicleInformation into a bitmap for the image
 * view. Back navigation from the toolbar or the system ends the activity.
 */
package com.norbelor.dmvicverification.vehicleinformation;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norbelor.dmvicverification.R;

/**
 * Report screen that shows the stored user ID and the Base64 screenshot VehicleInformation keeps.
 */
public class MotorReportIssue extends AppCompatActivity {

    TextView userID;
    Toolbar toolbar;
    ImageView reportIssue;
    /**
     * Raw bytes of the decoded screenshot, filled during initializeVariables.
     */
    byte[] bytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_report_issue);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            toolbar = findViewById(R.id.toolBar);
            reportIssue = findViewById(R.id.screenPrintScreenShot);
            setSupportActionBar(toolbar);
            userID = findViewById(R.id.reportUserId);

            // Reads the app-private "USER_ID_PREF" file. If the User_ID key is missing, the view
            // shows an empty string.
            SharedPreferences sharedPreferences = getSharedPreferences("USER_ID_PREF", MODE_PRIVATE);
            userID.setText(sharedPreferences.getString("User_ID", ""));

            toolbar.setNavigationOnClickListener(view -> onBackPressed());

            // If no screenshot is kept, or the bytes are not an image, a call below throws. The
            // exception is logged and the image view stays empty.
            bytes = Base64.decode(VehicleInformation.encodedImage, Base64.DEFAULT);
            Bitmap newBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Scaling to the decoded width and height keeps the image size unchanged, and false
            // turns off bitmap filtering.
            Bitmap scaled = Bitmap.createScaledBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight(), false);
            reportIssue.setImageBitmap(scaled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this activity directly. The toolbar's navigation icon also calls this method.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
