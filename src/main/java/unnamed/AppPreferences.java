/*
 * Reads one boolean flag from the private ConnectPreferences store, the same file PrefsUtil uses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        // False until something writes true under the enabled key.
        return prefs.getBoolean("enabled", false);
    }
}
