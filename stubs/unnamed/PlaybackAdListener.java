// Stand-in for the interstitial ad service's listener, which can't run here (no ad SDK, no network).
package unnamed;

public abstract class PlaybackAdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
