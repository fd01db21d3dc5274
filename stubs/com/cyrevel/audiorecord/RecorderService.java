// Replacement of the outside library com.cyrevel.audiorecord (not served by any registry): written from the app's calls.
package com.cyrevel.audiorecord;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * 录音服务：绑定后调用 setOnProgressListener(listener, path) 开始用 MediaRecorder 录到 path，
 * 解绑即停止并保存。
 * <p>
 * Messages: 1 recording started, 2 recording saved, -1 recording failed (the file is deleted).
 * The recording is AAC in an MPEG-4 container, whatever the file's extension.
 * Declare it in the manifest as a service; recording needs the RECORD_AUDIO permission.
 */
public class RecorderService extends Service {
    private static final String TAG = "RecorderService";
    private static final long DECIBEL_INTERVAL_MS = 100;

    private static final int MESSAGE_START = 1;
    private static final int MESSAGE_SAVED = 2;
    private static final int MESSAGE_FAILED = -1;

    public interface onRecordMessageListener {
        /** Loudness of the last moment, in decibels (0 for silence). */
        void OnDecibel(double db);

        /** The recording ended: its length in whole seconds and in milliseconds. */
        void onCompleted(int time, long size);

        /** A state change: 1 started, 2 saved, -1 failed, with a short text. */
        void Message(int message, String tip);
    }

    public class RecorderServiceBinder extends Binder {
        public RecorderService getService() {
            return RecorderService.this;
        }
    }

    private final IBinder binder = new RecorderServiceBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private onRecordMessageListener listener;
    private String path;
    private long startTime;

    private final Runnable decibelTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.OnDecibel(db);
            }
            handler.postDelayed(this, DECIBEL_INTERVAL_MS);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts recording into path (its folders are made), reporting to the listener. A recording
     * already running is finished first.
     */
    public void setOnProgressListener(onRecordMessageListener listener, String path) {
        finishRecording();
        this.listener = listener;
        this.path = path;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(96000);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start " + path + ": " + e);
            mediaRecorder.release();
            file.delete();
            if (listener != null) {
                listener.Message(MESSAGE_FAILED, "录音失败");
            }
            return;
        }
        recorder = mediaRecorder;
        startTime = SystemClock.elapsedRealtime();
        listener.Message(MESSAGE_START, "开始录音");
        handler.postDelayed(decibelTask, DECIBEL_INTERVAL_MS);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        finishRecording();
        return false;
    }

    @Override
    public void onDestroy() {
        finishRecording();
        super.onDestroy();
    }

    /** Stops and saves a running recording and tells the listener. */
    private void finishRecording() {
        handler.removeCallbacks(decibelTask);
        if (recorder == null) {
            return;
        }
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        long millis = SystemClock.elapsedRealtime() - startTime;
        boolean saved = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no audio was taken, e.g. a tap that was too short.
            Log.w(TAG, "stop " + path + ": " + e);
            saved = false;
        }
        mediaRecorder.release();
        onRecordMessageListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (saved) {
            l.onCompleted((int) (millis / 1000), millis);
            l.Message(MESSAGE_SAVED, "录音已保存");
        } else {
            new File(path).delete();
            l.Message(MESSAGE_FAILED, "录音失败");
            l.onCompleted((int) (millis / 1000), millis);
        }
    }
}
