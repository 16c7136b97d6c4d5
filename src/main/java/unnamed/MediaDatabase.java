/*
 * Reads the video rows of the external media store through the content resolver and turns each
 * into a VideoItem, filling folder and thumbnail fields from the file path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaDatabase {

    /**
     * The column order here fixes the indexes used in getAllVideos; adding or reordering a column
     * means updating every cursor.getX index to match.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };

    private final Context context;

    public MediaDatabase(Context context) {
        this.context = context;
    }

    // Every video of the external media store, newest first.
    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // The resolver may return null, for example when the provider is unavailable; the caller
        // then gets an empty list rather than null.
        if (cursor == null) {
            return videos;
        }
        TimeFormatter formatter = new TimeFormatter();
        try {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.path = cursor.getString(0);
                item.title = cursor.getString(1);
                item.displayName = cursor.getString(2);
                item.bucket = cursor.getString(3);
                item.time = cursor.getLong(4);
                // The raw duration in milliseconds stays in time, while duration holds the text
                // TimeFormatter makes from it.
                item.duration = formatter.format(item.time);
                // Size is kept as the decimal text of the byte count; VideoListAdapter parses it
                // back with Long.parseLong.
                item.size = String.valueOf(cursor.getLong(5));
                // DATE_ADDED is in seconds since the epoch, which fits an int.
                item.date = cursor.getInt(6);
                item.width = cursor.getInt(7);
                item.height = cursor.getInt(8);
                File file = new File(item.path);
                item.name = item.displayName;
                // The folder comes from the path: /sdcard/Movies/a.mp4 gives folderPath
                // /sdcard/Movies and folderName Movies. A null DATA value would make new File
                // throw NullPointerException.
                item.folderPath = file.getParent();
                item.folderName = new File(item.folderPath).getName();
                // The video file itself is used as the thumbnail source that the adapters hand to
                // Glide.
                item.thumbPath = item.path;
                videos.add(item);
            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            cursor.close();
        }
        return videos;
    }
}
