/*
 * Shows the device's video folders as a one-column list and a card for the last played video, and
 * routes taps to playback, settings, a creations screen and an actions menu for that recent video.
 * The startup order is fixed: the storage permission must be granted before initViews wires the
 * views, starts the album load and checks the optional lock screen. AlbumLoader returns results
 * through onAlbumDataLoaded, which rebuilds the static FolderGroupCache list that populateAlbums
 * hands to a new adapter. onResume reloads albums and redraws the recent card from that cache. The
 * recent card and its menu read one list from the play history, and taps that open other screens
 * may first show an AdMob or Facebook interstitial.
 */
package com.garvotec.basic.main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvotec.basic.LockPatternActivity;
import com.garvotec.basic.SettingsActivity;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AlbumAdapter;
import unnamed.AlbumCallbacks;
import unnamed.AlbumData;
import unnamed.AlbumGrouper;
import unnamed.AlbumItem;
import unnamed.AlbumLoader;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.FolderGroupCache;
import unnamed.LockPreferences;
import unnamed.PlayHistoryStore;
import unnamed.PrefsUtil;
import unnamed.VideoItem;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.MyCreation;
import videoplayer.equalizervideo.hdvideoplayer.activity.VideoPlayActivity;
import videoplayer.equalizervideo.hdvideoplayer.activity.Video_Activity;
import videoplayer.equalizervideo.hdvideoplayer.splash.LauncherActivity;

/**
 * Acts as the listener for the recent-video popup menu and as the AlbumLoader callback, so both of
 * those paths land back in methods of this activity.
 */
public class AlbumActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener, AlbumCallbacks.Listener
{
    LinearLayout creationButton;


    /**
     * Count handed to every AlbumLoader this screen creates.
     */
    private static int recentCount = 3;
    private RecyclerView albumRecyclerView;
    private ProgressBar imagesLoader;
    /**
     * Static, and replaced by a new instance on every populateAlbums call, so outside holders of
     * it can keep a stale adapter after a reload.
     */
    public static AlbumAdapter albumAdapter;
    private LinearLayout noMediaLayout;
    ArrayList<VideoItem> tempList;
    AppPreferences appPreferences;
    ArrayList<String> albumNames = new ArrayList();
    AlbumLoader albumLoader;

    /**
     * Request code that onActivityResult matches to the overlay-permission screen; 102 below tags
     * the storage permission request.
     */
    private int overlayRequestCode = 101;
    private int storageRequestCode = 102;
    ImageView menuIcon;
    TextView videoNameText;
    TextView pathText;
    TextView durationText;
    ImageView thumbnailImage;
    private LinearLayout recentVideoLayout;
    PlayHistoryStore historyStore;
    /**
     * Last-played record from PlayHistoryStore: index 0 is the thumbnail source, 1 the name, 2 the
     * duration text and 3 the file path, as used by the card, the info dialog and sharing.
     */
    ArrayList<String> recentVideoInfo = new ArrayList();
    private LinearLayout recentVideoInfoLayout;
    ArrayList<VideoItem> recentVideos;
    private ArrayList<VideoItem> videoList;
    private View recentDivider;
    private String videoDuration;
    private Integer videoWidth;
    private Integer videoHeight;
    private Dialog deleteDialog;
    LinearLayout settingsButton;
    /**
     * Static and overwritten by each load result; populateAlbums reads its album map.
     */
    static AlbumData albumData;

    String autoPopupState = "0";
    /**
     * Starts at 0 and is set to 1 by every showPopupMenu call, so the first menu tap passes 0 and
     * later taps pass 1.
     */
    private int selectedPosition;
    private int popupOffset;
    private Bundle popupBundle;
    private String selectedPath;
    private int popupState;

    private AlertDialog.Builder alertBuilder;

    private InterstitialAd fbInterstitialAd;
    private FrameLayout adContainer;
    private ProgressDialog adProgressDialog;
    /**
     * Screen to open after an ad; it must be set before showFacebookInterstitial runs, since that
     * method's callbacks start it.
     */
    private Intent pendingIntent;


