package com.velralia.towhatsapp.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.velralia.towhatsapp.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Base activity related to dangerous permission.
 * Used to do repetitive parts of asking for permissions manually.
 */

@SuppressLint("Registered")
public class BasePermission extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code that identifies the call log request in the EasyPermissions callbacks.
     */
    protected static final int RC_PHONE_LOG = 8873;
    protected String[] permissions = {Manifest.permission.READ_CALL_LOG};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch onPermissionsGranted or onPermissionsDenied to
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * The result comes back through onRequestPermissionsResult using RC_PHONE_LOG.
     */
    protected void askForPhoneLogPermission() {
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(this, RC_PHONE_LOG, permissions)
                        .setRationale(R.string.phone_log_permission_massage)
                        .setPositiveButtonText(R.string.ok)
                        .setNegativeButtonText(R.string.cancel)
                        .build()
        );
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
