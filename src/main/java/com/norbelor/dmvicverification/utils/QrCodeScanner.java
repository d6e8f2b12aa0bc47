/*
 * Runs a camera preview and tries to decode each preview frame as a QR code. onResume opens the
 * camera and starts the preview if the surface already exists; otherwise surfaceCreated starts it.
 * onPause stops and releases it. Each frame's luminance goes to a zxing QR reader, and the first
 * success sets scanned and starts the screen screenFor picks, so later frames are dropped until
 * the next onResume. selectedOption, from the launching intent, chooses both that target and
 * whether the manual-entry button is shown.
 */
package com.norbelor.dmvicverification.utils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.norbelor.dmvicverification.R;
import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.lifeinsurance.LifeInsurance;
import com.norbelor.dmvicverification.marineinsurance.MarineInsurance;
import com.norbelor.dmvicverification.professionalindemnityinsurance.PIInsurance;
import com.norbelor.dmvicverification.vehicleinformation.VehicleInformation;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Shows the camera preview and decodes each preview frame as a QR code. The first code read goes,
 * as "QrCodeValue" with the "selectedOption" this screen was opened with, to that option's screen.
 */
public class QrCodeScanner extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Toolbar toolbar;
    SurfaceView surfaceView;
    Button manual;
    /**
     * Non-null only between a successful onResume and the next onPause; the surface callbacks
     * check it for that reason.
     */
    Camera camera;
    String selectedOption;
    /**
     * Set on the first successful decode so that frames still arriving during the screen change do
     * not launch a second screen.
     */
    boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);
        getWindow().setStatusBarColor(getColor(R.color.appColor));
        try {
            initializeVariables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariables() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        surfaceView = findViewById(R.id.surfaceView);
        manual = findViewById(R.id.manualImageButton);
        // When this extra is missing, screenFor below throws on the null switch. onCreate's catch
        // swallows that, leaving the manual button visible with no listener.
        selectedOption = getIntent().getStringExtra("selectedOption");
        surfaceView.getHolder().addCallback(this);
        // Typing the numbers instead of scanning is offered for motor certificates only.
        if (screenFor(selectedOption) == VehicleInformation.class) {
            manual.setOnClickListener(v -> {
                Intent intent = new Intent(QrCodeScanner.this, VehicleInformation.class);
                // Manual mode sends no QrCodeValue; screenFor's default maps this option back to
                // VehicleInformation, so the rescan from there opens this screen again in motor
                // mode.
                intent.putExtra("selectedOption", "Verify Certificate - Manual");
                startActivity(intent);
            });
        } else {
            manual.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so coming back after a scan lets the user scan again.
        scanned = false;
        try {
            // Opens the first back-facing camera. If none exists it returns null, and the next
            // call throws into the catch below, so the screen stays up without a preview.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // On a return to the screen the surface already exists and surfaceCreated will not
            // fire again, so the preview must be started here; on first launch the surface is not
            // ready yet and surfaceCreated starts it instead.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                startPreview(surfaceView.getHolder());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before release so no frame reaches onPreviewFrame after the
            // camera is gone. Releasing lets the next onResume, or another app, open the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear when no camera is open, for example after Camera.open failed.
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview; the camera stays open until onPause releases it.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames keep coming until onPause, so after a decode they are dropped here.
        if (scanned) {
            return;
        }
        try {
            // Preview frames are NV21: the first width * height bytes are the luminance a QR
            // reader needs.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The crop is the whole frame with no horizontal flip, so the code may be anywhere in
            // view.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws a ReaderException subtype when no code is found or it fails to read,
            // and the catch below then just waits for the next frame.
            String qrCodeValue = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Set before the launch, so even if openVerification throws, no second scan starts
            // from this resume.
            scanned = true;
            openVerification(qrCodeValue);
        } catch (ReaderException e) {
            // No QR code in this frame: wait for the next one.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and package-private, and depends only on its argument. Any title other than Life,
     * Marine or PI, including a misspelt one, falls to the motor screen. A null argument throws
     * NullPointerException from the switch.
     */
    static Class<?> screenFor(String selectedOption) {
        switch (selectedOption) {
            case "Verify Certificate - Life":
                return LifeInsurance.class;
            case "Verify Certificate - Marine":
                return MarineInsurance.class;
            case "Verify Certificate - PI":
                return PIInsurance.class;
            default:
                // Motor, and the manual mode that VehicleInformation's rescan forwards.
                return VehicleInformation.class;
        }
    }

    private void openVerification(String qrCodeValue) {
        // The target screen receives both the decoded text and the same option, so it knows how to
        // read the value.
        Intent intent = new Intent(QrCodeScanner.this, screenFor(selectedOption));
        intent.putExtra("QrCodeValue", qrCodeValue);
        intent.putExtra("selectedOption", selectedOption);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tool_bar_menu, menu);
        // Tints the home icon white, whatever colour the menu resource gives it.
        MenuItemCompat.setIconTintList(menu.findItem(R.id.tool_home), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tool_home) {
            // Starts the dashboard on top without finishing this screen; onPause still releases
            // the camera.
            startActivity(new Intent(this, DashBoard.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
