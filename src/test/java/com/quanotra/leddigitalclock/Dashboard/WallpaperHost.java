package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The wallpaper host's part: a surface of a set size whose posted frames are kept. */
public final class WallpaperHost {
    static int width = 1080;
    static int height = 1920;
    static boolean preview;
    static Bitmap lastFrame;
    static int posts;

    static void reset() {
        lastFrame = null;
        posts = 0;
        preview = false;
    }

    @Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
    public static class Surface {
        private Bitmap locked;

        @Implementation
        protected Canvas lockCanvas() {
            locked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(locked);
        }

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            lastFrame = locked;
            posts++;
        }
    }

    /** Whether the host shows the engine as the picker's preview or on the home screen. */
    @Implements(WallpaperService.Engine.class)
    public static class Engine {
        @Implementation
        protected boolean isPreview() {
            return preview;
        }
    }
}
