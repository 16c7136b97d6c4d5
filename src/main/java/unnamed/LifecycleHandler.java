/*
 * Works out whether the app is in the foreground by counting lifecycle callbacks from all
 * activities in static counters: started minus stopped gives visibility, and resumed minus paused
 * gives resumed state. When an activity stops while the app becomes invisible or the screen is
 * off, it sets a flag. On the next resume that leaves the app resumed, the flag is cleared and, if
 * locking is enabled, LockManager starts the "Unlock" screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public static boolean enabled = true;
    /**
     * These counters only grow; the state checks compare them, so each start must be matched by a
     * stop for the comparison to stay balanced.
     */
    private static int resumedCount = 0;
    private static int pausedCount = 0;
    private static int stoppedCount = 0;
    private static int startedCount = 0;
    private boolean unlockOnResume = false;

    public LifecycleHandler() {

    }

    public boolean isScreenOff() {
        PowerManager powerManager = (PowerManager) AppInstance.getInstance().getSystemService(Context.POWER_SERVICE);
        return !powerManager.isScreenOn();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }


    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;

        // For example, after leaving the app with started=3 and stopped=3, coming back gives
        // resumed=4 and paused=3, so isAppResumed is true and the unlock runs once.
        if (unlockOnResume && isAppResumed()) {
            unlockOnResume = false;
            if (LockPreferences.isLockEnabled()) {
                // Passes an empty Bundle and FLAG_ACTIVITY_REORDER_TO_FRONT to LockManager
                // together with the activity being resumed.
                LockManager.getInstance().start(activity, "Unlock", new Bundle(), Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;

        if (!isAppVisible() || isScreenOff()) {
            // App just made invisible from visible or screen is turned off, so we need to unlock app after it's resumed
            unlockOnResume = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isAppVisible() {

        Log.i("LifeCycleHandler", "started:" + startedCount);
        Log.i("LifeCycleHandler", "stopped:" + stoppedCount);

        // When going from activity A to B, B starts (started=2) before A stops (stopped=1), so the
        // app stays visible during the switch. Pressing home makes the counts equal, which reads
        // as invisible.
        return startedCount > stoppedCount;
    }

    public static boolean isAppResumed() {

        Log.i("LifeCycleHandler", "resumed:" + resumedCount);
        Log.i("LifeCycleHandler", "paused:" + pausedCount);

        return resumedCount> pausedCount;
    }

}
