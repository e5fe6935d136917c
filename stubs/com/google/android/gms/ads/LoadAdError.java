/*
 * Stand-in for the ads SDK's error of a failed ad load, which AdListener.onAdFailedToLoad takes
 * (no ads are served here).
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
