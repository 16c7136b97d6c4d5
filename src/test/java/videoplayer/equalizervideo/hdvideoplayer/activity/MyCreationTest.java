/*
 * Tests MyCreation, the grid of snapshots saved under the "Video Player" folder of external
 * storage. Each test saves two bitmaps with AppUtils.saveBitmap, opens the activity and checks the
 * tap dialog with share and delete, long-press selection with the delete bar, the empty text, and
 * the permission flow. The AnsweringScanner shadow replaces MediaScannerConnection.scanFile,
 * records the scanned path and answers at once with a fixed content uri, so the share step can be
 * checked within the same call.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import static com.garvotec.basic.main.activity.AlbumActivityTest.answerPermissionRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AppUtils;
import videoplayer.equalizervideo.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCreationTest.AnsweringScanner.class)
public class MyCreationTest {

    // the media scanner answers at once with a content uri for the scanned file
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner {
        /**
         * Static so a test can read it after the share; it holds the first path of the last scan.
         */
        static String scanned;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            scanned = paths[0];
            // The uri given to the callback is the one the share test expects in EXTRA_STREAM.
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/images/media/7"));
        }
    }

    /**
     * Set by saveTwoSnapshots and checked after the selection delete.
     */
    private File first, second;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so MyCreation lists pictures without asking; the denial test revokes it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // two snapshots as the player's snapshot button saves them
    private void saveTwoSnapshots() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Video Player");
        // saveBitmap's result is a file name inside dir, so the full path is rebuilt from it.
        first = new File(dir, AppUtils.saveBitmap(snapshot(Color.RED)));
        second = new File(dir, AppUtils.saveBitmap(snapshot(Color.BLUE)));
        // Both files must exist with more than 1024 bytes before the activity reads the folder.
        assertTrue(first.length() > 1024 && second.length() > 1024);
    }

    private static Bitmap snapshot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64 * 64; i++) {
            // Each pixel is the base color XORed with a value that changes per pixel, so the two
            // snapshots differ pixel by pixel and each holds varied image data.
            bitmap.setPixel(i % 64, i / 64, color ^ (i * 7919));
        }
        return bitmap;
    }

    private static void click(GridView grid, int position) {
        // A view for the cell is built from the adapter and passed with the position as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void tapShowsSharesAndDeletesACreation() {
        saveTwoSnapshots();
        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        GridView grid = activity.findViewById(R.id.rv_videolist);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());

        // Items are path strings; the one at position 0 is the one the tap opens.
        String shown = (String) grid.getAdapter().getItem(0);
        click(grid, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(new File(shown).getName(),
                ((TextView) dialog.findViewById(R.id.txtFolderName)).getText().toString());

        dialog.findViewById(R.id.btnshare).performClick();
        // Sharing first scans the picture, then shares the uri the scanner returns.
        assertEquals(shown, AnsweringScanner.scanned);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/7"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.findViewById(R.id.btndelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.txt_ok).performClick();
        // Confirming removes the file, drops it from the grid and closes the picture dialog.
        assertFalse(new File(shown).exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressSelectsAndTheDeleteBarRemovesTheSelected() {
        saveTwoSnapshots();
        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        GridView grid = activity.findViewById(R.id.rv_videolist);
        View bar = activity.findViewById(R.id.rel_delete);

        // The listener is called directly with no view; a long press on position 0 turns on
        // selection mode and selects that item.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertTrue(MyCreation.selectionMode);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE,
                grid.getAdapter().getView(0, null, grid).findViewById(R.id.viewSelected).getVisibility());
        // Two clicks on item 1 select it, then clear it again; the third click below selects it
        // once more, so both items are selected for the delete.
        click(grid, 1);
        click(grid, 1);
        assertEquals(View.GONE,
                grid.getAdapter().getView(1, null, grid).findViewById(R.id.viewSelected).getVisibility());
        click(grid, 1);

        activity.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, grid.getAdapter().getCount());
        // The grid's own count follows the adapter down to 0.
        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void noPicturesShowsTheEmptyText() {
        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_videolist).getVisibility());
    }

    @Test
    public void aDenialIsNotAskedAgainAndAGrantShowsThePictures() {
        saveTwoSnapshots();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCreation denied = Robolectric.buildActivity(MyCreation.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        // The request is answered with a denial.
        answerPermissionRequest(denied, PackageManager.PERMISSION_DENIED);
        // The same request object shows the activity did not ask again after the denial.
        assertSame(asked, shadowOf(denied).getLastRequestedPermission());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.txtNoVideo).getVisibility());

        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        // Granted before the answer, so the activity's recheck finds the permission and lists both
        // pictures.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        GridView grid = activity.findViewById(R.id.rv_videolist);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoVideo).getVisibility());
    }
}
