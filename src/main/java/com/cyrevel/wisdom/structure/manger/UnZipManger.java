/*
 * Keeps one ZipControl per zip path in a process-wide singleton, so a caller can find an unzip
 * that is still pending or running and attach to it. add reuses an existing entry instead of
 * creating a second one. remove drops the entry only when the stored control is the same object.
 * All three methods lock the instance, so the map is used by one thread at a time.
 */
package com.cyrevel.wisdom.structure.manger;

import com.cyrevel.wisdom.structure.manger.zip.ZipControl;

import java.util.HashMap;
import java.util.Map;

/**
 * 绘本 zip 的解压管理：每个 zip 文件一个 ZipControl，解压进行中可按 zip 路径再取到它
 * （比如重新打开书本详情时接上回调）；解压结束后移除。
 */
public class UnZipManger {
    private static final UnZipManger INSTANCE = new UnZipManger();
    private final Map<String, ZipControl> controls = new HashMap<>();

    private UnZipManger() {
    }

    public static UnZipManger getInstance() {
        return INSTANCE;
    }

    /**
     * @return 这个 zip 正在进行（或等待开始）的解压，没有时为 null
     */
    public synchronized ZipControl get(String zipFilePath) {
        return controls.get(zipFilePath);
    }

    /**
     * 登记把 zipFilePath 解压到 targetFolder；同一个 zip 已登记时返回原来的
     */
    public synchronized ZipControl add(String zipFilePath, String targetFolder) {
        ZipControl control = controls.get(zipFilePath);
        if (control == null) {
            control = new ZipControl(zipFilePath, targetFolder);
            controls.put(zipFilePath, control);
        }
        return control;
    }

    /**
     * 解压结束（成功或失败），不再能取到
     */
    public synchronized void remove(ZipControl control) {
        // Compares by identity, so a control that finishes late cannot evict another control
        // registered under the same path.
        if (controls.get(control.getZipFilePath()) == control) {
            controls.remove(control.getZipFilePath());
        }
    }
}
