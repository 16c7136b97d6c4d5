/*
 * Lists the image files in one folder of external storage as a grid under a banner ad, and lets
 * the user preview, share or delete them. filePaths is the list handed to CreationAdapter.
 * loadPictures refills it through scanDirectory, which runs only once read-storage permission is
 * held or on API levels below 23. When the permission request is granted, setupViews runs again. A
 * plain tap opens a preview dialog with share and delete buttons. After a long press turns on
 * selection mode, taps instead toggle items in the shared CreationData.selectedPositions list, and
 * the delete bar removes every selected file before rescanning.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseAppActivity;
import unnamed.CreationAdapter;
import unnamed.CreationData;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.splash.MyApplication;

public class MyCreation extends BaseAppActivity {

    /**
     * Grid positions index into this list. It is cleared and refilled in place, with the adapter
     * notified afterwards, rather than reassigned.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    private GridView pictureGrid;
    private LinearLayout backButton;
    private FrameLayout adContainer;
    private Dialog deleteDialog;
    private Button shareButton;
    /**
     * Reused for the preview dialog and for the bulk-delete confirmation; the listeners read
     * whichever dialog was assigned to it last.
     */
    private Dialog dialog;
    private Button dialogDeleteButton;
    LinearLayout deleteBar;
    ImageView deleteButton;
    private TextView emptyText;

    /**
     * Public and static, so it is shared across instances; onCreate resets it so each new screen
     * starts outside selection mode.
     */
    public static boolean selectionMode =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        selectionMode = false;

        setupViews();
    }

    private void setupViews() {

        backButton = findViewById(R.id.iv_back);
        deleteBar = findViewById(R.id.rel_delete);
        deleteButton = findViewById(R.id.delete_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.emptyText = this.findViewById(R.id.txtNoVideo);
        this.pictureGrid = this.findViewById(R.id.rv_videolist);

        this.adContainer = this.findViewById(R.id.adMobView);

        MyApplication.showBannerAd(this, this.adContainer);

        // When permission is already held the folder is scanned synchronously, so the empty-state
        // check below sees the result. If a request is made instead, the list is still empty here
        // and the empty view shows until onRequestPermissionsResult calls setupViews again.
        this.checkStoragePermission();

        if (this.filePaths.size() > 0) {
            this.emptyText.setVisibility(View.GONE);
            this.pictureGrid.setVisibility(View.VISIBLE);
        } else {
            this.emptyText.setVisibility(View.VISIBLE);
            this.pictureGrid.setVisibility(View.GONE);
        }

        // Final so that the listeners below can notify it after changing filePaths or the
        // selection.
        final CreationAdapter adapter = new CreationAdapter(this, this.filePaths);
        this.pictureGrid.setAdapter(adapter);
        // a long press starts multi-selection with the pressed item
        this.pictureGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CreationData.selectedPositions.clear();
                selectionMode = true;
                CreationData.selectedPositions.add(position);
                deleteBar.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        pictureGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if(selectionMode) {
                    // indexOf finds where this position sits in the selection, and remove then
                    // drops it by that index. With selection [2, 5], tapping 5 gives index 1 and
                    // leaves [2]; tapping 7 gives -1 and adds it.
                    int selectedIndex = CreationData.selectedPositions.indexOf(position);
                    if (selectedIndex==-1) {
                        CreationData.selectedPositions.add(position);
                    }
                    else{
                        CreationData.selectedPositions.remove(selectedIndex);
                    }
                    // Deselecting the last item leaves selection mode and hides the delete bar,
                    // which restores the state from before the long press.
                    if(CreationData.selectedPositions.size()<=0){
                        selectionMode = false;
                        deleteBar.setVisibility(View.GONE);
                        CreationData.selectedPositions.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    // Outside selection mode, a tap opens a preview of the tapped file. The final
                    // position lets the nested listeners use the tapped index.
                    dialog = new Dialog(MyCreation.this);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(R.layout.dialog_gif);
                    TextView fileNameText = dialog.findViewById(R.id.txtFolderName);
                    shareButton = dialog.findViewById(R.id.btnshare);
                    dialogDeleteButton = dialog.findViewById(R.id.btndelete);
                    fileNameText.setText(new File(MyCreation.this.filePaths.get(position)).getName());
                    LinearLayout dialogBackButton = dialog.findViewById(R.id.iv_back);
                    dialogBackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    ImageView pictureView = dialog.findViewById(R.id.ivgif);
                    Glide.with(MyCreation.this).load(filePaths.get(position)).into(pictureView);
                    dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            deleteDialog = new Dialog(MyCreation.this);
                            deleteDialog.setContentView(R.layout.delete_dialog);
                            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            final TextView cancelButton = deleteDialog.findViewById(R.id.txt_cancel);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                }
                            });
                            TextView okButton = deleteDialog.findViewById(R.id.txt_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The file is deleted from disk only if it exists, but its
                                    // path always leaves the list.
                                    File file = new File(filePaths.get(position));
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // remove(int) drops the entry at that index and shifts later
                                    // paths down by one, so the grid positions after it now show
                                    // the next file.
                                    filePaths.remove(position);
                                    adapter.notifyDataSetChanged();
                                    if (MyCreation.this.filePaths.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                        pictureGrid.setVisibility(View.GONE);
                                        Toast.makeText(MyCreation.this, "No Video Found..", Toast.LENGTH_LONG).show();
                                    }
                                    deleteDialog.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            deleteDialog.show();

                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = deleteDialog.getWindow();
                            layoutParams.copyFrom(window.getAttributes());
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels;
                            // The width is seven eighths of the screen, using integer division:
                            // 1080 px gives 1080 - 135 = 945 px. The height wraps the content, and
                            // this replaces the MATCH_PARENT layout set before show.
                            layoutParams.width = width - (width / 8);
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }
                    });
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The path is read when the button is clicked, using the position
                            // captured when the preview opened.
                            String picturePath = MyCreation.this.filePaths.get(position);
                            MyCreation.this.shareVideo("Share Video", picturePath);
                        }
                    });
                    dialog.show();

                    // Same sizing as the delete dialog, the screen width minus one eighth, applied
                    // after show so it replaces the earlier MATCH_PARENT layout.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window dialogWindow = dialog.getWindow();
                    layoutParams.copyFrom(dialogWindow.getAttributes());
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = displayMetrics.widthPixels;
                    layoutParams.width = width - (width / 8);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(layoutParams);
                }
            }
        });
        // Bulk delete of the current selection, confirmed through the same delete_dialog layout as
        // the single delete.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(MyCreation.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_dialog);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

                dialog.getWindow()
                        .setLayout(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);

                TextView cancelButton = dialog.findViewById(R.id.txt_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                TextView okButton = dialog.findViewById(R.id.txt_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionMode = false;
                        deleteBar.setVisibility(View.GONE);
                        // Each pass takes the head of the selection, drops that entry and deletes
                        // its file, so the loop ends with the selection empty. filePaths is not
                        // changed inside the loop, so every stored position still points at the
                        // file it was selected for. For example, selection [3, 0] deletes
                        // filePaths[3] and then filePaths[0].
                        while(CreationData.selectedPositions.size()>0) {
                            File file = new File(filePaths.get(CreationData.selectedPositions.get(0)));
                            CreationData.selectedPositions.remove(0);
                            if(file.exists()){
                                file.delete();
                            }
                        }
                        dialog.dismiss();
                        // Rescanning rebuilds filePaths from disk instead of removing entries one
                        // by one, which keeps the list order and grid positions consistent after
                        // several deletions.
                        loadPictures();
                        adapter.notifyDataSetChanged();
                        if (filePaths.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            pictureGrid.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();

                LayoutParams layoutParams = new LayoutParams();
                Window dialogWindow = dialog.getWindow();
                layoutParams.copyFrom(dialogWindow.getAttributes());
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                layoutParams.width = width - (width / 8);
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(layoutParams);
            }
        });

    }

    private void checkStoragePermission() {
        // From API 23 the permission must be granted at runtime; on older versions the folder is
        // scanned directly. Request code 5 ties this request to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                this.loadPictures();
            } else if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
            }
        } else {
            this.loadPictures();
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled. On a grant the whole view setup runs again, which
        // rescans the folder and rebuilds the adapter and listeners; on a refusal the empty view
        // stays.
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setupViews();
            }
        }

    }

    private void loadPictures() {
        this.filePaths.clear();
        // The folder is CreationData.folderName under the root of external storage. If it is
        // missing, listFiles returns null, which scanDirectory treats as an empty folder.
        this.scanDirectory(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + CreationData.folderName));
    }

    public void shareVideo(final String title, String filePath) {
        // The file is scanned into the media store first so the callback receives a content Uri.
        // The share intent is built only in that callback, with a text extra made of the app name
        // and a store link formed from the package name.
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.SUBJECT", title);
                intent.putExtra("android.intent.extra.TITLE", title);
                intent.putExtra("android.intent.extra.TEXT", MyCreation.this.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + MyCreation.this.getPackageName());
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                MyCreation.this.startActivity(Intent.createChooser(intent, "share via"));
            }
        });
    }

    // collects image files larger than 1 KB, newest names first
    public void scanDirectory(File directory) {

        // The loop runs backwards over listFiles, whose order is not guaranteed; the sort at the
        // end decides the final order anyway.
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d("" + file.length(), "" + file.length());
                // Files of 1024 bytes or less are only logged. The extension test uses contains,
                // so it matches .jpg, .jpeg or .png anywhere in the path: a 2 KB photo.png is
                // kept, while a 900-byte photo.png is not.
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg")
                            || file.toString().contains(".jpeg")
                            || file.toString().contains(".png")) {
                        filePaths.add(path);
                    }

                } else
                    Log.i("Invalid Video", "Delete Video");
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }

        // Sorting and then reversing gives descending lexicographic order of the full paths. For
        // example, img_1.png, img_10.png and img_2.png end up as img_2.png, img_10.png, img_1.png.
        Collections.sort(filePaths);
        Collections.reverse(filePaths);
    }

}
