/*
 * Starts the popup player service for one video from a list and records the current selection in
 * shared static fields. Index and path are stored on every call, but the list, selected position
 * and launch counters change only when a launch happens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

import videoplayer.equalizervideo.hdvideoplayer.popup1.VideoPlayer1;

public class VideoPopupLauncher {
    public static int launchCount = 0;
    public static int pendingDelay = 0;
    public static int currentIndex;
    public static String currentPath = null;
    public static boolean popupEnabled = true;
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static boolean isPopupShowing = false;
    public static boolean isPopupPaused = false;
    public static int selectedPosition;
    public static boolean closing = false;
    public static boolean ready = false;
    public static int closeReason;
    public static void selectAndPlay(ArrayList<VideoItem> videos, int position, Context context,
                                     boolean isFullscreen, String totalDuration) {
        startPopupPlayer(videos, position, context, isFullscreen, totalDuration);
        Log.e("print", "selectOnevideo: "+totalDuration);
    }

    public static void startPopupPlayer(ArrayList<VideoItem> videos, int position, Context context,
                                        boolean isFullscreen, String totalDuration) {
        currentIndex = position;
        currentPath = videos.get(position).path;

        // A launch needs both AdManager's permission and popupEnabled, and it is skipped when
        // VideoPlayer1.videoPath holds this same path object.
        if (AdManager.getInstance(context).isPopupAllowed() && popupEnabled) {

            if (VideoPlayer1.videoPath != currentPath) {
                selectedPosition = position;
                launchCount++;
                pendingDelay = 200;
                // The caller's list itself is kept, not a copy, so later changes the caller makes
                // to it are seen through videoList.
                videoList = videos;
                Intent intent = new Intent(context, VideoPlayer1.class);
                intent.putExtra("mode", "popup");
                intent.putExtra("VideoPosition", position);
                intent.putExtra("duration",totalDuration);
                // From Android O a service started this way must promote itself with
                // startForeground within a few seconds of starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
    }
}
