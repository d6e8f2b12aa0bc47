/*
 * The host activity calls requestPermissions, then forwards its permission results to
 * onRequestPermissionsResult and its activity results to handleSettingsActivityResult. Both paths
 * end by calling the listener with either granted or denied. A denial can be followed by
 * showPermissionExplanationDialog, which sends the user to the system settings page for this app;
 * coming back from there arrives as SETTINGS_REQUEST_CODE and is checked again.
 * setPermissionResultListener must be called before any result arrives, because both handlers call
 * the listener without a null check.
 */
package com.norbelor.dmvicverification.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norbelor.dmvicverification.R;

/**
 * Asks for the permissions verification needs and reports the outcome to its listener. A denial
 * leads to an explanation that opens the app's settings; coming back from there checks again.
 */
public class PermissionManager {
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * A separate code from PERMISSION_REQUEST_CODE lets handleSettingsActivityResult ignore every
     * other activity result the host receives.
     */
    private static final int SETTINGS_REQUEST_CODE = 2;
    private final Activity activity;
    private PermissionResultListener permissionResultListener;

    public interface PermissionResultListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public void setPermissionResultListener(PermissionResultListener permissionResultListener) {
        this.permissionResultListener = permissionResultListener;
    }

    public String[] verificationPermission() {
        // Location and camera are asked for together, and hasPermissions needs both, so granting
        // only the camera still counts as denied.
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Starts false when grantResults is empty, which happens when the request is interrupted,
        // so that case is treated as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionResultListener.onPermissionGranted();
        } else {
            permissionResultListener.onPermissionDenied();
        }
    }

    public void showPermissionExplanationDialog() {
        AlertDialog.Builder builder = Services.withTitleAndMessage(activity.getString(R.string.permissions_required_title),
                activity.getString(R.string.permissions_required), activity);
        // Not cancelable, so the user can only leave the dialog by going to settings.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            // Started for a result so that returning from settings reaches the host's
            // onActivityResult, which must pass it to handleSettingsActivityResult.
            activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        });
        builder.show();
    }

    /**
     * Any other requestCode does nothing, so the host can forward all of its activity results
     * here.
     */
    public void handleSettingsActivityResult(String[] permissions, int requestCode, int resultCode) {
        // The settings screen always answers RESULT_CANCELED, so only the permissions decide.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (hasPermissions(permissions)) {
                permissionResultListener.onPermissionGranted();
            } else {
                permissionResultListener.onPermissionDenied();
            }
        }
    }
}
