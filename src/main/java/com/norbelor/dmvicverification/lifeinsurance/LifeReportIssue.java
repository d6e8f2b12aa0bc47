/*
 * Shows the screenshot captured by LifeInsurance together with the user id saved in
 * "USER_ID_PREF". initializeVariables sets up the toolbar and the id label, then decodes the
 * static LifeInsurance.encodedImage from Base64 into a bitmap for the image view. Both the toolbar
 * navigation button and the back key only finish this activity.
 */
package com.norbelor.dmvicverification.lifeinsurance;

import android.app.Activity;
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

public class LifeReportIssue extends AppCompatActivity {
    ImageView reportIssue;
    Toolbar toolbar;
    /**
     * Holds the decoded PNG bytes of the last screenshot; it is assigned only during setup.
     */
    byte[] bytes;
    TextView userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_report_issue);
        this.getWindow().setStatusBarColor(this.getColor(R.color.appColor));
        try {
            initializeVariables();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        try {
            toolbar = findViewById(R.id.toolBar);
            reportIssue = findViewById(R.id.screenPrintScreenShot);
            setSupportActionBar(toolbar);
            userID = findViewById(R.id.reportUserId);
            SharedPreferences userIdPref = getSharedPreferences("USER_ID_PREF", Activity.MODE_PRIVATE);
            // If no id has been saved, the label shows an empty string.
            String userId = userIdPref.getString("User_ID", "");
            userID.setText(userId);
            // The navigation button routes through onBackPressed, so it behaves exactly like the
            // back key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            // Base64.DEFAULT matches the encoding in LifeInsurance. A missing image makes decode
            // throw, which is caught below, and no image is shown.
            bytes = Base64.decode(LifeInsurance.encodedImage, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image; the next line then
            // throws, the catch handles it, and no image is shown.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Scaling to the bitmap's own width and height produces a bitmap of the same
            // dimensions.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            reportIssue.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, with no other routing.
        finish();
    }
}
