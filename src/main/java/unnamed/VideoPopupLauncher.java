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
    public static void selectAndPlay(ArrayList<VideoItem> a, int pos, Context that,
                                     boolean isFullscreen, String totalDuration) {
        startPopupPlayer(a, pos, that, isFullscreen, totalDuration);
        Log.e("print", "selectOnevideo: "+totalDuration);
    }

    public static void startPopupPlayer(ArrayList<VideoItem> a, int pos, Context that,
                                        boolean isFullscreen, String totalDuration) {
        currentIndex = pos;
        currentPath = a.get(pos).path;

        if (AdManager.getInstance(that).isPopupAllowed() && popupEnabled) {

            if (VideoPlayer1.videoPath != currentPath) {
                selectedPosition = pos;
                launchCount++;
                pendingDelay = 200;
                videoList = a;
                Intent sintent = new Intent(that, VideoPlayer1.class);
                sintent.putExtra("mode", "popup");
                sintent.putExtra("VideoPosition", pos);
                sintent.putExtra("duration",totalDuration);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    that.startForegroundService(sintent);
                } else {
                    that.startService(sintent);
                }
            }
        }
    }
}
