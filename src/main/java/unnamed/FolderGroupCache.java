package unnamed;

import java.util.ArrayList;

public class FolderGroupCache {
    // the albums AlbumActivity shows, a null after every sixth
    public static ArrayList<AlbumItem> items = new ArrayList<>();
    public static boolean singleVideoMode = false;
}
