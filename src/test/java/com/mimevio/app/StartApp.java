package com.mimevio.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the app the way the launcher would, under Robolectric, with the backend
 * stand-in (stubs/server) running in-process and the app pointed at it.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It resolves the manifest's MAIN/LAUNCHER activity, grants the permissions the manifest asks for,
 * gives the location stand-in a position (system property mimevio.location, if not set already),
 * lets the main looper run, follows each activity the app itself starts, prints it and saves a
 * screenshot of it under target/screens/. -Dmimevio.taps=id,id,... names views a person taps, in
 * order, on a screen that waits for them (e.g. next,next,next,gasoline_rl through the guide).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        com.mimevio.server.StubServer.start();
        if (System.getProperty("mimevio.location") == null) {
            System.setProperty("mimevio.location", "39.9087,116.3975,北京市,北京市东城区东长安街");
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(launch, 0);
        Intent intent = new Intent(launch).setClassName(app, ri.activityInfo.name);
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("mimevio.taps", "").split(",")));
        taps.removeAll(Collections.singleton(""));
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        while (intent != null && n < 10) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity a = c.get();
            System.out.println("activity up: " + cls.getName());
            shot(a, new File(dir, (++n) + "-" + cls.getSimpleName() + ".png"));
            intent = shadowOf(app).getNextStartedActivity();
            // a person's taps, named by view id, until the screen opens another (e.g. the guide's "next")
            while (intent == null && !taps.isEmpty()) {
                String id = taps.remove(0);
                Thread.sleep(510);
                a.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("tapped: " + id);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static void shot(Activity a, File f) throws Exception {
        View v = a.getWindow().getDecorView();
        if (v.getWidth() == 0) return;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot: " + f);
    }
}
