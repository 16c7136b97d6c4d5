/*
 * Starts activities through one shared instance: either by an implicit action built from the app's
 * package name, or, in unlock, the LockPatternActivity screen directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvotec.basic.LockPatternActivity;

public class LockManager {
    private static final LockManager instance = new LockManager();

    public static LockManager getInstance() {
        return instance;
    }

    // starts the activity that the manifest registers for the action <package>.<name>
    public void start(Activity activity, String name, Bundle extras, int flags) {
        Intent intent = new Intent(activity.getPackageName() + "." + name);
        // Restricting the intent to this package keeps another app's activity with the same action
        // from being chosen.
        intent.setPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setFlags replaces every flag on the intent with the caller's value, so pass 0 for none.
        intent.setFlags(flags);
        activity.startActivity(intent);
    }

    public void unlock(Context context) {
        context.startActivity(new Intent(context, LockPatternActivity.class));
    }
}
