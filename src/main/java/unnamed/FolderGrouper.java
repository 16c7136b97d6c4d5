/*
 * Groups video items into a caller-supplied map keyed by parent directory, keeping input order
 * within each folder, and looks up the folder named VSMP.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderGrouper {

    public static ArrayList<FolderItem> folders = new ArrayList<>();

    public static void groupByFolder(ArrayList<VideoItem> videos, HashMap<String, List<VideoItem>> videosByFolder) {
        for (int i = 0; i < videos.size(); i++) {
            VideoItem video = videos.get(i);

            Log.e("TAG", "generateFolderHashMap:>>> " + video.displayName);
            String key = "";

            // The key is the path before its last slash, so /sdcard/Movies/a.mp4 goes under
            // /sdcard/Movies. A path with no slash, or with only a leading one, uses the empty
            // key.
            if (video.path.lastIndexOf('/') > 0) {
                key = video.path.substring(0, video.path.lastIndexOf('/'));
            }

            List<VideoItem> folderVideos;
            if (videosByFolder.get(key) == null) {
                folderVideos = new ArrayList<>();
                folderVideos.add(video);
                videosByFolder.put(key, folderVideos);
            } else {
                folderVideos = videosByFolder.get(key);
                folderVideos.add(video);
            }

        }
    }


    /**
     * HashMap order is unspecified, so if several keys end in /VSMP any one of them may be
     * returned; the result is null when none does.
     */
    public static List<VideoItem> findVsmpFolder(HashMap<String, List<VideoItem>> videosByFolder) {
        for (String folderPath : videosByFolder.keySet()) {
            if (folderPath.endsWith("/VSMP")) {
                return videosByFolder.get(folderPath);
            }
        }

        return null;
    }



}
