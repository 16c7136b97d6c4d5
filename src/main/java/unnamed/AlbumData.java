/*
 * Holds three kinds of loaded video data, folder entries, videos keyed by a string and recent
 * videos, each kept twice. Every getter hands out the live collection, so callers fill and change
 * them in place; only the working map can be replaced as a whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// What AlbumLoader found: the *Source collections as loaded, the working ones for the screen to fill.
public class AlbumData {
    private final ArrayList<FolderItem> groups = new ArrayList<>();
    private final ArrayList<FolderItem> groupSource = new ArrayList<>();
    /**
     * Not final, unlike the others, because setAlbumMap swaps in a new map; references taken from
     * getAlbumMap before that still point at the old one.
     */
    private HashMap<String, List<VideoItem>> albumMap = new HashMap<>();
    private final HashMap<String, List<VideoItem>> albumMapSource = new HashMap<>();
    private final ArrayList<VideoItem> recentItems = new ArrayList<>();
    private final ArrayList<VideoItem> recentSource = new ArrayList<>();

    public ArrayList<FolderItem> getGroups() {
        return groups;
    }

    public ArrayList<FolderItem> getGroupSource() {
        return groupSource;
    }

    public HashMap<String, List<VideoItem>> getAlbumMap() {
        return albumMap;
    }

    public void setAlbumMap(HashMap<String, List<VideoItem>> albumMap) {
        this.albumMap = albumMap;
    }

    public HashMap<String, List<VideoItem>> getAlbumMapSource() {
        return albumMapSource;
    }

    public ArrayList<VideoItem> getRecentItems() {
        return recentItems;
    }

    public ArrayList<VideoItem> getRecentSource() {
        return recentSource;
    }
}
