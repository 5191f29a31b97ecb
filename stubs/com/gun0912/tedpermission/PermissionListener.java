// Small replacement for TedPermission (com.gun0912.tedpermission), which is not served here. Only the members this app calls.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
