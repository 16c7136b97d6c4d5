/*
 * Drives the lock screen under Robolectric through its real flows: setting a pattern or a PIN from
 * settings, unlocking when the album screen or a return from the background asks for it, unlocking
 * by fingerprint, and switching the lock off. The helpers feed input the way a user would, with
 * touch strokes on the pattern grid and clicks on keypad keys, and they hand result codes back to
 * settings by hand. Lock state is read through LockPreferences after each step.
 */
package com.garvotec.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.pinlockview.PinLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.garvotec.basic.main.activity.AlbumActivity;

import unnamed.LifecycleHandler;
import unnamed.LockPreferences;
import unnamed.UnlockActivity;
import videoplayer.equalizervideo.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class LockPatternActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static LockPatternActivity open(Intent intent) {
        // Idling the main looper runs the work the screen posted during setup, so its views are
        // ready before input arrives.
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    private static Intent started(Activity activity) {
        // Takes the next intent the activity started and removes it from the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    // drags a finger over the dots of the 3x3 grid (0..8, row by row)
    private static void draw(LockPatternActivity lock, int... dots) {
        View grid = lock.findViewById(R.id.patternLockView);
        float cell = grid.getWidth() / 3f;
        for (int i = 0; i < dots.length; i++) {
            // Dot n is column n % 3 and row n / 3, touched at the cell centre: dot 5 gives column
            // 2 and row 1, so x = 2.5 * cell and y = 1.5 * cell.
            float x = (dots[i] % 3 + 0.5f) * cell, y = (dots[i] / 3 + 0.5f) * cell;
            // The first point presses down and the rest move, so the dots join into one stroke.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void type(LockPatternActivity lock, String pin) {
        PinLockView keypad = lock.findViewById(R.id.pinLockView);
        for (char c : pin.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // Each digit is pressed through the first view whose text contains it, so the keypad
            // needs exactly one such key per digit.
            keypad.findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }

    private static String tip(LockPatternActivity lock) {
        return ((TextView) lock.findViewById(R.id.tvLockTip)).getText().toString();
    }

    // the lock screen hands its result back to the settings screen that asked for it
    private static void returnTo(SettingsActivity settings, Intent asked, LockPatternActivity set) {
        shadowOf(settings).receiveResult(asked, shadowOf(set).getResultCode(), null);
    }

    // the secret is neither in the system log nor stored as it was entered
    private void assertKeptSecret(String partOfSecret, String stored) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log message is checked, so a secret echoed anywhere in the log fails the test.
            assertFalse(item.msg, item.msg.contains(partOfSecret));
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue(stored));
    }

    // onResume asks for the finger from a thread: wait until it is listening
    private static void awaitListening(ShadowFingerprintManager fingerprint) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                // authenticationFails throws IllegalStateException while no request is pending, so
                // a call that returns proves the sensor is listening. It retries every 10 ms and
                // gives up after 500 tries, about five seconds.
                fingerprint.authenticationFails();
                return;
            } catch (IllegalStateException notYet) {
                if (i == 500) throw notYet;
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void patternSetInSettingsThenUnlocks() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.bsPattern).performClick();
        Intent setup = started(settings);
        LockPatternActivity set = open(setup);

        draw(set, 0, 1, 2, 5);
        // A second, different pattern fails confirmation and saves no lock, but the first pattern
        // stays pending: drawing it again confirms.
        draw(set, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.wrong_pattern), tip(set));
        assertFalse(LockPreferences.isLockEnabled());
        draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        returnTo(settings, setup, set);
        assertTrue(LockPreferences.isLockEnabled());
        assertKeptSecret("012", "0,1,2,5");

        // the app's main screen asks for the lock on its next start
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
        // The album screen starts the lock for a result with request code 10001 and shows the
        // pattern grid, since a pattern is set.
        assertEquals(10001, asked.requestCode);
        LockPatternActivity unlock = open(asked.intent);
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.patternLockView).getVisibility());
        // 0,1,2,4 differs from the saved 0,1,2,5 only in the last dot, yet it is refused and the
        // lock stays open.
        draw(unlock, 0, 1, 2, 4);
        assertEquals(app.getString(R.string.wrong_pattern), tip(unlock));
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void pinSetInSettingsThenUnlocks() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.bsPin).performClick();
        Intent setup = started(settings);
        LockPatternActivity set = open(setup);
        type(set, "1234");
        // the user thinks better of it and starts the PIN again
        set.findViewById(R.id.tvResetLock).performClick();
        type(set, "2580");
        type(set, "2580");
        assertTrue(set.isFinishing());
        returnTo(settings, setup, set);

        // A plain intent is enough: the lock shows the PIN keypad for the PIN just set.
        LockPatternActivity unlock = open(new Intent(app, LockPatternActivity.class));
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.lnPinLock).getVisibility());
        type(unlock, "4321");
        assertEquals(app.getString(R.string.wrong_pin), tip(unlock));
        assertFalse(unlock.isFinishing());
        type(unlock, "2580");
        assertTrue(unlock.isFinishing());
        // Checked after both setup and unlock, so neither path may log the PIN or store it as
        // typed.
        assertKeptSecret("258", "2580");
    }

    @Test
    public void acceptedFingerUnlocks() throws Exception {
        // A PIN lock is saved first, so the fingerprint switch is turned on over an existing lock.
        LockPreferences.savePin("1234");
        LockPreferences.setLockType(2);
        shadowOf(app).grantPermissions("android.permission.USE_FINGERPRINT");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.bsFingerprint).performClick();
        assertTrue(LockPreferences.isFingerprintEnabled());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Only create runs here, so the fingerprint shadow can be given hardware and one enrolled
        // finger before onResume asks for a finger.
        ActivityController<LockPatternActivity> controller =
                Robolectric.buildActivity(LockPatternActivity.class, new Intent(app, LockPatternActivity.class)).create();
        ShadowFingerprintManager fingerprint = Shadow.extract(controller.get().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        controller.start().resume();
        awaitListening(fingerprint);

        // the sensor is let go while another screen covers the lock, and asked again on return
        controller.pause();
        try {
            // On pause the request has to be cancelled, so a failure report now must throw.
            fingerprint.authenticationFails();
            fail("still listening while paused");
        } catch (IllegalStateException expected) {
        }
        controller.resume();
        awaitListening(fingerprint);
        fingerprint.authenticationSucceeds();
        // The success callback arrives through the main looper, which has to run before the screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void returnFromBackgroundAsksForTheLock() throws Exception {
        LockPreferences.savePin("1234");
        LockPreferences.setLockType(2);
        // the counters are static: start from a quiet app whatever ran before in this JVM
        for (String name : new String[]{"resumedCount", "pausedCount", "stoppedCount", "startedCount"}) {
            Field field = LifecycleHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Pause and stop, then restart through resume, stand for leaving the app and coming back.
        controller.pause().stop();
        controller.restart().start().resume();

        Intent unlockIntent = started(controller.get());
        // The lock is asked for by an implicit intent with the app's Unlock action, and the
        // package manager resolves it to UnlockActivity.
        assertEquals("videoplayer.equalizervideo.hdvideoplayer.Unlock", unlockIntent.getAction());
        assertEquals(UnlockActivity.class.getName(),
                app.getPackageManager().resolveActivity(unlockIntent, 0).activityInfo.name);
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, unlockIntent).setup().get();
        // UnlockActivity only forwards the request: it finishes at once after starting the lock
        // screen, which shows the keypad for the saved PIN.
        assertTrue(unlock.isFinishing());
        LockPatternActivity lock = open(started(unlock));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.lnPinLock).getVisibility());
    }

    @Test
    public void switchingTheLockOffClearsIt() {
        LockPreferences.savePattern(new int[]{0, 1, 2, 5});
        LockPreferences.setLockType(1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With a pattern already set, the pattern switch asks for confirmation in a dialog instead
        // of opening setup.
        settings.findViewById(R.id.bsPattern).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(LockPreferences.isLockEnabled());
        // Confirming clears both the secret and the type, which goes back to 0, and closes the
        // dialog.
        assertEquals(0, LockPreferences.getLockType());
        assertFalse(dialog.isShowing());
    }
}
