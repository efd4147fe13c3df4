package com.mimevio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevio.app.ui.Login_Activity;
import com.mimevio.app.utils.Constants_utils;
import com.mimevio.app.utils.SPSave_Current;
import com.mimevio.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app's tests: the backend stand-in, a location, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String LOCATION = "39.9087,116.3975,北京市,北京市东城区东长安街";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("mimevio.location", LOCATION);
        // Each test is a fresh process: drop what the app keeps in static fields from an earlier test's
        // screens (ToastAlone's toasts, CustomProgress's dialog), and let ButterKnife take clicks again
        // if an earlier test ended before its re-enabling post ran.
        reset(com.mimevio.app.utils.ToastAlone.class, "mToast", null);
        reset(com.mimevio.app.utils.ToastAlone.class, "toast", null);
        reset(com.mimevio.app.utils.CustomProgress.class, "instance", null);
        reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private final java.util.Map<String, StubServer.Api> replaced = new java.util.HashMap<>();

    /** Lets replies still in flight reach the screens (after each test: this test's, not the next one's). */
    @After
    public void drainReplies() {
        drain();
        replaced.forEach(server::on);
    }

    /** Answers a call with another handler until this test ends (the server outlives the test). */
    @SuppressWarnings("unchecked")
    protected void answer(String path, StubServer.Api api) throws ReflectiveOperationException {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("apis");
        f.setAccessible(true);
        replaced.putIfAbsent(path, ((java.util.Map<String, StubServer.Api>) f.get(server)).get(path));
        server.on(path, api);
    }

    public static void drain() {
        for (int i = 0; i < 10; i++) {
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void reset(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets the main looper and the app's network threads run until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper's clock forward (the app's timers and delayed posts). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, after the half second that Constants_utils.isFastClick asks between two taps. */
    public static void tap(View v) {
        try { Thread.sleep(510); } catch (InterruptedException e) { throw new RuntimeException(e); }
        assertTrue("not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page a WebView would show at the URL. */
    public static String page(String url) throws java.io.IOException {
        return new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the newest toast, plain or drawn from the app's toast layouts. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        if (v != null) {
            for (int id : new int[]{R.id.mytoast, R.id.textView_toast}) {
                View tv = v.findViewById(id);
                if (tv instanceof TextView) return ((TextView) tv).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The activity the app started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The SMS code the backend stand-in sent to the phone (its log shows the same). */
    protected String smsCode(String phone, int type) {
        return server.smsCodes.get(phone + ":" + type);
    }

    /** Logs in as a member the way a user does on Login_Activity: phone, SMS code, login. */
    protected Login_Activity login(String phone) {
        Login_Activity a = open(Login_Activity.class);
        type(a, R.id.login_inputMobile, phone);
        tap(a.findViewById(R.id.login_sendCode));
        waitUntil(() -> smsCode(phone, 1) != null);
        type(a, R.id.login_inputCode, smsCode(phone, 1));
        tap(a.findViewById(R.id.login_Ok));
        waitUntil(Constants_utils::isLogin);
        return a;
    }

    /** The global preferences the app keeps in SPSave_Current. */
    protected static SPSave_Current sp() {
        return SPSave_Current.getSPSave_Current(RuntimeEnvironment.getApplication());
    }
}
