/*
 * Runs a floating video player as a foreground Service. onCreate builds the overlay window, adds
 * the inflated popup to the WindowManager and registers call-state and screen-off listeners.
 * onStartCommand then loads the clip, from VideoPopupLauncher's path or its shared playlist, into
 * the VodView, and its OnPreparedListener sizes the window to the video's aspect ratio. A Handler
 * loop re-posts itself every 100 ms to copy the playback time into both seek bars and four time
 * labels, while taps show the control bars and a delayed Runnable hides them again. Minimizing
 * either hands the sound to a separate MediaPlayer (popupState 100) or leaves a notification that
 * reopens the popup, and static fields carry position, index and subtitle choices across service
 * instances so popupState 200 can restore them.
 */
package videoplayer.equalizervideo.hdvideoplayer.popup1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.FullscreenHelper;
import unnamed.MediaUtil;
import unnamed.VideoPopupLauncher;
import unnamed.PrefsUtil;
import unnamed.ScreenHelper;
import unnamed.ScreenListener;
import unnamed.TimeFormatter;
import unnamed.VideoItem;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.VideoPlayActivity;

/**
 * Serves as its own click handler for every popup button, its own SeekBar listener for both
 * progress bars and its own OnInfoListener, which is where embedded subtitle tracks are
 * discovered.
 */
public class VideoPlayer1 extends Service implements OnInfoListener, OnClickListener , SeekBar.OnSeekBarChangeListener {
    public static int launchCount;
    /**
     * Set to this service in onCreate and set back to null on the close, minimize, error and
     * audio-failure paths.
     */
    public static Context context;
    /**
     * Path of the clip now loaded, shared statically with other classes; null after the popup
     * closes or playback fails at the end of the list, and updateTitle and getSubtitlePath both
     * check for that.
     */
    public static String videoPath;
    /**
     * 100 is set by minimizePopup and makes the phone listener steer audioPlayer rather than the
     * video view; 200 makes setupPopupView and onStartCommand restore the saved fields;
     * onStartCommand resets 200 to 3 once the restore is handled.
     */
    public static int popupState;
    /**
     * Filled from the prepared MediaPlayer; comparing height to width picks the portrait or
     * landscape layout and minimum sizes throughout the class.
     */
    public static int videoHeight, videoWidth;
    public static AppSettings prefs;
    public static String lastUrl = "";
    /**
     * Milliseconds into the clip. It is captured on minimize, used as the seek target by
     * fallbackToAudio and by a restore, and set back to 0 after a restore so a later fresh start
     * begins at the top.
     */
    public static int savedPosition;
    private static int defaultMode;
    /**
     * These three snapshots are written by minimizePopup and read back by setupPopupView when
     * popupState is 200.
     */
    static int savedIndex;
    static boolean savedSubtitlesEnabled;
    static boolean savedSubtitleTracksEnabled;
    /**
     * Boxed Boolean, so every reader checks for null first; it becomes true when the background
     * MediaPlayer fails to start, and onStartCommand clears it on the next restore.
     */
    static Boolean backgroundAudioFailed = false;
    private TextView logText;
    private WindowManager windowManager;
    private String durationExtra;
    private View popupView;
    private WindowManager.LayoutParams popupLayoutParams;
    /**
     * Working size during a pinch: onScaleBegin seeds it from the video view and onScale
     * multiplies it by each scale factor; toggleControls also reads scaledWidth and sees 0 until
     * the first pinch.
     */
    private int scaledWidth;
    private int scaledHeight;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    SeekBar progressBar;
    /**
     * After onCreate, screenWidth holds the longer display side and screenHeight the shorter,
     * whichever way the device was held, because the portrait branch swaps them.
     */
    int screenWidth, screenHeight;
    TextView positionText, durationText;
    TextView titleText, currentTimeText, totalTimeText;
    VodView videoView;
    TimeFormatter timeFormatter;
    Button subtitleButton;
    public boolean muted;
    ImageView soundButton, playButton, forwardButton, rewindButton, fullscreenButton, minimizeButton, closeButton;
    /**
     * Starts at 1; the error listener sets it to 2, and from then on playPrevious steps the index
     * back once more before choosing the previous item.
     */
    int playbackMode = 1;
    RelativeLayout topLayout, videoFrame;
    LinearLayout bottomLayout;
    boolean fullscreen = false;
    float aspectRatio;

    RelativeLayout bottomLayoutPortrait;
    SeekBar progressBarPortrait;

