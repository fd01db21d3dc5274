// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions of one kind of use.
 */
public class PermissionUtils {
    /**
     * @param type 3 camera, 4 recording (each with storage); any other type storage alone.
     *             It is also the request code the activity's onRequestPermissionsResult receives.
     * @return true when all are granted already; otherwise they are asked for and false returned
     */
    public static boolean requestPermission(Activity activity, int type) {
        String[] permissions;
        if (type == 3) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (type == 4) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), type);
        return false;
    }
}
