/*
 * Shows a full-screen lock that either checks a stored pattern or PIN (and, if enabled, a
 * fingerprint) or, when launched with is_set_lock, records a new one after asking for it twice.
 * onCreate reads the launch extras, copies them into the MyPrefs preferences and calls
 * initLockView, which chooses the pattern or PIN view and attaches the two input listeners. Those
 * listeners drive the rest of the flow. In unlock mode they compare input with LockPreferences; in
 * set mode they hold the first entry in savedPattern or savedPin until a matching second entry is
 * saved. A successful check or save calls setResult(RESULT_OK) and finish, and the fingerprint
 * path started in onResume does the same from its callback.
 */
package com.garvotec.basic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

import java.util.Arrays;
import java.util.List;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import unnamed.BaseActivity;
import unnamed.LockPreferences;
import unnamed.PatternEncoder;
import unnamed.ClickGuard;

import videoplayer.equalizervideo.hdvideoplayer.R;

public class LockPatternActivity extends BaseActivity implements View.OnClickListener {
    IndicatorDots indicatorDots;
    PinLockView pinView;
    PatternLockView patternView;
    LinearLayout pinLayout;
    ImageView fingerprintIcon;
    TextView tipText, titleText, resetLockView;
    private static final SparseIntArray keyMap = new SparseIntArray();
    public FingerprintManagerCompat fingerprintManager;
    /**
     * Shared by onResume, which creates a new signal on each resume, and by onPause and the
     * fingerprint callback, either of which may cancel the pending scan.
     */
    public CancellationSignal cancelSignal;

    /**
     * Tells onClick and switchLockType which input is active: 1 is pattern and 2 is PIN.
     * initLockView sets it before calling switchLockType, which then shows the view for the other
     * value.
     */
    private int lockType = 1;
    public Animation shakeAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        setContentView(R.layout.activity_lock_pattern);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinView = findViewById(R.id.pinLockView);
        patternView = findViewById(R.id.patternLockView);
        pinLayout = findViewById(R.id.lnPinLock);
        fingerprintIcon = findViewById(R.id.ivFingerprint);
        tipText = findViewById(R.id.tvLockTip);
        titleText = findViewById(R.id.tvLockTipTitle);
        resetLockView = findViewById(R.id.tvResetLock);

