/*
 * Stand-in for the ads SDK's ad request and its builder (no ads are served here, so the settings
 * given to the builder are not kept).
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {

        /** Marks the request as designed for families. */
        public Builder i(boolean designedForFamilies) {
            return this;
        }

        /** Extras for one network adapter. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
            return this;
        }

        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
