package com.norbelor.dmvicverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.norbelor.dmvicverification.dashboard.DashBoard;
import com.norbelor.dmvicverification.termsandconditions.TermsAndConditions;
import com.norbelor.dmvicverification.utils.UpdateVersionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {
    static final String VERSIONS = "{\"rcode\":200,\"callbackObj\":{\"GetMobileVersion\":"
            + "[{\"VerificationAndroidVersion\":\"2.0\"},{\"VerificationAndroidVersion\":\"1.0\"}]}}";

    @Test
    public void offlineShowsConnectionLostAndRetryGoesOnToThePermissionRequest() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.connectionRetry));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        popup.findViewById(R.id.connectionRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!popup.isShowing());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }
}
