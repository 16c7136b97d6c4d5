/*
 * Suppresses double taps app-wide: a click within 500 ms of the last accepted one counts as fast.
 */
package unnamed;

public class ClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp, so steady rapid tapping lets one click through
        // every 500 ms.
        lastClickTime = now;
        return false;
    }
}
