// Stand-in for the Facebook Audience Network interstitial, which can't run here (no SDK, no network):
// loadAd always reports a no-fill error, so the callers go on without an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Fails synchronously inside loadAd; the SDK reports asynchronously.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean show() {
        return false;
    }
}
