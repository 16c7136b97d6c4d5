package unnamed;

import java.util.List;

/**
 * Receives BaseActivity permission outcomes: pre-API-23 grant, full grant, or partial denial.
 */
public interface PermissionCallback {

    void onGranted();

    void reportGranted(List<String> grantedPermissions);

    void onAllGranted();

    void onDenied(List<String> deniedPermissions);
}
