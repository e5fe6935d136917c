package com.quanotra.leddigitalclock.Dashboard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a phone would: the launcher opens the dashboard, and the wallpaper picker
 * runs the wallpaper on a 1080x1920 surface for ten seconds of frames. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = {WallpaperHost.Surface.class, WallpaperHost.Engine.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity dash = Host.launch();
        File dashPng = new File("target/screens/dash.png");
        Host.save(Host.screenshot(dash.getWindow().getDecorView()), dashPng);

        Host.showWallpaper();
        // Ten seconds of frames: the flares drift in after a few seconds.
        Host.idle(10_000);
        File wallpaperPng = new File("target/screens/wallpaper.png");
        Host.save(WallpaperHost.lastFrame, wallpaperPng);

        System.out.println("Dashboard: " + dashPng.getAbsolutePath());
        System.out.println("Wallpaper: " + wallpaperPng.getAbsolutePath());
    }
}
