/*
 * Stand-in for the ads SDK's banner view (no ads are served here): a plain grey view of the
 * banner's size whose load completes at once as loaded and tells the listener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize = AdSize.g;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    /** No ads are served, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a banner: it reports loaded on the main thread unless destroyed by then. */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Destroys the banner; a pending load then reports nothing. */
    public void destroy() {
        destroyed = true;
    }

    /** Pause: the stand-in has no refresh to stop. */
    public void pause() {
    }

    /** Resume: the stand-in has no refresh to restart. */
    public void resume() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
        setMeasuredDimension(width, Math.round(adSize.height * density));
    }
}
