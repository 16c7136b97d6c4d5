package unnamed;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

/**
 * IntentService that loads videos, sorts them, groups them into albums and stores both as JSON. It
 * reports through a ResultReceiver and also holds the shared comparators.
 */
public class SortComparators extends IntentService {


    ArrayList<VideoItem> mediaList;
    MediaDatabase mediaDb;
    ArrayList<AlbumItem> albums;
    Gson jsonHelper = new Gson();
    /**
     * Gson needs this token to rebuild an ArrayList<String>, because generic types are erased at
     * runtime.
     */
    Type listType = new TypeToken<ArrayList<String>>() {}.getType();
    /**
     * Empty, so the first run stores an empty JSON list of selected folders.
     */
    String[] defaultFolders = {};
    ArrayList<String> selectedFolders;
    ArrayList<String> folderPaths;
    private static String sdCardPath;


    public static Comparator<FolderItem> sortFoldersByName = new Comparator<FolderItem>() {

        public int compare(FolderItem leftFolder, FolderItem rightFolder) {
            return leftFolder.getName().compareToIgnoreCase(rightFolder.getName());
        }
    };

    public static Comparator<VideoItem> sortByTitle = new Comparator<VideoItem>() {

        public int compare(VideoItem leftData, VideoItem rightData) {
            return leftData.title.compareToIgnoreCase(rightData.title);
        }
    };

    public static Comparator<VideoItem> sortByDateDesc = new Comparator<VideoItem>() {

        public int compare(VideoItem leftData, VideoItem rightData) {
            // Larger date first, so the newest items lead.
            return rightData.date - leftData.date;
        }
    };

    public static Comparator<FolderItem> sortFoldersByCountDesc = new Comparator<FolderItem>() {

        public int compare(FolderItem leftFolder, FolderItem rightFolder) {
            // Counts are Strings; a non-numeric count throws NumberFormatException during sorting.
            return (int) (Long.parseLong(rightFolder.getCount()) - Long.parseLong(leftFolder.getCount()));
        }
    };
    public static Comparator<FolderItem> sortFoldersByPath = new Comparator<FolderItem>() {

        public int compare(FolderItem leftFolder, FolderItem rightFolder) {
            return leftFolder.getPath().compareToIgnoreCase(rightFolder.getPath());
        }
    };

    public static Comparator<VideoItem> sortBySizeDesc = new Comparator<VideoItem>() {

        public int compare(VideoItem leftData, VideoItem rightData) {
            // Sizes are Strings parsed as long, largest first; a non-numeric size throws.
            return Long.compare(Long.parseLong(rightData.size), Long.parseLong(leftData.size));
        }
    };

    public static Comparator<VideoItem> sortByFolderName = new Comparator<VideoItem>() {

        public int compare(VideoItem leftData, VideoItem rightData) {
            return leftData.folderName.compareToIgnoreCase(rightData.folderName);
        }
    };

    public static Comparator<VideoItem> sortByNameDesc = new Comparator<VideoItem>() {

        public int compare(VideoItem leftData, VideoItem rightData) {
            // Reverse case-insensitive order, so Z comes before A.
            return rightData.name.compareToIgnoreCase(leftData.name);
        }
    };

    public static Comparator<VideoItem> sortByDurationDesc = new Comparator<VideoItem>() {

        public int compare(VideoItem leftData, VideoItem rightData) {
            // Longest time first.
            if (leftData.time > rightData.time) {
                return -1;
            } else if (leftData.time < rightData.time) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    public static Comparator<VideoItem> sortByResolution = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem leftData, VideoItem rightData) {
            Log.e("sortingresolution", String.valueOf(rightData.width * rightData.height - leftData.width * leftData.height));
            // Largest pixel area first; every comparison also writes a log line.
            return rightData.width * rightData.height - leftData.width * leftData.height;
        }
    };

    private String action;

