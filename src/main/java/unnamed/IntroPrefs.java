/*
 * Stores whether the app is launching for the first time in the private intro preferences file.
 * The flag reads true until setFirstLaunch writes a value, and commit writes it synchronously
 * before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroPrefs {
    private final SharedPreferences prefs;

    public IntroPrefs(Context context) {
        prefs = context.getSharedPreferences("intro", Context.MODE_PRIVATE);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).commit();
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }
}
