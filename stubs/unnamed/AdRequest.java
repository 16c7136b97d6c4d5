// Stand-in for the interstitial ad service's request, which can't run here (no ad SDK, no network).
package unnamed;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