    public SortComparators() {
        super(null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must supply a "receiver" extra. This runs outside the try, so a missing one
        // is never reported as code 12.
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // 10 is sent before any loading starts.
        receiver.send(10, Bundle.EMPTY);
        mediaList = new ArrayList<>();
        mediaDb = new MediaDatabase(getApplicationContext());

        try {
            action = intent.getStringExtra("action");

            // A missing action throws inside the try and reports 12. Only "Album_view" (any case)
            // loads anything; any other action returns 11 with an empty list.
            if (action.equalsIgnoreCase("Album_view")) {
                listMountedVolumes();
                loadFolderSettings();
                mediaList = mediaDb.getAllVideos();
                Log.d("TAG", "getData: mediadata" + mediaList.size());
                // Sorting before grouping keeps each album's videos in the chosen order.
                sortMedia(getApplicationContext(), mediaList);
                albums = new ArrayList<>();
                for (int i = 0; i < mediaList.size(); i++) {
                    ArrayList<VideoItem> albumVideos = new ArrayList<>();
                    AlbumItem album = new AlbumItem();
                    album.setTitle(mediaList.get(i).title);
                    // Membership is decided by AlbumItem.equals while only the title is set. The
                    // first video seen for an album fixes its folderPath.
                    if (!albums.contains(album)) {
                        album.setFolderPath(mediaList.get(i).folderPath);
                        albumVideos.add(mediaList.get(i));
                        album.setVideos(albumVideos);
                        album.setSelectedCount(0);
                        albums.add(album);
                    } else {
                        if (albums.indexOf(album) != -1) {
                            albums.get(albums.indexOf(album)).getVideos().add(mediaList.get(i));
                        }
                    }
                }
                for (int i = 0; i < albums.size(); i++) {
                    long totalSize = 0;
                    for (int j = 0; j < albums.get(i).getVideos().size(); j++) {
                        // Sizes are summed as long. One non-numeric size aborts the whole load
                        // with code 12.
                        totalSize += Long.parseLong(albums.get(i).getVideos().get(j).size);
                    }
                    albums.get(i).setTotalSize(String.valueOf(totalSize));
                }
                PrefsUtil.saveVideoList(getApplicationContext(), jsonHelper.toJson(mediaList));
                if (PrefsUtil.getInt(getApplicationContext(), "selected_index") == 0) {
                    PrefsUtil.saveAlbumList(getApplicationContext(), jsonHelper.toJson(albums));
                } else {
                    PrefsUtil.saveAlbumList(getApplicationContext(), jsonHelper.toJson(albums));
                }
            }
        } catch (Exception e) {
            // 12: loading failed
            receiver.send(12, Bundle.EMPTY);
            return;
        }
        Bundle result = new Bundle();
        // The full list is sent as a Serializable extra to the receiver.
        result.putSerializable("FilesList", mediaList);
        receiver.send(11, result);
    }

    // Reads the output of "mount" and remembers the last writable removable volume as the SD card path.
    public static HashSet<String> listMountedVolumes() {
        HashSet<String> mountFields = new HashSet<>();
        String mountOutput = "";
        try {
            Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                mountOutput = mountOutput + new String(buffer, 0, count);
            }
            inputStream.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] lines = mountOutput.split("\n");
        for (String line : lines) {
            // Case-insensitive: skips "asec" lines and keeps lines mentioning vold, one of the
            // listed filesystems, then "rw".
            if (!line.toLowerCase(Locale.US).contains("asec") && line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                String[] fields = line.split(" ");
                for (String field : fields) {
                    if (field.startsWith("/")) {
                        if (!field.toLowerCase(Locale.US).contains("vold")) {
                            Log.e("sdcarddata", field);
                            String[] pathParts = field.split("/");
                            // Keeps only the last segment. For example, "/mnt/media_rw/ABCD-1234"
                            // becomes "/storage/ABCD-1234", and a later matching line overwrites
                            // it.
                            sdCardPath = "/storage/" + pathParts[pathParts.length - 1];
                        }
                    }
                    // Every field of a matching line, not only paths, goes into the returned set.
                    mountFields.add(field);
                }
            }
        }
        return mountFields;
    }

    /**
     * On first run this stores the defaults; on later runs it loads the saved JSON.
     */
    public void loadFolderSettings() {
        if (PrefsUtil.getSelectedFolders(getApplicationContext()).equals("")) {
            selectedFolders = new ArrayList<>();
            for (String folder : defaultFolders) {
                selectedFolders.add(folder);
            }
            PrefsUtil.saveSelectedFolders(getApplicationContext(), jsonHelper.toJson(selectedFolders));
        } else {
            selectedFolders = jsonHelper.fromJson(PrefsUtil.getSelectedFolders(getApplicationContext()), listType);
        }
        if (PrefsUtil.getFolderPaths(getApplicationContext()).equals("")) {
            // The first-run folder list is primary external storage plus the SD card path when one
            // was found, each with folder state "0".
            folderPaths = new ArrayList<>();
            folderPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!folderPaths.contains(sdCardPath)) {
                if (sdCardPath != null)
                    folderPaths.add(sdCardPath);
            }
            if (sdCardPath != null)
                PrefsUtil.setFolderState(getApplicationContext(), sdCardPath, "0");
            PrefsUtil.setFolderState(getApplicationContext(), Environment.getExternalStorageDirectory().toString(), "0");
            PrefsUtil.saveFolderPaths(getApplicationContext(), jsonHelper.toJson(folderPaths));
        } else {
            folderPaths = jsonHelper.fromJson(PrefsUtil.getFolderPaths(getApplicationContext()), listType);
            if (sdCardPath == null) {
                folderPaths.remove(sdCardPath);
            }
        }


        // One-time step: while "extention" reads "0", it is set to "1" and "All" is set to "1".
        if (PrefsUtil.getString(getApplicationContext(), "extention").equals("0")) {
            PrefsUtil.putString(getApplicationContext(), "extention", "1");
            PrefsUtil.putString(getApplicationContext(), "All", "1");
        }

    }

    /**
     * selected_index 0 to 6 picks a comparator; any other value leaves the order unchanged.
     * Collections.sort is stable, so equal items keep their relative order.
     */
    public static void sortMedia(Context context, ArrayList<VideoItem> fileList) {
        if (PrefsUtil.getInt(context, "selected_index") == 0) {
            Collections.sort(fileList, sortByFolderName);
        } else if (PrefsUtil.getInt(context, "selected_index") == 1) {
            Collections.sort(fileList, sortByDateDesc);
        } else if (PrefsUtil.getInt(context, "selected_index") == 2) {
            Collections.sort(fileList, sortBySizeDesc);
        } else if (PrefsUtil.getInt(context, "selected_index") == 3) {
            Collections.sort(fileList, sortByDurationDesc);
        } else if (PrefsUtil.getInt(context, "selected_index") == 4) {
            Collections.sort(fileList, sortByResolution);
        } else if (PrefsUtil.getInt(context, "selected_index") == 5) {
            Collections.sort(fileList, sortByNameDesc);
        } else if (PrefsUtil.getInt(context, "selected_index") == 6) {
            Collections.sort(fileList, sortByTitle);
        }
    }


}
