/*
 * Runs one unzip on a background daemon thread and posts the outcome to the main thread. There it
 * first unregisters itself from UnZipManger and then calls whichever callback is set at that
 * moment. The callback field is volatile, so setCallBack from the UI can swap it while the thread
 * runs. The started flag, guarded by the instance lock, makes unzip() start work at most once per
 * control.
 */
package com.cyrevel.wisdom.structure.manger.zip;

import android.os.Handler;
import android.os.Looper;

import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.structure.manger.UnZipManger;

/**
 * 一个 zip 的解压：unzip() 在后台线程解到目标目录，结果在主线程交给当前的回调
 * （setCallBack 可随时换成新的，如重新打开的页面）。结束后从 UnZipManger 移除。
 */
public class ZipControl {
    private final String zipFilePath;
    private final String targetFolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copied to a local when delivering, so the null check and the call use the same callback even
     * if it is replaced in between.
     */
    private volatile ZipManager.ZipCallBack callBack;
    private boolean started;

    public ZipControl(String zipFilePath, String targetFolder) {
        this.zipFilePath = zipFilePath;
        this.targetFolder = targetFolder;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setCallBack(ZipManager.ZipCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 开始解压；已经开始的不再重复
     */
    public synchronized void unzip() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ZipManager.unZip(zipFilePath, targetFolder, new ZipManager.ZipCallBack() {
                    @Override
                    public void zipScuess(final String path) {
                        deliver(path, true);
                    }

                    @Override
                    public void zipFailed(final String path) {
                        deliver(path, false);
                    }
                });
            }
        }, "unzip");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final String path, final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unregistering before the callback runs means a callback that calls
                // UnZipManger.add for the same zip gets a fresh control rather than this finished
                // one.
                UnZipManger.getInstance().remove(ZipControl.this);
                ZipManager.ZipCallBack current = callBack;
                if (current != null) {
                    if (success) {
                        current.zipScuess(path);
                    } else {
                        current.zipFailed(path);
                    }
                }
            }
        });
    }
}
