/*
 * Application object that exposes itself through a static instance and sets up shared services at
 * start: user storage through UserModelManger, the file manager for app directories, and Fresco.
 * Other code reaches the current user, the file manager and both databases through getInstance(),
 * which returns null until onCreate has run.
 */
package com.cyrevel.wisdom.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.cyrevel.utils.SDFileManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.lidroid.xutils.DbUtils;

/**
 * 应用：当前用户（由 UserModelManger 保管）、应用目录、绘本数据库、图片加载（Fresco）和字体（没有自带字体文件，与 FontUtils 一样用系统默认字体）
 */
public class WisDomApplication extends Application {
    private static WisDomApplication instance;
    private SDFileManager sdFileManager;

    public static WisDomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() works for everything that follows.
        instance = this;
        UserModelManger.getInstance().init();
        // Creates the file manager eagerly. Because getSDFileManager is synchronized, a thread
        // that asks first still gets the single shared instance.
        getSDFileManager();
        Fresco.initialize(this);
    }

    public UserModule getUserModule() {
        return UserModelManger.getInstance().getUserModel();
    }

    public void setUserModule(UserModule userModule) {
        UserModelManger.getInstance().saveUserModel(userModule);
    }

    public synchronized SDFileManager getSDFileManager() {
        if (sdFileManager == null) {
            sdFileManager = new SDFileManager(this);
        }
        return sdFileManager;
    }

    /**
     * 书架数据库（下载目录下的 wisdomConfig_2.db）
     */
    public DbUtils getDbUtils() {
        return DbUtils.create(this, getSDFileManager().getDownLoadPath(), "wisdomConfig_2.db");
    }

    /**
     * 缓存数据库（如搜索记录），退出登录时清空
     */
    public DbUtils getCacheDbUtils() {
        return DbUtils.create(this, getSDFileManager().getLoaclCachePath(), "cache.db");
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public String getPackageVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty version name if the package info cannot be found.
            return "";
        }
    }

    /**
     * 退出应用：通知其他页面关闭，并关闭当前页
     */
    public void exitApp(Activity activity) {
        sendBroadcast(new Intent("com.cyrevel.wisdom.broadcast.exit"));
        activity.finish();
    }
}
