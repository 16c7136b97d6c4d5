/*
 * Reports whether the app may draw its popup over other apps, asking the overlay permission check
 * on Android 6.0 and later.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class AdManager {
    private final Context context;

    private AdManager(Context context) {
        // Only the application context is kept, so an activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    public static AdManager getInstance(Context context) {
        // Each call builds a new instance; nothing is cached.
        return new AdManager(context);
    }

    // the popup draws over other apps
    public boolean isPopupAllowed() {
        // Before API 23 there is no runtime overlay permission, so the answer there is always
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
