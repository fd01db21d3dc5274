// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed packages.
 */
public class PackageUtils {
    /**
     * @return true when the package (e.g. "com.tencent.mm") is installed
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
