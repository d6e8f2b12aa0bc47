/*
 * Shared base for Robolectric tests. Before each test it starts a MockWebServer on the port of the
 * app's base URL and grants both verification permissions, so the app's real Services calls reach
 * a server the test controls. Tests fill answers by path, sign in through the same token table and
 * preferences the app reads, then use waitUntil, nextStarted and waitForDialog to step the main
 * looper while the app's worker threads run. showQrCode feeds a generated QR code through the
 * scanner's real decode path.
 */
package com.norbelor.dmvicverification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.norbelor.dmvicverification.utils.DatabaseHelper;
import com.norbelor.dmvicverification.utils.QrCodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend for tests: a MockWebServer on the port R.string.AKI_VIC_BASE_URL names, answering
 * each path with what a test sets; and waits for the app's worker threads.
 */
public abstract class AppTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the dispatcher reads it on the server's threads while tests write it on
     * the test thread.
     */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void startBackend() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Keyed by the request path, which includes any query string. Unset paths get 404,
                // which Services.post reports as "unknownStatusCode".
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // Takes only the port from the base URL, so app code needs no change to reach this server.
        server.start(HttpUrl.get(app.getString(R.string.AKI_VIC_BASE_URL)).port());
        // The same two permissions PermissionManager asks for, so hasPermissions returns true and
        // no prompt appears.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() throws Exception {
        server.shutdown();
    }

    protected void answer(String path, String json) {
        // MockResponse defaults to status 200, so Services.post returns this body as-is.
        answers.put(path, new MockResponse().setBody(json));
    }

    protected void answer(String path, int httpStatus) {
        // For example, 401 makes Services.post return "unAuthorize".
        answers.put(path, new MockResponse().setResponseCode(httpStatus));
    }

    protected void signIn(String firstName, String token) {
        // Goes through the app's own table, so Services.post sends it as the bearer token.
        new DatabaseHelper(app).insertToken(token);
        // Mode 0 is private. commit writes synchronously, so a screen started right after sees the
        // name; the value is stored with a leading space.
        app.getSharedPreferences("USER_ID_PREF", 0).edit().putString("User_ID", " " + firstName).commit();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Defaults to 15 seconds and fails the test on timeout instead of returning false.
        if (!waitUntil(condition, 15000)) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Running queued main-looper tasks lets work that worker threads posted through
            // runOnUiThread happen. The sleep gives those threads time to run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle so work posted alongside the change the condition saw also runs before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Waits for the activity to start another screen, and returns that intent. */
    static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is stored the moment it appears. The
        // one-slot array works because a lambda can only capture effectively final locals.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name its component explicitly; an implicit intent fails here.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume, so a QrCodeScanner started this way has already
            // opened its camera.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a dialog with this message and returns it. */
    protected static Dialog waitForDialog(String message) {
        // messageOf returns "" when no dialog exists or the latest one is hidden, so this keeps
        // waiting through those states.
        waitUntil(() -> messageOf(ShadowDialog.getLatestDialog()).equals(message));
        return ShadowDialog.getLatestDialog();
    }

    protected static String messageOf(Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // A dialog without a message view also reads as "".
        return text == null || !dialog.isShowing() ? "" : text.getText().toString();
    }

    /** Shows the scanner's camera a preview frame (NV21) holding this text as a QR code. */
    static void showQrCode(QrCodeScanner scanner, String text) {
        try {
            // Read from the private field, so this works only while the scanner is resumed and its
            // camera is open.
            Camera camera = ReflectionHelpers.getField(scanner, "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The code is drawn at the preview's own size, so each matrix cell maps to one
            // luminance byte.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            // NV21 size is width times height times 3/2: a 640 by 480 preview gives 307200
            // luminance bytes plus 153600 chroma bytes, 460800 in all.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            // 128 is neutral chroma; the luminance part is overwritten by the loop below.
            Arrays.fill(frame, (byte) 128);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Set modules become dark (0) and the rest light (255), row by row in the
                    // luminance plane that QrCodeScanner reads.
                    frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
            // Calls the scanner's onPreviewFrame directly, so a successful decode has started the
            // next screen by the time this returns; nextStarted can then read it.
            shadowOf(camera).invokePreviewCallback(frame);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
