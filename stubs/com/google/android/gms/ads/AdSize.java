/*
 * Stand-in for the ads SDK's banner size (no ads are served here). Sizes are in dp; a width of -1
 * fills the parent.
 */
package com.google.android.gms.ads;

public class AdSize {

    /** The standard 320 x 50 banner. */
    public static final AdSize g = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
