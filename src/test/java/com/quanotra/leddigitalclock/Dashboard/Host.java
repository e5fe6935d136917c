package com.quanotra.leddigitalclock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.lwp.led.night.digital.clock.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** What the phone does for the app: the launcher's start and the wallpaper host's surface. */
final class Host {

    static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /** Starts the activity that an intent names, as the system does for startActivity. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Opens the settings screen as the dashboard's Settings button does. */
    static Activity openSettings() throws Exception {
        return start(tap(launch(), R.id.txt_Setting));
    }

    /** Taps a view and returns the activity intent that the tap started, if any. */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks the latest alert's title, presses its button, returns the activity that started. */
    static Intent answer(Activity activity, String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static WallpaperService.Engine showWallpaper() {
        WallpaperService service = Robolectric.buildService(ClockLiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888,
                WallpaperHost.width, WallpaperHost.height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Bitmap screenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
