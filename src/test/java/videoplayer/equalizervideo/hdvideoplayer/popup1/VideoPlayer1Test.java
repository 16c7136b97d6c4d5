/*
 * Robolectric tests for the VideoPlayer1 popup service, which opens a floating window over other
 * apps when the player is left. setUp grants the overlay permission, sets AUTO_POPUP to "1",
 * clears the service's static video path and popup state, and creates two empty videos in a
 * temporary folder, with an .srt beside the first. leavePlayer opens and pauses VideoPlayActivity
 * on that list; startPopup takes the service intent this sends and starts the service from it. The
 * popup window is found among WindowManager's views by its videoView, and the tests drive it
 * through ShadowVideoView's state and listeners.
 */
package videoplayer.equalizervideo.hdvideoplayer.popup1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumItem;
import unnamed.FolderGroupCache;
import unnamed.PrefsHelper;
import unnamed.VideoItem;
import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayer1Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private final ArrayList<VideoItem> list = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted for every test by default;
        // withoutOverlayPermissionNoPopupStarts turns it off again.
        ShadowSettings.setCanDrawOverlays(true);
        PrefsHelper.putString(app, "AUTO_POPUP", "1");
        // The static path and state persist between tests in the same process, so they are reset
        // before each run.
        VideoPlayer1.videoPath = null;
        VideoPlayer1.popupState = 0;
        for (String name : new String[]{"first.mp4", "second.mp4"}) {
            VideoItem item = new VideoItem();
            item.path = folder.newFile(name).getPath();
            item.title = name;
            list.add(item);
        }
        FileWriter srt = new FileWriter(new File(folder.getRoot(), "first.srt"));
        // A single cue, "Hello", from 0 to 5 s, so a player at any position under 5 s should show
        // it.
        srt.write("1\n00:00:00,000 --> 00:00:05,000\nHello\n\n");
        srt.close();
    }

    // leaving the player, opened on the list as Video_Activity opens it, with AUTO_POPUP "1"
    private void leavePlayer() {
        AlbumItem album = new AlbumItem();
        album.setVideos(list);
        FolderGroupCache.items.clear();
        // Unlike the player's own tests, the album goes in at index 0, matching the "group" extra
        // of "0".
        FolderGroupCache.items.add(album);
        Bundle extras = new Bundle();
        extras.putSerializable("Data", list);
        Intent play = new Intent(app, VideoPlayActivity.class).putExtra("position", 0).putExtra("group", "0")
                .putExtra("type", "folder").putExtras(extras);
        // Pausing the activity is what sends the popup service intent when AUTO_POPUP is "1".
        Robolectric.buildActivity(VideoPlayActivity.class, play).setup().pause();
    }

    private VideoPlayer1 startPopup() {
        leavePlayer();
        // getNextStartedService takes the intent off the shadow's queue, so each call sees the
        // next service start once.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("popup", intent.getStringExtra("mode"));
        // startCommand passes flags 0 and start id 1; minimize later restarts with start id 2.
        return Robolectric.buildService(VideoPlayer1.class, intent).create().startCommand(0, 1).get();
    }

    /** The popup windows over other apps (the player's own window aside). */
    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> popups = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The activity's own window is also registered with WindowManager, so only views that
            // contain a videoView count as popups.
            if (view.findViewById(R.id.videoView) != null) {
                popups.add(view);
            }
        }
        return popups;
    }

    private View popup() {
        // Exactly one popup is required, so a popup that was opened twice fails here.
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private ShadowVideoView video(View popup) {
        return Shadow.extract(popup.findViewById(R.id.videoView));
    }

    @Test
    public void leavingThePlayerFloatsThatVideoWithWorkingControls() throws Exception {
        VideoPlayer1 service = startPopup();
        View popup = popup();
        ShadowVideoView video = video(popup);
        assertEquals(list.get(0).path, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        popup.findViewById(R.id.play_btn).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        popup.findViewById(R.id.play_btn).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        popup.findViewById(R.id.forword_btn).performClick();
        assertEquals(list.get(1).path, video.getVideoURIString());
        assertEquals("second.mp4", ((TextView) popup.findViewById(R.id.videoname)).getText().toString());
        popup.findViewById(R.id.backword_btn_portrait).performClick();
        assertEquals(list.get(0).path, video.getVideoURIString());

        popup.findViewById(R.id.sound_btn_portrait).performClick();
        // ShadowVideoView does not prepare a player itself, so the test supplies one prepared with
        // a 10000 ms duration and calls onPrepared by hand; the mute chosen earlier is applied
        // then, leaving the left volume at 0.
        MediaPlayer player = preparedPlayer(list.get(0).path);
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(service.muted);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        // the .srt beside the video is shown in time with the player
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ((TextView) popup.findViewById(R.id.subs_box)).getText().toString());
    }

    private MediaPlayer preparedPlayer(String path) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        return player;
    }

    /** Drags the popup's seek bar to progress percent of a clip of durationMs. */
    private void seek(VideoPlayer1 service, View popup, int durationMs, int progress) {
        // The shadow duration is the value the service scales the progress against.
        // onStopTrackingTouch is called directly because setProgress alone does not end a drag.
        video(popup).setDuration(durationMs);
        SeekBar seekBar = popup.findViewById(R.id.mplayer_seekbar);
        seekBar.setProgress(progress);
        service.onStopTrackingTouch(seekBar);
    }

    @Test
    public void timesOfAnHourOrMoreShowTwoDigitMinutes() {
        VideoPlayer1 service = startPopup();
        View popup = popup();
        // 3905000 ms is 1:05:05. 99% of it is 3865950 ms, or 3865 whole seconds, which is 64 min
        // 25 s and shows as "1:04:25". Idling 100 ms lets the time labels refresh.
        seek(service, popup, 3905000, 99);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1:05:05", ((TextView) popup.findViewById(R.id.mplayer_dur)).getText().toString());
        assertEquals("1:04:25", ((TextView) popup.findViewById(R.id.mplayer_pos)).getText().toString());
    }

    @Test
    public void aVideoThatFailsGoesOnToTheNextInTheSamePopup() {
        VideoPlayer1 service = startPopup();
        View popup = popup();
        // An unknown error on the first video moves the same popup to the second one; the window
        // is not replaced and the service does not stop.
        video(popup).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(list.get(1).path, video(popup).getVideoURIString());
        assertSame(popup, popup());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void subtitleTrackDialogOpensOverOtherApps() {
        startPopup();
        popup().findViewById(R.id.subtitle_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The subtitle dialog must use TYPE_APPLICATION_OVERLAY, since it opens over other apps
        // rather than over an activity of this app.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
    }

    @Test
    public void closeRemovesTheWindowAndStopsTheService() {
        VideoPlayer1 service = startPopup();
        popup().findViewById(R.id.cross).performClick();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void minimizeLeavesANotificationThatReopensThePopupWhereItWas() {
        VideoPlayer1 service = startPopup();
        View popup = popup();
        // 40% of 10000 ms is 4000 ms, the position the reopened popup must return to.
        seek(service, popup, 10000, 40);

        popup.findViewById(R.id.minimize).performClick();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Minimize posts notification id 1. Its content intent opens OpenVideoPlayer1, which
        // finishes at once and restarts the service.
        Notification notification = shadowOf(nm).getNotification(1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        OpenVideoPlayer1 activity = Robolectric.buildActivity(OpenVideoPlayer1.class, open).create().get();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(app).getNextStartedService();
        Robolectric.buildService(VideoPlayer1.class, restart).create().startCommand(0, 2);
        VodView video = popup().findViewById(R.id.videoView);
        assertEquals(list.get(0).path, video(popup()).getVideoURIString());
        // After the restart, the popup plays the first video again from 4000 ms.
        assertEquals(4000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    @Test
    public void fullscreenClosesThePopupAndOpensThePlayerOnTheSameList() {
        startPopup();
        popup().findViewById(R.id.fullscreenplayer).performClick();
        assertTrue(windows().isEmpty());
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the very list object that the popup was opened with, along with the
        // "folder" type, so it reopens on the same list.
        assertSame(list, player.getSerializableExtra("Data"));
        assertEquals("folder", player.getStringExtra("type"));
    }

    @Test
    public void withoutOverlayPermissionNoPopupStarts() {
        ShadowSettings.setCanDrawOverlays(false);
        leavePlayer();
        // Without overlay permission, leaving the player starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