    public static FirebaseAnalytics analytics;
    /**
     * Static AdMob interstitial shared with the static showInterstitialAd, so each new instance of
     * this activity replaces it.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_album);
        adProgressDialog = new ProgressDialog(AlbumActivity.this);
        adProgressDialog.setMessage("Ads Loading Please Wait....");

        analytics = FirebaseAnalytics.getInstance(this);

        // The ad object must exist before the request, because requestInterstitialAd does nothing
        // while the field is null.
        setupInterstitialAd(this);
        requestInterstitialAd();

        adContainer = findViewById(R.id.adMobView);


        // Below Android 6 the storage permission is granted at install, so the views are set up at
        // once; otherwise setup waits until the permission is known to be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initViews();
            return;
        }
        int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            initViews();
        }
        else {
            // No views are set up on this path; onRequestPermissionsResult calls initViews once
            // the user allows it.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.storageRequestCode);
        }
    }

    /**
     * The positive button only cancels, while the negative one labelled SETTINGS opens the overlay
     * screen, and setCancelable(false) keeps the dialog up until one is pressed.
     */
    public void showPermissionDialog(Activity activity, String title, CharSequence message) {
        alertBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        if (title != null) {
            alertBuilder.setTitle(title);
        }

        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("CANCEL", (dialogInterface, which) -> dialogInterface.cancel());
        alertBuilder.setNegativeButton("SETTINGS", (dialogInterface, which) -> openOverlaySettings());
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }

