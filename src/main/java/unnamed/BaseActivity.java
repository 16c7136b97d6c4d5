/*
 * Base activity that stores itself as its context and activity fields and registers with the
 * shared AppInstance from onCreate until onDestroy. It also wraps runtime permission requests.
 * requestPermissions keeps the callback in a field and asks only for permissions not yet held,
 * using request code 111. onRequestPermissionsResult sorts the answers for that code into denied
 * and granted lists and reports them through the same stored callback.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseAppActivity {

    /**
     * Its onReceive does nothing; unregisterReceiverQuietly is the only code here that uses it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private boolean receiverRegistered = false;

    public Context context;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        this.activity = this;

        // Paired with the unregister call in onDestroy, so AppInstance holds this activity only
        // between creation and destruction.
        AppInstance.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppInstance.getInstance().unregister(this);
    }

    /**
     * Each requestPermissions call replaces this, so results go only to the callback of the most
     * recent request.
     */
    public PermissionCallback permissionCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code passed to ActivityCompat.requestPermissions in
            // requestPermissions.
            case 111: {
                // An empty result array, which Android delivers when the request is interrupted,
                // reaches no callback at all.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();
                    List<String> grantedPermissions = new ArrayList<>();

                    // grantResults[i] is the answer for permissions[i], so both lists keep the
                    // permission names in request order.
                    for (int i = 0; i < grantResults.length; i++) {
                        if ( grantResults[i] !=  PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permissions[i]);
                        } else {
                            grantedPermissions.add(permissions[i]);
                        }
                    }

                    if (deniedPermissions.isEmpty()) {

                        if (permissionCallback != null) {
                            permissionCallback.onAllGranted();
                        }
                    } else {

                        // For example, if CAMERA and LOCATION were asked and only CAMERA granted,
                        // onDenied gets [LOCATION], then reportGranted gets [CAMERA], and
                        // onAllGranted is not called.
                        if (permissionCallback != null) {
                            permissionCallback.onDenied(deniedPermissions);
                            permissionCallback.reportGranted(grantedPermissions);
                        }
                    }
                }
                break;
            }
        }
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        // Below API 23 (M) permissions are granted at install time, so onGranted is reported
        // without checking any permission.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            List<String> requiredPermissions = new ArrayList<>();
            // Permissions already held are filtered out; if none remain, onAllGranted fires at
            // once and no dialog is shown.
            for (String permission:permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(this,permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requiredPermissions.add(permission);
                }
            }

            if (!requiredPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[requiredPermissions.size()]), 111);
            } else {
                if (callback != null) callback.onAllGranted();
            }
        } else {
            permissionCallback.onGranted();
        }
    }

    public void unregisterReceiverQuietly() {
        // Any exception, such as the one raised when the receiver was never registered, is
        // swallowed, and the flag is cleared only when unregistering succeeds.
        try {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        } catch (Exception ex) {
        }
    }

}