        // Extras exist only when the caller passes them. A positive restrict_lock_type forces the
        // pattern (1) or PIN (2) view in set mode, while 0 leaves the restriction unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setLockMode = bundle.getBoolean("is_set_lock", false);
            int restrictType = bundle.getInt("restrict_lock_type", 0);
            // The values are copied into MyPrefs so the block below can read them back.
            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("is_set_lock", setLockMode);
            editor.putInt("restrict_lock_type", restrictType);
            editor.apply();
            if (restrictType > 0)
                restrictLockType = restrictType;
        }

        // apply() updates the in-memory preferences at once, so these reads return the values just
        // stored from the extras.
        if (setLockMode) {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            setLockMode = prefs.getBoolean("is_set_lock", false);
            int restrictType = prefs.getInt("restrict_lock_type", 0);
            if (restrictType > 0)
                restrictLockType = restrictType;
        }

        // initLockView needs the views found above, and it needs setLockMode and restrictLockType
        // settled before it runs. shakeAnimation is loaded afterwards, but the listeners only use
        // it when input completes, which is later.
        initLockView();
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fingerprint is tried only while unlocking, never while setting a lock. The signal is
        // kept in a local, so the thread authenticates with the signal made for this resume even
        // if a later resume replaces the field.
        if (!setLockMode && LockPreferences.isFingerprintEnabled()) {
            final CancellationSignal signal = cancelSignal = new CancellationSignal();
            new Thread(new Runnable() { // <-- can't place UI-things here
                public void run() {
                    fingerprintManager = FingerprintManagerCompat.from(LockPatternActivity.this);
                    // Scanning starts only when sensor hardware exists and at least one finger is
                    // enrolled; otherwise the pattern or PIN is the only way in.
                    if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                        fingerprintManager.authenticate(null, 0, signal, new FingerprintCallback(), null);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume asks for the finger again
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) while unlocking, so the lock cannot be dismissed that
        // way. In set mode the activity finishes, and returning false lets the default handling
        // run too. Other keys also return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!setLockMode)
                    return true;
                else
                    finish();
                return false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Returns before anything is reset when ClickGuard.isFastClick() reports true.
        if (ClickGuard.isFastClick()) return;
        if (v.getId() == R.id.tvResetLock) {
            // Reset drops the first entry of a set-mode pair so the user starts over. The link is
            // hidden again until a new first entry exists.
            if (lockType == 1) {
                patternView.clearPattern();
                savedPattern = null;
                titleText.setText(R.string.draw_lock_pattern);
                Toast.makeText(context, R.string.at_least_4_dots, Toast.LENGTH_SHORT).show();
            } else {
                pinView.resetPinLockView();
                savedPin = null;
                titleText.setText(R.string.set_ping_code);
                Toast.makeText(context, R.string.enter_4_number, Toast.LENGTH_SHORT).show();
            }
            resetLockView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In set mode a restriction picks the view; without one the pattern prompt is shown and
     * lockType stays 1. In unlock mode the stored type decides, but only when a secret of that
     * type exists; otherwise the layout's default view is left as it is.
     */
    private void initLockView() {
        if (setLockMode) {
            if (restrictLockType > 0) {
                if (restrictLockType == 1) {
                    patternView.setVisibility(View.VISIBLE);
                    pinLayout.setVisibility(View.GONE);
                    titleText.setText(R.string.draw_lock_pattern);
                    Toast.makeText(context, "Connect 4 dots", Toast.LENGTH_SHORT).show();
                } else if (restrictLockType == 2) {
                    Log.e("print1", "initLockView200: " + restrictLockType);
                    lockType = 2;
                    patternView.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.set_ping_code);
                    Toast.makeText(context, R.string.enter_4_number, Toast.LENGTH_SHORT).show();
                }
            } else {
                titleText.setText(R.string.draw_lock_pattern);
                Toast.makeText(context, R.string.at_least_4_dots, Toast.LENGTH_SHORT).show();
            }
        } else {
            // lockType is set to the opposite value because switchLockType shows the view that
            // lockType is not. Stored type 1 gives lockType 2 and the pattern view; stored type 2
            // gives lockType 1 and the PIN view.
            if (LockPreferences.getLockType() == 1 && LockPreferences.isPatternSet()) {
                lockType = 2;
                switchLockType();
            } else if (LockPreferences.getLockType() == 2 && !TextUtils.isEmpty(LockPreferences.getPinHash())) {
                lockType = 1;
                switchLockType();
            }
            tipText.setVisibility(View.GONE);
        }
        patternView.addPatternLockListener(patternListener);
        pinView.attachIndicatorDots(indicatorDots);
        pinView.setPinLockListener(pinListener);
        resetLockView.setOnClickListener(this);
        if (!setLockMode && LockPreferences.isFingerprintEnabled()) {
            fingerprintIcon.setVisibility(View.GONE);
        } else {
            fingerprintIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears what the current view holds, shows the other kind of input and drops any
     * half-finished set-mode pair. It does not change lockType.
     */
    private void switchLockType() {
        if (lockType == 1) {
            patternView.clearPattern();
            patternView.setVisibility(View.GONE);
            pinLayout.setVisibility(View.VISIBLE);
            if (setLockMode) {
                titleText.setText(R.string.set_ping_code);
            }
            Toast.makeText(context, R.string.enter_4_number, Toast.LENGTH_SHORT).show();
            tipText.setTextColor(Color.WHITE);
        } else if (lockType == 2) {
            pinView.resetPinLockView();
            patternView.setVisibility(View.VISIBLE);
            pinLayout.setVisibility(View.GONE);
            if (setLockMode) {
                titleText.setText(R.string.draw_lock_pattern);
            }
            Toast.makeText(context, R.string.at_least_4_dots, Toast.LENGTH_SHORT).show();
            tipText.setTextColor(Color.WHITE);
        }
        resetLockView.setVisibility(View.INVISIBLE);
        // Both first entries are cleared so a confirmation is never compared against a value
        // entered in the other view.
        savedPattern = null;
        savedPin = null;
    }

    /**
     * True while a new lock is being set. Both listeners, onKeyDown, onResume and initLockView
     * read it.
     */
    public boolean setLockMode = false;

    private PatternLockViewListener patternListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(this.getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
            Log.d(this.getClass().getName(), "Pattern progress");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.d(this.getClass().getName(), "Pattern complete");
            // Patterns under four dots are rejected outright. A 3-dot drawing only switches the
            // view to WRONG and changes no state.
            if (pattern != null && pattern.size() >= 4) {
                if (!setLockMode) {
                    // Unlock mode: the dots are encoded as an int array for LockPreferences.
                    int[] encodePattern = PatternEncoder.encode(pattern);

                    // With no stored pattern, the first drawing becomes the lock and the activity
                    // finishes without setting RESULT_OK.
                    if (!LockPreferences.isPatternSet()) {
                        LockPreferences.savePattern(encodePattern);
                        finish();
                    } else if (LockPreferences.matchesPattern(encodePattern)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.wrong_pattern);
                        tipText.setTextColor(getResources().getColor(R.color.yellow));
                        tipText.startAnimation(shakeAnimation);
                    }
                } else {
                    // Set mode runs in two passes. The first drawing is kept in savedPattern and
                    // the view is cleared. The second is stored only if its encoding equals the
                    // first, element by element.
                    if (savedPattern == null) {
                        savedPattern = PatternEncoder.encode(pattern);
                        titleText.setText(R.string.confirm_your_pattern);
                        Toast.makeText(context, R.string.draw_pattern_again, Toast.LENGTH_SHORT).show();
                        tipText.setVisibility(View.VISIBLE);
                        resetLockView.setVisibility(View.VISIBLE);
                        patternView.clearPattern();
                    } else {
                        int[] encodePattern = PatternEncoder.encode(pattern);
                        if (Arrays.equals(encodePattern, savedPattern)) {
                            LockPreferences.savePattern(encodePattern);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On a mismatch savedPattern is kept, so each later drawing is
                            // compared with the same first one until Reset or switchLockType
                            // clears it.
                            patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(R.string.wrong_pattern);
                            tipText.setTextColor(Color.RED);
                            tipText.startAnimation(shakeAnimation);
                        }
                    }
                }
            } else {
                patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
            }
        }

        @Override
        public void onCleared() {
            Log.d(this.getClass().getName(), "Pattern has been cleared");
        }
    };

    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d("", "Pin complete");
            // An empty stored hash means no PIN exists yet, so the entered PIN is saved and the
            // activity closes without RESULT_OK. Otherwise matchesPin decides.
            if (!setLockMode) {
                if (TextUtils.isEmpty(LockPreferences.getPinHash())) {
                    LockPreferences.savePin(pin);
                    finish();
                } else if (LockPreferences.matchesPin(pin)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The entry is cleared so the user can retry right away.
                    pinView.resetPinLockView();
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(R.string.wrong_pin);
                    tipText.setTextColor(getResources().getColor(R.color.yellow));
                    tipText.startAnimation(shakeAnimation);
                }
            } else {
                // Example: a first entry of 1234 is held in savedPin. A second 1234 saves it and
                // finishes, while 1235 shows pin_dont_match and keeps 1234 as the value to
                // confirm.
                if (TextUtils.isEmpty(savedPin)) {
                    savedPin = pin;
                    titleText.setText(R.string.confirm_your_pin);
                    Toast.makeText(context, R.string.enter_4_number, Toast.LENGTH_SHORT).show();
                    tipText.setVisibility(View.VISIBLE);
                    resetLockView.setVisibility(View.VISIBLE);
                    pinView.resetPinLockView();
                } else if (pin.equals(savedPin)) {
                    LockPreferences.savePin(pin);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    pinView.resetPinLockView();
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(R.string.pin_dont_match);
                    tipText.setTextColor(getResources().getColor(R.color.yellow));
                    tipText.startAnimation(shakeAnimation);
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d("", "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d("", "Pin changed, new length " + pinLength);
        }
    };


    private int restrictLockType = 0; // 0: Not, 1:Pattern, 2: Pin

    /**
     * Receives results from the fingerprint scan started in onResume. Success and the jump to the
     * home screen are posted with runOnUiThread because they act on the activity.
     */
    public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            System.out.println("error");
            // On lockout the scan is cancelled, and the pattern or PIN stays available.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                if (cancelSignal != null) {
                    cancelSignal.cancel();
                }
            }
        }

        @Override
        public void onAuthenticationFailed() {
            System.out.println("fail");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // A finger moved too fast cancels the scan and starts the home screen, so the lock is
            // not left open. Other help codes only print.
            if (helpMsgId == FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST) {
                if (cancelSignal != null) {
                    cancelSignal.cancel();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent homeIntent = new Intent("android.intent.action.MAIN");
                        homeIntent.addCategory("android.intent.category.HOME");
                        startActivity(homeIntent);
                    }
                });

            }
            System.out.println("help");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // Success closes the lock with RESULT_OK, the same outcome as a matching pattern or
            // PIN.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            });

        }
    }

    /**
     * First PIN entry in set mode, null until one is made. Reset and switchLockType clear it.
     */
    public String savedPin = null;
    /**
     * Encoding of the first pattern drawn in set mode, null until one is drawn. Reset and
     * switchLockType clear it.
     */
    public int[] savedPattern = null;
}
