/*
 * Reads the screen size and the popup player's switches from a private preferences file named
 * "ConnectPreferences". Each getInstance call builds a fresh object over the application context,
 * so an instance holds that context rather than the caller's; the values live only in the
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

public class AppSettings {
    private final Context context;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    /**
     * True for large and extra-large layouts: the mask keeps only the size bits, and any size at
     * or above large passes.
     */
    public boolean isTablet() {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // keep playing the sound when the popup is minimized
    public boolean isBackgroundPlayEnabled() {
        return prefs.getBoolean("POPUP_BACKGROUND_PLAY", false);
    }

    // show the .srt file beside the video
    public boolean isSubtitlesEnabled() {
        return prefs.getBoolean("POPUP_SUBTITLES", true);
    }

    // look for subtitle tracks inside the video
    public boolean isSubtitleTracksEnabled() {
        return prefs.getBoolean("POPUP_SUBTITLE_TRACKS", false);
    }
}
