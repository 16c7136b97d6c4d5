/*
 * Robolectric tests that run the main folder screen, the per-folder video list, the player
 * hand-off and the loader service end to end. Each test seeds videos through addVideo, which
 * writes a real file under external storage, inserts a row into the in-memory media provider
 * registered in setUp, and registers duration and resolution with the MediaPlayer and
 * MediaMetadataRetriever shadows. Helpers open AlbumActivity, click folder rows, pick items from
 * row or recent popup menus, and build each next activity from the intent the previous one
 * started, so a test follows the same intent chain the app uses. Outcomes are checked on views,
 * started intents, files on disk and static state such as Video_Activity.videoAdapter and
 * FolderGroupCache.items.
 */
package com.garvotec.basic.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppComponentFactory;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AlbumItem;
import unnamed.FolderGroupCache;
import unnamed.PrefsUtil;
import unnamed.SortComparators;
import unnamed.VideoItem;
import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.VideoPlayActivity;
import videoplayer.equalizervideo.hdvideoplayer.activity.VideoPlayActivityTest;
import videoplayer.equalizervideo.hdvideoplayer.activity.Video_Activity;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /**
     * Sizes built from this show in the details dialog as megabytes, e.g. 3 * MB = 3,145,728 bytes
     * is shown as "3.0 MB".
     */
    private static final int MB = 1024 * 1024;
    /**
     * JUnit makes a new test instance for each test, so these fields are read again for every
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() throws Exception {
        // Granted before any activity is built, so AlbumActivity lists folders without a prompt;
        // the rationale test denies it again on its own.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the MediaStore authority, so addVideo's inserts and the app's queries
        // of MediaStore.Video.Media.EXTERNAL_CONTENT_URI reach the same table; the refusing test
        // registers its subclass over it.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
        // FileProvider keeps the roots of the first test's storage dir; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible and is read with get(null),
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The media store as a device has it: deleting a row deletes its file (Robolectric's fake refuses deletes by path). */
    public static class DeviceMediaProvider extends ContentProvider {
        /**
         * Every uri is served from the one files table; the uri path is ignored by all five
         * methods.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            // The columns carry the MediaStore names addVideo fills; _id is the row id that insert
            // appends to the uri.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, bucket_id TEXT,"
                    + " duration INTEGER, _size INTEGER, date_added INTEGER, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri it was given, e.g. the first insert into
            // EXTERNAL_CONTENT_URI returns that uri with /1 on the end.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Paths are read before the rows go, since after db.delete the _data values can no
            // longer be looked up; a selection matching nothing removes no file and returns 0.
            Cursor cursor = db.query("files", new String[]{"_data"}, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
            cursor.close();
            // The count returned is the number of rows removed, whatever File.delete did above.
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** A media store that, as Android 10 and later, refuses to delete a file another app made. */
    public static class RefusingMediaProvider extends DeviceMediaProvider {
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Every delete throws before reading a row or touching a file, so both the video's row
            // and its file remain.
            throw new SecurityException("not owned by this app");
        }
    }

    /** Puts a video file into folder (under external storage) and the media store, known to MediaPlayer; returns its path. */
    private String addVideo(String folder, String name, int bytes, int seconds, int dateAdded) throws IOException {
        // folder may hold slashes, e.g. "Movies/Trips" gives two nested directories, which mkdirs
        // creates together.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The content is only zeros; duration and resolution come from the shadows registered
        // below, not from the bytes.
        out.write(new byte[bytes]);
        out.close();
        String path = file.getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        // The title is the name without its extension ("beach.mp4" gives "beach"), which is the
        // text the list rows show; a name without a dot makes lastIndexOf return -1 and substring
        // throw.
        values.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // The bucket is the folder string's hashCode, so every video added to "Movies/Trips"
        // shares one bucket, and the click test expects "Movies/Trips".hashCode() in the bucket_id
        // extra.
        values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.hashCode()));
        values.put(MediaStore.Video.Media.SIZE, bytes);
        // Seconds become milliseconds, e.g. 4 gives 4000, which the list shows as "0:04".
        values.put(MediaStore.Video.Media.DURATION, seconds * 1000);
        // The default list puts larger dateAdded first, so 200 comes before 100.
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.WIDTH, 1280);
        values.put(MediaStore.Video.Media.HEIGHT, 720);
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Registers the path as a known data source with a duration of seconds * 1000 and no
        // preparation delay, so the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // Width and height read back as "1280x720" in the details dialog.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return path;
    }

    /** The text of view textId in each row the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Runs the main-looper tasks first, so adapter changes posted by the activity are applied
        // before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 by 4000 pixel measure and layout makes the list bind rows for a tall area,
        // enough for the few rows these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the view are skipped, so two calls with different view ids over the
            // same rows give lists whose indexes match, as the folder name and count lists do.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The row whose view textId shows text; rows without that view (the main screen's ad slots) are passed over. */
    private static View row(RecyclerView list, int textId, String text) {
        // Called only to idle the looper and lay the list out; its list is not used.
        rows(list, textId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(textId);
            if (shown != null && shown.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Hands the activity the answer to its last permission request, as the platform does. */
    public static void answerPermissionRequest(android.app.Activity activity, int result) {
        // The request code and permission names the activity last asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The results array has one entry, so this answers a request for a single permission.
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // "@android:requestPermissions:" is the key Activity gives permission results, so the
        // dispatch reaches onRequestPermissionsResult rather than onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, android.app.Activity.RESULT_OK, answer);
    }

    private static AlbumActivity openAlbums() {
        // setup() runs create, start, post-create, resume and makes the activity visible before
        // returning it.
        return Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    /** Clicks a folder on the main screen and opens the list the click asks for. */
    private static Video_Activity openFolder(AlbumActivity albums, String folder) {
        row(albums.findViewById(R.id.album_recyclerview), R.id.album_folder_name, folder).performClick();
        // Taking the intent off the shadow's queue leaves later getNextStartedActivity calls to
        // see only later starts.
        Intent intent = shadowOf(albums).getNextStartedActivity();
        return Robolectric.buildActivity(Video_Activity.class, intent).setup().get();
    }

    private static void chooseFromRowMenu(Video_Activity activity, String title, int itemId) {
        row(activity.findViewById(R.id.Image_recyclerview2), R.id.video_row_title, title)
                .findViewById(R.id.video_row_menu).performClick();
        // The popup created by the menu-button click just before.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is passed straight to the popup's listener, as a tap on it would be, without
        // the popup being shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static void chooseFromRecentMenu(AlbumActivity albums, int itemId) {
        albums.findViewById(R.id.ic_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Opens the player with the intent that activity started, and shows its surface. */
    private static ActivityController<VideoPlayActivity> openPlayer(android.app.Activity activity) {
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        VideoPlayActivityTest.showSurface(player.get());
        return player;
    }

    private static void sortBy(Video_Activity activity, int option) {
        shadowOf(activity).clickMenuItem(R.id.sort_by);
        // option is a position in the sort dialog's list; the callers note 2 as size, largest
        // first, and 5 as name, Z to A.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private static Uri sharedUri(android.app.Activity activity) {
        // Sharing starts a chooser; the ACTION_SEND intent inside EXTRA_INTENT carries the shared
        // uri in EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void listsFoldersWithCountsAndOpensTheVideosOfAClickedFolder() throws IOException {
        addVideo("Movies/Trips", "beach.mp4", 1000, 3, 100);
        addVideo("Movies/Trips", "alps.mp4", 1000, 4, 200);
        addVideo("DCIM/Camera", "party.mp4", 1000, 5, 300);

        AlbumActivity albums = openAlbums();
        RecyclerView folders = albums.findViewById(R.id.album_recyclerview);
        List<String> names = rows(folders, R.id.album_folder_name);
        List<String> counts = rows(folders, R.id.album_video_count);
        // Two folders give two rows; the shown names are the last path segment, and a single video
        // reads "1 video", not "1 videos".
        assertEquals(2, names.size());
        assertEquals("2 videos", counts.get(names.indexOf("Trips")));
        assertEquals("1 video", counts.get(names.indexOf("Camera")));

        row(folders, R.id.album_folder_name, "Trips").performClick();
        Intent intent = shadowOf(albums).getNextStartedActivity();
        assertEquals(Video_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trips", intent.getStringExtra("albumname"));
        // group_pos is the folder's position in the shown list, passed as a string.
        assertEquals(String.valueOf(names.indexOf("Trips")), intent.getStringExtra("group_pos"));
        assertEquals(String.valueOf("Movies/Trips".hashCode()), intent.getStringExtra("bucket_id"));
        // FilesList holds the folder's two videos, not the Camera one.
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("FilesList")).size());

        Video_Activity videos = Robolectric.buildActivity(Video_Activity.class, intent).setup().get();
        assertEquals("Trips", ((TextView) videos.findViewById(R.id.txtFolderName)).getText().toString());
        // newest first, as the media store lists them
        assertEquals(Arrays.asList("alps", "beach"), rows(videos.findViewById(R.id.Image_recyclerview2), R.id.video_row_title));
        assertEquals(Arrays.asList("0:04", "0:03"), rows(videos.findViewById(R.id.Image_recyclerview2), R.id.video_row_duration));
    }

    @Test
    public void sortsShowsDetailsSharesDeletesAndClearsSelectionOnBack() throws IOException {
        // Sizes, durations and dates are chosen so each order differs: by date added the list
        // reads b (300), c (200), a (100), d (50).
        String a = addVideo("Movies/Trips", "a.mp4", 3 * MB, 3, 100);
        addVideo("Movies/Trips", "b.mp4", MB, 5, 300);
        String c = addVideo("Movies/Trips", "c.mp4", 2 * MB, 4, 200);
        // the media store says 3 GB, past an int
        String d = addVideo("Movies/Trips", "d.mp4", 1, 6, 50);
        ContentValues threeGb = new ContentValues();
        threeGb.put(MediaStore.Video.Media.SIZE, 3000000000L);
        // Only d's row, matched by path, gets 3,000,000,000 bytes, above Integer.MAX_VALUE of
        // 2,147,483,647, while its file holds one byte; d sorting first by size shows the size is
        // read from the store as a long.
        resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, threeGb, MediaStore.Video.Media.DATA + "=?", new String[]{d});
        Video_Activity activity = openFolder(openAlbums(), "Trips");
        RecyclerView list = activity.findViewById(R.id.Image_recyclerview2);
        assertEquals(Arrays.asList("b", "c", "a", "d"), rows(list, R.id.video_row_title));

        sortBy(activity, 5); // name, Z to A
        assertEquals(Arrays.asList("d", "c", "b", "a"), rows(list, R.id.video_row_title));
        sortBy(activity, 2); // size, largest first
        // Size order: d (3,000,000,000), a (3 MB), c (2 MB), b (1 MB).
        assertEquals(Arrays.asList("d", "a", "c", "b"), rows(list, R.id.video_row_title));

        chooseFromRowMenu(activity, "a", R.id.details);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", ((TextView) details.findViewById(R.id.txtname)).getText().toString());
        assertEquals("3.0 MB", ((TextView) details.findViewById(R.id.txtsize)).getText().toString());
        assertEquals("mp4", ((TextView) details.findViewById(R.id.txtformat)).getText().toString());
        assertEquals("1280x720", ((TextView) details.findViewById(R.id.txtresolution)).getText().toString());
        // The 3-second duration as hours, minutes and seconds.
        assertEquals("00:00:03", ((TextView) details.findViewById(R.id.txtduration)).getText().toString());
        assertEquals(a, ((TextView) details.findViewById(R.id.txtpath)).getText().toString());

        chooseFromRowMenu(activity, "c", R.id.share);
        Uri shared = sharedUri(activity);
        assertEquals("content", shared.getScheme());
        // The shared uri goes through the app's FileProvider authority, and its path ends with the
        // file's place under external storage.
        assertEquals("videoplayer.equalizervideo.hdvideoplayer.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/Movies/Trips/c.mp4"));

        chooseFromRowMenu(activity, "a", R.id.delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The file stays while the confirmation is open; it is removed only on OK.
        assertTrue(new File(a).exists());
        ask.findViewById(R.id.txt_ok).performClick();
        // The list keeps the size order with a gone.
        assertEquals(Arrays.asList("d", "c", "b"), rows(list, R.id.video_row_title));
        assertFalse(new File(a).exists());

        assertTrue(row(list, R.id.video_row_title, "c").performLongClick());
        // A long press puts the adapter, held in a static field, into selection mode.
        assertTrue(Video_Activity.videoAdapter.isSelectionMode());
        // The first back only leaves selection mode; the second one finishes the activity.
        activity.onBackPressed();
        assertFalse(Video_Activity.videoAdapter.isSelectionMode());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playFromTheMenuOpensThePlayerAndFillsTheRecentRow() throws IOException {
        addVideo("Movies/Trips", "b.mp4", MB, 5, 300);
        String c = addVideo("Movies/Trips", "c.mp4", 2 * MB, 4, 200);
        AlbumActivity albums = openAlbums();
        // No video has been played yet, so the recent row is hidden.
        assertEquals(View.GONE, albums.findViewById(R.id.recentviditem1).getVisibility());
        Video_Activity activity = openFolder(albums, "Trips");

        chooseFromRowMenu(activity, "c", R.id.play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Position 1 is c's place in the date order, where b (300) comes before c (200).
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals(c, ((ArrayList<VideoItem>) play.getSerializableExtra("Data")).get(1).path);
        // where the player leaves its place on back
        PrefsUtil.putString(app, "LAST_POSITON1", "1");
        // The group value comes from the play intent, so the recent row can find c in the saved
        // lists.
        PrefsUtil.putString(app, "LAST_GROUP_POSITON1", play.getStringExtra("group"));

        AlbumActivity next = openAlbums();
        assertEquals(View.VISIBLE, next.findViewById(R.id.recentviditem1).getVisibility());
        assertEquals("c.mp4", ((TextView) next.findViewById(R.id.video_name)).getText().toString());
        assertEquals("0:04", ((TextView) next.findViewById(R.id._time)).getText().toString());
        assertEquals(c, ((TextView) next.findViewById(R.id.path)).getText().toString());

        chooseFromRecentMenu(next, R.id.details);
        assertEquals("c.mp4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtname)).getText().toString());
        chooseFromRecentMenu(next, R.id.share);
        assertTrue(sharedUri(next).getPath().endsWith("/Movies/Trips/c.mp4"));
        chooseFromRecentMenu(next, R.id.play);
        Intent again = shadowOf(next).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), again.getComponent().getClassName());
        // Playing from the recent row sends type "lastplay" and the same position 1.
        assertEquals("lastplay", again.getStringExtra("type"));
        assertEquals(1, again.getIntExtra("position", -1));
    }

    @Test
    public void afterASortTheRecentRowNamesAndPlaysThePlayedVideo() throws IOException {
        // one video a folder, the higher the number the larger and newer: F01 and F12 share a HashMap bucket
        String first = addVideo("Movies/F01", "v1.mp4", 1000, 3, 1);
        // Folder i holds one video of 1000 * i bytes added at time i, so the video's size and date
        // rise with the folder number.
        for (int i = 2; i <= 12; i++) {
            addVideo(String.format("Movies/F%02d", i), "v" + i + ".mp4", 1000 * i, 3, i);
        }
        Video_Activity folder = openFolder(openAlbums(), "F01");
        // F01 holds one video, so v1 is at position 0 in any order.
        sortBy(folder, 2); // size, largest first
        chooseFromRowMenu(folder, "v1", R.id.play);
        ActivityController<VideoPlayActivity> played = openPlayer(folder);
        // Back from the player is the step that saves the recent entry.
        played.get().onBackPressed();
        // The player is taken down before the next screen is built.
        played.pause().stop().destroy();
        AlbumActivity relaunched = openAlbums();
        assertEquals("v1.mp4", ((TextView) relaunched.findViewById(R.id.video_name)).getText().toString());
        chooseFromRecentMenu(relaunched, R.id.play);
        ActivityController<VideoPlayActivity> replayed = openPlayer(relaunched);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_start).performClick();
        // The replay's data source is v1's path, so the recent row plays the video that was
        // played.
        assertEquals(DataSource.toDataSource(first), shadowOf(VideoPlayActivity.mediaPlayer).getDataSource());
        replayed.pause().stop().destroy();

        // Sizes 2 MB, 1.5 MB and 0.5 MB against dates 100, 200 and 300: newest first reads boat,
        // dunes, sea, while size order reads sea, dunes, boat, so boat's position differs between
        // the two orders.
        addVideo("Movies/Trips", "sea.mp4", 2 * MB, 3, 100);
        addVideo("Movies/Trips", "dunes.mp4", 3 * MB / 2, 4, 200);
        String boat = addVideo("Movies/Trips", "boat.mkv", MB / 2, 5, 300);
        Video_Activity activity = openFolder(openAlbums(), "Trips");
        sortBy(activity, 2); // size, largest first
        chooseFromRowMenu(activity, "boat", R.id.play);
        ActivityController<VideoPlayActivity> player = openPlayer(activity);
        assertEquals(DataSource.toDataSource(boat), shadowOf(VideoPlayActivity.mediaPlayer).getDataSource());
        player.get().onBackPressed();
        player.pause().stop().destroy();

        AlbumActivity albums = openAlbums();
        assertEquals("boat.mkv", ((TextView) albums.findViewById(R.id.video_name)).getText().toString());
        // The reopened folder still lists in the size order picked before.
        assertEquals(Arrays.asList("sea", "dunes", "boat"),
                rows(openFolder(albums, "Trips").findViewById(R.id.Image_recyclerview2), R.id.video_row_title));
        chooseFromRecentMenu(albums, R.id.play);
        openPlayer(albums);
        // it asks whether to resume boat.mkv
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_start).performClick();
        assertEquals(DataSource.toDataSource(boat), shadowOf(VideoPlayActivity.mediaPlayer).getDataSource());
    }

    @Test
    public void deletingTheRecentEntryHidesItsRowUntilAVideoIsPlayedAgain() throws IOException {
        String b = addVideo("Movies/Trips", "b.mp4", MB, 5, 300);
        // Choosing play from the row menu is enough to fill the recent row; the player is not
        // built here.
        chooseFromRowMenu(openFolder(openAlbums(), "Trips"), "b", R.id.play);
        AlbumActivity albums = openAlbums();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.recentviditem1).getVisibility());

        chooseFromRecentMenu(albums, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        // Removing the recent entry hides both its row and the viewid view.
        assertEquals(View.GONE, albums.findViewById(R.id.recentviditem1).getVisibility());
        assertEquals(View.GONE, albums.findViewById(R.id.viewid).getVisibility());
        // Only the recent entry goes; the video file stays on disk.
        assertTrue(new File(b).exists());

        AlbumActivity next = openAlbums();
        // The row stays hidden after the main screen is built again.
        assertEquals(View.GONE, next.findViewById(R.id.recentviditem1).getVisibility());
        chooseFromRowMenu(openFolder(next, "Trips"), "b", R.id.play);
        assertEquals(View.VISIBLE, openAlbums().findViewById(R.id.recentviditem1).getVisibility());
    }

    @Test
    public void afterADenialWithRationaleTheMainScreenAsksAgainAndListsTheFoldersOnceGranted() throws IOException {
        addVideo("Movies/Trips", "beach.mp4", 1000, 3, 100);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission denied and a rationale due, opening the main screen requests the
        // permission again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AlbumActivity albums = openAlbums();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(albums).getLastRequestedPermission().requestedPermissions));

        // Granted before the answer is delivered, so a recheck made while handling the answer
        // finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissionRequest(albums, PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("Trips"), rows(albums.findViewById(R.id.album_recyclerview), R.id.album_folder_name));
    }

    @Test
    public void deletingTheLastVideoOfAFolderDropsItsGroupAndClosesTheList() throws IOException {
        // Trips holds one video, so deleting it empties the folder.
        addVideo("Movies/Trips", "beach.mp4", 1000, 3, 100);
        addVideo("DCIM/Camera", "party.mp4", 1000, 5, 300);
        Video_Activity activity = openFolder(openAlbums(), "Trips");
        chooseFromRowMenu(activity, "beach", R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(activity.isFinishing());
        List<String> groups = new ArrayList<>();
        // FolderGroupCache.items keeps the groups left; each folder name is a path whose last
        // segment is compared.
        for (AlbumItem group : FolderGroupCache.items) {
            groups.add(new File(group.getFolderName()).getName());
        }
        assertEquals(Arrays.asList("Camera"), groups);
    }

    @Test
    public void aVideoTheMediaStoreRefusesToDeleteStaysListed() throws IOException {
        // Replaces the provider registered in setUp before any video is added, so every delete in
        // this test throws.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, MediaStore.AUTHORITY);
        String a = addVideo("Movies/Trips", "a.mp4", 1000, 3, 100);
        addVideo("Movies/Trips", "b.mp4", 1000, 5, 300);
        Video_Activity activity = openFolder(openAlbums(), "Trips");
        chooseFromRowMenu(activity, "a", R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        // a stays in its place in the date order, after b (300 against 100).
        assertEquals(Arrays.asList("b", "a"), rows(activity.findViewById(R.id.Image_recyclerview2), R.id.video_row_title));
        assertTrue(new File(a).exists());
    }

    /** Creates the loader service as the platform does (through the component factory) and hands it the request. */
    private static void runLoader(Intent request) throws ReflectiveOperationException {
        // The service is made through AppComponentFactory with the request, as the platform does.
        SortComparators service = (SortComparators) new AppComponentFactory()
                .instantiateService(SortComparators.class.getClassLoader(), SortComparators.class.getName(), request);
        // create, handleIntent and destroy run in turn on this thread, so all results have been
        // sent when this returns.
        IntentServiceController.of(service, request).create().handleIntent().destroy();
    }

    @Test
    public void theLoaderServiceSavesTheListsAndSendsTheVideosOrItsFailure() throws Exception {
        addVideo("Movies/Trips", "beach.mp4", 1000, 3, 100);
        addVideo("DCIM/Camera", "party.mp4", 1000, 5, 300);
        List<Integer> codes = new ArrayList<>();
        List<Bundle> results = new ArrayList<>();
        // With a null handler, results are delivered on the sending thread, so both lists are
        // filled by the time runLoader returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                results.add(resultData);
            }
        };
        // Each run gets its own copy of this request; the copies add the action, and the base
        // keeps none for the last run.
        Intent request = new Intent(app, SortComparators.class).putExtra("receiver", receiver);
        runLoader(new Intent(request).putExtra("action", "Album_view"));
        // the second run reads back the folders the first one saved
        runLoader(new Intent(request).putExtra("action", "Album_view"));
        // Each Album_view run sends code 10 then code 11; results.get(3) is the second run's
        // code-11 bundle, with both videos.
        assertEquals(Arrays.asList(10, 11, 10, 11), codes);
        assertEquals(2, ((ArrayList<?>) results.get(3).getSerializable("FilesList")).size());
        // Both lists are stored as strings in the "ConnectPreferences" file; the checks only look
        // for the file names in them.
        SharedPreferences prefs = app.getSharedPreferences("ConnectPreferences", 0);
        assertTrue(prefs.getString("video_list", "").contains("party.mp4"));
        assertTrue(prefs.getString("album_list", "").contains("beach.mp4"));

        codes.clear();
        runLoader(request); // no action
        // A request without an action sends code 10 then code 12.
        assertEquals(Arrays.asList(10, 12), codes);
    }
}
