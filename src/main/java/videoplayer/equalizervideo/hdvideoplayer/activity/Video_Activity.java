/*
 * Shows the videos of one folder, handed over in the launching intent's extras, as a one-column
 * list and handles the actions on each item. onCreate reads the extras into fields, builds the
 * list adapter, then refreshGroup writes the list back into FolderGroupCache or closes the screen
 * when the list is empty. A long press path goes through showPopupMenu, which records the chosen
 * position, group and extras in fields that onMenuItemClick later reads for delete, share, play
 * and details. Playback goes through playVideo, which shows a loaded interstitial first and starts
 * the player from the ad's close callback, or starts the player directly when no ad is ready.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseAppActivity;
import unnamed.PlayHistoryStore;
import unnamed.VideoListAdapter;
import unnamed.AppPreferences;
import unnamed.FolderGroupCache;
import unnamed.PrefsUtil;
import unnamed.VideoItem;
import unnamed.SortComparators;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.splash.LauncherActivity;
import videoplayer.equalizervideo.hdvideoplayer.splash.MyApplication;

/**
 * Implements the popup listener so the menu built in showPopupMenu reports its choice back to
 * onMenuItemClick on this same instance.
 */
public class Video_Activity extends BaseAppActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Static and reassigned by loadVideos each time an instance is created; onBackPressed, the
     * sort dialog and every menu action go through it.
     */
    public static VideoListAdapter videoAdapter;
    private ProgressBar loader;
    private LinearLayout backButton;
    private LinearLayout noMediaLayout;
    public TextView folderTitleView;
    private String albumName;
    private RecyclerView recyclerView;
    private Dialog deleteDialog;
    private TextView folderNameView;
    private FrameLayout adContainer;
    String bucketId = "";
    /**
     * Replaced in loadVideos by the list under the "FilesList" extra and handed to the adapter;
     * sortVideos reorders it in place and the delete action removes items from it directly.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Set by showPopupMenu; the share and details actions read the file path from this item.
     */
    private VideoItem selectedVideo;
    private int selectedIndex;
    private int clickedPosition;

    /**
     * Group index as text, from the "group_pos" extra; it is parsed to an int for the adapter and
     * for the FolderGroupCache lookup, and stays "0" when no extras arrive.
     */
    String groupPos = "0";
    AppPreferences prefs;
    Context appContext;
    Boolean settingsEnabled = false;
    boolean isInitialized = false;
    public static FirebaseAnalytics analytics;
    private InterstitialAd interstitialAd;

    /**
     * The four clicked* fields are filled only by setPlaybackInfo and read only by the play action
     * when it writes a history entry, so they are still null if that setter was not called first.
     */
    private String clickedThumbPath;
    private String clickedName;
    private String clickedDuration;
    private String clickedPath;

    /**
     * Stores the details the play menu action writes into the history store; it does not start
     * playback itself.
     */
    public void setPlaybackInfo(String thumbPath, String name, String duration, String path) {
        this.clickedThumbPath = thumbPath;
        this.clickedName = name;
        this.clickedDuration = duration;
        this.clickedPath = path;
    }

    /**
     * clickedGroup and clickedExtras are written by openVideo and showPopupMenu; the interstitial
     * close callback reads clickedExtras, so one of those two must run before any ad is shown.
     */
    private int clickedGroup;
    private Bundle clickedExtras;

    /**
     * Records the position, group and extras before playing because, when an interstitial is
     * shown, playback starts later from the ad's close callback, which reads these fields instead
     * of the arguments.
     */
    public void openVideo(int position, int group, Bundle extras) {
        this.clickedPosition = position;
        this.clickedGroup = group;
        this.clickedExtras = extras;
        playVideo(position, group, extras);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        appContext = getApplicationContext();
        historyStore = new PlayHistoryStore(appContext);
        analytics = FirebaseAnalytics.getInstance(this);
        setupInterstitialAd(this);
        loadInterstitialAd();
        adContainer = findViewById(R.id.adMobView);
        MyApplication.showBannerAd(this, adContainer);
        folderNameView = findViewById(R.id.txtFolderName);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fills the folder header from the "albumname" extra; loadVideos sets the same view again
        // since folderTitleView is looked up with the same id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderNameView.setText(extras.getString("albumname"));
            Log.e("print", "onCreate: " + albumName);
        }

        loadVideos();
        refreshGroup();
    }

    /**
     * Hides the list while the extras are read and shows it once the adapter is attached; an
     * exception while reading extras is only printed, so fields assigned before it keep their new
     * values and the rest keep their defaults.
     */
    private void loadVideos() {
        loader = findViewById(R.id.images_loader);
        noMediaLayout = findViewById(R.id.noMediaLayout);
        folderTitleView = findViewById(R.id.txtFolderName);
        recyclerView = findViewById(R.id.Image_recyclerview2);
        recyclerView.setVisibility(View.GONE);
        prefs = new AppPreferences(this.getApplicationContext());
        settingsEnabled = prefs.isEnabled();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                videos = (ArrayList<VideoItem>) extras.getSerializable("FilesList");
                albumName = extras.getString("albumname");
                folderTitleView.setText(albumName);
                groupPos = extras.getString("group_pos");
                bucketId = extras.getString("bucket_id");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A grid with a span count of 1, so each row holds a single video.
        recyclerView.setLayoutManager(new GridLayoutManager(appContext, 1));
        videoAdapter = new VideoListAdapter(this, appContext, videos, Integer.valueOf(groupPos));
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears first so the inflated menu is not appended to any items already present.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_filie_list_settings, menu);
        menu.setGroupVisible(R.id.my_move, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The dialog preselects the stored "selected_index"; choosing an entry stores the new
            // index, sorts the list in place, reattaches the adapter and refreshes it so the new
            // order is drawn.
            case R.id.sort_by:
                new MaterialDialog.Builder(this).title("Sort by")
                        .items(R.array.sort_by).itemsCallbackSingleChoice(PrefsUtil.getInt(appContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(final MaterialDialog dialog, View itemView, int which,
                                               CharSequence text) {
                        PrefsUtil.putInt(appContext, "selected_index", which);
                        sortVideos(videos);
                        recyclerView.setAdapter(videoAdapter);
                        videoAdapter.refreshList();
                        return true;
                    }
                }).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!videoAdapter.isSelectionMode()) {
            super.onBackPressed();
        } else {
            if (videos.size() > 0) {
                videoAdapter.clearSelections();
            }
        }
    }

    /**
     * An empty list removes the group at groupPos from FolderGroupCache and closes the screen;
     * otherwise the current list is written back into that cached group and the adapter redrawn,
     * which is how deletions made here reach the cache.
     */
    private void refreshGroup() {
        if (videos.size() == 0) {
            FolderGroupCache.items.remove(Integer.parseInt(groupPos));
            finish();
        } else {
            FolderGroupCache.items.get(Integer.parseInt(groupPos)).setVideos(videos);
            videoAdapter.refreshList();
        }
    }

    /**
     * Maps the stored index to a comparator: 0 folder name, 1 date descending, 2 size descending,
     * 3 duration descending, 4 resolution, 5 name descending, 6 title; any other value leaves the
     * order unchanged. For example a stored 2 sorts the largest file first.
     */
    public void sortVideos(ArrayList<VideoItem> videos) {
        if (PrefsUtil.getInt(appContext, "selected_index") == 0) {
            Collections.sort(videos, SortComparators.sortByFolderName);
        } else if (PrefsUtil.getInt(appContext, "selected_index") == 1) {
            Collections.sort(videos, SortComparators.sortByDateDesc);
        } else if (PrefsUtil.getInt(appContext, "selected_index") == 2) {
            Collections.sort(videos, SortComparators.sortBySizeDesc);
        } else if (PrefsUtil.getInt(appContext, "selected_index") == 3) {
            Collections.sort(videos, SortComparators.sortByDurationDesc);
        } else if (PrefsUtil.getInt(appContext, "selected_index") == 4) {
            Collections.sort(videos, SortComparators.sortByResolution);
        } else if (PrefsUtil.getInt(appContext, "selected_index") == 5) {
            Collections.sort(videos, SortComparators.sortByNameDesc);
        } else if (PrefsUtil.getInt(appContext, "selected_index") == 6) {
            Collections.sort(videos, SortComparators.sortByTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the item's action menu and remembers which item it was for, since the menu's result
     * arrives later in onMenuItemClick and only these fields connect the two.
     */
    public void showPopupMenu(View view, int position, int group, Bundle extras) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
        selectedVideo = videos.get(position);
        selectedIndex = position;
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
        }
        this.clickedPosition = position;
        this.clickedGroup = group;
        this.clickedExtras = extras;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.delete:
                // Marks the popup's item as selected in the adapter, so the delete covers it
                // together with any items already selected in selection mode.
                videoAdapter.setItemSelected(selectedIndex, true);

                deleteDialog = new Dialog(this);
                deleteDialog.setContentView(R.layout.delete_dialog);
                deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView no = deleteDialog.findViewById(R.id.txt_cancel);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videos.size() > 0) {
                            videoAdapter.clearSelections();
                        }
                        deleteDialog.dismiss();
                    }
                });
                TextView yes = deleteDialog.findViewById(R.id.txt_ok);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        SparseBooleanArray selected = videoAdapter.getSelectedItems();
                        int selectedItemPositions[] = new int[selected.size()];
                        ArrayList list = new ArrayList();
                        StringBuilder stringBuilderselected = new StringBuilder();
                        for (int i = 0; i <
                                selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                selectedItemPositions[i] = selected.keyAt(i);
                                stringBuilderselected.append(selected.keyAt(i)).append(":");
                                list.add(videos.get(selectedItemPositions[i]));
                                Log.e("selecteditem", String.valueOf(videos.get(selectedItemPositions[i]).path));
                            }
                        }
                        ArrayList<VideoItem> copyList = new ArrayList<>();
                        copyList.addAll(videos);
                        for (int position = 0; position < selectedItemPositions.length; position++) {
                            VideoItem video = copyList.get(selectedItemPositions[position]);
                            try {
                                // The MediaStore rows are removed only when the path names an
                                // existing regular file, but the item leaves the list in either
                                // case; an exception inside this step is swallowed and the loop
                                // goes on.
                                File file = new File(copyList.get(selectedItemPositions[position]).path);
                                if (file.exists()) {
                                    if (file.isFile()) {
                                        deleteMediaByPath(copyList.get(selectedItemPositions[position]).path);
                                    }
                                }
                                videos.remove(video);
                            } catch (Exception e) {
                            }
                        }
                        // May close the screen when every video was deleted, because refreshGroup
                        // finishes on an empty list.
                        refreshGroup();

                        if (videos.size() > 0) {
                            videoAdapter.clearSelections();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                deleteDialog.show();
                // Set dialog width
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = deleteDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                lp.width = screenWidth - (screenWidth / 8);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                return true;
            case R.id.share:
                // Marks and collects the selection the same way as delete, but the shared stream
                // is built only from selectedVideo's path, so one file is sent.
                videoAdapter.setItemSelected(selectedIndex, true);

                SparseBooleanArray selected = videoAdapter.getSelectedItems();
                int selectedItemPositions[] = new int[selected.size()];
                ArrayList list = new ArrayList();
                StringBuilder stringBuilderselected = new StringBuilder();
                for (int j = 0; j < selected.size(); j++) {
                    if (selected.valueAt(j)) {
                        selectedItemPositions[j] = selected.keyAt(j);
                        stringBuilderselected.append(selected.keyAt(j)).append(":");
                        list.add(videos.get(j));
                    }
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                Uri videoUri;
                // From API 23 the file goes out as a content URI from the FileProvider with
                // authority package name plus ".provider"; older versions send a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    videoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(selectedVideo.path));
                } else {
                    videoUri = Uri.fromFile(new File(selectedVideo.path));
                }

                // The share also carries the app's store listing link as text beside the video.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);

                startActivity(Intent.createChooser(intent, "share Video!"));
                if (videos.size() > 0) {
                    videoAdapter.clearSelections();
                }
                return true;
            case R.id.play:
                // Plays the position recorded by showPopupMenu, then adds a history entry built
                // from the setPlaybackInfo fields and the extras' text form; when the store
                // already has entries, the one at index 1 is removed first.
                playVideo(clickedPosition, clickedGroup, clickedExtras);

                if (historyStore.getEntries().size() != 0) {
                    historyStore.removeEntry(1);
                    historyStore.addEntry(clickedThumbPath, clickedName, clickedDuration, clickedPath, clickedExtras.toString());
                } else {
                    historyStore.addEntry(clickedThumbPath, clickedName, clickedDuration, clickedPath, clickedExtras.toString());
                }
                return true;
            case R.id.details:
                showVideoInfo();
                return true;
        }

        return false;
    }

    /**
     * Takes a path string and hands it to deleteFromMediaStore as a File; only MediaStore rows are
     * deleted here.
     */
    public void deleteMediaByPath(String filePath) {
        deleteFromMediaStore(new File(filePath));
    }

    /**
     * Deletes rows from the external Files collection whose DATA column equals the file's
     * canonical path, which resolves links and relative parts; if canonicalisation throws, the
     * absolute path is used instead.
     */
    public void deleteFromMediaStore(File file) {
        ContentResolver resolver = MyApplication.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // Nothing matched the canonical path, so retry with the absolute path
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // The retry is skipped when both paths are equal, since the first query already tried
            // that exact value.
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    @SuppressLint("ResourceType")
    private void showVideoInfo() {
        final File file = new File(selectedVideo.path);
        // the media store's values, where the file's own can't be read
        durationText = formatDuration((int) selectedVideo.time);
        videoWidth = selectedVideo.width;
        videoHeight = selectedVideo.height;
        try {
            // Each step overrides one stored value, so a failure partway through keeps the rest:
            // if the player cannot be created, all three stored values remain; if the metadata
            // cannot be read or parsed, the file's own duration is shown with the stored
            // resolution.
            MediaPlayer player = MediaPlayer.create(this, Uri.parse(file.getAbsolutePath()));
            int duration = player.getDuration();
            player.release();
            durationText = formatDuration(duration);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(file.getAbsolutePath());
            videoWidth = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            metaRetriever.release();
        } catch (Exception e) {
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_info_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txtname = dialog.findViewById(R.id.txtname);
        TextView txtsize = dialog.findViewById(R.id.txtsize);

        TextView txtformat = dialog.findViewById(R.id.txtformat);
        TextView txtresolution = dialog.findViewById(R.id.txtresolution);
        TextView txtduration = dialog.findViewById(R.id.txtduration);
        TextView txtpath = dialog.findViewById(R.id.txtpath);
        txtname.setText(file.getName());
        txtsize.setText(formatFileSize(file.getAbsoluteFile()));
        txtformat.setText(getFileExtension(file.getAbsolutePath()));
        txtpath.setText(file.getAbsolutePath());

        // Resolution is shown as width x height, for example 1920x1080.
        txtresolution.setText(videoWidth + "x" + videoHeight);
        txtduration.setText(durationText);
        TextView ok = dialog.findViewById(R.id.tvOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Written only by showVideoInfo just before its dialog reads them.
     */
    String durationText;
    int videoWidth;
    int videoHeight;

    /**
     * The path is URL-encoded first so that spaces and other characters do not stop MimeTypeMap
     * from finding the extension; URLEncoder turns spaces into '+', so those become %20. For
     * example "My Clip.MP4" becomes "My%20Clip.MP4", which yields "mp4" after lowercasing.
     */
    public String getFileExtension(String fileName) {
        try {
            fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }

        return MimeTypeMap.getFileExtensionFromUrl(fileName).toLowerCase();
    }

    /**
     * Converts bytes to megabytes and rounds to two decimals by scaling by 100, rounding and
     * dividing back. For example 1,572,864 bytes gives 1.5 MB; a missing file reports length 0 and
     * so shows 0.0 MB.
     */
    private String formatFileSize(File file) {
        double bytes = file.length();
        double kilobytes = bytes / 1024;
        double megabytes = kilobytes / 1024;
        megabytes = Math.round(megabytes * 100);
        return megabytes / 100 + " MB";
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits. For example
     * 3,723,000 ms gives 1 hour, leaving 123,000 ms for 2 minutes and 3,000 ms for 3 seconds, so
     * "01:02:03"; hours are not capped and can take more digits.
     */
    private String formatDuration(int millis) {
        StringBuffer buf = new StringBuffer();
        int hours = millis / (1000 * 60 * 60);
        int minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

        buf.append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Created in onCreate before any menu action can reach it.
     */
    PlayHistoryStore historyStore;

    /**
     * Takes the ad unit id from the remote config. Closing a shown ad first starts loading the
     * next one, then opens the player with clickedPosition, clickedExtras and the activity's own
     * groupPos, because playVideo hands control to this callback instead of starting the player
     * itself.
     */
    private void setupInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getAdMobInter());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                // Proceed to playback
                Intent intent = new Intent(Video_Activity.this, VideoPlayActivity.class);
                intent.putExtra("position", clickedPosition);
                intent.putExtra("group", String.valueOf(groupPos));
                intent.putExtra("type", "folder");
                intent.putExtras(clickedExtras);
                startActivityForResult(intent, 200);
            }

            @Override
            public void onAdLoaded() {
                // Logs an analytics event carrying the ad unit id once an ad is ready to show.
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.remoteConfig.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", params);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Starts a request only when no ad is already loaded, so calling it from both onCreate and the
     * close callback does not replace a ready ad; each request is logged with the ad unit id.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.remoteConfig.getAdMobInter());
            analytics.logEvent("AdMobInterLoading", params);

            interstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * A loaded interstitial is shown instead of starting the player, and onAdClosed starts it
     * afterwards; without one, the player opens at once with request code 200, which
     * onActivityResult only passes on to the base class.
     */
    private void playVideo(int position, int group, Bundle extras) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.remoteConfig.getAdMobInter());
            analytics.logEvent("AdMobInterShow", params);

            interstitialAd.show();
        } else {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("group", String.valueOf(group));
            intent.putExtra("type", "folder");
            intent.putExtras(extras);
            startActivityForResult(intent, 200);
        }
    }
}
