/*
 * Flattens every video list of a map into one list and regroups those videos by folder through
 * FolderGrouper, returning the result in a new map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumGrouper {

    // The same videos, keyed by their folder path.
    public static HashMap<String, List<VideoItem>> groupByFolder(HashMap<String, List<VideoItem>> albums) {
        // The input keys are dropped; only the videos are kept, in the HashMap's iteration order,
        // which is unspecified.
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (List<VideoItem> list : albums.values()) {
            videos.addAll(list);
        }
        HashMap<String, List<VideoItem>> grouped = new HashMap<>();
        FolderGrouper.groupByFolder(videos, grouped);
        return grouped;
    }
}
