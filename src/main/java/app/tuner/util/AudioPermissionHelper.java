/*
 * Checks whether audio recording permission is granted and, if asked to, requests it from the
 * activity that was passed in.
 */
package app.tuner.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class AudioPermissionHelper {
    /**
     * Returns true only if every listed permission is granted. Requesting does not wait for the
     * user, so the result still reports the permission as missing.
     */
    public boolean checkRecordPermission(Context context,boolean requestPermissionIfDenied){
        boolean isAllPermissionGranted = true;
        String[] requiredPermissions = new String[]{ Manifest.permission.RECORD_AUDIO};
        for (String permission : requiredPermissions) {
            // Anything but granted counts as denied.
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        isAllPermissionGranted = false;
                        if (requestPermissionIfDenied) {
                            //请求权限
                            ActivityCompat.requestPermissions((Activity) context, requiredPermissions, 120);
                        }
                        else {
                            break;
                        }
            }
        }
        return isAllPermissionGranted;
    }

}
