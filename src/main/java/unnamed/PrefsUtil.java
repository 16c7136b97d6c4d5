/*
 * Static helpers over the private ConnectPreferences store: missing ints read as 0 and missing
 * strings as the empty string, and every write is committed synchronously. List and folder values
 * arrive as strings and are stored under fixed keys, while setFolderState uses the folder path
 * itself as the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil extends PrefsHelper {

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context c, String key) {
        return prefs(c).getInt(key, 0);
    }

    public static void putInt(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).commit();
    }

    // the position (ms) the player saved as key + index for the video the popup plays
    public static int getSavedProgress(Context c, String key) {
        // The index is appended as text to the base key, so key pos with index 3 reads pos3.
        return getInt(c, key + VideoPopupLauncher.currentIndex);
    }

    private static String getText(Context c, String key) {
        return prefs(c).getString(key, "");
    }

    private static void putText(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).commit();
    }

    public static void saveVideoList(Context c, String json) {
        putText(c, "video_list", json);
    }

    public static void saveAlbumList(Context c, String json) {
        putText(c, "album_list", json);
    }

    public static String getSelectedFolders(Context c) {
        return getText(c, "selected_folders");
    }

    public static void saveSelectedFolders(Context c, String json) {
        putText(c, "selected_folders", json);
    }

    public static String getFolderPaths(Context c) {
        return getText(c, "folder_paths");
    }

    public static void saveFolderPaths(Context c, String json) {
        putText(c, "folder_paths", json);
    }

    public static void setFolderState(Context c, String path, String state) {
        // The path is the key itself, so each folder gets its own entry in the same key space as
        // the fixed keys above.
        putText(c, path, state);
    }
}
