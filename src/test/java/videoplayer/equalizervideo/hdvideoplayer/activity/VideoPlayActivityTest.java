/*
 * Robolectric tests that launch VideoPlayActivity with intents shaped like the list screens'
 * intents and check playback, the resume prompt, rotation, error reporting, chosen-row playback,
 * streams, and the lock, zoom, gesture and snapshot controls. Each video is a small file under
 * Movies; whether it plays depends only on the media info registered for its path with
 * ShadowMediaPlayer. The order is always open (or buildActivity), then showSurface, then idling
 * the main looper, because the player prepares only once its surface exists and its prepared and
 * seek events arrive through the looper. Tests share the static VideoPlayActivity.mediaPlayer,
 * FolderGroupCache.items and the preferences read through PrefsUtil.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.AlbumItem;
import unnamed.FolderGroupCache;
import unnamed.PrefsUtil;
import unnamed.VideoItem;
import videoplayer.equalizervideo.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Preferences are written and read through the application context, so values saved by one
     * activity instance are seen by the next one opened in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A file in Movies; with a duration it is known to the host's MediaPlayer, without it can't play. */
    private static VideoItem video(String name, int durationMs) throws IOException {
        // mkdirs is needed on the first call only; later calls find the folder in place and return
        // false.
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // The content is 1024 zero bytes, so the file exists on disk but is not a decodable video.
        out.write(new byte[1024]);
        out.close();
        // With durationMs of 0 or less no media info is registered, so the shadow player has
        // nothing for this path and the video fails to play; saysWhenAVideoCannotPlay relies on
        // this. The second MediaInfo argument is a preparation delay of 0, so preparing completes
        // as soon as the looper idles.
        if (durationMs > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        VideoItem item = new VideoItem();
        item.path = file.getAbsolutePath();
        item.title = name;
        item.bucket = "Movies";
        return item;
    }

    /** Opens the player as Video_Activity does for album 1 of FolderGroupCache.items, then creates its surface. */
    private static ActivityController<VideoPlayActivity> open(ArrayList<VideoItem> videos, int position) {
        // The album goes in at index 1 behind an empty AlbumItem, so it matches the "group" extra
        // of "1"; clearing first drops albums left by earlier opens.
        AlbumItem album = new AlbumItem();
        album.setVideos(videos);
        FolderGroupCache.items.clear();
        FolderGroupCache.items.add(new AlbumItem());
        FolderGroupCache.items.add(album);
        Bundle extras = new Bundle();
        // The same list also travels as the serializable "Data" extra, so the player gets it both
        // from the intent and from the cache.
        extras.putSerializable("Data", videos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("position", position).putExtra("group", "1").putExtra("type", "folder").putExtras(extras);
        // setup() takes the activity through create, start and resume, but it does not create the
        // SurfaceView's surface, so that step follows separately.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        showSurface(controller.get());
        return controller;
    }

    /** Creates the player's surface, as the screen does once it shows it, and lets the player prepare. */
    public static void showSurface(VideoPlayActivity activity) {
        SurfaceView surface = activity.findViewById(R.id.SurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Iterating over a LinkedHashSet copy keeps the registration order and lets a callback add
        // or remove callbacks during surfaceCreated without disturbing the loop.
        for (SurfaceHolder.Callback callback : new LinkedHashSet<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Idling delivers the prepared event that the player posts once it has a surface; without
        // it, assertions on isPlaying would run too early.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(VideoPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view, then lets the player's events (prepared, seek complete) arrive. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(VideoPlayActivity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * All three events share the down time t, and the move and up come 50 ms apart, so the
     * activity sees one continuous gesture from (fromX, fromY) to (toX, toY).
     */
    private static void swipe(View view, int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The opaque colour of the shape that stands in for a control's icon. */
    private static int colour(VideoPlayActivity activity, int id) {
        // The cast assumes the control's drawable is a GradientDrawable, and getDefaultColor takes
        // the colour for the default state.
        int colour = ((GradientDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getColor().getDefaultColor();
        // A full alpha of 255 is required, so the colour compared by the tests is always opaque.
        assertEquals(255, Color.alpha(colour));
        return colour;
    }

    private static DataSource playing() {
        // The data source is read from whatever player the static field holds at call time, which
        // changes as the activity moves between videos.
        return shadowOf(VideoPlayActivity.mediaPlayer).getDataSource();
    }

    @Test
    public void playsFromAListAndRemembersWhereItStopped() throws Exception {
        VideoItem first = video("first.mp4", 60000);
        VideoItem second = video("second.mp4", 90000);
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(first);
        videos.add(second);
        // Position 1 selects the second video, so the test can step back with previous and forward
        // again with next.
        ActivityController<VideoPlayActivity> controller = open(videos, 1);
        VideoPlayActivity activity = controller.get();
        MediaPlayer player = VideoPlayActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(second.path), playing());
        assertEquals("second.mp4", text(activity, R.id.title));

        // the player's clock shows the times, at its refresh of every real second (waited for up to 10 s on a busy machine)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 100 && !text(activity, R.id.total).equals("01:30"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second video's 90000 ms is 1 min 30 s, shown as "01:30". The 3000 ms elapsed shows
        // as "00:03".
        assertEquals("01:30", text(activity, R.id.total));
        assertEquals("00:03", text(activity, R.id.current));

        int playingLook = colour(activity, R.id.start);
        click(activity, R.id.start);
        assertFalse(player.isPlaying());
        // The start button's shape changes colour between the playing and paused states, which is
        // how the pause is seen on screen.
        assertNotEquals(playingLook, colour(activity, R.id.start));
        int paused = player.getCurrentPosition();
        // Forward adds exactly 10000 ms to the paused position, and back removes it again. Because
        // playback is paused, no time is added between the clicks.
        click(activity, R.id.btn_for1);
        assertEquals(paused + 10000, player.getCurrentPosition());
        click(activity, R.id.btn_back1);
        assertEquals(paused, player.getCurrentPosition());
        click(activity, R.id.start);
        assertTrue(player.isPlaying());

        // Previous moves from index 1 to index 0, and next returns to index 1; each change sets a
        // new data source and title, and playback goes on after it.
        click(activity, R.id.previous_layout);
        assertEquals(DataSource.toDataSource(first.path), playing());
        assertEquals("first.mp4", text(activity, R.id.title));
        click(activity, R.id.next_layout);
        assertEquals(DataSource.toDataSource(second.path), playing());
        assertEquals("second.mp4", text(activity, R.id.title));
        assertTrue(player.isPlaying());

        // Five more seconds of playback on the second video make the position saved on leaving
        // about 5000 ms; the range 5000 to 5999 allows for the few milliseconds the clicks and
        // idles add.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.onBackPressed();
        // After back and destroy, the activity must be finishing and its executor shut down, so no
        // refresh keeps running after the player has closed.
        controller.pause().stop().destroy();
        assertTrue(activity.isFinishing());
        // its refresh of every real second ends with it
        assertTrue(activity.scheduler.isShutdown());
        // These keys store the list position and group as strings, the path of the last video, and
        // an int position in ms.
        assertEquals("1", PrefsUtil.getString(context, "LAST_POSITON1"));
        assertEquals("1", PrefsUtil.getString(context, "LAST_GROUP_POSITON1"));
        assertEquals(second.path, PrefsUtil.getString(context, "LAST_VIDEO_PATH1"));
        int saved = PrefsUtil.getInt(context, "duration1");
        assertTrue(saved >= 5000 && saved < 6000);
    }

    @Test
    public void offersToResumeTheSameVideo() throws Exception {
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video("talk.mp4", 60000));
        ActivityController<VideoPlayActivity> controller = open(videos, 0);
        // Seven seconds of playback, so the position saved on back is at least 7000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // while a player plays, its refresh of every real second saves the position too: take the one saved on back
        int saved = PrefsUtil.getInt(context, "duration0");
        assertTrue(saved >= 7000);

        // SHOW_RESUME1 keeps its default "0": ask; Start plays from 0
        controller = open(videos, 0);
        // With a saved position for this video, opening it again shows a dialog whose txtname is
        // the video's title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("talk.mp4", ((TextView) dialog.findViewById(R.id.txtname)).getText().toString());
        click(dialog.findViewById(R.id.txt_start));
        assertFalse(dialog.isShowing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        // Start dismisses the dialog and plays from the beginning, so the position stays under
        // 1000 ms.
        assertTrue(VideoPlayActivity.mediaPlayer.getCurrentPosition() < 1000);
        controller.pause().stop().destroy();

        // Resume goes on at the saved position (the one saved on back, which playing from 0 may have replaced)
        PrefsUtil.putInt(context, "duration0", saved);
        open(videos, 0);
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.txt_resume));
        assertFalse(dialog.isShowing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        // Resume seeks to the saved value; the 100 ms tolerance allows for time that passes during
        // the click and idle.
        assertEquals(saved, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);

        // Settings' resume row set to "1": plays from 0 without asking
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "SHOW_RESUME1", "1");
        open(videos, 0);
        // getLatestDialog is still the dialog from the Resume run, which shows that this open
        // displayed no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertTrue(VideoPlayActivity.mediaPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void followsTheDeviceRotationOnlyWithAutoRotationOn() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the shadow SensorManager before the activity opens,
        // so the activity finds a sensor to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video("turn.mp4", 60000));
        // the device turned upside down
        SensorEvent upsideDown = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, -9.8f, 0f}).build();

        VideoPlayActivity activity = open(videos, 0).get();
        shadowOf(sensors).sendSensorEventToListeners(upsideDown);
        // With AUTO_ROTATED1 unset, the upside-down reading makes the activity request
        // SENSOR_PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        activity.finish();

        // With AUTO_ROTATED1 set to "1", the same reading leaves the requested orientation
        // UNSPECIFIED.
        PrefsUtil.putString(context, "AUTO_ROTATED1", "1");
        activity = open(videos, 0).get();
        shadowOf(sensors).sendSensorEventToListeners(upsideDown);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void saysWhenAVideoCannotPlay() throws Exception {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // A duration of 0 registers no media info, so preparing this file fails.
        videos.add(video("broken.mp4", 0));
        open(videos, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The error dialog takes its message from the activity and its title from the video's file
        // name.
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
        assertEquals("broken.mp4", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void playsTheVideosChosenFromAList() throws Exception {
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video("one.mp4", 60000));
        videos.add(video("two.mp4", 60000));
        videos.add(video("three.mp4", 60000));
        // the list's videos, as the list screens send them, and the rows chosen in it
        Bundle extras = new Bundle();
        extras.putSerializable("Data", videos);
        Intent intent = new Intent(context, VideoPlayActivity.class)
                .putExtra("position", 0).putExtra("type", "file_selected").putExtra("list", "2:0").putExtras(extras);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        showSurface(activity);
        // No album is put in FolderGroupCache here, so this intent plays only from its own extras.
        assertEquals(DataSource.toDataSource(videos.get(2).path), playing());
        click(activity, R.id.next_layout);
        assertEquals(DataSource.toDataSource(videos.get(0).path), playing());
        assertEquals("one.mp4", text(activity, R.id.title));
    }

    /** A device on which no equalizer can be made. */
    @Implements(Equalizer.class)
    public static class ShadowMissingEqualizer {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // Every Equalizer construction fails as it would on a device without the effect
            // library. The shadow applies only to the test that names it in @Config.
            throw new UnsupportedOperationException("Effect library not loaded");
        }
    }

    @Test
    @Config(shadows = ShadowMissingEqualizer.class)
    public void playsWithoutAnEqualizer() throws Exception {
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video("plain.mp4", 60000));
        open(videos, 0);
        // Playback must still start after the equalizer cannot be made.
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void preparesAStreamWithoutHoldingTheScreen() {
        // a stream that takes 4 s to prepare: the screen goes on meanwhile, and it plays once prepared
        String url = "http://127.0.0.1/stream.mp4";
        // The media info gives a 60000 ms duration and a 4000 ms preparation delay, so the stream
        // becomes prepared only after 4 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 4000));
        Intent intent = new Intent(context, VideoPlayActivity.class)
                .putExtra("position", 0).putExtra("type", "URL").putExtra("VURL", url);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        long before = SystemClock.uptimeMillis();
        showSurface(activity);
        // The uptime clock has not moved during showSurface, so the activity did not wait for
        // preparation on the main thread. Meanwhile the loading view stays visible.
        assertEquals(before, SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_loading).getVisibility());
        // After 4 s of looper time, the prepared event arrives, playback starts and the loading
        // view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.app_video_loading).getVisibility());
    }

    @Test
    public void lockZoomSwipeAndSnapshot() throws Exception {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // 3725000 ms is 1:02:05, over an hour, so the times in this test exceed one hour.
        videos.add(video("clip.mp4", 3725000));
        VideoPlayActivity activity = open(videos, 0).get();

        click(activity, R.id.lock_view);
        // Lock hides the bottom controls as INVISIBLE and shows the unlock view; unlock restores
        // them and sets the unlock view to GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom_control).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivunlock_view).getVisibility());
        click(activity, R.id.ivunlock_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_control).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivunlock_view).getVisibility());

        ImageView ratio = activity.findViewById(R.id.ratio);
        int[] modes = {R.drawable.scale, R.drawable.zoom, R.drawable.ic_zoom_inside, R.drawable.ic_zoom_original};
        Set<Integer> looks = new HashSet<>();
        // Each click on scale_layout advances one mode, so four clicks show the four drawables in
        // array order. Their colours are collected to check that the modes look different.
        for (int mode : modes) {
            click(activity, R.id.scale_layout);
            assertEquals(mode, shadowOf(ratio.getDrawable()).getCreatedFromResId());
            looks.add(colour(activity, R.id.ratio));
        }
        // each mode shows a shape of its own
        assertEquals(modes.length, looks.size());

        // the first swipe up on the right half raises the volume
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Starting from volume 2 leaves room for the swipe to raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        View screen = activity.findViewById(R.id.main_layout);
        // The touch starts at x 250, on the right half of the screen, and moves 100 px up with
        // only a 5 px sideways drift, so it counts as vertical.
        swipe(screen, 250, 300, 245, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        // one on the left half asks first for the write-settings permission, then sets the brightness
        ShadowAppOpsManager appOps = shadowOf(context.getSystemService(AppOpsManager.class));
        // With the write-settings app op errored, a left-half swipe cannot change the brightness
        // yet, so the activity shows a dialog. Its positive button opens the system screen for
        // granting write-settings access.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        swipe(screen, 50, 300, 55, 200);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the op allowed, the same swipe sets a window brightness above 0.
        swipe(screen, 50, 300, 55, 200);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0);

        // a horizontal one seeks
        int before = VideoPlayActivity.mediaPlayer.getCurrentPosition();
        // The move is 100 px to the right and only 5 px down, so it is treated as a seek forward.
        swipe(screen, 100, 300, 200, 305);
        assertTrue(VideoPlayActivity.mediaPlayer.getCurrentPosition() > before);

        // the seek bar dragged to 36:40, past the 2^31 µs of 35:47
        SeekBar seekBar = activity.findViewById(R.id.progress);
        // 2200000 ms is 36:40. 2^31 µs is 2147483648 µs, about 2147 s or 35:47. The frame time of
        // 2200000000 µs therefore does not fit in an int and must be kept as a long.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2200000, true);
        click(activity, R.id.start);
        assertEquals(2200000, VideoPlayActivity.mediaPlayer.getCurrentPosition());
        // The frame is registered at the player's position in microseconds, so the snapshot finds
        // a bitmap at exactly that time.
        ShadowMediaMetadataRetriever.addFrame(activity.getApplicationContext(), Uri.parse(videos.get(0).path),
                2200000000L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(activity, R.id.llCCC);
        assertEquals("Captured Snapshot", ShadowToast.getTextOfLatestToast());
        // The snapshot goes into a "Video Player" folder at the root of external storage, and
        // exactly one non-empty .jpg is expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Video Player").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // where the folder can't be made, no snapshot is reported
        saved[0].delete();
        saved[0].getParentFile().delete();
        new FileOutputStream(saved[0].getParentFile()).close();
        click(activity, R.id.llCCC);
        assertEquals("Something may be Wrong...", ShadowToast.getTextOfLatestToast());
    }
}
