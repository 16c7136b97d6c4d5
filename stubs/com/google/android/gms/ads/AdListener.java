// Stand-in for the AdMob (Google Mobile Ads) SDK's ad listener, which can't run here (no ad SDK, no network).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
