// Replacement of the outside library com.cyrevel.media (not served by any registry): written from the app's calls.
package com.cyrevel.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * 音频播放（单例）：用 MediaPlayer 播放本地文件或网络地址，回报开始、进度、结束和错误。
 * One sound at a time: a new playMp3 ends the one before. Callbacks arrive on the main thread.
 */
public class MediaManger {
    private static final String TAG = "MediaManger";
    /** Progress is reported this often while playing. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    public interface OnPlayingProgressListener {
        /** Playback has begun; duration in milliseconds. */
        void onPlayStart(int duration);

        /** Current position and duration in milliseconds. */
        void onProgress(int position, int duration);

        /** The sound played to its end. */
        void onPlayEnd();

        void onPlayError(String msg);
    }

    private static MediaManger instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String currentPath;
    private OnPlayingProgressListener listener;
    private boolean prepared;
    private boolean paused;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && !paused) {
                if (listener != null) {
                    listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private MediaManger() {
    }

    public static synchronized MediaManger getInstance() {
        if (instance == null) {
            instance = new MediaManger();
        }
        return instance;
    }

    /**
     * Plays the file or url with no listener.
     */
    public void playMp3(String path) {
        playMp3(path, null);
    }

    /**
     * Plays a local file path or an http url. The same path while paused resumes it; anything
     * else stops the current sound and starts this one.
     */
    public void playMp3(String path, OnPlayingProgressListener listener) {
        if (mediaPlayer != null && paused && prepared && TextUtils.equals(path, currentPath)) {
            this.listener = listener;
            paused = false;
            mediaPlayer.start();
            handler.post(progressTask);
            return;
        }
        release();
        this.listener = listener;
        if (TextUtils.isEmpty(path)) {
            reportError("音频地址为空");
            return;
        }
        currentPath = path;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                mp.start();
                if (MediaManger.this.listener != null) {
                    MediaManger.this.listener.onPlayStart(mp.getDuration());
                }
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                OnPlayingProgressListener ended = MediaManger.this.listener;
                release();
                if (ended != null) {
                    ended.onPlayEnd();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    reportError("播放失败(" + what + "," + extra + ")");
                }
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "playMp3 " + path + ": " + e);
            reportError("播放失败");
        }
    }

    /**
     * Pauses the current sound; playMp3 with the same path goes on from there.
     */
    public void pauseMp3() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Stops and frees the player; no listener is called.
     */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                if (prepared) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop: " + e);
            }
            player.release();
        }
        prepared = false;
        paused = false;
        currentPath = null;
        listener = null;
    }

    private void reportError(String msg) {
        OnPlayingProgressListener failed = listener;
        release();
        if (failed != null) {
            failed.onPlayError(msg);
        }
    }
}