    /**
     * Count of audio and video tracks seen before a text track, used to turn raw track-array
     * indexes into dialog positions and back; see onInfo and showSubtitleDialog.
     */
    int audioVideoTrackCount = 0;
    protected boolean audioFallbackActive = false;
    String channelId = "my_channel_01";
    String mode = "";
    protected int notificationId = 1;
    private Handler progressHandler = new Handler();
    private PhoneStateListener phoneListener;
    ArrayList<String> trackLabels = new ArrayList<>();
    /**
     * Built in setupPopupView and posted on hideHandler: 20 s after each start command and 5 s
     * after each single tap.
     */
    Runnable hideControls; // toggle off controls if shown
    private Handler hideHandler = new Handler();
    TextView subtitleText;
    Boolean threadRunning = true;
    boolean backgroundPlayEnabled = false;
    protected boolean stopped = false;
    private int currentIndex = 0;
    /**
     * Re-posts itself every 100 ms until removeCallbacks stops it, so the labels and both seek
     * bars follow playback; the bars' max is set to 100 elsewhere, and timeFormatter.toProgress
     * supplies the value for both of them.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            long totalTime = videoView.getDuration();
            long currentTime = videoView.getCurrentPosition();

            totalTimeText.setText(timeFormatter.format(totalTime));
            currentTimeText.setText(timeFormatter.format(currentTime));

            durationText.setText(timeFormatter.format(totalTime));
            positionText.setText(timeFormatter.format(currentTime));

            int progress = timeFormatter.toProgress(currentTime, totalTime);
            progressBar.setProgress(progress);
            progressBarPortrait.setProgress(progress);

            progressHandler.postDelayed(this, 100);
        }
    };


    Button fullscreenButtonPortrait;
    Button rewindButtonPortrait;
    Button forwardButtonPortrait;
    Button playButtonPortrait;
    Button soundButtonPortrait;
    MediaPlayer subtitlePlayer;
    MediaPlayer audioPlayer;
    ArrayList<VideoItem> playlist;
    Thread workerThread;
    Notification currentNotification;
    NotificationManager notificationManager;
    /**
     * Absolute index into getTrackInfo(); 0 means onInfo found no text track.
     */
    int selectedTrack = 0;
    boolean subtitleTracksEnabled = false;
    boolean subtitlesEnabled = false;
    boolean volumeChangePending = false;
    private String currentUrl = "";
    private SubtitleTextView subtitleView;
    /**
     * 2 advances through the playlist and wraps, 1 replays the current item, anything else stops
     * at the end; in playlist mode onStartCommand overwrites it from the "repeatCounter" extra,
     * which defaults to 0.
     */
    static int repeatMode = 1;
    FullscreenHelper fullscreenHelper;
    ScreenHelper screenHelper;
    int selectedIndex = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The formatter and the static context are set first because the foreground and view setup
        // below rely on them.
        timeFormatter = new TimeFormatter();
        context = this;
        prefs = AppSettings.getInstance(this);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before any window work so the service is promoted to the foreground straight after
        // it is created.
        setupForeground();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // In portrait the display width is the short side, so it is stored in screenHeight; this
        // keeps screenWidth the long side for the clamps and fullscreen sizing.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } else {
            screenHeight = wm.getDefaultDisplay().getWidth();
            screenWidth = wm.getDefaultDisplay().getHeight();
        }
        fullscreenHelper = new FullscreenHelper(this);
        gestureDetector = new GestureDetector(this, new GestureListener());
        int windowType;
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Tablets keep the window inside the screen with FLAG_LAYOUT_IN_SCREEN, while phones use
        // FLAG_LAYOUT_NO_LIMITS so it can be dragged past the edges; both are non-focusable, so
        // key input stays with the app underneath.
        if (prefs.isTablet()) {
            popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        // With centre gravity, params.x and params.y are offsets from the screen centre, which is
        // why the drag handler clamps them to plus or minus half a screen side.
        popupLayoutParams.gravity = Gravity.CENTER;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Must come after popupLayoutParams and windowManager are set, because setupPopupView adds
        // the view to the window with them.
        setupPopupView();
        setupScreenHelper();
        registerPhoneListener();
    }

    /**
     * Creates the channel with no sound on API 26 and up, then calls startForeground with id 400;
     * below API 14 neither branch runs and the service is not promoted here.
     */
    private void setupForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        channelId, "Video Popup PLayer(1)", NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                        .setContentTitle("Video Popup PLayer(1)")
                        .setChannelId(channelId)
                        .build();
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                // The same id 400 is used in both branches; the later foreground notifications use
                // the id their caller passes.
                startForeground(400, notification);
            } else {
                Notification notification = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.ic_launcher_foreground)
                        .setContentTitle("Video Popup PLayer(1)")
                        .build();
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                startForeground(400, notification);
            }
        }
    }

    private void registerPhoneListener() {
        // Pauses on ringing or off-hook and resumes on idle. The target is audioPlayer while
        // minimized with working background audio (popupState 100) and the video view with its
        // play icons in every other case.
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (popupState == 100) {
                            if (backgroundAudioFailed != null && !backgroundAudioFailed) {
                                if (audioPlayer != null) {
                                    try {
                                        if (audioPlayer.isPlaying())
                                            audioPlayer.pause();
                                    } catch (Exception e) {
                                        // If pausing the audio player throws, the exception is
                                        // dropped and only the base listener's handler is called.
                                        super.onCallStateChanged(state, incomingNumber);
                                    }
                                }
                            }
                        } else {
                            if (videoView != null && videoView.isPlaying()) {
                                videoView.pause();
                                playButton.setImageResource(R.drawable.ic_play);
                                playButtonPortrait.setBackgroundResource(R.drawable.ic_play);
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Idle restarts the video whatever its state was before the call.
                        if (popupState != 100) {
                            videoView.start();
                            playButton.setImageResource(R.drawable.ic_pause);
                            playButtonPortrait.setBackgroundResource(R.drawable.ic_pause);
                        } else {
                            if (backgroundAudioFailed != null && !backgroundAudioFailed) {
                                if (audioPlayer != null)
                                    audioPlayer.start();
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (popupState == 100) {
                            if (backgroundAudioFailed != null && !backgroundAudioFailed) {
                                if (audioPlayer != null) {
                                    if (audioPlayer.isPlaying())
                                        audioPlayer.pause();
                                }
                            }
                        } else {
                            if (videoView != null && videoView.isPlaying()) {
                                playButton.setImageResource(R.drawable.ic_play);
                                playButtonPortrait.setBackgroundResource(R.drawable.ic_play);
                                videoView.pause();
                            }
                        }
                        break;
                }
            }
        };
        // get the telephony manager and register the phone listener
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The manager can be null where telephony is unavailable, in which case no call handling
        // is registered.
        if (mgr != null) {
            mgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        // Both Handler chains are removed so no Runnable touches views after the service is gone;
        // the overlay itself is removed by closePopup, minimizePopup or the error path.
        progressHandler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacks(hideControls);
        if (audioPlayer != null)
            audioPlayer.release();
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null)
            mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (screenHelper != null)
            screenHelper.stop();
        super.onDestroy();
    }

    public void setupPopupView() {


        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the WindowManager, not a view hierarchy, hosts it.
        popupView = layoutInflater.inflate(R.layout.pop_xml, null);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        videoView = popupView.findViewById(R.id.videoView);

        progressBar = popupView.findViewById(R.id.mplayer_seekbar);
        positionText = popupView.findViewById(R.id.mplayer_pos);
        durationText = popupView.findViewById(R.id.mplayer_dur);
        currentTimeText = popupView.findViewById(R.id.mplayer_curpos);
        totalTimeText = popupView.findViewById(R.id.mplayer_maxpos);
        titleText = popupView.findViewById(R.id.videoname);
        // Selecting the title TextView is what allows a marquee-style title to scroll.
        titleText.setSelected(true);

        soundButton = popupView.findViewById(R.id.sound_btn);
        playButton = popupView.findViewById(R.id.play_btn);
        bottomLayout = popupView.findViewById(R.id.bottom_layout);
        topLayout = popupView.findViewById(R.id.up_layout);
        forwardButton = popupView.findViewById(R.id.forword_btn);
        rewindButton = popupView.findViewById(R.id.backword_btn);
        videoFrame = popupView.findViewById(R.id.video_frame);
        fullscreenButton = popupView.findViewById(R.id.fullscreenplayer);

        subtitleView = popupView.findViewById(R.id.subs_box);
        subtitleText = popupView.findViewById(R.id.SubtitleTextView);

        subtitleButton = popupView.findViewById(R.id.subtitle_btn);

        minimizeButton = popupView.findViewById(R.id.minimize);
        closeButton = popupView.findViewById(R.id.cross);

        bottomLayoutPortrait = popupView.findViewById(R.id.bottom_layout_portrait);

        playButtonPortrait = popupView.findViewById(R.id.play_btn_portrait);
        rewindButtonPortrait = popupView.findViewById(R.id.backword_btn_portrait);
        forwardButtonPortrait = popupView.findViewById(R.id.forword_btn_portrait);
        fullscreenButtonPortrait = popupView.findViewById(R.id.fullscreenplayer_portrait);
        soundButtonPortrait = popupView.findViewById(R.id.sound_btn_portrait);
        progressBarPortrait = popupView.findViewById(R.id.mplayer_seekbar_portrait);
        // Both bars work in 0–100 steps. The main bar's starting value comes from saved progress
        // keyed by durationExtra, which is still null at this point because onCreate runs before
        // onStartCommand sets it.
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setProgress(PrefsUtil.getSavedProgress(getApplicationContext(), durationExtra));
        progressBar.setMax(100);
        progressBarPortrait.setOnSeekBarChangeListener(this);
        progressBarPortrait.setProgress(0);
        progressBarPortrait.setMax(100);
        // No source has been set yet, so these labels show whatever the view reports before
        // loading; the updater overwrites them once playback starts.
        long totalTime = videoView.getDuration();
        long currentTime = videoView.getCurrentPosition();

        currentTimeText.setText(timeFormatter.format(currentTime));
        totalTimeText.setText(timeFormatter.format(totalTime));

        durationText.setText(timeFormatter.format(totalTime));
        positionText.setText(timeFormatter.format(currentTime));
        Log.e("helll", "inflateview: "+logText );

        // Only ever hides: it returns at once when the top bar is not shown and calls
        // toggleControls only when a bottom bar is also visible, so a hide due after the user
        // already hid the controls cannot show them again.
        hideControls = new Runnable() {
            @Override
            public void run() {
                if (!topLayout.isShown()) {
                    return;
                }
                if (bottomLayout.isShown() || bottomLayoutPortrait.isShown()) {
                    toggleControls();
                }
            }
        };

        // A restore takes index and subtitle choices from the static snapshot; a fresh start reads
        // preferences and the launcher's index, and only the fresh path reloads
        // backgroundPlayEnabled.
        if (popupState == 200) {
            currentIndex = savedIndex;
            subtitlesEnabled = savedSubtitlesEnabled;
            subtitleTracksEnabled = savedSubtitleTracksEnabled;
        } else {
            backgroundPlayEnabled = prefs.isBackgroundPlayEnabled();
            subtitlesEnabled = prefs.isSubtitlesEnabled();
            currentIndex = VideoPopupLauncher.currentIndex;
            subtitleTracksEnabled = prefs.isSubtitleTracksEnabled();
        }
        if (subtitlesEnabled) {
            subtitleView.setVisibility(View.VISIBLE);
        }
        fullscreenButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        minimizeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        bottomLayoutPortrait.setOnClickListener(this);
        fullscreenButtonPortrait.setOnClickListener(this);
        playButtonPortrait.setOnClickListener(this);
        rewindButtonPortrait.setOnClickListener(this);
        forwardButtonPortrait.setOnClickListener(this);
        soundButtonPortrait.setOnClickListener(this);

        // On a playback error the next playlist entry is loaded and true is returned to mark the
        // error handled. When there is no next entry, for example at index 2 of a 3-item list, the
        // service stops, removes its window and returns false. The advance does not check for
        // header entries.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                playbackMode = 2;
                if ((currentIndex < playlist.size() - 1)) {
                    try {
                        currentIndex += 1;
                        currentUrl = playlist.get(currentIndex).path;
                        Uri video = Uri.parse(currentUrl);
                        videoPath = currentUrl;
                        videoView.setVideoURI(video);
                        progressBar.setProgress(PrefsUtil.getSavedProgress(getApplicationContext(), durationExtra));
                        progressBar.setMax(100);
                        progressBarPortrait.setProgress(0);
                        progressBarPortrait.setMax(100);
                        videoView.start();
                        updateTitle();
                        scheduleProgressUpdate();
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
                // videoPath is cleared before stopSelf so other classes reading it see that
                // nothing is playing.
                videoPath = null;
                stopSelf();
                context = null;
                windowManager.removeView(popupView);
                return false;
            }
        });

        // repeatMode 2 moves to the next non-header entry and wraps. With 4 entries and
        // currentIndex 2 where entry 3 is a header, 2 < 4 - 2 fails, so playback wraps to index 0.
        // Mode 1 replays the same index, and any other mode only shows the play icon.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (repeatMode == 2) {
                    if (currentIndex < playlist.size() - 1) {
                        if (!(playlist.get(currentIndex + 1).isHeader())) {
                            playIndex(currentIndex + 1);
                        } else {
                            if (currentIndex < playlist.size() - 2) {
                                playIndex(currentIndex + 2);
                            } else {
                                playIndex(0);
                            }
                        }
                    } else {
                        playIndex(0);
                    }
                } else if (repeatMode == 1) {
                    playIndex(currentIndex);
                } else {
                    // not looping, so we can stop here
                    playButton.setImageResource(R.drawable.ic_play);
                    playButtonPortrait.setBackgroundResource(R.drawable.ic_play);
                }
            }
        });

        //------------------------- Drag Listener
        popupView.setOnTouchListener(new OnTouchListener() {
            // Anonymous-class fields hold the window's position and the raw finger position from
            // ACTION_DOWN, so each move applies the total finger offset to the start position
            // rather than adding up small steps.
            WindowManager.LayoutParams params = popupLayoutParams;
            double windowStartX;
            double windowStartY;
            double touchStartX;
            double touchStartY;

            public boolean onTouch(View v, MotionEvent event) {

                // Both detectors see every event first, so pinches and single taps work on the
                // same surface that drags the window; returning false leaves the event to the
                // view's own handling.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        windowStartX = params.x;
                        windowStartY = params.y;

                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        params.x = (int) (windowStartX + (event.getRawX() - touchStartX));
                        params.y = (int) (windowStartY + (event.getRawY() - touchStartY));
                        // In fullscreen x is limited to half of screenWidth and y to half of
                        // screenHeight; windowed, the axes are swapped. On a 1920×1080 display a
                        // windowed popup's x is clamped to ±540 and its y to ±960.
                        if (fullscreen) {

                            if (params.y > (screenHeight / 2))
                                params.y = (screenHeight / 2);
                            if (params.y < -(screenHeight / 2))
                                params.y = -(screenHeight / 2);

                            if (params.x > (screenWidth / 2))
                                params.x = (screenWidth / 2);
                            if (params.x < -(screenWidth / 2))
                                params.x = -(screenWidth / 2);
                        } else {
                            if (params.y > (screenWidth / 2))
                                params.y = (screenWidth / 2);
                            if (params.y < -(screenWidth / 2))
                                params.y = -(screenWidth / 2);

                            if (params.x > (screenHeight / 2))
                                params.x = (screenHeight / 2);
                            if (params.x < -(screenHeight / 2))
                                params.x = -(screenHeight / 2);
                        }


                        // Pushes the moved params to the live window; without this call the window
                        // would not move.
                        windowManager.updateViewLayout(popupView, params);
                        break;
                }
                return false;
            }
        });
        try {
            // A BadTokenException is swallowed, so the launcher flags below are set even when the
            // overlay could not be shown.
            windowManager.addView(popupView, popupLayoutParams);
        } catch (WindowManager.BadTokenException e) {
        }
        // Tells the launcher a popup is up and not closing; closePopup sets closing back to true.
        VideoPopupLauncher.closing = false;
        VideoPopupLauncher.isPopupShowing = true;
        VideoPopupLauncher.ready = false;

    }

    @SuppressWarnings("deprecation")
    private void closePopup() {
        progressHandler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacks(hideControls);
        try {
            if (subtitleView != null)
                subtitleView.setPlayer(null);

            VideoPopupLauncher.closing = true;
            videoPath = null;
            VideoPopupLauncher.closeReason = 2;
            // The decrement pairs with launch bookkeeping kept in VideoPopupLauncher.
            VideoPopupLauncher.launchCount--;

            windowManager.removeView(popupView);
            context = null;

            stopSelf();
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    private void minimizePopup() {
        progressHandler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacks(hideControls);
        try {
            if (fullscreen)
                fullscreenHelper.exitFullscreen();
            savedPosition = videoView.getCurrentPosition();

            popupState = 100;
            savedIndex = currentIndex;
            savedSubtitlesEnabled = subtitlesEnabled;
            savedSubtitleTracksEnabled = subtitleTracksEnabled;
            if (subtitleView != null)
                subtitleView.setPlayer(null);
            if (backgroundPlayEnabled) {
                windowManager.removeView(popupView);
                fallbackToAudio();
            } else {
                Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
                // buildNotification builds a File from videoPath, so it has to run while videoPath
                // is still set.
                buildNotification(1);
                windowManager.removeView(popupView);
                context = null;
                stopSelf();
            }

        } catch (Exception e) {
        }
    }

    private void togglePlayPause() {
        // The icon shows the action the button will take next: pause while playing, play while
        // paused.
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play);
            playButtonPortrait.setBackgroundResource(R.drawable.ic_play);
            videoView.pause();
        } else {
            playButton.setImageResource(R.drawable.ic_pause);
            playButtonPortrait.setBackgroundResource(R.drawable.ic_pause);
            videoView.start();
        }
    }

    private void toggleMute() {

        volumeChangePending = true;
        try {
            int currentPosition = videoView.getCurrentPosition();
            Uri video = Uri.parse(videoPath);
            if (subtitleView != null)
                subtitleView.setPlayer(null);
            videoView.setVideoURI(video);
            videoView.seekTo(currentPosition);
            playButton.setImageResource(R.drawable.ic_pause);
            playButtonPortrait.setBackgroundResource(R.drawable.ic_pause);
            videoView.start();
        } catch (Exception e) {

        }
        // Replaces the listener set in onStartCommand. Later preparations, such as the next
        // playlist item, go down the else branch, which keeps the current muted state instead of
        // resetting the volume.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

                if ((subtitlesEnabled) && (videoPath != null)) {
                    if (MediaUtil.hasSubtitleFile(getSubtitlePath(videoPath))) {
                        subtitleView.setVisibility(View.VISIBLE);
                        subtitleView.setPlayer(player);
                        subtitleView.setSource(getSubtitlePath(videoPath), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    } else {
                        subtitleView.setText("");
                        subtitleView.setVisibility(View.GONE);
                        subtitleView.setPlayer(player);
                        subtitleView.setSource(null, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    }
                }
                // The flag is cleared before the flip, so the next preparation only reapplies the
                // stored state.
                if (volumeChangePending) {
                    volumeChangePending = false;
                    if (muted) {
                        soundButton.setImageResource(R.drawable.volume_on);
                        soundButtonPortrait.setBackgroundResource(R.drawable.volume_on);
                        player.setVolume(100, 100);
                        muted = false;
                    } else {
                        player.setVolume(0, 0);
                        soundButton.setImageResource(R.drawable.volume_off);
                        soundButtonPortrait.setBackgroundResource(R.drawable.volume_off);
                        muted = true;
                    }
                } else {
                    if (muted) {
                        player.setVolume(0, 0);
                        soundButton.setImageResource(R.drawable.volume_off);
                        soundButtonPortrait.setBackgroundResource(R.drawable.volume_off);
                    } else {
                        soundButton.setImageResource(R.drawable.volume_on);
                        soundButtonPortrait.setBackgroundResource(R.drawable.volume_on);
                        player.setVolume(100, 100);
                    }
                }

            }
        });

    }

    private void playPrevious() {

        bottomLayout.setVisibility(View.GONE);
        bottomLayoutPortrait.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        if (subtitleView != null) {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
            subtitleView.setPlayer(null);
        }
        // After an error has set playbackMode to 2, the index is stepped back once before the
        // previous item is chosen.
        if ((playbackMode == 2)) {
            currentIndex -= 1;
        }

        // Steps back over one header entry. From index 3 with entry 2 a header, index 1 plays;
        // from index 1 with entry 0 a header, playback wraps to the last entry; from index 0 or
        // below it plays the last entry, or the one before it when the last is a header.
        if (currentIndex > 0) {
            try {
                if (!(playlist.get(currentIndex - 1).isHeader())) {
                    playIndex(currentIndex - 1);
                } else {
                    if (currentIndex > 1) {
                        playIndex(currentIndex - 2);
                    } else {
                        playIndex(playlist.size() - 1);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            if ((playlist.get(playlist.size() - 1)).isHeader()) {
                playIndex(playlist.size() - 2);
            } else {
                playIndex(playlist.size() - 1);
            }
        }

    }

    private void playNext() {

        bottomLayout.setVisibility(View.GONE);
        bottomLayoutPortrait.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        if (subtitleView != null) {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
            subtitleView.setPlayer(null);
        }

        // Mirror of playPrevious: skips one header after the current index and wraps to index 0 at
        // the end of the list or when only a header follows.
        if (currentIndex < (playlist.size() - 1)) {
            if (!(playlist.get(currentIndex + 1).isHeader())) {
                playIndex(currentIndex + 1);
            } else {
                if (currentIndex < playlist.size() - 2) {
                    playIndex(currentIndex + 2);
                } else {
                    playIndex(0);
                }

            }
        } else {
            playIndex(0);
        }

    }

    public void scheduleProgressUpdate() {

        progressHandler.postDelayed(progressUpdater, 100);

    }

    void updateTitle() {
        if (videoPath != null) {
            // Only the file name part of the path is shown, for example "clip.mp4" from
            // "/movies/clip.mp4".
            titleText.setText(new File(videoPath).getName());
        }
    }

    protected Notification buildNotification(int mode) {
        // Posts an ongoing notification whose tap opens OpenVideoPlayer1, with notificationId as
        // both the PendingIntent request code and the notification id. It is posted with notify
        // and does not make the service foreground.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                this.notificationId, new Intent(this, OpenVideoPlayer1.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // new File throws on a null path, so callers must have videoPath set.
        File videoFile = new File(videoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Video PLayer(1)", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build());
            notificationManager.createNotificationChannel(channel);
            currentNotification = new Notification.Builder(this, channelId)
                    .setContentTitle("Video PLayer(1)")
                    .setContentText((videoFile.getName()))
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setChannelId(channelId).build();
        } else {
            currentNotification = new Notification.Builder(this)
                    .setContentTitle("Video PLayer(1)")
                    .setContentText((videoFile.getName()))
                    .setTicker("Notification!")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground).build();
        }

        // The flags are OR-ed into the built notification after the builder's own ongoing and
        // auto-cancel settings.
        currentNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        currentNotification.flags |= Notification.FLAG_ONGOING_EVENT;

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(this.notificationId, currentNotification);
        return currentNotification;
    }


    protected Notification buildForegroundNotification(int notificationRef) {
        // Same content as buildNotification, but it calls startForeground with the caller's id;
        // both callers pass 11, and the PendingIntent uses request code 5 with a new-task intent.
        Intent notificationIntent = new Intent(this, OpenVideoPlayer1.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 5, notificationIntent, 0);
        File videoFile = new File(videoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Video PLayer(1)", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build());
            notificationManager.createNotificationChannel(channel);
            currentNotification = new Notification.Builder(this, channelId)
                    .setContentTitle("Video PLayer(1)")
                    .setContentText(videoFile.getName())
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setChannelId(channelId)
                    .build();
        } else {
            currentNotification = new Notification.Builder(this)
                    .setContentTitle("Video PLayer(1)")
                    .setContentText(videoFile.getName())
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .build();
        }
        // Re-promoting with the same id replaces the earlier foreground notification, which is how
        // playAudioIndex refreshes the file name shown.
        startForeground(notificationRef, currentNotification);
        return currentNotification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Subtitle text and the player link from the previous clip are cleared before the new
        // source is chosen.
        if (subtitleView != null) {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
            subtitleView.setPlayer(null);
        }
        // Shares the launcher's list object, so items are read from the launcher's current list.
        playlist = VideoPopupLauncher.videoList;
        // If the "mode" extra is missing, mode is null and the equals calls below throw inside
        // their try blocks, so those steps are skipped.
        mode = intent.getStringExtra("mode");
        durationExtra = intent.getStringExtra("duration");
        Log.e("print", "onStartCommand: " + durationExtra);
        try {
            // Controls hide 20 s after each start command unless a tap resets the timer.
            hideHandler.postDelayed(hideControls, 20000);
        } catch (Exception e) {
        }

        /* Set video source */

        try {
            if (popupState == 200) {
                // Coming back from background audio, the window is added again, the position is
                // taken from the audio player, and that player is stopped and released; a muted
                // state is cleared because the fresh preparation plays at full volume.
                if (backgroundPlayEnabled) {
                    try {
                        windowManager.addView(popupView, popupLayoutParams);
                    } catch (WindowManager.BadTokenException e) {
                    }
                    savedPosition = audioPlayer.getCurrentPosition();
                    audioPlayer.stop();
                    audioPlayer.release();
                    if (muted) {
                        soundButton.setImageResource(R.drawable.volume_on);
                        muted = false;
                    }
                    if (fullscreen)
                        toggleFullscreen();
                }
                // The stored path is reloaded at the saved position, and savedPosition is then
                // zeroed so a later fresh start does not reuse it.
                videoView.setVideoURI(Uri.parse(videoPath));
                videoView.seekTo(savedPosition);
                playButton.setImageResource(R.drawable.ic_pause);
                videoView.start();
                savedPosition = 0;
                scheduleProgressUpdate();
            }

            else {
                // "popup" mode plays the launcher's single path; any other mode plays the playlist
                // entry at the launcher's index and also takes the repeat mode from the intent.
                if (mode.equals("popup")) {
                    String url = VideoPopupLauncher.currentPath;
                    videoPath = url;
                    lastUrl = url;
                    videoView.setVideoURI(Uri.parse(url));
                } else {
                    String url = playlist.get(VideoPopupLauncher.currentIndex).path;
                    Log.e("VideoPlayer1", "url" + url + " position==" + VideoPopupLauncher.currentIndex);
                    videoPath = url;
                    lastUrl = url;
                    repeatMode = intent.getIntExtra("repeatCounter", 0);
                    videoView.setVideoURI(Uri.parse(url));
                }
            }
        } catch (Exception e) {

        }

        /* Handle whether audio-only mode should be used or not */
        try {
            if (popupState == 200) {
                // A failed background-audio attempt disables nothing for good: on the next restore
                // the preference is read again and the failure flag cleared.
                if ((backgroundAudioFailed != null) && backgroundAudioFailed) {
                    backgroundPlayEnabled = prefs.isBackgroundPlayEnabled();
                    backgroundAudioFailed = false;
                }
                // Moving off 200 makes later start commands take the fresh-start path and keeps
                // the phone and screen listeners treating the popup as visible.
                popupState = 3;
            } else {
                if ((mode.equals("popup"))) {
                    videoView.start();
                    progressBar.setProgress(PrefsUtil.getSavedProgress(getApplicationContext(), durationExtra));
                    progressBar.setMax(100);
                    scheduleProgressUpdate();
                } else {
                    // Playlist starts seek to savedPosition, which is 0 unless a value is still
                    // left from an earlier minimize.
                    videoView.seekTo(savedPosition);
                    videoView.start();
                    progressBar.setProgress(PrefsUtil.getSavedProgress(getApplicationContext(), durationExtra));
                    progressBar.setMax(100);
                    scheduleProgressUpdate();
                }
            }
        } catch (Exception e) {
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(this);
        }
        // Runs once per preparation. It optionally hooks embedded timed text, attaches the
        // matching .srt file, stores the video size and resizes the window: fullscreen fits the
        // screen, while windowed uses a fixed dp width and picks the bottom bar by orientation.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Timed-text callbacks need API 16; the track itself is chosen in onInfo.
                if (subtitleTracksEnabled && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    applySubtitleListener(player);
                }
                if (subtitlesEnabled && videoPath != null) {
                    // When no sidecar .srt file exists, the subtitle view is still given the
                    // player but a null source, and it is hidden.
                    if (MediaUtil.hasSubtitleFile(getSubtitlePath(videoPath))) {
                        subtitleView.setVisibility(View.VISIBLE);
                        subtitleView.setPlayer(player);
                        subtitleView.setSource(getSubtitlePath(videoPath), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    } else {
                        subtitleView.setText("");
                        subtitleView.setVisibility(View.GONE);
                        subtitleView.setPlayer(player);
                        subtitleView.setSource(null, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    }
                }
                VideoPlayer1.videoHeight = player.getVideoHeight();
                VideoPlayer1.videoWidth = player.getVideoWidth();
                // Width divided by height, e.g. 1920×1080 gives about 1.778 and a portrait
                // 1080×1920 clip about 0.5625.
                aspectRatio = (float) videoWidth / (float) videoHeight;
                if (fullscreen) {
                    popupLayoutParams.x = 0;
                    popupLayoutParams.y = 0;
                    popupLayoutParams.gravity = Gravity.CENTER;

                    // Fits by height first: with screenHeight 1080 and ratio 1.778 the width
                    // becomes 1920. If that exceeds screenWidth, width is capped and height
                    // recomputed from the ratio.
                    popupLayoutParams.height = screenHeight;
                    popupLayoutParams.width = (int) (popupLayoutParams.height * aspectRatio);

                    if (popupLayoutParams.width > screenWidth) {
                        popupLayoutParams.width = screenWidth;
                        popupLayoutParams.height = (int) (popupLayoutParams.width / aspectRatio);
                    }
                    videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);

                    fullscreenButton.setImageResource(R.drawable.ic_fullscreen);
                    windowManager.updateViewLayout(popupView, popupLayoutParams);
                } else {
                    // Windowed size keeps the ratio from a fixed dp width: a 600 px width at ratio
                    // 1.778 gives a height of 337. Portrait clips get the compact bottom bar,
                    // landscape clips the full bar.
                    if (VideoPlayer1.videoHeight > VideoPlayer1.videoWidth) {
                        popupLayoutParams.width = dpToPx(MediaUtil.SIZE_PORTRAIT);
                        popupLayoutParams.height = (int) (popupLayoutParams.width / aspectRatio);

                        videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);
                        windowManager.updateViewLayout(popupView, popupLayoutParams);
                        bottomLayout.setVisibility(View.GONE);
                        bottomLayoutPortrait.setVisibility(View.VISIBLE);
                    } else {
                        popupLayoutParams.width = dpToPx(MediaUtil.SIZE_LANDSCAPE);
                        popupLayoutParams.height = (int) (popupLayoutParams.width / aspectRatio);

                        videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);
                        windowManager.updateViewLayout(popupView, popupLayoutParams);
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayoutPortrait.setVisibility(View.GONE);
                    }
                }
                // Each preparation through this listener resets the volume and icon to unmuted;
                // the listener from toggleMute replaces this one after the first mute toggle.
                soundButton.setImageResource(R.drawable.volume_on);
                player.setVolume(100, 100);
                topLayout.setVisibility(View.VISIBLE);
                updateTitle();
            }
        });
        // The system will not recreate the service after killing it, so intent is non-null on
        // every call here.
        return START_NOT_STICKY;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //do nothing
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updater so it does not move the bar while the user is dragging it.
        progressHandler.removeCallbacks(progressUpdater);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressUpdater);
        // Converts the 0–100 bar value back to milliseconds against the current duration, seeks,
        // and restarts the updater.
        videoView.seekTo(timeFormatter.toPosition(seekBar.getProgress(), videoView.getDuration()));
        scheduleProgressUpdate();
    }

    /**
     * Rounds to the nearest pixel: 100 dp at density 1.5 gives 150.5, which truncates to 150, and
     * 101 dp gives 152.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    /**
     * Hides all bars when the top bar and either bottom bar are shown; otherwise it shows the top
     * bar and one bottom bar. A portrait clip gets the full bottom bar only after it has been
     * pinched wider than the landscape minimum width, and landscape clips always get the full bar.
     */
    public void toggleControls() {
        if (topLayout.isShown() && (bottomLayout.isShown() || bottomLayoutPortrait.isShown())) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bottomLayoutPortrait.setVisibility(View.GONE);
        } else {
            if (videoHeight > videoWidth) {
                if (scaledWidth > dpToPx(MediaUtil.SIZE_LANDSCAPE)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayoutPortrait.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    bottomLayoutPortrait.setVisibility(View.VISIBLE);
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.invalidate();
            }
            topLayout.setVisibility(View.VISIBLE);
            topLayout.invalidate();
        }
    }

    private void setupScreenHelper() {
        // The helper reports screen on and off events; the listener is set before start() so the
        // first event is not missed.
        screenHelper = new ScreenHelper(this);
        screenHelper.setListener(new ScreenListener() {
            @Override
            public void onScreenOn() {
                // do nothing
            }

            @Override
            public void onScreenOff() {
                // Turning the screen off while the popup is visible runs toggleFullscreen; while
                // minimized (popupState 100) nothing happens.
                if (popupState != 100) {
                    toggleFullscreen();
                }
            }
        });
        screenHelper.start();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void toggleFullscreen() {

        // Leaving fullscreen returns the window to the centre at the fixed dp width. For portrait
        // clips the portrait-width layout is applied first, and the code then goes on to the
        // landscape-width block, whose size is the one that remains; a failed update in the
        // portrait step returns early.
        if (fullscreen) {
            fullscreen = false;
            videoFrame.setBackgroundResource(R.color.popup_background_transparent);
            fullscreenButton.setImageResource(R.drawable.ic_fullscreen);
            fullscreenButtonPortrait.setBackgroundResource(R.drawable.ic_fullscreen);
            if (videoHeight > videoWidth) {
                popupLayoutParams.x = 0;
                popupLayoutParams.y = 0;
                popupLayoutParams.gravity = Gravity.CENTER;

                popupLayoutParams.width = dpToPx(MediaUtil.SIZE_PORTRAIT);
                popupLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                popupLayoutParams.height = (int) (popupLayoutParams.width / aspectRatio);
                videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);
                try {
                    windowManager.updateViewLayout(popupView, popupLayoutParams);
                } catch (IllegalArgumentException e) {
                    return;
                }
            }
            popupLayoutParams.x = 0;
            popupLayoutParams.y = 0;
            popupLayoutParams.gravity = Gravity.CENTER;

            popupLayoutParams.width = dpToPx(MediaUtil.SIZE_LANDSCAPE);
            popupLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            popupLayoutParams.height = (int) (popupLayoutParams.width / aspectRatio);
            videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);
            windowManager.updateViewLayout(popupView, popupLayoutParams);

        } else {

            // When fullscreen is false, this branch only makes every control clickable and fully
            // opaque and clears threadRunning if workerThread is alive; fullscreen stays false and
            // the window size is not changed.
            fullscreenButton.setClickable(true);
            minimizeButton.setClickable(true);
            rewindButton.setClickable(true);
            forwardButton.setClickable(true);
            playButton.setClickable(true);
            soundButton.setClickable(true);
            closeButton.setClickable(true);

            fullscreenButton.setAlpha(1.0f);
            minimizeButton.setAlpha(1.0f);
            rewindButton.setAlpha(1.0f);
            forwardButton.setAlpha(1.0f);
            playButton.setAlpha(1.0f);
            soundButton.setAlpha(1.0f);
            closeButton.setAlpha(1.0f);

            fullscreenButtonPortrait.setClickable(true);
            rewindButtonPortrait.setClickable(true);
            forwardButtonPortrait.setClickable(true);
            playButtonPortrait.setClickable(true);
            soundButtonPortrait.setClickable(true);

            fullscreenButtonPortrait.setAlpha(1.0f);
            rewindButtonPortrait.setAlpha(1.0f);
            forwardButtonPortrait.setAlpha(1.0f);
            playButtonPortrait.setAlpha(1.0f);
            soundButtonPortrait.setAlpha(1.0f);

            if ((workerThread != null) && workerThread.isAlive()) {
                threadRunning = false;
            }
        }
    }

    protected void fallbackToAudio() {

        audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(videoPath);
            audioPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioPlayer.seekTo(savedPosition);
        audioPlayer.start();

        // Success keeps the mute state, pauses if the video was paused at minimize, promotes the
        // service with foreground id 11 and chains playlist items on completion; failure posts the
        // reopen notification and stops the service.
        if (audioPlayer.isPlaying())

        {
            try {
                if (muted)
                    audioPlayer.setVolume(0, 0);
                if (!videoView.isPlaying())
                    audioPlayer.pause();
            }
            catch (Exception e) {
            }
            buildForegroundNotification(11);
            Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            audioPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Same playlist rules as the video completion listener but through
                    // playAudioIndex. A repeat mode other than 1 or 2 lets the audio end without
                    // loading anything.
                    if (repeatMode == 2) {
                        if ((currentIndex < playlist.size() - 1)) {
                            Log.e("GridViewAds", "flag==" + playlist.get(currentIndex + 1).isHeader() + "and position==" + currentIndex + "1");
                            if (!((playlist.get(currentIndex + 1)).isHeader())) {
                                playAudioIndex(currentIndex + 1);
                            } else {
                                if (currentIndex < playlist.size() - 2) {
                                    playAudioIndex(currentIndex + 2);
                                } else {
                                    playAudioIndex(0);
                                }
                            }
                        } else {
                            playAudioIndex(0);
                        }
                    } else if (repeatMode == 1) {
                        playAudioIndex(currentIndex);
                    }
                }
            });
        }
        else
        {
            // Recorded statically so the phone listener stops driving audioPlayer and the next
            // restore reloads the background-play preference.
            backgroundAudioFailed = true;
           buildNotification(1);

            Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
            context = null;
            stopSelf();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    /**
     * Single taps, confirmed only after the double-tap window has passed, restart the 5 s hide
     * timer and then toggle the controls; double-tap events go to the default handling.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {


        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            hideHandler.removeCallbacks(hideControls);
            hideHandler.postDelayed(hideControls, 5000);
            toggleControls();
            return true;
        }
    }

    /**
     * Swaps everything after the last dot for ".srt", e.g. "/movies/clip.mp4" becomes
     * "/movies/clip.srt". The dot is searched in the whole path, so a dotted folder with an
     * extensionless file name cuts inside the folder name; a null path or one with no dot gives
     * "".
     */
    protected String getSubtitlePath(String videoPath) {
        if (videoPath == null)
            return "";
        if ((videoPath.length() >= 1) && (videoPath.contains(".")))
            return videoPath.substring(0, videoPath.lastIndexOf(".")) + ".srt";
        else
            return "";
    }

    @SuppressLint("NewApi")
    protected void applySubtitleListener(MediaPlayer player) {
        // Writes each timed-text cue into subtitleText, and a cue with no text clears it; a null
        // cue object leaves the previous text on screen.
        player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                if (text == null) {
                    return;
                }
                if (text.getText() != null) {
                    subtitleText.setText(text.getText());
                } else {
                    subtitleText.setText("");
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (subtitleTracksEnabled) {
            subtitlePlayer = mp;
            MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();
            if (!(trackLabels.isEmpty())) {
                trackLabels.clear();
            }
            boolean firstTextTrack = true;
            selectedTrack = 0;
            trackLabels.add(0, "Disable");
            audioVideoTrackCount = 0;
            for (int x = 0; x < trackInfo.length; x++) {
                if (trackInfo[x].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    audioVideoTrackCount += 1;
                }

                if (trackInfo[x].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    // The offset puts each text track at the next free list position only when all
                    // audio and video tracks come before the text tracks in the array.
                    trackLabels.add(x - (audioVideoTrackCount - 1), "Track " + (x - (audioVideoTrackCount - 1)) + " - [" + trackInfo[x].getLanguage() + "]");
                    if (firstTextTrack) {
                        mp.selectTrack(x);
                        selectedTrack = x;
                        firstTextTrack = false;
                    }
                }

                if (trackInfo[x].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    audioVideoTrackCount += 1;
                }

            } // end loop
            // The subtitle line and button are shown only if a text track was selected.
            if (selectedTrack != 0) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleButton.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);
            }

        } // end if subtitleTracksEnabled
        // Returning true marks every info event as handled.
        return true;
    }

    @SuppressLint("InlinedApi")
    protected void showSubtitleDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AlertDialogCustom));

        builder.setTitle("Subtitle track");
        String[] trackNames = new String[trackLabels.size()];
        trackLabels.toArray(trackNames);
        builder.setSingleChoiceItems(trackNames, selectedTrack - (audioVideoTrackCount - 1),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {

                        selectedTrack = (audioVideoTrackCount - 1) + which;

                        if (which == 0) {
                            subtitleText.setVisibility(View.GONE);
                        } else {
                            subtitleText.setVisibility(View.VISIBLE);
                            subtitlePlayer.selectTrack(which + (audioVideoTrackCount - 1));
                        }
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // A service has no activity window token, so the dialog needs an overlay window type, the
        // application overlay from API 26 and the system alert type before it.
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void playIndex(int index) {
        // Loads the entry at index into the video view and resets both bars before starting. Any
        // exception, such as an index outside the list, is swallowed, leaving whatever fields were
        // already updated.
        try {
            currentUrl = playlist.get(index).path;

            currentIndex = index;
            videoPath = currentUrl;
            videoView.setVideoURI(Uri.parse(currentUrl));
            progressBar.setProgress(PrefsUtil.getSavedProgress(getApplicationContext(), durationExtra));
            progressBar.setMax(100);
            progressBarPortrait.setProgress(0);
            progressBarPortrait.setMax(100);
            videoView.start();
            updateTitle();
            scheduleProgressUpdate();
            playButton.setImageResource(R.drawable.ic_pause);
            playButtonPortrait.setBackgroundResource(R.drawable.ic_pause);
        } catch (Exception e) {
        }
    }

    private void playAudioIndex(int index) {
        // Reuses the existing background player: reset, new source, synchronous prepare, start.
        // Success refreshes the foreground notification with the new file name; failure records
        // the flag, posts the reopen notification and stops the service.
        try {
            currentUrl = playlist.get(index).path;

            currentIndex = index;
            videoPath = currentUrl;
            try {
                audioPlayer.reset();
                audioPlayer.setDataSource(videoPath);
                audioPlayer.prepare();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            audioPlayer.start();

            if (audioPlayer.isPlaying())

            {
                try {
                    if (muted)
                        audioPlayer.setVolume(0, 0);
                }
                catch (Exception e) {
                }
                buildForegroundNotification(11);
            } // end if playing
            else {
                backgroundAudioFailed = true;
               buildNotification(1);

                Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                context = null;
                stopSelf();
            }
        } catch (Exception e) {
        }
    }

    public void onClick(View view) {
        // Each landscape button and its portrait twin share one case, so both layouts behave the
        // same.
        switch (view.getId()) {

            case R.id.forword_btn:
            case R.id.forword_btn_portrait: {
                playNext();
            }
            break;

            case R.id.backword_btn:
            case R.id.backword_btn_portrait: {
                playPrevious();
            }
            break;
            case R.id.fullscreenplayer_portrait:

            case R.id.fullscreenplayer: {

                // The popup is closed first. When the "AUTO_POPUP" preference is "1", the
                // full-screen activity is launched in a new task with the playlist and the stored
                // position and group.
                closePopup();
                // With any other value of that preference the button only closes the popup.
                if (PrefsUtil.getString(getApplicationContext(), "AUTO_POPUP").equals("1")) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("Data", playlist);
                    Intent playerIntent = new Intent(this, VideoPlayActivity.class);
                    playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    playerIntent.putExtra("position", Integer.valueOf(PrefsUtil.getString(this, "LAST_POSITON1")));
                    playerIntent.putExtra("group", PrefsUtil.getString(this, "LAST_GROUP_POSITON1"));
                    playerIntent.putExtra("type", "folder");
                    playerIntent.putExtra("comefromservice", true);
                    playerIntent.putExtras(extras);
                    startActivity(playerIntent);
                    Log.e("print", "onClick222: " + extras);
                }
            }
            break;

            case R.id.minimize: {
                minimizePopup();
            }
            break;

            case R.id.cross: {
                closePopup();
            }
            break;

            case R.id.play_btn_portrait:
            case R.id.play_btn: {
                togglePlayPause();
            }
            break;

            case R.id.sound_btn:
                toggleMute();
                break;
            case R.id.sound_btn_portrait: {
                toggleMute();
            }
            break;

            case R.id.subtitle_btn: {
                showSubtitleDialog();
            }
            break;

            default:
                break;
        }
    }

    class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Multiplies the working size by each step's scale factor; 600 px at factor 1.1 becomes
         * 660. The window, surface and frame are resized only when the width stays above the
         * minimum dp width for the clip's orientation and the height stays below screenWidth.
         */
        public boolean onScale(ScaleGestureDetector detector) {


            // Truncating to int at every step makes many small steps lose a little size.
            scaledWidth = (int) (scaledWidth * detector.getScaleFactor());
            scaledHeight = (int) (scaledHeight * detector.getScaleFactor());
            bottomLayout.setVisibility(View.GONE);
            bottomLayoutPortrait.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            if (videoHeight > videoWidth) {
                if (scaledWidth > (dpToPx(MediaUtil.SIZE_PORTRAIT)) && scaledHeight < screenWidth) {
                    popupLayoutParams.width = scaledWidth;
                    popupLayoutParams.height = scaledHeight;
                    videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);
                    videoFrame.setLayoutParams(new RelativeLayout.LayoutParams(popupLayoutParams.width, popupLayoutParams.height));
                    videoFrame.requestLayout();
                    videoFrame.invalidate();
                    windowManager.updateViewLayout(popupView, popupLayoutParams);
                }
            } else {
                if (scaledWidth > (dpToPx(MediaUtil.SIZE_LANDSCAPE)) && scaledHeight < screenWidth) {
                    popupLayoutParams.width = scaledWidth;
                    popupLayoutParams.height = scaledHeight;
                    videoView.setSurfaceSize(popupLayoutParams.width, popupLayoutParams.height);
                    videoFrame.setLayoutParams(new RelativeLayout.LayoutParams(popupLayoutParams.width, popupLayoutParams.height));
                    videoFrame.requestLayout();
                    videoFrame.invalidate();
                    windowManager.updateViewLayout(popupView, popupLayoutParams);
                }
            }
            return true;
        }

        /**
         * Starts each pinch from the video view's current size and hides all bars, so the pinch is
         * measured from what is on screen.
         */
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            videoFrame.setBackgroundResource(R.color.popup_background_transparent);
            bottomLayout.setVisibility(View.GONE);
            bottomLayoutPortrait.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            scaledWidth = videoView.getWidth();
            scaledHeight = videoView.getHeight();

            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

} // end class
