package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderGrouper {

    public static ArrayList<FolderItem> folders = new ArrayList<>();

    public static void groupByFolder(ArrayList<VideoItem> files, HashMap<String, List<VideoItem>> folderseperatedlist) {
        for (int i = 0; i < files.size(); i++) {
            VideoItem object = files.get(i);

            Log.e("TAG", "generateFolderHashMap:>>> " + object.displayName);
            String key = "";

            if (object.path.lastIndexOf('/') > 0) {
                key = object.path.substring(0, object.path.lastIndexOf('/'));
            }

            List<VideoItem> myList;
            if (folderseperatedlist.get(key) == null) {
                myList = new ArrayList<>();
                myList.add(object);
                folderseperatedlist.put(key, myList);
            } else {
                myList = folderseperatedlist.get(key);
                myList.add(object);
            }

        }
    }


    public static List<VideoItem> findVsmpFolder(HashMap<String, List<VideoItem>> folderseperatedlist) {
        folderseperatedlist.keySet();

        for (String s : folderseperatedlist.keySet()) {
            if (s.endsWith("/VSMP")) {
                return folderseperatedlist.get(s);
            }
        }

        return null;
    }



}
