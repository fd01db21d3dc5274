/*
 * Builds the fixed client-description parameters (app version, package, Android version, app type,
 * protocol version) sent with requests, optionally extended with the current user id.
 */
package com.cyrevel.wisdom.structure.http.request;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.HashMap;

public class PopParamsUtils {
    public static HashMap<String, String> getPopParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("clientVersion", WisDomApplication.getInstance().getPackageVersionName());
        params.put("clientPackage", PackageUtils.getPackageName());
        params.put("systemVersion", ApplicationConfig.getAndroidVersion());
        params.put("appType", "android");
        params.put("version", "1.0");
        return params;
    }

    public static HashMap<String, String> getPopParamsWidthUserId() {
        // getPopParams returns a new map on each call, so adding userId here does not affect other
        // callers' maps.
        HashMap<String, String> params = getPopParams();
        params.put("userId", UserModelManger.getInstance().getUserId());
        return params;
    }
}
