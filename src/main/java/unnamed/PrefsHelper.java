/*
 * Stores and reads String values in the private ConnectPreferences file. putString commits
 * synchronously, so the value is on disk before it returns, and getString yields 0 as text for an
 * absent key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ConnectPreferences", Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
}
