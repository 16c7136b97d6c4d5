package com.garvotec.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PrefsHelper;
import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.DirectoryActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void rotationSwitchAndRowFlipAutoRotation() {
        SettingsActivity settings = open();
        Switch rotation = settings.findViewById(R.id.check_folders);
        assertTrue(rotation.isChecked());
        rotation.performClick();
        assertEquals("1", PrefsHelper.getString(app, "AUTO_ROTATED1"));
        assertFalse(rotation.isChecked());
        settings.findViewById(R.id.folder_layout).performClick();
        assertEquals("0", PrefsHelper.getString(app, "AUTO_ROTATED1"));
        assertTrue(rotation.isChecked());
    }

    @Test
    public void popupSwitchAsksForOverlayPermissionFirst() {
        SettingsActivity settings = open();
        Switch popup = settings.findViewById(R.id.popup_folders);
        popup.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.System_permission_dialog_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("0", PrefsHelper.getString(app, "AUTO_POPUP"));

        // the user grants it on the system screen and comes back
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("1", PrefsHelper.getString(app, "AUTO_POPUP"));
        assertTrue(popup.isChecked());

        settings.findViewById(R.id.popup_layout).performClick();
        assertEquals("0", PrefsHelper.getString(app, "AUTO_POPUP"));
        assertFalse(popup.isChecked());
    }

    @Test
    public void resumeRowDialogWritesShowResume() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.resume_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.txt_yes)).isChecked());
        dialog.findViewById(R.id.txt_no).performClick();
        assertEquals("1", PrefsHelper.getString(app, "SHOW_RESUME1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void directoryRowOpensTheBrowser() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.directory_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(DirectoryActivity.class.getName(), intent.getComponent().getClassName());
    }
}
