package com.dorvitix.dorvitixBC;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.dorvitix.dorvitixBC.app.MyApplication;
import com.dorvitix.dorvitixBC.ui.activity.LoginActivity;
import com.dorvitix.dorvitixBC.utils.AppManager;
import com.dorvitix.dorvitixBC.utils.AsyncHttpCilentUtil;
import com.dorvitix.dorvitixBC.utils.PreferenceUtil;
import com.dorvitix.standin.StandInServer;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.params.ConnRoutePNames;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import javax.imageio.ImageIO;

/**
 * Base of the job tests: the stand-in server runs in-process (one per Robolectric sandbox, back to its seed before
 * each test) and the app is pointed at it through the dorvitixBC.server setting.
 */
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("dorvitixBC.server", server.url());
        }
        server.reset();
        // PreferenceUtil keeps the default preferences of the app it first saw: each test starts from its own.
        Field prefs = PreferenceUtil.class.getDeclaredField("mSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /**
     * Activities, EventBus subscribers and requests still in flight are static state of the app: nothing leaks into
     * the next test.
     */
    @After
    public void finishScreens() throws Exception {
        // A request still in flight at the next test's reset would find its session gone and send that test to the
        // login: its reply is awaited here and dropped with the looper's queue.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!requestsAnswered() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        MyApplication.requestQueue.cancelAll(request -> true);
        AppManager.getAppManager().finishAllActivity();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** No request of the app's HTTP client is still running; the replies of those that ran are on the main looper. */
    protected static boolean requestsAnswered() {
        return ((ThreadPoolExecutor) AsyncHttpCilentUtil.getInstence().getThreadPool()).getActiveCount() == 0;
    }

    /** Runs the main looper until the condition holds; replies arrive on it from worker threads. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another screen and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> screen) {
        return start(screen, new Intent(intent).setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Puts an 800x600 JPEG into the device's gallery (MediaStore), as the camera app would; returns its content:// address. */
    protected static Uri galleryPhoto(Activity a) throws Exception {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        }
        return uri;
    }

    /** Logs in on the login screen as a user would and returns the screen the app opens next. */
    protected static Intent logIn(String username, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.activity_login_account_edit, username);
        type(login, R.id.activity_login_pwd_edit, password);
        click(login, R.id.btn_login);
        return nextStarted(login);
    }

    /** Runs the steps with the network down: every request of the app's HTTP client fails at once. */
    protected static void withoutNetwork(Runnable steps) throws Exception {
        AsyncHttpClient client = AsyncHttpCilentUtil.getInstence();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        client.setMaxRetriesAndTimeout(0, 0);
        client.setProxy("127.0.0.1", closedPort);
        try {
            steps.run();
        } finally {
            client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            client.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
        }
    }
}
