/*
 * Full-screen video player activity that builds a playlist from launch extras and plays its
 * entries through one MediaPlayer drawn on a resizable surface, under control bars that hide
 * themselves. Launch runs readIntentData and then initViews, but playback only starts when
 * surfaceCreated fires: URL items prepare asynchronously, and other items go through
 * playCurrentVideo, which may first offer to resume a saved position. A single-thread scheduler
 * posts to progressHandler once a second, so refreshProgress updates the times and seek bars on
 * the UI thread, and each resulting seek-bar change saves the position through saveResumePosition.
 * Touch drags are sorted into brightness, volume or seek gestures by three mode flags, pinches
 * resize the surface, and a lock state keeps the controls hidden. Many views, the player and the
 * hide runnable are static, so static helpers such as toggleControls and updatePlayIcon act on
 * whichever instance last ran initViews.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import com.google.gson.reflect.TypeToken;
import unnamed.AppUtils;
import unnamed.AppPreferences;
import unnamed.FolderGroupCache;
import unnamed.PlayHistoryStore;
import unnamed.PrefsUtil;
import unnamed.VideoItem;
import unnamed.VideoPopupLauncher;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.views.Resize_Surface_View;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, Runnable {
    // Device orientation buckets reported by the orientation listener (portrait is 1)
    private static final int ORIENTATION_LANDSCAPE = 3;
    private static final int REVERSE_PORTRAIT = 2;
    private static final int REVERSE_LANDSCAPE = 4;

    /**
     * Main-thread handler that carries hideRunnable. Each remove-then-post pair used throughout
     * the file restarts the countdown, so auto-hides never stack up.
     */
    public static Handler uiHandler = new Handler();
    /**
     * Loaded in onCreate and kept static so the static toggleControls can start them. They stay
     * null until an instance's onCreate has run.
     */
    private static Animation slideDownAnim;
    private static Animation slideUpAnim;
    private static Animation slideLeftAnim;
    private static Animation slideRightAnim;
    /**
     * Delay in milliseconds before hideRunnable runs after an interaction. toggleControls posts
     * with a literal 3000 instead of this field.
     */
    public int hideDelayMs = 3000;
    /**
     * Playlist built by readIntentData. currentIndex points into it, and the next, previous,
     * completion and error handlers move that index along it.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    public LinearLayout brightnessPanel;
    public TextView brightnessText;
    public TextView volumeText;
    /**
     * Once playCurrentVideo runs, this holds the surface view's own LayoutParams object, so the
     * zoom modes and pinch scaling write width and height straight into it.
     */
    public static FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Band count and band level bounds read from the Equalizer in initViews. They stay zero if the
     * Equalizer could not be created.
     */
    short numBands;
    short minBandLevel;
    short maxBandLevel;
    FrameLayout parentLayout;
    FrameLayout mainLayout;
    LinearLayout playLayout;
    LinearLayout scaleLayout;
    LinearLayout nextLayout;
    private LinearLayout previousLayout;
    ImageView ratioButton;
    SurfaceHolder surfaceHolder;
    TextView currentTime;
    TextView miniCurrentTime;
    TextView totalTime;
    TextView miniTotalTime;
    /**
     * Static so that static helpers and the listener classes can reach the bars without a
     * reference to the instance. Each new initViews overwrites them.
     */
    public static SeekBar brightnessSeek;
    public static SeekBar volumeSeek;
    public static SeekBar seekBar;
    public static SeekBar miniSeekBar;
    public static LinearLayout volumeLayout;
    public static LinearLayout volumeControl;
    public static LinearLayout brightnessLayout;
    private LinearLayout snapshotLayout;
    ImageView nextButton;
    ImageView previousButton;
    TextView titleText;
    /**
     * Index of the playing item in videoList, first read from the position extra. The next,
     * previous and completion handlers change it before they check the range, so it can briefly
     * sit one step past either end.
     */
    int currentIndex = 0;
    boolean prefEnabled = false;
    /**
     * Bound to the player's audio session. initViews creates it and onPrepared replaces it each
     * time preparation finishes.
     */
    Equalizer equalizer;
    /**
     * Holds five band levels; it is allocated in initViews.
     */
    int[] bandLevels;
    ImageView backButton;
    ImageView fullscreenButton;
    ProgressBar loadingBar;
    /**
     * Gson reflection type for a List of VideoItem.
     */
    Type listType = new TypeToken<List<VideoItem>>() {
    }.getType();
    String logTag = "video_view_activity";
    ArrayList<String> pathList = new ArrayList<>();
    public static FirebaseAnalytics analytics;
    /**
     * Launch mode from the type extra. readIntentData, onPrepared and surfaceCreated compare it to
     * "URL" and the other modes, so it must be set before the surface appears.
     */
    String sourceType = null;
    int videoWidth = 0, videoHeight = 0;
    /**
     * The activity is constructed on the main thread, so this handler is bound to the main looper.
     * Messages the scheduler posts from its background thread are therefore handled where
     * refreshProgress may touch views.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshProgress();
        }
    };
    /**
     * Set to the last instance that ran initViews. The brightness helpers take their window from
     * it.
     */
    public static Activity hostActivity;
    private int loopIndex;
    private String position;
    /**
     * Group index kept as a string. It defaults to "0", is replaced for folder and lastplay
     * launches, and is saved in onPause.
     */
    String groupPosition = "0";
    /**
     * Cleared while a brightness, volume or seek drag runs. It is set back to true on release in
     * the main layout listener and when a pinch starts.
     */
    boolean gestureActive = true;
    /**
     * Single background thread whose only job is to post progress messages. onDestroy shuts it
     * down.
     */
    ScheduledExecutorService scheduler;
    /**
     * Turned false at release when the finger moved farther than touchSlop since the down event,
     * then set back to true before the next gesture.
     */
    private boolean tapCandidate = true;
    /**
     * Last pointer position seen. Each move event measures its step from here and then overwrites
     * it, so gestures act on small steps between events rather than on the total travel.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Position of the down event. At release it decides whether the touch moved beyond touchSlop.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Threshold in pixels that separates a deliberate single-axis drag from jitter in the move
     * classification.
     */
    private int touchSlop;
    AppPreferences settingsHelper;
    PlayHistoryStore playHistory;
    /**
     * When true, next, previous and completion finish the activity instead of moving through the
     * playlist. initViews also reads it to set the enabled state of both skip buttons.
     */
    boolean finishOnComplete = false;
    /**
     * Screen height in pixels, captured in initViews. Volume drags scale their step by it.
     */
    float screenHeight;
    /**
     * Set by the fullscreen button and by a video size change. handleOrientation reads it to
     * choose which orientation buckets to follow.
     */
    boolean fullscreenMode = false;
    GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Screen width in pixels, captured in initViews. A vertical drag left of its midpoint changes
     * brightness; one to the right changes volume.
     */
    float screenWidth;
    TextView zoomText;
    /**
     * Running value behind the pinch zoom percentage label.
     */
    double zoomScale;
    /**
     * Gesture mode flags, all true at rest. The first kind of drag that runs turns the other two
     * off until release, so one continuous drag never switches from volume to seeking partway
     * through.
     */
    boolean brightnessSwipe = true;
    boolean volumeSwipe = true;
    boolean seekSwipe = true;
    private ScaleGestureDetector scaleDetector;
    private OrientationEventListener orientationListener;
    /**
     * Last orientation bucket from the sensor listener. It starts at -1 so that the first reading
     * always counts as a change.
     */
    private int lastOrientation = -1;
    private boolean autoPlay = true;
    /**
     * Set by the fullscreen button. While true, playCurrentVideo reloads an unfinished item
     * without showing the resume dialog.
     */
    private boolean restartRequested = false;
    private FrameLayout adView;
    /**
     * Read from the comefromservice extra. When true, onPause only records the last played item
     * and never calls the popup launcher.
     */
    private boolean fromService = false;
    /**
     * Resume-or-restart dialog built by showResumeDialog. Its button handlers dismiss it after
     * loading.
     */
    private Dialog resumeDialog;
    /**
     * Static so that updatePlayIcon and the toggle helpers can reach the controls from static
     * code.
     */
    public static ImageView playButton;
    public static ImageView lockButton;
    public static ImageView unlockButton;
    public static LinearLayout bottomControl;
    public static RelativeLayout titleContainer;
    /**
     * Static lock state. While it is true, a single tap does not toggle the controls, and onResume
     * does not set up the orientation listener.
     */
    public static boolean locked;
    public static RelativeLayout transparentView;
    /**
     * One player shared statically so that static helpers can read its state. onBackPressed and
     * onDestroy release it and set it to null, which is why several callers check it for null
     * first.
     */
    public static MediaPlayer mediaPlayer;
    public static RelativeLayout forwardLayout;
    public static TextView forwardText;
    private ImageView backSeekButton;
    private ImageView forwardSeekButton;
    /**
     * Colon-separated item indexes from the list extra; for example "0:3:5" picks items 0, 3 and 5
     * in that order.
     */
    String selectedIndices;
    /**
     * Collects the entries picked or copied by readIntentData; for most launch types it then
     * becomes videoList itself.
     */
    ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    /**
     * Custom surface view whose setSurfaceSize is what the zoom modes and pinch scaling call to
     * change the visible video size.
     */
    public static Resize_Surface_View surfaceView;
    static LinearLayout fullscreenLayout;

    /**
     * Built by createHideRunnable. It toggles rather than only hiding, so it hides the bars only
     * when both are visible at the moment it runs.
     */
    public static Runnable hideRunnable;
    private ImageView volumeIcon;
    /**
     * Zoom mode from 0 to 3, chosen by the scale button and applied by applyZoomMode.
     */
    int scaleMode = 0;

    /**
     * Returns early once the player has been released, so callers can use it after onBackPressed
     * without checking for null themselves.
     */
    public static void updatePlayIcon() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying())
            playButton.setImageResource(R.drawable.ic_pause);
        else
            playButton.setImageResource(R.drawable.ic_play);
    }

    /**
     * Must run before any code posts hideRunnable. initViews calls it before it registers the
     * listeners that post the runnable.
     */
    public static void createHideRunnable() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                autoHideControls();
            }
        };
    }

    /**
     * Delegates to toggleControls, so what it does depends on which bars are visible when the
     * delayed post finally runs.
     */
    public static void autoHideControls() {
        toggleControls();
    }

    /**
     * Hides the bars only when both the bottom bar and the title bar are visible. Any other
     * combination takes the show branch, which also schedules a hide 3000 ms later.
     */
    public static void toggleControls() {
        if (bottomControl.getVisibility() == View.VISIBLE && titleContainer.getVisibility() == View.VISIBLE) {
            updatePlayIcon();

            // Slides the title bar up by its own height. setFillAfter keeps it off screen once the
            // animation ends.
            TranslateAnimation slideUp =
                    new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            slideUp.setDuration(300);
            slideUp.setFillAfter(true);
            titleContainer.startAnimation(slideUp);
            // INVISIBLE keeps the title's laid-out height, and the next show animation uses that
            // height as its starting offset. With GONE the height could collapse to zero.
            titleContainer.setVisibility(View.INVISIBLE);

            bottomControl.startAnimation(slideDownAnim);
            bottomControl.setVisibility(View.GONE);

            fullscreenLayout.startAnimation(slideLeftAnim);
            fullscreenLayout.setVisibility(View.GONE);

        } else {
            updatePlayIcon();
            playButton.setVisibility(View.VISIBLE);

            TranslateAnimation slideDown =
                    new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            slideDown.setDuration(300);
            slideDown.setFillAfter(true);
            titleContainer.startAnimation(slideDown);
            titleContainer.setVisibility(View.VISIBLE);
            // Removing first restarts the countdown, so showing the bars again does not leave an
            // earlier hide pending.
            uiHandler.removeCallbacks(hideRunnable);
            uiHandler.postDelayed(hideRunnable, 3000);

            bottomControl.startAnimation(slideUpAnim);
            fullscreenLayout.startAnimation(slideRightAnim);
            bottomControl.setVisibility(View.VISIBLE);
            fullscreenLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1:02:05
     * and 65,000 ms gives 01:05. Hours appear only when non-zero and never wrap, while minutes
     * wrap at 60.
     */
    public static String formatTime(int ms) {
        int totalSec = ms / 1000;
        int sec = totalSec % 60;
        int min = (totalSec / 60) % 60;
        int hour = totalSec / 3600;

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);

        // The pattern is chosen by whether the hour part is non-zero, so a length of exactly one
        // hour switches to the three-field form.
        return hour > 0
                ? formatter.format("%d:%02d:%02d", hour, min, sec).toString()
                : formatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * The window feature must be requested before setContentView. The slide animations are loaded
     * before readIntentData because the initViews it calls runs setControlsVisible, which starts
     * those animations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Together with the fullscreen flag, this gives the video the whole screen. Keeping the
        // screen on stops the display from sleeping during playback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        analytics = FirebaseAnalytics.getInstance(this);
        settingsHelper = new AppPreferences(getApplicationContext());

        prefEnabled = settingsHelper.isEnabled();

        finishOnComplete = false;
        // The static lock flag may still be true from an earlier instance, so it is cleared for
        // this screen before initViews reads it.
        locked = false;

        slideDownAnim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slide_up);

        slideLeftAnim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slide_left);
        slideRightAnim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slide_right);

        // The adView stays hidden until the play button pauses playback.
        adView = findViewById(R.id.adMobView);
        adView.setVisibility(View.GONE);

        playHistory = new PlayHistoryStore(this);
        // Builds the playlist and then, through initViews, finds every view and creates the
        // player. Playback waits for the surface callback.
        readIntentData();
    }

    /**
     * A true argument (the locked state) shows the unlock button and the transparent overlay and
     * hides the bars. A false argument removes the overlay and shows the bars. Both branches
     * cancel any pending auto-hide, so bars shown here stay until the user taps.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            unlockButton.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);
            updatePlayIcon();

            TranslateAnimation slideUp =
                    new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            slideUp.setDuration(300);
            slideUp.setFillAfter(true);
            titleContainer.startAnimation(slideUp);
            titleContainer.setVisibility(View.INVISIBLE);

            bottomControl.startAnimation(slideDownAnim);
            // Bars use INVISIBLE here rather than the GONE used in toggleControls, so the two
            // paths leave the layout in different states.
            bottomControl.setVisibility(View.INVISIBLE);

            fullscreenLayout.startAnimation(slideLeftAnim);
            fullscreenLayout.setVisibility(View.INVISIBLE);
            uiHandler.removeCallbacks(hideRunnable);
        } else {
            transparentView.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            updatePlayIcon();

            playButton.setVisibility(View.VISIBLE);

            TranslateAnimation slideDown =
                    new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            slideDown.setDuration(300);
            slideDown.setFillAfter(true);
            titleContainer.startAnimation(slideDown);
            titleContainer.setVisibility(View.VISIBLE);

            uiHandler.removeCallbacks(hideRunnable);
            bottomControl.startAnimation(slideUpAnim);
            bottomControl.setVisibility(View.VISIBLE);
            fullscreenLayout.startAnimation(slideRightAnim);
            fullscreenLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers every control listener. It must run after initViews has found every view it
     * touches, because the listeners are attached to the static fields immediately.
     */
    public void setClickListeners() {
        // The lock and unlock buttons share one toggle. Flipping locked and passing it to
        // setControlsVisible hides the bars when locking and brings them back when unlocking.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locked){
                    locked = false;
                }else{
                    locked = true;
                }
                setControlsVisible(locked);
            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locked){
                    locked = false;
                }else{
                    locked = true;
                }
                setControlsVisible(locked);
            }
        });
        // Runs for user drags and also for the once-a-second setProgress calls from
        // refreshProgress. Only user changes seek, but every change saves the resume position, so
        // the stored position follows playback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            uiHandler.removeCallbacks(hideRunnable);
                            uiHandler.postDelayed(hideRunnable, hideDelayMs);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));

                            Log.e("musictimeghsufeghh", mediaPlayer.getDuration() + "  " + mediaPlayer.getCurrentPosition());
                            // Progress is in milliseconds because the bar's maximum is set to the
                            // duration in onPrepared and the load paths.
                            mediaPlayer.seekTo(progress);
                            currentTime.setText(AppUtils.formatTime(progress));


                        }
                        // Runs on every change while the player exists. saveResumePosition itself
                        // writes only while the player is playing.
                        saveResumePosition(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar","" + e);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, hideDelayMs);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, hideDelayMs);
            }
        });
        // Requests the opposite sensor orientation and flips fullscreenMode so that
        // handleOrientation then follows only that side. restartRequested makes a later
        // playCurrentVideo skip the resume dialog.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartRequested = true;
                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, hideDelayMs);
                if (fullscreenMode) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    fullscreenMode = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreenMode = true;
                }
                Log.e("print", "full_screen: " + videoLayoutParams.width + " " + videoLayoutParams.height);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Moves forward one item. With finishOnComplete set it exits instead; single-video mode or
        // running past the end goes back, which saves the position and releases the player in
        // onBackPressed.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideRunnable);
                    uiHandler.postDelayed(hideRunnable, hideDelayMs);
                    // Cleared before finishing, so the flag does not carry over if anything reads
                    // it during teardown.
                    if (finishOnComplete) {
                        finishOnComplete = false;
                        finish();
                    } else {
                        updatePlayIcon();
                        currentIndex++;
                        if (videoList.size() > currentIndex && !FolderGroupCache.singleVideoMode) {
                            // Prepares synchronously on the UI thread, so getDuration right
                            // afterwards is valid for the seek bar maximums.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            seekBar.setProgress(0);
                            seekBar.setMax(mediaPlayer.getDuration());
                            miniSeekBar.setProgress(0);
                            miniSeekBar.setMax(mediaPlayer.getDuration());
                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(VideoPlayActivity.this).start();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while loading the next item opens showPlayError, whose buttons
                    // move forward again from the failed index.
                    showPlayError();
                }
            }
        });

        // Works like the next handler but steps backward. Going back from index 0 gives -1, fails
        // the range check, and leaves through onBackPressed.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uiHandler.removeCallbacks(hideRunnable);
                    uiHandler.postDelayed(hideRunnable, hideDelayMs);
                    if (finishOnComplete) {
                        finishOnComplete = false;
                        finish();
                    } else {
                        updatePlayIcon();
                        currentIndex--;
                        // The size check only guards against an empty list, because a decreasing
                        // index that is non-negative is already below the size.
                        if (currentIndex >= 0 && videoList.size() > 0 && !FolderGroupCache.singleVideoMode) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            seekBar.setProgress(0);
                            seekBar.setMax(mediaPlayer.getDuration());
                            miniSeekBar.setProgress(0);
                            miniSeekBar.setMax(mediaPlayer.getDuration());
                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(VideoPlayActivity.this).start();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    // On failure a local dialog steps one more item back on either OK or cancel.
                    // It prepares that item without starting it and resets both seek bars to its
                    // duration.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
                    dialogBuilder.setTitle(videoList.get(currentIndex).title);
                    dialogBuilder.setMessage("This video can't play");
                    dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            seekBar.setProgress(0);
                            miniSeekBar.setProgress(0);
                            seekBar.setMax(mediaPlayer.getDuration());
                            miniSeekBar.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity.this).start();
                            updatePlayIcon();
                        }
                    });
                    dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.e("dialogcancle", "dialogcancle");
                            try {
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();

                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            seekBar.setProgress(0);
                            miniSeekBar.setProgress(0);
                            seekBar.setMax(mediaPlayer.getDuration());
                            miniSeekBar.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity.this).start();
                            updatePlayIcon();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });
        // Toggles playback, shows the adView only while paused, and restarts the hide countdown.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, hideDelayMs);

                // The player state decides the branch, so the icon set afterwards by
                // updatePlayIcon always matches what the player reports.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    adView.setVisibility(View.VISIBLE);
                } else {
                    mediaPlayer.start();
                    adView.setVisibility(View.GONE);
                }
                updatePlayIcon();
            }
        });

        // Cycles scaleMode 0, 1, 2, 3 and back to 0, applying each mode at once.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, hideDelayMs);
                Log.d(logTag, "onClick: countdsds  " + scaleMode);
                // The reset at 3 keeps scaleMode inside the four cases applyZoomMode handles.
                if (scaleMode >= 3) {
                    scaleMode = 0;
                } else {
                    scaleMode++;
                }
                applyZoomMode();
                Log.e("print", "scale_layout: " + videoLayoutParams.width + " " + videoLayoutParams.height);
            }
        });
        // Consumes every touch on the bottom bar so it does not reach the gesture layer below, and
        // restarts the hide countdown.
        bottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, hideDelayMs);
                return true;
            }
        });
        // Main gesture surface. Both detectors see every event first so taps and pinches are
        // recognised; then the raw action drives the brightness, volume and seek drags.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The tap detector gets each event before the drag logic, so a single tap still
                // toggles the controls even though this listener always returns true.
                gestureDetector.onTouchEvent(motionEvent);
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                scaleDetector.onTouchEvent(motionEvent);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = x;
                        touchStartY = y;
                        touchDownX = (int) x;
                        touchDownY = (int) y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // These deltas measure from the previous event rather than from the down
                        // position, because touchStartX and touchStartY are overwritten at the end
                        // of each move.
                        float distanceFromStartX = x - touchStartX;
                        float distanceFromStartY = y - touchStartY;
                        float touchDeltaX = Math.abs(distanceFromStartX);
                        float touchDeltaY = Math.abs(distanceFromStartY);
                        boolean verticalScroll;
                        // Sorts each step by axis. When either axis is within touchSlop, only a
                        // clear single-axis move counts and the rest is ignored. When both axes
                        // exceed it, the larger one wins: with touchSlop 2, a dx of 3 and a dy of
                        // 12 is vertical because 3 < 12.
                        if (touchDeltaX <= touchSlop || touchDeltaY <= touchSlop) {
                            if (touchDeltaX < touchSlop && touchDeltaY > touchSlop) {
                                verticalScroll = true;
                            } else if (touchDeltaX > touchSlop && touchDeltaY < touchSlop) {
                                verticalScroll = false;
                            } else {
                                // An ambiguous step is consumed without acting, and the start
                                // point is not updated, so the next event measures from the older
                                // position.
                                return true;
                            }
                        } else {
                            // Both axes are past the slop here, so the ratio alone decides the
                            // direction.
                            verticalScroll = touchDeltaX < touchDeltaY;
                        }
                        if (verticalScroll) {
                            // The left half adjusts brightness. A brightness drag that wanders
                            // right of centre falls through to the volume check, which is already
                            // off, so that event does nothing.
                            if (x < screenWidth / 2 && brightnessSwipe) {
                                // Hides the bars without animation so they do not cover the
                                // brightness panel while dragging.
                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayIcon();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    fullscreenLayout.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);

                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessLayout.setVisibility(View.VISIBLE);
                                brightnessPanel.setVisibility(View.VISIBLE);
                                volumeControl.setVisibility(View.GONE);
                                volumeLayout.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                brightnessSwipe = true;
                                volumeSwipe = false;
                                seekSwipe = false;
                                gestureActive = false;
                                // From API 23, writing the system brightness needs the
                                // write-settings grant. Without it the user gets the permission
                                // prompt instead of a brightness change.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        requestWriteSettings();
                                    } else {
                                        // Screen y grows downward, so a positive step (a downward
                                        // drag) lowers brightness and an upward drag raises it.
                                        if (distanceFromStartY > 0) {
                                            decreaseBrightness(touchDeltaY);
                                        } else if (distanceFromStartY < 0) {
                                            increaseBrightness(touchDeltaY);
                                        }
                                    }
                                } else {
                                    if (distanceFromStartY > 0) {
                                        decreaseBrightness(touchDeltaY);
                                    } else if (distanceFromStartY < 0) {
                                        increaseBrightness(touchDeltaY);
                                    }
                                }
                            } else if (volumeSwipe) {
                                // The bars hide in the same way as for brightness, and then only
                                // the volume panel is shown.
                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayIcon();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    fullscreenLayout.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                volumeControl.setVisibility(View.VISIBLE);
                                volumeLayout.setVisibility(View.VISIBLE);
                                brightnessLayout.setVisibility(View.GONE);
                                brightnessPanel.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                brightnessSwipe = false;
                                volumeSwipe = true;
                                seekSwipe = false;
                                gestureActive = false;
                                if (distanceFromStartY > 0) {
                                    decreaseVolume(touchDeltaY);
                                } else if (distanceFromStartY < 0) {
                                    increaseVolume(touchDeltaY);
                                }
                            }
                        } else {
                            // Horizontal steps seek only while seekSwipe is on, which is true at
                            // rest and turned off once a vertical mode has taken the drag.
                            if (seekSwipe) {
                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayIcon();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    fullscreenLayout.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessLayout.setVisibility(View.GONE);
                                brightnessPanel.setVisibility(View.GONE);
                                volumeControl.setVisibility(View.GONE);
                                volumeLayout.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.VISIBLE);
                                forwardText.setVisibility(View.VISIBLE);
                                brightnessSwipe = false;
                                volumeSwipe = false;
                                seekSwipe = true;
                                gestureActive = false;
                                // Mutes the player while scrubbing. ACTION_UP restores full volume
                                // with setVolume(1, 1).
                                mediaPlayer.setVolume(0, 0);
                                if (distanceFromStartX > 0) {
                                    seekForward(touchDeltaX);
                                } else if (distanceFromStartX < 0) {
                                    seekBackward(touchDeltaX);
                                }
                            }
                        }
                        // Saves this event's position so the next move measures only its own step.
                        touchStartX = x;
                        touchStartY = y;
                        break;
                    // Release ends any drag: every mode flag returns to true, every overlay hides,
                    // and the player volume is restored. If any of this throws, the activity
                    // finishes.
                    case MotionEvent.ACTION_UP:
                        try {
                            mediaPlayer.setVolume(1, 1);
                            brightnessSwipe = true;
                            volumeSwipe = true;
                            seekSwipe = true;
                            gestureActive = true;
                            zoomText.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            brightnessPanel.setVisibility(View.GONE);
                            volumeControl.setVisibility(View.GONE);
                            volumeLayout.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);
                            // Measured from the down position, not the last move, so this tests
                            // the total travel of the touch against touchSlop.
                            float deltaX = motionEvent.getX() - touchDownX;
                            float deltaY = motionEvent.getY() - touchDownY;
                            if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                                tapCandidate = false;
                            }
                            touchStartX = 0;
                            touchStartY = 0;
                            touchDownX = 0;
                            if (tapCandidate) {
                                tapCandidate = true;
                            } else {
                                tapCandidate = true;
                            }
                            break;
                        } catch (Exception e) {
                            finish();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reapplies the current zoom mode with the new display size after a change to either portrait
     * or landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyZoomMode();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyZoomMode();
        }
    }

    /**
     * Sizes the surface for scaleMode: 0 fits the video inside the display keeping its aspect
     * ratio, 1 uses the video's pixel size, 2 uses five times that, and 3 uses a 4:3 box. Each
     * branch writes videoLayoutParams, resizes the surface and sets the ratio button icon. An
     * exception is swallowed and leaves the previous size.
     */
    private void applyZoomMode() {
        int newWidth;
        int newHeight;
        switch (scaleMode) {
            case 0:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();

                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);

                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int displayWidth = displayMetrics.widthPixels;
                    int displayHeight = displayMetrics.heightPixels;
                    float displayProportion = (float) displayWidth / (float) displayHeight;

                    // A video wider in proportion than the display fills the width. A 1920x1080
                    // video (1.78) on a 1080x2340 portrait screen (0.46) gets 1080 by 607;
                    // otherwise the video fills the height.
                    if (videoProportion > displayProportion) {
                        videoLayoutParams.width = displayWidth;
                        videoLayoutParams.height = (int) ((float) displayWidth / videoProportion);

                    } else {
                        // Filling the height: a 1080x1920 portrait video (0.56) on a 2340x1080
                        // landscape screen (2.17) gets 607 by 1080.
                        videoLayoutParams.width = (int) (videoProportion * (float) displayHeight);
                        videoLayoutParams.height = displayHeight;
                    }
                    surfaceView.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.ic_zoom_original);

                } catch (Exception e) {

                }
                break;
            case 1:
                try {
                    newWidth = mediaPlayer.getVideoWidth();
                    newHeight = mediaPlayer.getVideoHeight();
                    videoLayoutParams.width = newWidth;
                    videoLayoutParams.height = newHeight;

                    surfaceView.setSurfaceSize(newWidth, newHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.scale);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // Five times the native size, for example 1280x720 becomes 6400x3600, well
                    // beyond most screens.
                    newWidth = mediaPlayer.getVideoWidth() * 5;
                    newHeight = mediaPlayer.getVideoHeight() * 5;
                    videoLayoutParams.width = newWidth;
                    videoLayoutParams.height = newHeight;
                    surfaceView.setSurfaceSize(newWidth, newHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.zoom);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Takes the shorter screen side and sets the other side to three quarters of
                    // it, dividing before multiplying: 1080 gives 270 * 3 = 810, and 1081 also
                    // gives 810.
                    if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                        newWidth = displayMetrics.widthPixels;
                        newHeight = (displayMetrics.widthPixels / 4) * 3;
                    } else {
                        newHeight = displayMetrics.heightPixels;
                        newWidth = (displayMetrics.heightPixels / 4) * 3;
                    }
                    videoLayoutParams.width = newWidth;
                    videoLayoutParams.height = newHeight;
                    surfaceView.setSurfaceSize(newWidth, newHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.ic_zoom_inside);
                } catch (Exception e) {
                }
                break;
            // Same fit-inside calculation as mode 0. It is reached only if scaleMode holds a value
            // outside 0 to 3.
            default:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();

                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);

                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int displayWidth = displayMetrics.widthPixels;
                    int displayHeight = displayMetrics.heightPixels;
                    float displayProportion = (float) displayWidth / (float) displayHeight;

                    if (videoProportion > displayProportion) {
                        videoLayoutParams.width = displayWidth;
                        videoLayoutParams.height = (int) ((float) displayWidth / videoProportion);

                    } else {
                        videoLayoutParams.width = (int) (videoProportion * (float) displayHeight);
                        videoLayoutParams.height = displayHeight;
                    }
                    surfaceView.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.ic_zoom_original);

                } catch (Exception e) {

                }
        }
    }

    /**
     * Non-cancelable prompt whose only button opens the system write-settings screen for this
     * app's package, using request code 1011.
     */
    private void requestWriteSettings() {
        AlertDialog.Builder builder = new
                AlertDialog.Builder(VideoPlayActivity.this);
        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The package URI is passed to the constructor and then set again with setData;
                // either way, the settings screen opens for this app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + VideoPlayActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" + VideoPlayActivity.this.getPackageName()));
                VideoPlayActivity.this.startActivityForResult(intent, 1011);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds videoList from the type extra and then calls initViews. folder and lastplay take a
     * whole group, file_selected and group_file_selected pick entries by the colon-separated list
     * extra, onefile and URL wrap a single path, and file copies the data list. An unrecognised
     * type leaves the list empty. A missing extras bundle or type throws before any view exists.
     */
    public void readIntentData() {
        videoList = new ArrayList<>();
        loadingBar = findViewById(R.id.app_video_loading);
        currentIndex = getIntent().getExtras().getInt("position");
        sourceType = getIntent().getExtras().getString("type");
        fromService = getIntent().getExtras().getBoolean("comefromservice");
        Log.e("print", "intentData: " + fromService);
        if (sourceType.equalsIgnoreCase("folder") && sourceType != null) {
            groupPosition = getIntent().getExtras().getString("group");
            // folder: the list arrives serialised in the Data extra and is used as it is.
            videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
        } else if (sourceType.equalsIgnoreCase("file_selected") && sourceType != null) {
            selectedIndices = getIntent().getExtras().getString("list");
            ArrayList<VideoItem> list = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
            // Each index picks from the Data list in the given order. A non-numeric or
            // out-of-range index throws.
            String[] indices = selectedIndices.split(":");
            for (String index : indices) {
                selectedVideos.add(list.get(Integer.parseInt(index)));
            }
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("group_file_selected") && sourceType != null) {
            selectedIndices = getIntent().getExtras().getString("list");
            position = getIntent().getExtras().getString("pos");
            String[] indices = selectedIndices.split(":");
            for (String index : indices) {
                // Reads from the cached group chosen by pos, so FolderGroupCache.items must
                // already be filled when this launch type is used.
                selectedVideos.add(FolderGroupCache.items.get(Integer.parseInt(position)).getVideos().get(Integer.parseInt(index)));
            }
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("onefile") && sourceType != null) {
            position = "0";
            ArrayList<VideoItem> list = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
            VideoItem videoItem = new VideoItem();
            // onefile: a single item whose title is the last path segment of the filename extra.
            videoItem.path = getIntent().getStringExtra("filename");
            videoItem.title = new File(getIntent().getStringExtra("filename")).getName();
            selectedVideos.add(videoItem);
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("file") && sourceType != null) {
            position = getIntent().getExtras().getString("pos");
            ArrayList<VideoItem> list = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
            for (loopIndex = 0; loopIndex < list.size(); loopIndex++) {
                // Appends each entry in order, so videoList ends up holding the same items as the
                // data list.
                selectedVideos.add(selectedVideos.size(), list.get(loopIndex));
            }
            videoList.clear();
            videoList = selectedVideos;
        } else if (sourceType.equalsIgnoreCase("lastplay") && sourceType != null) {
            // lastplay: uses the cached group's own list object, so the list and the cache share
            // one list.
            groupPosition = getIntent().getExtras().getString("group");
            videoList = new ArrayList<VideoItem>();
            videoList = FolderGroupCache.items.get(Integer.parseInt(groupPosition)).getVideos();
        } else if (sourceType.equalsIgnoreCase("URL") && sourceType != null) {
            // URL: one item whose path and title are both the URL. The loading bar stays visible
            // until onPrepared hides it.
            String url = getIntent().getStringExtra("VURL");
            VideoItem item = new VideoItem();
            item.path = url;
            item.title = url;
            videoList = new ArrayList<>();
            videoList.add(item);
            loadingBar.setVisibility(View.VISIBLE);
        }
        initViews();
    }

    /**
     * Finds every view, creates the player with this activity as all of its listeners, attaches
     * the equalizer, starts the progress ticker and wires the controls. The player exists before
     * the surface callback can fire, because surfaceCreated finishes the activity when the player
     * is null.
     */
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hostActivity = this;
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer type only affects old platform versions; newer ones set the surface type
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        forwardLayout = findViewById(R.id.forward);
        forwardText = findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        playButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.progress);
        miniSeekBar = findViewById(R.id.progress1);
        currentTime = findViewById(R.id.current);
        totalTime = findViewById(R.id.total);
        miniCurrentTime = findViewById(R.id.current1);
        miniTotalTime = findViewById(R.id.total1);
        bottomControl = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        parentLayout = findViewById(R.id.parentview);
        titleContainer = findViewById(R.id.title_container);
        lockButton = findViewById(R.id.lock_view);
        unlockButton = findViewById(R.id.ivunlock_view);
        transparentView = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);
        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        zoomText = findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);
        // Both branches set the same images; only the enabled state depends on finishOnComplete.
        if (finishOnComplete) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.ic_previous);
            nextButton.setImageResource(R.drawable.ic_forward);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.ic_previous);
            nextButton.setImageResource(R.drawable.ic_forward);
        }
        mainLayout = findViewById(R.id.main_layout);
        brightnessLayout = findViewById(R.id.brightness);
        brightnessSeek = findViewById(R.id.broght_seek);
        brightnessPanel = findViewById(R.id.llBright);
        brightnessText = findViewById(R.id.txtBright);
        // Removing the thumbs turns these bars into plain progress indicators. The main bar still
        // accepts drags through its listener.
        seekBar.setThumb(null);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        miniSeekBar.setThumb(null);
        miniSeekBar.setPadding(5, 5, 5, 5);
        volumeControl = findViewById(R.id.volume);
        volumeIcon = findViewById(R.id.volume1);
        snapshotLayout = findViewById(R.id.llCCC);
        // Grabs the frame at the player's current position and saves it as an image. The frame is
        // decoded again from the item's path, not read from the surface.
        snapshotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getApplicationContext(), (Uri.parse(videoList.get(currentIndex).path)));
                Log.e("print", "onClick: " + (mediaPlayer.getCurrentPosition() * 1000L));
                // MediaMetadataRetriever takes microseconds, so a position of 12,345 ms becomes
                // 12,345,000.
                Bitmap bitmap = retriever.getFrameAtTime(mediaPlayer.getCurrentPosition() * 1000L);
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null frame and a failed save both show the same error toast.
                if (bitmap == null || AppUtils.saveBitmap(bitmap) == null) {
                    Toast.makeText(VideoPlayActivity.this, "Something may be Wrong...", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VideoPlayActivity.this, "Captured Snapshot", Toast.LENGTH_LONG).show();
                }
            }
        });
        volumeSeek = findViewById(R.id.volume_seek);
        volumeLayout = findViewById(R.id.llVolume);
        volumeText = findViewById(R.id.txtVolume);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);
        // A fresh player with this activity registered for completion, error, info, preparation,
        // seek and size events. The callbacks below depend on all of these being set.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];
        try {
            // Equalizer at priority 0 bound to the new player's audio session. If the device
            // cannot create it, the exception is ignored and equalizer may stay null.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            numBands = equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];
        } catch (Exception e) {
        }
        ratioButton = findViewById(R.id.ratio);
        // First tick after 200 ms, then one every 1000 ms after the previous tick ends. Each tick
        // only posts a message, so all view work stays on the UI thread.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // obtainMessage reuses pooled messages, so the once-a-second ticks do not allocate
                // new ones.
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);
        // Status bar colour can only be set from API 21, and only with the system-bar-background
        // flag added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        // The bars start INVISIBLE so that setControlsVisible(false) below slides them in with a
        // known height.
        bottomControl.setVisibility(View.INVISIBLE);
        fullscreenLayout.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        // The runnable has to exist before setControlsVisible and the listeners remove or post it.
        createHideRunnable();
        setControlsVisible(locked);
        setClickListeners();
        backSeekButton = findViewById(R.id.btn_back1);
        forwardSeekButton = findViewById(R.id.btn_for1);
        // Ten-second rewind that stops at 0: 7,000 ms goes to 0, and 25,000 ms goes to 15,000.
        backSeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses <=, so a position of exactly 10,000 ms also goes to 0 rather
                // than through the subtraction.
                if (mediaPlayer.getCurrentPosition() <= 10000) {
                    mediaPlayer.seekTo(0);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
                }
                currentTime.setText(AppUtils.formatTime(mediaPlayer.getCurrentPosition()));
            }
        });
        // Ten-second skip that jumps to the end when less than ten seconds remain. For example,
        // 95,000 ms of a 100,000 ms video seeks to 100,000.
        forwardSeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("print", "for1: " + mediaPlayer.getCurrentPosition());
                // Reaching the end this way lets the player's completion callback move on to the
                // next item.
                if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 10000) {
                mediaPlayer.seekTo(mediaPlayer.getDuration());
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10000);
                }
                currentTime.setText(AppUtils.formatTime(mediaPlayer.getCurrentPosition()));
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.progress:
                break;
            default:
                break;
        }
    }

    /**
     * Shows a can't-play dialog titled with the failing item. OK and cancel both advance to the
     * next index and prepare that item without starting it, then reset both seek bars. Past the
     * end of the list nothing is loaded, and the bars take the current player's duration.
     */
    public void showPlayError() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
            dialogBuilder.setTitle(videoList.get(currentIndex).title);
            dialogBuilder.setMessage("This video can't play");
            dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The index moves before the range check, so pressing OK on the last item
                        // leaves currentIndex equal to the list size.
                        currentIndex++;
                        if (currentIndex >= videoList.size()) {
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                    }
                    surfaceView.requestFocus();
                    seekBar.setProgress(0);
                    miniSeekBar.setProgress(0);
                    seekBar.setMax(mediaPlayer.getDuration());
                    miniSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayIcon();
                }
            });
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        currentIndex++;
                        // Cancelling does the same as OK, but only an IOException is caught here.
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    seekBar.setProgress(0);
                    miniSeekBar.setProgress(0);
                    seekBar.setMax(mediaPlayer.getDuration());
                    miniSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayIcon();
                }
            });
            dialogBuilder.show();
        } catch (Exception e) {

            Log.e(logTag, "cannotplay: " + e.getMessage());
        }
    }

    /**
     * Used for URL items. prepareAsync returns at once, keeping network preparation off the UI
     * thread; onPrepared later starts playback and hides the loading bar.
     */
    public void prepareMedia() {
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
            // Any failure to set the source shows the can't-play dialog, which moves on to the
            // next item.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
            showPlayError();
        }
    }

    /**
     * Loads the current item for local sources. When the SHOW_RESUME1 preference is "0", the saved
     * hour, minute and second are compared with the saved totals. A match reloads from the start;
     * otherwise restartRequested reloads silently, and in all other cases the resume dialog
     * appears. Any other preference value loads the item directly.
     */
    void playCurrentVideo() {
        Log.e("TAG", "playfunction: ");
        try {
            titleText.setText(videoList.get(currentIndex).title);
            videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Replaces the new params object at once with the surface view's own params, so later
            // width and height writes go to the object that view holds.
            videoLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            if (PrefsUtil.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(logTag, "playfunction:== " + PrefsUtil.getInt(getApplicationContext(), "second" + currentIndex) + "     " + PrefsUtil.getInt(getApplicationContext(), "minute" + currentIndex));

                // All three parts must match: a save at 1:02:05 of a 1:02:05 video restarts from
                // the start, while 1:02:04 of 1:02:05 offers to resume.
                if (PrefsUtil.getInt(getApplicationContext(), "hour" + currentIndex) == PrefsUtil.getInt(getApplicationContext(), "total_hour" + currentIndex) && PrefsUtil.getInt(getApplicationContext(), "second" + currentIndex) == PrefsUtil.getInt(getApplicationContext(), "total_second" + currentIndex) && PrefsUtil.getInt(getApplicationContext(), "minute" + currentIndex) == PrefsUtil.getInt(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());
                        Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                        showPlayError();
                    }
                    new Thread(this).start();
                } else {
                    // Set by the fullscreen button, so after a rotation it reloads quietly instead
                    // of asking again.
                    if (restartRequested) {
                        try {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            Log.e("TAG", "playfunction:Exception " + e.getMessage());
                            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                            showPlayError();
                        }
                    } else {
                        // Loading waits for the user's choice in the dialog, so nothing is
                        // prepared on this path until a button is pressed.
                        showResumeDialog();
                    }
                }
            } else {
                // With the resume prompt turned off, the item loads from the start with no
                // saved-position check.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + videoList.get(currentIndex).path);
                mediaPlayer.prepare();
            }
            updatePlayIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to resume the current item from its saved position or to start it over. Each choice
     * reloads the item synchronously before seeking, then restarts the progress display.
     */
    private void showResumeDialog() {
        try {
            Log.d(logTag, "intentData: " + currentIndex + "  >>>size " + videoList.size() + "     " + videoList.get(currentIndex).path);
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts.otf");
            resumeDialog = new Dialog(this);
            resumeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            resumeDialog.setCancelable(false);
            resumeDialog.setCanceledOnTouchOutside(true);
            resumeDialog.setContentView(R.layout.resume_dialog);
            resumeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            resumeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView nameText = resumeDialog.findViewById(R.id.txtname);
            nameText.setText(videoList.get(currentIndex).title);
            TextView resumeText = resumeDialog.findViewById(R.id.txt_resume);
            // Resume reloads the item first because the player may be in any state when the dialog
            // opens.
            resumeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        // The raw millisecond offset written by saveResumePosition drives both
                        // bars and the seek.
                        seekBar.setProgress( PrefsUtil.getInt(getApplicationContext(), "duration" + currentIndex));
                        miniSeekBar.setProgress( PrefsUtil.getInt(getApplicationContext(), "duration" + currentIndex));
                        mediaPlayer.seekTo(PrefsUtil.getInt(getApplicationContext(), "duration" + currentIndex));
                        seekBar.setMax(mediaPlayer.getDuration());
                        miniSeekBar.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayActivity.this).start();
                        updatePlayIcon();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    resumeDialog.dismiss();
                }
            });
            // Start-over prepares the item from position 0. A load failure opens the can't-play
            // dialog, and the dialog still closes.
            TextView startText = resumeDialog.findViewById(R.id.txt_start);
            startText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());
                        showPlayError();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    seekBar.setProgress(0);
                    miniSeekBar.setProgress(0);
                    seekBar.setMax(mediaPlayer.getDuration());
                    miniSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayIcon();
                    resumeDialog.dismiss();
                }
            });
            nameText.setTypeface(face);
            startText.setTypeface(face);
            resumeText.setTypeface(face);
            resumeDialog.show();
            // After show, the window is narrowed to seven eighths of the screen width with a
            // height that wraps its content.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = resumeDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int displayWidth = displayMetrics.widthPixels;
            // For example, 1080 px gives 1080 - 135 = 945 px.
            layoutParams.width = (displayWidth - (displayWidth / 8));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);


        } catch (Exception e) {

        }
    }


    /**
     * Runs on the UI thread on each scheduler tick. While the player is paused or released, it
     * leaves the views unchanged.
     */
    private void refreshProgress() {
        try {
            // The playing check also covers the released player, because a null player fails the
            // first condition before isPlaying is called.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                double playtime = mediaPlayer.getDuration();
                double done = mediaPlayer.getCurrentPosition();
                Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                currentTime.setText(AppUtils.formatTime(mediaPlayer.getCurrentPosition()));
                totalTime.setText(AppUtils.formatTime(mediaPlayer.getDuration()));
                miniCurrentTime.setText(AppUtils.formatTime(mediaPlayer.getCurrentPosition()));
                miniTotalTime.setText(AppUtils.formatTime(mediaPlayer.getDuration()));
                // Setting the progress here triggers the seek bar listener with fromUser false,
                // which saves the resume position about once a second.
                seekBar.setProgress((int) done);
                miniSeekBar.setProgress((int) done);
                updatePlayIcon();
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * Sets up sensor-driven rotation only when the screen is unlocked and the AUTO_ROTATED1
     * preference is "0". The listener is built once and enabled on each resume where the sensor
     * can report orientation.
     */
    @Override
    protected void onResume() {
        if (!locked) {
            if (PrefsUtil.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
                // Built only once per activity, so repeated resumes reuse the same listener and
                // its lastOrientation value.
                if (orientationListener == null) {
                    orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                        public void onOrientationChanged(int orientationDegrees) {
                            int lastOrientationBeforeTheChange = lastOrientation;
                            // Maps degrees into four buckets: below 45 or from 315 is portrait,
                            // 225 to 314 is landscape, 135 to 224 is reverse portrait, and 45 to
                            // 134 is reverse landscape. For example, 280 degrees gives landscape.
                            // The unknown reading of -1 is below 45 and counts as portrait.
                            if ((orientationDegrees < 45) || (orientationDegrees >= 315)) {
                                if (lastOrientation != Configuration.ORIENTATION_PORTRAIT) {
                                    lastOrientation = Configuration.ORIENTATION_PORTRAIT;
                                }
                            } else if ((orientationDegrees < 315) && (orientationDegrees >= 225)) {
                                if ((lastOrientation != ORIENTATION_LANDSCAPE)) {
                                    lastOrientation = ORIENTATION_LANDSCAPE;
                                }
                            } else if ((orientationDegrees < 225) && (orientationDegrees >= 135)) {
                                if ((lastOrientation != REVERSE_PORTRAIT)) {
                                    lastOrientation = REVERSE_PORTRAIT;
                                }
                            } else if ((lastOrientation != REVERSE_LANDSCAPE)) {
                                lastOrientation = REVERSE_LANDSCAPE;
                            }
                            // Only a change of bucket reaches handleOrientation, so small tilts
                            // within one bucket do nothing.
                            if (lastOrientationBeforeTheChange != lastOrientation) {
                                handleOrientation(lastOrientation, lastOrientationBeforeTheChange);
                            }
                        }
                    };
                }
                // Devices without a usable sensor skip enabling, so rotation then follows only the
                // buttons and video size events.
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            }
        }
        super.onResume();
    }

    /**
     * In fullscreen, only the two landscape buckets act, and both lock to sensor landscape.
     * Otherwise only the portrait buckets act. Turning to portrait while in fullscreen is ignored,
     * so leaving fullscreen needs the button.
     */
    private void handleOrientation(int newOrientation, int previousOrientation) {
        if (fullscreenMode) {
            switch (newOrientation) {
                case ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;

                case REVERSE_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;

            }
        } else {
            switch (newOrientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case REVERSE_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    break;
            }
        }
    }

    /**
     * Records the current item as last played: title, bucket, index, group and path. If completion
     * has moved the index one past the end, the previous item is recorded instead. Outside a
     * service launch, an AUTO_POPUP preference of "1" also hands the list and index to the popup
     * launcher. Failures inside are swallowed.
     */
    @Override
    protected void onPause() {
        if (fromService) {
            try {
                if (videoList.size() > currentIndex) {
                    PrefsUtil.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                    PrefsUtil.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucket);
                    // Also keyed by the bucket name itself, mapping each bucket to its last played
                    // title.
                    PrefsUtil.putString(getApplicationContext(), videoList.get(currentIndex).bucket, videoList.get(currentIndex).title);
                    PrefsUtil.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    PrefsUtil.putString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupPosition));
                    PrefsUtil.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex).path);
                } else if (currentIndex >= 0) {
                    PrefsUtil.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                    PrefsUtil.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucket);
                    PrefsUtil.putString(getApplicationContext(), videoList.get(currentIndex - 1).bucket, videoList.get(currentIndex - 1).title);
                    PrefsUtil.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                    PrefsUtil.putString(getApplicationContext(), "LAST_GROUP_POSITON1", groupPosition);
                    PrefsUtil.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex - 1).path);
                }
            } catch (Exception e) {
            }
        } else {
            if (videoList != null) {
                try {
                    if (videoList.size() > currentIndex) {
                        PrefsUtil.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                        PrefsUtil.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucket);
                        PrefsUtil.putString(getApplicationContext(), videoList.get(currentIndex).bucket, videoList.get(currentIndex).title);
                        PrefsUtil.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                        PrefsUtil.putString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupPosition));
                        PrefsUtil.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex).path);
                        // The popup launcher receives the same list and index with the duration
                        // key prefix, matching the keys saveResumePosition writes.
                        if (PrefsUtil.getString(getApplicationContext(), "AUTO_POPUP").equals("1")) {

                            VideoPopupLauncher.selectAndPlay(videoList, currentIndex, VideoPlayActivity.this, true, "duration");
                        }

                    } else if (currentIndex >= 0) {
                        if (PrefsUtil.getString(getApplicationContext(), "AUTO_POPUP").equals("1")) {
                            VideoPopupLauncher.selectAndPlay(videoList, currentIndex, VideoPlayActivity.this, true, "duration");
                        }
                        PrefsUtil.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                        PrefsUtil.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucket);
                        PrefsUtil.putString(getApplicationContext(), videoList.get(currentIndex - 1).bucket, videoList.get(currentIndex - 1).title);
                        PrefsUtil.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                        PrefsUtil.putString(getApplicationContext(), "LAST_GROUP_POSITON1", groupPosition);
                        PrefsUtil.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex - 1).path);
                    }
                } catch (Exception e) {
                }
            }
        }
        super.onPause();
    }

    /**
     * Stores the playing position and the total length under keys ending in the given index.
     * Nothing is written unless the player is currently playing. For example, 3,725,400 ms splits
     * into hour 1, minute 2 and second 5, and the duration key keeps the raw milliseconds for
     * seeking.
     */
    protected void saveResumePosition(int position) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int totalDuration = mediaPlayer.getDuration();
                int currentDuration = mediaPlayer.getCurrentPosition();
                // There are 3,600,000 ms in an hour and 60,000 in a minute. Seconds come from what
                // is left below a whole minute.
                int totalHour = totalDuration / (1000 * 60 * 60);
                int totalMin = (totalDuration % (1000 * 60 * 60)) / (1000 * 60);
                int totalSecond = ((totalDuration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                int hour = currentDuration / (1000 * 60 * 60);
                int min = (currentDuration % (1000 * 60 * 60)) / (1000 * 60);
                int second = ((currentDuration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                Log.e("positionofpre", String.valueOf(position));
                if (totalHour > 0) {
                    System.out.print(" 1 = " + position + String.format("%02d:%02d:%02d/%02d:%02d:%02d",
                            hour,
                            min,
                            second,
                            totalHour,
                            totalMin,
                            totalSecond));
                } else {
                    System.out.print(" 1 = " + position + String.format("%02d:%02d/%02d:%02d", min, second, totalMin, totalSecond));
                }
                PrefsUtil.putInt(getApplicationContext(), "hour" + position, hour);
                PrefsUtil.putInt(getApplicationContext(), "minute" + position, min);
                PrefsUtil.putInt(getApplicationContext(), "second" + position, second);
                PrefsUtil.putInt(getApplicationContext(), "total_hour" + position, totalHour);
                PrefsUtil.putInt(getApplicationContext(), "total_minute" + position, totalMin);
                PrefsUtil.putInt(getApplicationContext(), "total_second" + position, totalSecond);
                // The raw millisecond position is what the resume dialog seeks to. The split
                // fields only decide whether the item had finished.
                PrefsUtil.putInt(getApplicationContext(), "duration" + position, mediaPlayer.getCurrentPosition());

            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests landscape, clears the fullscreen flag and saves the position before releasing the
     * player.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + currentIndex);
        // Must come before the release, because saveResumePosition reads the live player and
        // writes only while it is playing.
        saveResumePosition(currentIndex);
        if (mediaPlayer != null) {
            // Setting the static field to null lets updatePlayIcon, refreshProgress and
            // surfaceCreated see that the player is gone.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Stops the progress ticker first so no more messages arrive, then releases the player if
     * onBackPressed has not already done so.
     */
    @Override
    protected void onDestroy() {
        // shutdown lets any tick already running finish but schedules no new ones.
        scheduler.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Moves on to the next item unless finishOnComplete, single-video mode or the end of the list
     * applies; in those cases the activity finishes. Each path first saves the position of the
     * item that just ended.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        if (finishOnComplete) {
            finishOnComplete = false;
            finish();
        } else {
            Log.d("TAG", "onCompletion: " + currentIndex);
            // The increment happens first, so currentIndex - 1 below refers to the item that has
            // just finished.
            currentIndex++;
            if (videoList.size() > currentIndex && !FolderGroupCache.singleVideoMode) {
                try {
                    // saveResumePosition writes only if the player still reports playing at this
                    // point.
                    saveResumePosition(currentIndex - 1);
                    mp.reset();
                    mp.setDataSource(videoList.get(currentIndex).path);
                    mp.prepare();
                    mp.start();
                    titleText.setText(videoList.get(currentIndex).title);
                    surfaceView.requestFocus();
                    seekBar.setProgress(0);
                    seekBar.setMax(mp.getDuration());
                    miniSeekBar.setProgress(0);
                    miniSeekBar.setMax(mp.getDuration());
                    titleText.setText(videoList.get(currentIndex).title);
                    new Thread(VideoPlayActivity.this).start();
                    Log.e("abcabcabc", currentIndex + "   >>   " + videoList.size());
                } catch (Exception e) {
                    Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                    showPlayError();
                }
            } else {
                // On the finishing path the index stays one past the end, which onPause then
                // handles by recording the previous item.
                try {
                    saveResumePosition(currentIndex - 1);
                } catch (Exception e) {
                }
                finish();
            }
        }
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion after an error, so a failing item
     * moves the playlist on the same way the end of a video does.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs when preparation finishes. It sets both bars' maximums to the duration, swaps in a new
     * Equalizer for the player's session, hides the URL loading bar and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        seekBar.setMax(mp.getDuration());
        miniSeekBar.setMax(mp.getDuration());
        // Keeps the static field pointing at the player that raised the callback.
        mediaPlayer =   mp;
        if (equalizer != null) {
            // The previous Equalizer is released before a new one is made for the session.
            equalizer.release();
        }
        try {
            equalizer = new Equalizer(0,mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
        }
        // Only URL launches show the loading bar, so only they hide it here.
        if (sourceType.equalsIgnoreCase("URL")) {
            loadingBar.setVisibility(View.GONE);
        }
        surfaceView.requestFocus();
        // Playback starts here for every path that reaches this callback.
        mp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * Any reported size change switches to fullscreen and forces landscape, so from then on
     * handleOrientation follows only the landscape buckets.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        fullscreenMode = true;
        fullscreenButton.setImageResource(R.drawable.ic_portrait);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * Playback starts here because the player needs a display surface. URL items prepare
     * asynchronously, and other items go through playCurrentVideo. If the player has already been
     * released, the activity finishes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("TAG:", "surfaceCreated: ");
        if (mediaPlayer != null) {
            // The display is attached before any preparation, and the holder is kept so the
            // dialogs that reload items can attach it again.
            mediaPlayer.setDisplay(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
            if (sourceType.equalsIgnoreCase("URL")) {
                prepareMedia();
            } else {
                playCurrentVideo();
            }
        } else {
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void run() {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Handles touches that reach the activity itself, using the same drag logic as the main layout
     * listener with these differences: an ambiguous step counts as horizontal, brightness skips
     * the write-settings check, the player is not muted while seeking, and release leaves
     * seekSwipe and gestureActive false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        scaleDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;
                break;

            case MotionEvent.ACTION_MOVE:

                float distanceFromStartX = x - touchStartX;
                float distanceFromStartY = y - touchStartY;
                float touchDeltaX = Math.abs(distanceFromStartX);
                float touchDeltaY = Math.abs(distanceFromStartY);

                boolean verticalScroll;
                if (touchDeltaX <= touchSlop || touchDeltaY <= touchSlop) {
                    if (touchDeltaX < touchSlop && touchDeltaY > touchSlop) {
                        verticalScroll = true;
                    } else if (touchDeltaX > touchSlop && touchDeltaY < touchSlop) {
                        verticalScroll = false;
                    } else {
                        // Unlike the main layout listener, an ambiguous step here is treated as
                        // horizontal rather than ignored.
                        verticalScroll = false;
                    }
                } else {
                    verticalScroll = touchDeltaX < touchDeltaY;
                }

                if (verticalScroll) {
                    if ((x < screenWidth / 2) && brightnessSwipe) {
                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayIcon();
                            bottomControl.setVisibility(View.INVISIBLE);
                            fullscreenLayout.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.VISIBLE);
                        brightnessPanel.setVisibility(View.VISIBLE);
                        volumeControl.setVisibility(View.GONE);
                        volumeLayout.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessSwipe = true;
                        volumeSwipe = false;
                        seekSwipe = false;
                        gestureActive = false;
                        if (distanceFromStartY > 0) {
                            decreaseBrightness(touchDeltaY);
                        } else if (distanceFromStartY < 0)
                            increaseBrightness(touchDeltaY);
                    } else if (volumeSwipe) {
                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayIcon();
                            bottomControl.setVisibility(View.INVISIBLE);
                            fullscreenLayout.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        volumeControl.setVisibility(View.VISIBLE);
                        volumeLayout.setVisibility(View.VISIBLE);
                        brightnessLayout.setVisibility(View.GONE);
                        brightnessPanel.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessSwipe = false;
                        volumeSwipe = true;
                        seekSwipe = false;
                        gestureActive = false;
                        if (distanceFromStartY > 0) {
                            decreaseVolume(touchDeltaY);
                        } else if (distanceFromStartY < 0)
                            increaseVolume(touchDeltaY);
                    }

                } else {
                    if (seekSwipe) {
                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayIcon();
                            bottomControl.setVisibility(View.INVISIBLE);
                            fullscreenLayout.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.GONE);
                        brightnessPanel.setVisibility(View.GONE);
                        volumeControl.setVisibility(View.GONE);
                        volumeLayout.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.VISIBLE);
                        forwardText.setVisibility(View.VISIBLE);
                        brightnessSwipe = false;
                        volumeSwipe = false;
                        seekSwipe = true;
                        gestureActive = false;
                        if (distanceFromStartX > 0) {
                            seekForward(touchDeltaX);
                        } else if (distanceFromStartX < 0)
                            seekBackward(touchDeltaX);

                    }
                }
                touchStartX = x;
                touchStartY = y;
                break;
            case MotionEvent.ACTION_UP:

                brightnessSwipe = true;
                volumeSwipe = true;
                // seekSwipe stays false after this release, so horizontal drags handled here do
                // not seek again until some other path sets the flag back to true.
                seekSwipe = false;
                gestureActive = false;
                zoomText.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                volumeControl.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                // Compares the release point with the down position, so only the total travel
                // decides whether the touch still counts as a tap.
                if ((Math.abs(x - touchDownX) > touchSlop) || (Math.abs(y - touchDownY) > touchSlop)) {
                    tapCandidate = false;
                }

                touchStartX = 0;
                touchStartY = 0;
                touchDownX = 0;
                if (tapCandidate) {
                    tapCandidate = true;
                } else {
                    tapCandidate = true;
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Lowers brightness by a fixed 10 on the 0 to 255 scale for each move event, whatever the
     * distance, and only while the result stays above 0: 15 becomes 5, and 8 stays 8.
     */
    private void decreaseBrightness(float distance) {
        int brightness = getBrightness();
        if (brightness - 10 > 0) {
            brightness -= 10;
            setBrightness(hostActivity.getWindow(), brightness);
            // The label shows a 0 to 15 scale: 255 / 17 = 15, so a brightness of 170 shows 10.
            int level = brightness / 17;
            Log.d("touch", "volumeDown: " + brightness + " " + level);
            brightnessText.setText("" + level);
        }

    }

    /**
     * Raises brightness by 10 unless that would pass 255: 250 stays 250, and 240 becomes 250,
     * shown as 250 / 17 = 14.
     */
    private void increaseBrightness(float distance) {
        int brightness = getBrightness() + 10;
        if (brightness <= 255) {
            Log.e("activityheight1234", String.valueOf(brightness));
            setBrightness(hostActivity.getWindow(), brightness);
            int level = brightness / 17;
            Log.d("touch", "volumeUp: " + brightness + " " + level);
            brightnessText.setText("" + level);
        }
    }

    /**
     * Writes the system brightness setting and mirrors it on the window so the change shows at
     * once, then updates the brightness bar from the stored setting.
     */
    void setBrightness(Window window, int brightness) {
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
        // To make the change appear right away, we need to also change it on the current window.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window takes a fraction from 0 to 1, so 128 becomes 128 / 255, about 0.50.
        layoutParams.screenBrightness = brightness / (float) 255;
        window.setAttributes(layoutParams);
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Reads the system brightness with 0 as the fallback and, as a side effect, updates the
     * brightness bar.
     */
    int getBrightness() {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System
                .getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System
                .getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Lowers the music stream volume by a step that grows with the drag step, never going below 0,
     * and updates the icon, the bar and the label.
     */
    private void decreaseVolume(float distance) {

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, 64 px on a 1920 px screen with a maximum of 15 gives 64 / 1920 * 15 * 3 =
        // 1.5, which truncates to 1. Steps worth less than one level truncate to 0 and change
        // nothing.
        int volumeStep = (int) (distance / screenHeight * maxVolume * 3);
        int newVolume = Math.max(currentVolume - volumeStep, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        volumeSeek.setProgress(newVolume);
        volumeText.setText("" + newVolume);
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * Same step calculation as decreaseVolume, capped at the stream maximum instead of at 0.
     */
    private void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volumeStep = (int) (distance / screenHeight * maxVolume * 3);
        int newVolume = Math.min(currentVolume + volumeStep, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeSeek.setProgress(newVolume);
        volumeText.setText("" + newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * Seeks ahead by 50 ms for each pixel of this event's step and shows the target time in the
     * forward label.
     */
    public void seekForward(float distance) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // The multiplication happens before the int cast, so a 20 px step gives 2000 / 2 =
            // 1,000 ms.
            int offset = (int) (distance * 100) / 2;
            int newPosition = currentPosition + offset;
            forwardText.setText((formatTime(newPosition)));
            Log.d("TAG", "forward: " + currentPosition + " +  "
                    + offset + " ==== " + newPosition + " ------------- "
                    + distance + " ---- " + mediaPlayer.getDuration());
            miniSeekBar.setProgress(newPosition);
            mediaPlayer.seekTo(newPosition);
        }
    }

    /**
     * Same 50 ms per pixel going backward. Near the start, the computed position can be negative
     * and is passed to seekTo as it is.
     */
    public void seekBackward(float distance) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int offset = (int) (distance * 100) / 2;
            int newPosition = currentPosition - offset;
            forwardText.setText((formatTime(newPosition)));
            Log.d("TAG", "forward: " + currentPosition + " +  "
                    + offset + " ==== " + newPosition + " ------------- "
                    + distance);
            miniSeekBar.setProgress(newPosition);
            mediaPlayer.seekTo(newPosition);
        }
    }

    /**
     * Double taps are consumed without any action. Only a confirmed single tap (one not followed
     * by a second) does anything.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return super.onSingleTapUp(e);
        }

        /**
         * Toggles the controls unless the screen is locked, because while locked the unlock button
         * is the only way back to them.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!locked) {
                toggleControls();
            }
            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Pinch zoom that resizes the surface directly. The size is captured when the pinch begins and
     * multiplied by each event's scale factor.
     */
    class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaledWidth;
        private int scaledHeight;

        private ScaleListener() {
        }

        /**
         * Starting a pinch turns off all three drag modes, so the move events that arrive at the
         * same time do not change brightness, volume or position.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightnessSwipe = false;
            volumeSwipe = false;
            seekSwipe = false;
            gestureActive = true;
            brightnessLayout.setVisibility(View.GONE);
            brightnessPanel.setVisibility(View.GONE);
            volumeControl.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            // Starts from the view's current size, so a pinch builds on whatever zoom mode or
            // earlier pinch set.
            scaledWidth = surfaceView.getWidth();
            scaledHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w="
                    + scaledWidth + ", h=" + scaledHeight);

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w="
                    + scaledWidth + ", h=" + scaledHeight);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                brightnessSwipe = false;
                volumeSwipe = false;
                seekSwipe = false;
                gestureActive = true;
                brightnessLayout.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                volumeControl.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);
                // The size is cumulative: 1080 px times 1.1 gives 1188, and times 1.1 again gives
                // 1306.
                scaledWidth = (int) (scaledWidth * detector.getScaleFactor());
                scaledHeight = (int) (scaledHeight * detector.getScaleFactor());
                // Below 300 px wide, the running size goes back to the view's current size instead
                // of shrinking further. At 10000 px or more, nothing is applied.
                if (scaledWidth < 300) {
                    scaledWidth = surfaceView.getWidth();
                    scaledHeight = surfaceView.getHeight();
                } else if (scaledWidth < 10000) {
                    surfaceView.setSurfaceSize(scaledWidth, scaledHeight);
                    videoLayoutParams.height = scaledHeight;
                    videoLayoutParams.width = scaledWidth;
                    surfaceView.invalidate();

                    zoomScale *= detector.getScaleFactor();
                    // The result is never smaller than the current width, so the label reads the
                    // width divided by 10 and rounded; for example, 1188 px shows 119%.
                    zoomScale = Math.max(scaledWidth, Math.min(zoomScale, 8.0));
                    zoomText.setText(Math.round(zoomScale / 10) + "%");
                }

            } catch (Exception e) {

            }
            return true;
        }
    }

}
