/*
 * Serves as the settings screen of the video player. It stores the auto-rotation, popup-playback
 * and resume-prompt choices as string flags through PrefsHelper, and it manages the pin, pattern
 * and fingerprint app locks through LockPreferences. onCreate binds the views, shows the stored
 * lock state on the lock switches, wires their listeners and then calls initToggles for the other
 * settings. Popup toggling and lock setup both leave the screen through startActivityForResult.
 * onActivityResult then applies the change only when the overlay permission or the new lock has
 * actually been granted or set.
 */
package com.garvotec.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity;
import unnamed.ClickGuard;
import unnamed.LockPreferences;
import unnamed.PermissionCallback;
import unnamed.PrefsHelper;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.activity.DirectoryActivity;
import videoplayer.equalizervideo.hdvideoplayer.other.BeautifulSlipButton;
import videoplayer.equalizervideo.hdvideoplayer.other.BeautyTextView;
import videoplayer.equalizervideo.hdvideoplayer.splash.MyApplication;

/**
 * Implements View.OnClickListener only for the change-pin and change-pattern texts, which
 * setupLockListeners routes to onClick(View); the other rows use anonymous listeners.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity; each onCreate replaces it with the instance for the
     * new activity.
     */
    public static FirebaseAnalytics analytics;
    RelativeLayout folderLayout,popupLayout,resumeLayout;
    Switch rotationSwitch,popupSwitch;
    FrameLayout adContainer;
    private LinearLayout backLayout;
    private AlertDialog.Builder alertBuilder;
    /**
     * onActivityResult branches on these codes and on nothing else, so they must stay distinct
     * from each other and from the 102 used for the directory screen; 103 and 104 tell it whether
     * a pattern or a pin was being set.
     */
    private int overlayRequestCode = 101;
    private int patternRequestCode = 103;
    private int pinRequestCode = 104;
    private RelativeLayout directoryLayout;
    BeautifulSlipButton fingerprintButton, patternButton, pinButton;
    BeautyTextView changePinText, changePatternText;
    View pinDivider, patternDivider;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Obtained before any view work, so the static field is filled even if later view setup
        // fails.
        analytics = FirebaseAnalytics.getInstance(this);
        directoryLayout = findViewById(R.id.directory_layout);
        folderLayout = findViewById(R.id.folder_layout);
        popupLayout = findViewById(R.id.popup_layout);
        rotationSwitch = findViewById(R.id.check_folders);
        popupSwitch = findViewById(R.id.popup_folders);
        resumeLayout = findViewById(R.id.resume_layout);
        adContainer = findViewById(R.id.adMobView);
        // Loads a banner ad into the container found just above, so that container must exist in
        // activity_settings.
        MyApplication.showBannerAd(this, adContainer);

        fingerprintButton = findViewById(R.id.bsFingerprint);
        patternButton = findViewById(R.id.bsPattern);
        pinButton = findViewById(R.id.bsPin);
        changePinText = findViewById(R.id.btvChangePin);
        pinDivider = findViewById(R.id.chpinview);
        changePatternText = findViewById(R.id.btvChangePattern);
        patternDivider = findViewById(R.id.chpatternview);
        // Shows the stored lock state on the switches before setupLockListeners attaches the
        // listeners that start lock setup or removal.
        updateLockButtons();
        setupLockListeners();

        


        backLayout = findViewById(R.id.ivBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs last, after every view field it reads has been bound above.
        initToggles();
    }

    private void initToggles()
    {

        // PrefsHelper.getString's result is compared with equals, so it must not return null. A
        // stored "0" shows the rotation switch checked; any other value, including "1", shows it
        // unchecked.
        String autoRotate = PrefsHelper.getString(getApplicationContext(),"AUTO_ROTATED1");
        if (autoRotate.equals("0")){rotationSwitch.setChecked(true);}
        else{rotationSwitch.setChecked(false);}

        // The popup flag uses the opposite mapping from rotation: "1" means checked and any other
        // value means unchecked.
        String autoPopup = PrefsHelper.getString(getApplicationContext(),"AUTO_POPUP");
        if (autoPopup.equals("1")){popupSwitch.setChecked(true);}
        else {popupSwitch.setChecked(false);}

        // Re-reads the preference on each click instead of using the value captured above, because
        // every click changes it. Stored "1" checks the switch and writes "0"; anything else
        // unchecks it and writes "1". setChecked overrides whatever state the Switch gave itself
        // on the tap.
        rotationSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String autoRotate = PrefsHelper.getString(getApplicationContext(),"AUTO_ROTATED1");
                if (autoRotate.equals("1")){rotationSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_ROTATED1","0");}
                else{rotationSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_ROTATED1","1");}

            }
        });

        // On API 23 and above without overlay permission, only the permission dialog is shown and
        // neither the switch nor the flag changes. Otherwise stored "0" becomes "1" with the
        // switch checked, and any other value becomes "0" with it unchecked.
        popupSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {

                        showPermissionDialog(SettingsActivity.this, "Permission needed",getString(R.string.System_permission_dialog_message));}
                    else
                    {
                        String autoPopup = PrefsHelper.getString(getApplicationContext(),"AUTO_POPUP");
                        if (autoPopup.equals("0")){popupSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","1");}
                        else{popupSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","0");}}
                }else {
                    String autoPopup = PrefsHelper.getString(getApplicationContext(),"AUTO_POPUP");
                    if (autoPopup.equals("0")){popupSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","1");}
                    else{popupSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","0");}
                }

            }
        });
        // Repeats the popupSwitch logic so that tapping the row or the switch gives the same
        // result, including the permission check.
        popupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {

                        showPermissionDialog(SettingsActivity.this, "Permission needed",getString(R.string.System_permission_dialog_message));}
                    else
                    {
                        String autoPopup = PrefsHelper.getString(getApplicationContext(),"AUTO_POPUP");
                        if (autoPopup.equals("0")){popupSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","1");}
                        else{popupSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","0");}}
                }else {
                    String autoPopup = PrefsHelper.getString(getApplicationContext(),"AUTO_POPUP");
                    if (autoPopup.equals("0")){popupSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","1");}
                    else{popupSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","0");}
                }

            }
        });

        // Repeats the rotationSwitch logic for taps on the surrounding row.
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String autoRotate = PrefsHelper.getString(getApplicationContext(),"AUTO_ROTATED1");
                if (autoRotate.equals("1")){rotationSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_ROTATED1","0");}
                else{rotationSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_ROTATED1","1");}

            }
        });

        // Opens a yes/no dialog for the resume setting; each tap builds a new Dialog.
        resumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(SettingsActivity.this);
                dialog.setContentView(R.layout.resask_dialog);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                // The RadioGroup id is taken from the progress-bar library's R class, while the
                // buttons use the app's own R.
                RadioGroup group=dialog.findViewById(me.zhanghai.android.materialprogressbar.R.id.radio);
                dialog.setCancelable(true);
                final RadioButton yesOption=group.findViewById(R.id.txt_yes);
                final RadioButton noOption=group.findViewById(R.id.txt_no);


                // Stored "0" preselects yes; any other value, including a flag never written,
                // preselects no.
                String showResume = PrefsHelper.getString(getApplicationContext(),"SHOW_RESUME1");
                if (showResume.equals("0")){yesOption.setChecked(true);}
                else{noOption.setChecked(true);}



                // Yes writes "0" and no writes "1", matching the preselection above; either choice
                // closes the dialog at once.
                yesOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PrefsHelper.putString(getApplicationContext(),"SHOW_RESUME1",String.valueOf(0));
                        dialog.dismiss();

                    }
                });


                noOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PrefsHelper.putString(getApplicationContext(),"SHOW_RESUME1",String.valueOf(1));
                        dialog.dismiss();

                    }
                });
                // The size is set after show(). On a 1080 px wide screen, width / 8 = 135 in
                // integer division, so the dialog is 945 px wide.
                dialog.show();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                params.copyFrom(window.getAttributes());

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;

                params.width = width - (width / 8); // leaves an eighth of the screen width as margin
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);

            }
        });

        // No branch in onActivityResult handles 102, so whatever DirectoryActivity returns is
        // ignored here.
        directoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // must differ from overlayRequestCode, or returning here toggles the popup setting
                startActivityForResult(new Intent(SettingsActivity.this, DirectoryActivity.class),
                        102);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reached only after openOverlaySettings, which starts the settings screen only on API 23
        // and above; the version check keeps Settings.canDrawOverlays off older APIs.
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Permission is checked again because the user may come back from system settings
                // without granting it.
                if (Settings.canDrawOverlays(this)) {
                    // overlay permission granted: toggle the popup setting

                    String autoPopup = PrefsHelper.getString(getApplicationContext(),"AUTO_POPUP");
                    if (autoPopup.equals("0")){popupSwitch.setChecked(true);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","1");}
                    else{popupSwitch.setChecked(false);PrefsHelper.putString(getApplicationContext(),"AUTO_POPUP","0");}

                } else {
                    // The popup flag and switch stay unchanged when permission is still missing.
                    Toast.makeText(this, "Permission not granted", Toast.LENGTH_LONG).show();

                }
            }
        } else if (requestCode == patternRequestCode || requestCode == pinRequestCode) {
            // true for a pattern request (103), false for a pin request (104).
            boolean pattern = requestCode == patternRequestCode;
            if (resultCode == RESULT_OK) {
                // the new lock is set: only now does the other one go
                LockPreferences.setLockType(pattern ? 1 : 2);
                if (pattern) {
                    LockPreferences.clearPin();
                } else {
                    LockPreferences.clearPattern();
                }
                // Both switches are set so that only the newly chosen lock shows as on.
                pinButton.postChecked(!pattern);
                patternButton.postChecked(pattern);
                (pattern ? changePatternText : changePinText).setVisibility(View.VISIBLE);
                (pattern ? patternDivider : pinDivider).setVisibility(View.VISIBLE);
            } else {
                (pattern ? patternButton : pinButton).postChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early while ClickGuard reports a fast repeat tap, so a double tap cannot open
        // the lock screen twice.
        if (ClickGuard.isFastClick()) {return;}

        switch (view.getId()) {
            // Uses the same extras as enabling a lock but launches through ActivityLauncher and
            // not for result, so onActivityResult never sees it and the lock type is not rewritten
            // here.
            case R.id.btvChangePin:
                Bundle pinExtras = new Bundle();
                pinExtras.putBoolean("is_set_lock", true);
                pinExtras.putInt("restrict_lock_type", 2);
                ActivityLauncher.getInstance().launch(activity, LockPatternActivity.class, pinExtras);
                break;
            case R.id.btvChangePattern:
                Bundle patternExtras = new Bundle();
                patternExtras.putBoolean("is_set_lock", true);
                patternExtras.putInt("restrict_lock_type", 1);
                ActivityLauncher.getInstance().launch(activity, LockPatternActivity.class, patternExtras);
                break;
        }
    }

    
        /**
         * Only delegates to the superclass; nothing of this screen is released here.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
        }

    /**
     * A stored pin wins over a stored pattern. When either is set, the other switch is left as the
     * layout defines it, and both are turned off only when neither lock exists.
     */
    private void updateLockButtons() {
        if (LockPreferences.isPinSet()) {
            pinButton.postChecked(true);
        } else if (LockPreferences.isPatternSet()) {
            patternButton.postChecked(true);
        } else {
            pinButton.postChecked(false);
            patternButton.postChecked(false);
        }
        // Fingerprint state is shown independently of which pin or pattern lock is active.
        fingerprintButton.postChecked(LockPreferences.isFingerprintEnabled());

    }

    /**
     * Wires the pattern, pin and fingerprint switches plus the two change texts; onCreate calls it
     * once, after updateLockButtons.
     */
    private void setupLockListeners() {
        patternButton.setOnSwitchExtentListener(new BeautifulSlipButton.SwitchExtentListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {

                // Switching on starts setup only when no pattern is stored; with one already
                // stored, nothing happens.
                if (isChecked) {
                    if (!LockPreferences.isPatternSet()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_set_lock", true);
                        bundle.putInt("restrict_lock_type", 1);

                        // the old lock goes only when onActivityResult hears that the new one is set
                        startActivityForResult(new Intent(activity, LockPatternActivity.class).putExtras(bundle), patternRequestCode);




                    }


                } else {
                    // Switching off asks for confirmation only when a pattern is stored. The
                    // dialog cannot be cancelled, so the user must pick confirm or cancel.
                    if (LockPreferences.isPatternSet()) {
                        final Dialog dialog = new Dialog(SettingsActivity.this);
                        dialog.setContentView(R.layout.setting_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.setCancelable(false);

                        TextView message=dialog.findViewById(R.id.txt);
                        TextView confirm=dialog.findViewById(R.id.confirm);
                        TextView cancel=dialog.findViewById(R.id.cancle);

                        message.setText(R.string.pattern_will_be_cleared);



                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The user's flip turned the switch off, so cancelling turns it
                                // back on to match the kept pattern.
                                patternButton.postChecked(true);
                                dialog.dismiss();

                            }
                        });


                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Wipes the whole "MyPrefs" file synchronously with commit before
                                // the pattern is cleared and the lock type reset to 0.
                                getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();


                                LockPreferences.clearPattern();
                                LockPreferences.setLockType(0);
                                changePatternText.setVisibility(View.GONE);
                                patternDivider.setVisibility(View.GONE);
                                dialog.dismiss();



                                // Sets the switch from the stored state after clearing instead of
                                // assuming false.
                                if (LockPreferences.isPatternSet()) {
                                    patternButton.postChecked(true);
                                } else {
                                    patternButton.postChecked(false);
                                }

                            }

                        });
                        dialog.show();
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        Window window = dialog.getWindow();
                        params.copyFrom(window.getAttributes());

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;

                        params.width = width - (width/8); // leaves an eighth of the screen width as margin
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);

                    }
                }
            }
        });


        // Mirrors the pattern listener, using pinRequestCode and restrict_lock_type 2.
        pinButton.setOnSwitchExtentListener(new BeautifulSlipButton.SwitchExtentListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {

                if (isChecked) {
                    if (!LockPreferences.isPinSet()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_set_lock", true);
                        bundle.putInt("restrict_lock_type", 2);

                        startActivityForResult(new Intent(activity, LockPatternActivity.class).putExtras(bundle), pinRequestCode);


                    }
                } else {
                    if (LockPreferences.isPinSet()) {
                        final Dialog dialog = new Dialog(SettingsActivity.this);
                        dialog.setContentView(R.layout.setting_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        TextView message=dialog.findViewById(R.id.txt);
                        TextView confirm=dialog.findViewById(R.id.confirm);
                        TextView cancel=dialog.findViewById(R.id.cancle);
                        dialog.setCancelable(false);
                        message.setText(R.string.pin_will_be_cleared);


                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pinButton.postChecked(true);
                                dialog.dismiss();

                            }
                        });


                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Here the pin is cleared before "MyPrefs" is wiped, the reverse
                                // of the pattern confirm handler.
                                LockPreferences.clearPin();

                                getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();

                                LockPreferences.setLockType(0);
                                changePinText.setVisibility(View.GONE);
                                pinDivider.setVisibility(View.GONE);
                                // As with the pattern, the switch is driven by what
                                // LockPreferences reports after clearing.
                                if (LockPreferences.isPinSet()) {
                                    pinButton.postChecked(true);
                                } else {
                                    pinButton.postChecked(false);
                                }
                                dialog.dismiss();

                            }

                        });
                        dialog.show();
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        Window window = dialog.getWindow();
                        params.copyFrom(window.getAttributes());

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;

                        params.width = width - (width/8); // leaves an eighth of the screen width as margin
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);
                    }
                }
            }
        });

        // Both texts go to this activity's onClick(View), which tells them apart by view id.
        changePatternText.setOnClickListener(this);
        changePinText.setOnClickListener(this);
        // Enabling asks for USE_FINGERPRINT through the base activity's requestPermissions. Any of
        // the three granted callbacks stores true, while denial only turns the switch off and
        // stores nothing. Disabling stores false with no permission request. isChecked is final so
        // the callbacks can capture it.
        fingerprintButton.setOnSwitchExtentListener(new BeautifulSlipButton.SwitchExtentListener() {
            @Override
            public void onSwitchChanged(final boolean isChecked) {
                if (isChecked) {
                    requestPermissions(new String[]{"android.permission.USE_FINGERPRINT"}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            setFingerprintLock(isChecked);
                        }

                        @Override
                        public void onAllGranted() {
                            setFingerprintLock(isChecked);
                        }

                        @Override
                        public void reportGranted(List<String> permissions) {
                            setFingerprintLock(isChecked);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            fingerprintButton.postChecked(false);
                        }
                    });
                } else {
                    setFingerprintLock(isChecked);
                    Log.e("print", "onSwitchExtend: " + isChecked);
                }

            }

        });


    }

    /**
     * Writes the flag only; the fingerprint switch is updated separately by its listener.
     */
    public void setFingerprintLock(boolean enabled) {

            LockPreferences.setFingerprintEnabled(enabled);

    }




    /**
     * Each call builds a new builder and keeps it in alertBuilder, replacing the previous one. A
     * null title is skipped and only the message is shown.
     */
    public void showPermissionDialog(final Activity context, String title, CharSequence message){

        alertBuilder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);

        //optional : if you want to set Title
        if( title != null) alertBuilder.setTitle(title);

        alertBuilder.setMessage(message);
        // The positive button is labelled CANCEL and only closes the dialog, leaving the popup
        // setting unchanged.
        alertBuilder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The negative button opens the system overlay settings, whose result comes back to
        // onActivityResult with overlayRequestCode.
        alertBuilder.setNegativeButton("SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openOverlaySettings();
            }
        });

        // Back and outside taps cannot close the dialog, so one of the two buttons has to be
        // chosen.
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }

    /**
     * Does nothing below API 23 or when the permission is already granted; otherwise it opens this
     * app's overlay permission page, identified by a package: URI.
     */
    public void openOverlaySettings(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                /** request permission via start activity for result */
                startActivityForResult(intent, overlayRequestCode);

            }
        }
    }


}
