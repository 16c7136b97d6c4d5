// Stand-in for the interstitial ad service, which can't run here (no ad SDK, no network):
// every load fails with "no fill", so nothing is ever loaded or shown and the callers go straight on.
package unnamed;

import android.content.Context;

public class InterstitialAdManager {
    public static final int ERROR_CODE_NO_FILL = 3;
    private PlaybackAdListener listener;

    public InterstitialAdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(PlaybackAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
