package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the album data in one synchronous pass and hands it to the listener on the calling thread.
 */
public class AlbumLoader {
    private final Context context;
    private final int recentCount;

    public AlbumLoader(Context context, int recentCount) {
        this.context = context;
        this.recentCount = recentCount;
    }

    // Reads the media store, groups the videos by folder in the store's order (so the folder list keeps its order when the
    // saved sort changes), sorts each folder's videos in the saved order and hands the result to the listener.
    public void load(AlbumCallbacks.Listener listener) {
        ArrayList<VideoItem> videos = new MediaDatabase(context).getAllVideos();
        AlbumData data = new AlbumData();
        // getAllVideos lists the newest first
        data.getRecentSource().addAll(videos.subList(0, Math.min(recentCount, videos.size())));
        FolderGrouper.groupByFolder(videos, data.getAlbumMapSource());
        for (Map.Entry<String, List<VideoItem>> entry : data.getAlbumMapSource().entrySet()) {
            // The cast holds only if groupByFolder fills the map with ArrayLists; the sort is in
            // place, so the map's own lists come out sorted.
            SortComparators.sortMedia(context, (ArrayList<VideoItem>) entry.getValue());
            // The folder name is the last path segment, so "/sdcard/Movies/Trips" shows as
            // "Trips"; the count is kept as a string.
            data.getGroupSource().add(new FolderItem(new File(entry.getKey()).getName(),
                    String.valueOf(entry.getValue().size()), entry.getKey()));
        }
        listener.onAlbumDataLoaded(data);
    }
}
