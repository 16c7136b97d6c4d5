// Stand-in for the AdMob (Google Mobile Ads) SDK's ad request, which can't run here (no ad SDK, no network).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
