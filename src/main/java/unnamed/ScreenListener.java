/*
 * Callback pair that ScreenHelper calls when the screen turns on or off.
 */
package unnamed;

public interface ScreenListener {
    void onScreenOn();

    void onScreenOff();
}
