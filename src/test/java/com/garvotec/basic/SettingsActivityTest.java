/*
 * Checks the settings screen under Robolectric by clicking its switches and rows, then reading
 * what lands in shared preferences through PrefsHelper or LockPreferences. A switch and its row
 * both reach the same toggle, so two of the tests flip a setting with one and back with the other.
 * The lock tests back out of the setup screen and hand its result code to settings by hand.
 */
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
import android.view.KeyEvent;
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

import unnamed.LockPreferences;
import unnamed.PrefsHelper;
import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.DirectoryActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test builds a fresh, fully set-up screen, so the switches show the stored state at
     * creation.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void rotationSwitchAndRowFlipAutoRotation() {
        SettingsActivity settings = open();
        Switch rotation = settings.findViewById(R.id.check_folders);
        // Auto-rotation starts on, and the stored flag runs opposite to the switch: "1" while it
        // is off, "0" while it is on.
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
        // Without overlay permission the switch shows an explanation dialog instead of turning on.
        popup.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.System_permission_dialog_message),
                shadowOf(dialog).getMessage().toString());
        // The negative button is the one that opens the system overlay permission screen, started
        // for a result; the flag stays "0" meanwhile.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's click is handled through the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("0", PrefsHelper.getString(app, "AUTO_POPUP"));

        // the user grants it on the system screen and comes back
        ShadowSettings.setCanDrawOverlays(true);
        // Coming back with permission granted turns the popup on: the flag becomes "1" and the
        // switch is checked.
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
        // Yes is preselected; picking No stores "1" under SHOW_RESUME1 and closes the dialog at
        // once.
        assertTrue(((RadioButton) dialog.findViewById(R.id.txt_yes)).isChecked());
        dialog.findViewById(R.id.txt_no).performClick();
        assertEquals("1", PrefsHelper.getString(app, "SHOW_RESUME1"));
        assertFalse(dialog.isShowing());
    }

    // the user turns a lock switch on, then backs out of the setup screen
    private static void backOutOfLockSetup(SettingsActivity settings, int lockSwitch) {
        settings.findViewById(lockSwitch).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        LockPatternActivity set = Robolectric.buildActivity(LockPatternActivity.class, asked.intent).setup().get();
        // A back key press finishes setup before anything is entered; its result code is then
        // handed to settings unchanged.
        set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(set.isFinishing());
        shadowOf(settings).receiveResult(asked.intent, shadowOf(set).getResultCode(), null);
    }

    @Test
    public void cancelledLockSetupKeepsTheOldLock() {
        LockPreferences.savePin("1234");
        LockPreferences.setLockType(2);
        SettingsActivity settings = open();
        backOutOfLockSetup(settings, R.id.bsPattern);
        // Backing out of pattern setup leaves the saved PIN and type 2 untouched and stores no
        // pattern.
        assertTrue(LockPreferences.isPinSet());
        assertFalse(LockPreferences.isPatternSet());
        assertEquals(2, LockPreferences.getLockType());

        LockPreferences.clearPin();
        LockPreferences.savePattern(new int[]{0, 1, 2, 5});
        LockPreferences.setLockType(1);
        settings = open();
        backOutOfLockSetup(settings, R.id.bsPin);
        // The mirror case: backing out of PIN setup keeps the pattern and type 1.
        assertTrue(LockPreferences.isPatternSet());
        assertFalse(LockPreferences.isPinSet());
        assertEquals(1, LockPreferences.getLockType());
        // the switch went back off: touching it asks for a PIN again
        settings.findViewById(R.id.bsPin).performClick();
        assertEquals(LockPatternActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void directoryRowOpensTheBrowser() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.directory_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The directory row opens the folder browser through an explicit intent.
        assertEquals(DirectoryActivity.class.getName(), intent.getComponent().getClassName());
    }
}
