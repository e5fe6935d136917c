/*
 * Stand-in for the ads SDK's ad information type that c_2.i takes (no ads are served here).
 */
package com.google.android.gms.ads;

public class m {
}