    /**
     * Does nothing when overlay drawing is already allowed, so a repeated tap never opens a
     * redundant settings screen.
     */
    public void openOverlaySettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), this.overlayRequestCode);
            }
        }
    }

    /**
     * After the overlay screen returns with the permission now allowed, the user is also asked for
     * write-settings access if that is missing; any other result gets a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                if (!Settings.System.canWrite(getApplicationContext())) {
                    showWriteSettingsDialog();
                }
            } else {
                Toast.makeText(this, "Permission not granted", Toast.LENGTH_LONG).show();
            }
        }
        // Request code 10001 is the lock-pattern screen started from initViews; its result needs
        // no handling here.
        if (requestCode != 10001) {
            return;
        }
    }

    private void initViews() {
        recentVideoLayout = findViewById(R.id.recentviditem);
        recentVideoInfoLayout = findViewById(R.id.recentviditem1);
        historyStore = new PlayHistoryStore(this);
        durationText = findViewById(R.id._time);
        settingsButton = findViewById(R.id.iv_setting);
        creationButton = findViewById(R.id.iv_creation);
        thumbnailImage = findViewById(R.id.video_img);
        menuIcon = findViewById(R.id.ic_menu);
        videoNameText = findViewById(R.id.video_name);
        pathText = findViewById(R.id.path);
        recentDivider = findViewById(R.id.viewid);
        // Every recent-card field below indexes this list by fixed position, so the card is only
        // filled when the list is non-empty.
        this.recentVideoInfo = this.historyStore.getLastPlayed();
        this.recentVideoInfoLayout.setVisibility(View.GONE);
        this.recentDivider.setVisibility(View.GONE);
        if (this.recentVideoInfo.size() != 0) {
            this.recentVideoInfoLayout.setVisibility(View.VISIBLE);
            this.recentDivider.setVisibility(View.VISIBLE);
            // Image load failures are swallowed so a broken thumbnail source never stops the rest
            // of the card from being filled.
            try {
                Glide.with(this).load(this.recentVideoInfo.get(0)).into(this.thumbnailImage);

            }
            catch (Exception ignored) {
            }

            this.videoNameText.setText(this.recentVideoInfo.get(1));
            this.durationText.setText(this.recentVideoInfo.get(2));
            this.pathText.setText(this.recentVideoInfo.get(3));
            // Starts empty; this is the list the popup bundle and the share branch later check.
            this.videoList = new ArrayList();
            this.recentVideoLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Launches when either saved key is non-empty, passing the saved position as
                    // an Integer and the group as a String; result code 200 tags the return.
                    if (!PrefsUtil.getString(AlbumActivity.this, "LAST_POSITON1").isEmpty() || !PrefsUtil.getString(AlbumActivity.this, "LAST_GROUP_POSITON1").isEmpty()) {
                        Intent intent = new Intent(AlbumActivity.this, VideoPlayActivity.class);
                        intent.putExtra("position", Integer.valueOf(PrefsUtil.getString(AlbumActivity.this, "LAST_POSITON1")));
                        intent.putExtra("group", PrefsUtil.getString(AlbumActivity.this, "LAST_GROUP_POSITON1"));
                        Log.e("print", "onClick: LAST_GROUP_POSITON1");
                        intent.putExtra("type", "lastplay");
                        intent.putExtra("loadad", true);
                        AlbumActivity.this.startActivityForResult(intent, 200);
                    }
                    AlbumActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            this.menuIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The bundle is stored by showPopupMenu and packs the current videoList under
                    // the key Data.
                    Bundle popupBundle = new Bundle();
                    popupBundle.putSerializable("Data", AlbumActivity.this.videoList);
                    AlbumActivity.this.showPopupMenu(v, AlbumActivity.this.selectedPosition, 0, popupBundle);
                }
            });
        }
        this.appPreferences = new AppPreferences(this);
        this.tempList = new ArrayList();
        this.recentVideos = new ArrayList();
        // initRecyclerView creates albumAdapter and starts the load, so it must run before the
        // adapter is used on the next line.
        this.initRecyclerView();
        // Gives the new adapter whatever the static cache holds from an earlier load; this adapter
        // is not attached to the list view, which only gets one in populateAlbums.
        albumAdapter.setItems(FolderGroupCache.items);
        this.settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // SettingsActivity starts first and the AdMob ad, if one is loaded, then shows
                // over it; with no loaded ad the user just sees settings.
                pendingIntent = new Intent(AlbumActivity.this, SettingsActivity.class);
                startActivity(pendingIntent);
                showInterstitialAd();
            }
        });
        this.creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until a Facebook ad callback dismisses it, and
                // MyCreation opens only from those callbacks.
                adProgressDialog.show();
                pendingIntent = new Intent(AlbumActivity.this, MyCreation.class);
                showFacebookInterstitial();
            }
        });
        // The lock screen opens over this one with code 10001 after all views are wired.
        if (LockPreferences.isLockEnabled()) {
            startActivityForResult(new Intent(this, LockPatternActivity.class), 10001);
        }
    }

    /**
     * Stores menu state for onMenuItemClick: selectedPath is taken from recentVideoInfo at the
     * given index, so index 0 yields the thumbnail entry and index 1 the name.
     */
    public void showPopupMenu(View v, int position, int offset, Bundle extras) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
        this.selectedPath = this.recentVideoInfo.get(position);
        popupState = 1;
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i);
        }
        selectedPosition = 1;
        this.popupOffset = offset;
        this.popupBundle = extras;
    }

    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        this.imagesLoader = findViewById(R.id.images_loader);
        this.noMediaLayout = findViewById(R.id.noMediaLayout);
        this.albumRecyclerView = findViewById(R.id.album_recyclerview);
        this.albumRecyclerView.setHasFixedSize(true);
        this.albumRecyclerView.setItemViewCacheSize(20);
        this.albumRecyclerView.setDrawingCacheEnabled(true);
        this.albumRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A grid with a span of 1 lays albums out as a single column.
        this.albumRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        albumAdapter = new AlbumAdapter(this);
        this.loadAlbums();
    }

    /**
     * Each call builds a fresh AlbumLoader, and results arrive through onAlbumDataLoaded; onResume
     * calls this too, so every return to the screen reloads albums.
     */
    public boolean loadAlbums() {
        this.albumLoader = new AlbumLoader(this, recentCount);
        this.albumLoader.load(this);
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != this.storageRequestCode) {
            return;
        }
        // An empty grant array means the request was interrupted, and it is handled like a denial,
        // which closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initViews();
            // Once storage is granted, the user is next asked about overlay access, which can
            // chain to the write-settings dialog through onActivityResult.
            showPermissionDialog(AlbumActivity.this, "Permission needed", this.getString(R.string.System_permission_dialog_message));
        } else {
            finish();
        }
    }

    private void showWriteSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        // Both the intent action and setData carry this app's package URI so the system screen
        // opens on this app; result code 124 is not matched in onActivityResult.
        builder.setPositiveButton("OK", (dialogInterface, which) -> {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName()));
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 124);
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        if (PrefsUtil.getString(getApplicationContext(), "AUTO_POPUP").equals("1")) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Working collections are reset from their source collections in a fixed order (groups, album
     * map, recent items), then the album map is regrouped by folder before populateAlbums reads
     * its keys.
     */
    @Override
    public void onAlbumDataLoaded(AlbumData data) {
        albumData = data;
        // The null checks guard only the clear calls; the addAll calls that follow still need each
        // collection to exist.
        if (albumData.getGroups() != null) {
            albumData.getGroups().clear();
        }
        albumData.getGroups().addAll(albumData.getGroupSource());
        if (albumData.getAlbumMap() != null) {
            albumData.getAlbumMap().clear();
        }
        albumData.getAlbumMap().putAll(albumData.getAlbumMapSource());

        if (albumData.getRecentItems() != null) {
            albumData.getRecentItems().clear();
        }
        albumData.getRecentItems().addAll(albumData.getRecentSource());
        albumData.setAlbumMap(AlbumGrouper.groupByFolder(albumData.getAlbumMap()));
        populateAlbums();
    }

    /**
     * Builds one AlbumItem per folder key in the map's key order, which a HashMap does not sort.
     */
    public void populateAlbums() {
        albumNames = new ArrayList();
        albumNames.addAll(albumData.getAlbumMap().keySet());
        HashMap<String, List<VideoItem>> albumMap = albumData.getAlbumMap();
        ArrayList<AlbumItem> albumList = new ArrayList();
        int count = 0;
        for (String albumName : albumMap.keySet()) {
            // Each folder list must hold at least one video, since cover path, folder path and
            // cover name all come from its first entry.
            List<VideoItem> videos = albumMap.get(albumName);
            ArrayList<VideoItem> list = new ArrayList();
            list.addAll(videos);
            AlbumItem item = new AlbumItem();
            item.setFolderName(albumName);

            item.setVideos(list);
            item.setCoverPath(videos.get(0).path);
            item.setFolderPath(videos.get(0).path);
            item.setVideoCount(String.valueOf(videos.size()));
            // The cover name slot gets the first video's size field, not its name.
            item.setCoverName(videos.get(0).size);
            albumList.add(item);
            // a null entry follows every sixth album
            if (++count % 6 == 0) {
                albumList.add(null);
                count = 0;
            }
        }
        // The static list is emptied and refilled rather than replaced, so anything holding a
        // reference to FolderGroupCache.items sees the new contents.
        FolderGroupCache.items.clear();
        FolderGroupCache.items.addAll(albumList);
        this.imagesLoader.setVisibility(View.GONE);
        albumAdapter = new AlbumAdapter(this, FolderGroupCache.items);
        this.albumRecyclerView.setAdapter(albumAdapter);
        albumAdapter.notifyDataSetChanged();
        this.tempList = new ArrayList();
        // Recent items are appended to recentVideos without clearing it first.
        this.recentVideos.addAll(albumData.getRecentItems());
    }

    /**
     * Uses the same permission gate as onCreate; without storage access on Android 6 and later the
     * screen neither reloads nor redraws the recent card.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<VideoItem> lastGroupVideos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
                try {
                    // The saved group position indexes the cache including its null slots: with 13
                    // albums, position 6 is a null slot and throws, which the catch below absorbs,
                    // leaving the card as it was.
                    lastGroupVideos = (FolderGroupCache.items.get((Integer.parseInt(PrefsUtil.getString(this.getApplicationContext(), "LAST_GROUP_POSITON1")))).getVideos());
                    // Reads the cache as it stands when this line runs, so the card can show data
                    // from the previous load; an empty or non-numeric saved position throws and is
                    // skipped the same way.
                    Glide.with(this).load(lastGroupVideos.get(Integer.parseInt(PrefsUtil.getString(getApplicationContext(), "LAST_POSITON1"))).thumbPath).into(this.thumbnailImage);
                    this.videoNameText.setText(lastGroupVideos.get(Integer.parseInt(PrefsUtil.getString(getApplicationContext(), "LAST_POSITON1"))).name);
                    this.durationText.setText(lastGroupVideos.get(Integer.parseInt(PrefsUtil.getString(getApplicationContext(), "LAST_POSITON1"))).duration);
                } catch (Exception ignored) {
                }
            }
        } else {
            this.loadAlbums();
            try {
                // Same redraw as the branch above, for devices below Android 6 where no runtime
                // check is needed.
                lastGroupVideos = (FolderGroupCache.items.get((Integer.parseInt(PrefsUtil.getString(this.getApplicationContext(), "LAST_GROUP_POSITON1")))).getVideos());
                Glide.with(this).load(lastGroupVideos.get(Integer.parseInt(PrefsUtil.getString(getApplicationContext(), "LAST_POSITON1"))).thumbPath).into(this.thumbnailImage);
                this.videoNameText.setText(lastGroupVideos.get(Integer.parseInt(PrefsUtil.getString(getApplicationContext(), "LAST_POSITON1"))).name);
                this.durationText.setText(lastGroupVideos.get(Integer.parseInt(PrefsUtil.getString(getApplicationContext(), "LAST_POSITON1"))).duration);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Returns true only for the four handled items; any other id returns false so the menu event
     * stays unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent share;
        boolean returnValue = false;
        switch (item.getItemId()) {
            case R.id.details:
                showVideoInfoDialog();
                returnValue = true;
                break;
            case R.id.play:
                // Uses the same saved keys and extras as the recent card's click listener, so both
                // start playback the same way.
                if (!PrefsUtil.getString(this, "LAST_POSITON1").isEmpty() || !PrefsUtil.getString(this, "LAST_GROUP_POSITON1").isEmpty()) {
                    Intent intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(PrefsUtil.getString(this, "LAST_POSITON1")));
                    intent.putExtra("group", PrefsUtil.getString(this, "LAST_GROUP_POSITON1"));
                    intent.putExtra("type", "lastplay");
                    intent.putExtra("loadad", true);
                    startActivityForResult(intent, 200);
                }
                this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                returnValue = true;
                break;
            case R.id.delete:
                // The dialog is held in a field so the cancel and OK listeners can dismiss the
                // same instance.
                deleteDialog = new Dialog(this);
                deleteDialog.setContentView(R.layout.delete_dialog);
                deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView cancel = deleteDialog.findViewById(R.id.txt_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                TextView ok = deleteDialog.findViewById(R.id.txt_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming clears the in-memory record, removes history entry 1 and
                        // hides the card and divider; the card stays hidden until the activity
                        // runs initViews again.
                        recentVideoInfo.clear();
                        recentVideoInfo.remove("LAST_POSITON1");
                        historyStore.removeEntry(1);
                        recentVideoInfoLayout.setVisibility(View.GONE);
                        recentDivider.setVisibility(View.GONE);
                        deleteDialog.dismiss();
                        recentVideoInfo.clear();
                        recentVideoInfo.remove("LAST_POSITON1");
                        getFragmentManager().popBackStack();
                    }
                });
                deleteDialog.show();
                // The width is applied after show(), once the window exists; on a 1080-pixel-wide
                // screen it is 1080 - 135 = 945 pixels, seven eighths of the display.
                android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
                Window window = deleteDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int deviceWidth = metrics.widthPixels;
                layoutParams.width = deviceWidth - deviceWidth / 8;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                returnValue = true;
                break;
            case R.id.share:
                share = new Intent("android.intent.action.SEND");
                share.setType("video/*");
                ArrayList<Uri> files = new ArrayList();
                // From Android 6 on the stream is a content URI from this app's FileProvider,
                // whose authority is the package name plus .provider; earlier versions use a plain
                // file URI.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext().getPackageName() + ".provider", new File(this.recentVideoInfo.get(3))) : Uri.fromFile(new File(this.recentVideoInfo.get(3)));
                String recentPath = this.recentVideoInfo.get(3);

                // A file URI list is also built and put under the same stream key; the later
                // putExtra with the single URI replaces that value in the intent.
                files.add(Uri.fromFile(new File(recentPath)));
                share.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
                // The text extra is the app's store page link built from the package name.
                share.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                share.putExtra("android.intent.extra.STREAM", uri);
                this.startActivity(Intent.createChooser(share, "share Video!"));
                // Only touches the static adapter of Video_Activity when videoList has entries,
                // which it does not right after initViews sets it to an empty list.
                if (this.videoList.size() > 0) {
                    Video_Activity.videoAdapter.clearSelections();
                }
                returnValue = true;
                break;
        }
        return returnValue;
    }

    @SuppressLint({"ResourceType"})
    private void showVideoInfoDialog() {
        TextView txtname;
        TextView txtsize;
        TextView txtformat;
        TextView txtresolution;
        TextView txtduration;
        TextView txtpath;
        try {
            MediaPlayer player = MediaPlayer.create(this, Uri.parse(this.recentVideoInfo.get(3)));
            this.videoDuration = this.formatDuration(player.getDuration());
            player.release();
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(this.recentVideoInfo.get(3));
            // extractMetadata returns strings, so a missing value makes Integer.valueOf throw and
            // the catch below absorbs it.
            this.videoWidth = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            this.videoHeight = Integer.valueOf(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            metaRetriever.release();
        }
        catch (Exception ignored) {
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_info_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        txtname = dialog.findViewById(R.id.txtname);
        txtsize = dialog.findViewById(R.id.txtsize);
        txtformat = dialog.findViewById(R.id.txtformat);
        txtresolution = dialog.findViewById(R.id.txtresolution);
        txtduration = dialog.findViewById(R.id.txtduration);
        txtpath = dialog.findViewById(R.id.txtpath);
        TextView ok = dialog.findViewById(R.id.tvOk);
        txtname.setText(this.recentVideoInfo.get(1));
        txtsize.setText(this.formatFileSize(new File(this.recentVideoInfo.get(3))));
        txtformat.setText(this.getFileExtension(this.recentVideoInfo.get(3)));
        txtpath.setText(this.recentVideoInfo.get(3));
        // If width and height were never read, Java string concatenation turns each null Integer
        // into the text null.
        txtresolution.setText(this.videoWidth + "x" + this.videoHeight);
        // The duration shown is the text stored in the play history, not the value computed from
        // MediaPlayer above.
        txtduration.setText(this.recentVideoInfo.get(2));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Percent-encoding turns spaces and other characters into escapes the lookup accepts, and plus
     * signs from encoding spaces become %20; for "My Clip.MP4" this returns "mp4". If encoding
     * fails, the raw path is used.
     */
    public String getFileExtension(String path) {
        try {
            path = URLEncoder.encode(path, "UTF-8");
            path = path.replace("+", "%20");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
        }
        return MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
    }

    private String formatFileSize(File file) {
        // Converts bytes to mebibytes rounded to two decimals: 1,572,864 bytes gives 1.5 MB, and a
        // missing file, whose length is 0, gives 0.0 MB.
        return Math.round(file.length() / 1024.0 / 1024.0 * 100.0) / 100.0 + " MB";
    }


    /**
     * Splits milliseconds into hours, minutes and seconds with remainders: 3,725,000 ms is 1 h, 2
     * min and 5 s, giving 01:02:05. Hours are not wrapped, so 100 hours prints as 100.
     */
    private String formatDuration(int ms) {
        StringBuffer buf = new StringBuffer();
        int hours = ms / (1000 * 60 * 60);
        int minutes = ms % (1000 * 60 * 60) / (1000 * 60);
        int seconds = ms % (1000 * 60 * 60) % (1000 * 60) / 1000;
        buf.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

    private void setupInterstitialAd(Context context) {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        // The ad unit id comes from a static remote config on LauncherActivity, which must already
        // be initialised before this screen is created.
        interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getAdMobInter());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new ad is requested as soon as one closes, so the next settings tap can have a
                // loaded ad ready.
                requestInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("adid", LauncherActivity.remoteConfig.getAdMobInter() + "");
                analytics.logEvent("AdMobInterLoaded", params);
            }

            @Override
            public void onAdOpened() {


            }
        });
    }

    /**
     * Skips the request while an ad is already loaded and logs a loading event to analytics before
     * each real request.
     */
    private void requestInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", LauncherActivity.remoteConfig.getAdMobInter() + "");
            analytics.logEvent("AdMobInterLoading", params);

            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Static so other screens can call it; when no ad is loaded it does nothing and gives no
     * fallback.
     */
    public static void showInterstitialAd() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", LauncherActivity.remoteConfig.getAdMobInter() + "");
            analytics.logEvent("AdMobInterShow", params);

            interstitialAd.show();
        }
    }

    private void showFacebookInterstitial() {
        // Creates a new ad object on each call, so every tap on the creations button loads a fresh
        // ad.
        fbInterstitialAd = new InterstitialAd(this, LauncherActivity.remoteConfig.getFbInter());
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                }
                startActivity(pendingIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("hello", "Interstitial ad failed to load: " + adError.getErrorMessage());

                if (adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                }
                startActivity(pendingIntent);

                Bundle params = new Bundle();
                params.putString("adid", LauncherActivity.remoteConfig.getFbInter() + "");
                analytics.logEvent("FbInterError", params);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                }
                fbInterstitialAd.show();

                Bundle params = new Bundle();
                params.putString("adid", LauncherActivity.remoteConfig.getFbInter() + "");
                analytics.logEvent("FbInterLoaded", params);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        fbInterstitialAd.setAdListener(listener);
        // Loading starts only after the listener is attached, so no callback can be missed; the
        // loading event is logged after the request is made.
        fbInterstitialAd.loadAd();
        Bundle params = new Bundle();
        params.putString("adid", LauncherActivity.remoteConfig.getFbInter() + "");
        analytics.logEvent("FbInterLoading", params);
    }


}
