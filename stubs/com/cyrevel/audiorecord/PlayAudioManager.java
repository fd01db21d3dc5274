// Replacement of the outside library com.cyrevel.audiorecord (not served by any registry): written from the app's calls.
package com.cyrevel.audiorecord;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

/**
 * 录音播放：用 MediaPlayer 播放给定的文件或地址，状态变化回报给 AudioPlayListener。
 * States: 0 stopped, 1 preparing, 2 playing, 3 paused.
 */
public class PlayAudioManager {
    private static final String TAG = "PlayAudioManager";

    private static final int STATE_STOPPED = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    public interface AudioPlayListener {
        /** Preparation of path has begun. */
        void onStartPrepared(String path);

        /** Playback has begun: the duration, and the milliseconds preparing took. */
        void onPrepared(String path, int duration, int preTime);

        void onCompletion(String path);

        void onError(String path, String msg);

        void onMediaPause(String path);

        /** The sound has started playing (after onPrepared). */
        void onMediaPlay(String path);

        /** The player has moved to a new place in the sound. */
        void onSeekComplete(String path);
    }

    private AudioPlayListener listener;
    private MediaPlayer mediaPlayer;
    private String audioPath;
    private int state = STATE_STOPPED;

    /**
     * The player needs nothing from the screen that makes it.
     */
    public PlayAudioManager(Context context) {
    }

    public void setAudioPlayListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    /** The file path or url the next initPlay plays. */
    public void setAudioPath(String path) {
        this.audioPath = path;
    }

    public int getState() {
        return state;
    }

    /**
     * Stops anything playing, then prepares the audio path and starts it when ready.
     */
    public void initPlay() {
        stop();
        final String path = audioPath;
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onError(path, "音频地址为空");
            }
            return;
        }
        final long startTime = SystemClock.elapsedRealtime();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                state = STATE_PLAYING;
                if (listener != null) {
                    listener.onPrepared(path, mp.getDuration(), (int) (SystemClock.elapsedRealtime() - startTime));
                    listener.onMediaPlay(path);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mp == mediaPlayer && listener != null) {
                    listener.onSeekComplete(path);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                stop();
                if (listener != null) {
                    listener.onCompletion(path);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(path, "播放失败(" + what + "," + extra + ")");
                }
                return true;
            }
        });
        state = STATE_PREPARING;
        if (listener != null) {
            listener.onStartPrepared(path);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "initPlay " + path + ": " + e);
            fail(path, "播放失败");
        }
    }

    /**
     * Pauses a playing sound and tells the listener; does nothing otherwise.
     */
    public void pause() {
        if (state == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (listener != null) {
                listener.onMediaPause(audioPath);
            }
        }
    }

    /**
     * Stops and frees the player; no listener is called.
     */
    public void stop() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                if (state == STATE_PLAYING || state == STATE_PAUSED) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop: " + e);
            }
            player.release();
        }
        state = STATE_STOPPED;
    }

    private void fail(String path, String msg) {
        stop();
        if (listener != null) {
            listener.onError(path, msg);
        }
    }
}
