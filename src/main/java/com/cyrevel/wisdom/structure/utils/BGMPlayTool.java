/*
 * Keeps one process-wide background-music player and the user's on/off choice in the "setting"
 * preferences. play creates and starts the player only when none exists, and stopPlay releases it.
 * Neither method reads the saved choice, so checking isOpen is left to the caller.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.IOException;

/**
 * 背景音乐：循环播放 assets/audio/bgm.mp3；是否开启（open）由用户在首页的音乐按钮设置，并保存下来
 */
public class BGMPlayTool {
    private static final BGMPlayTool BGM_PLAY_TOOL = new BGMPlayTool();
    private static final String KEY_OPEN = "bgmOpen";
    private MediaPlayer mediaPlayer;

    public static BGMPlayTool getInstance() {
        return BGM_PLAY_TOOL;
    }

    public boolean isOpen() {
        // With nothing saved yet, music counts as on.
        return WisDomApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(KEY_OPEN, true);
    }

    public BGMPlayTool setOpen(boolean open) {
        WisDomApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean(KEY_OPEN, open).apply();
        return this;
    }

    public BGMPlayTool play() {
        // Calling play twice keeps the running player instead of starting a second one.
        if (mediaPlayer != null) {
            return this;
        }
        // try-with-resources closes the asset descriptor after use; MediaPlayer allows that once
        // setDataSource has returned.
        try (AssetFileDescriptor bgm = WisDomApplication.getInstance().getAssets().openFd("audio/bgm.mp3")) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(bgm.getFileDescriptor(), bgm.getStartOffset(), bgm.getLength());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // Any failure while opening or preparing releases the half-built player and clears the
            // field, so a later play can try again.
            stopPlay();
        }
        return this;
    }

    public BGMPlayTool stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return this;
    }
}
