package com.google.android.gms.ads;

/**
 * Ad event callbacks; subclasses override the events they handle.
 */
public class AdListener {

    /**
     * Listeners that can receive this event must override it.
     */
    public void onAdClosed() {
        // Throws a NullPointerException when called, so any listener that can receive this event
        // must override it.
        throw null;
    }

    public void g() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void j() {
    }

    @Deprecated
    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
