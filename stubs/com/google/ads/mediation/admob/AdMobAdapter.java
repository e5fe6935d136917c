/*
 * Stand-in for the ads SDK's mediation adapter class (no ads are served here): only its name is
 * used, as the key of the extras in an ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
