package com.cyrevel.wisdom.structure.media.sing;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.waterfairy.utils.TxtUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配音评测：录下朗读（AudioRecord，16kHz 单声道 16 位，写入给定的 wav 文件），录音时报告音量，
 * 停止后给出评测结果。
 * <p>
 * Its scoring is a plain stand-in for the speech-evaluation engine, an outside service that is
 * not rebuilt: it computes the score from the recording itself, its length and loudness against
 * the page's text. The text is split into units (Chinese characters, or English words), each unit gets
 * an equal share of the reading time, and a unit whose share holds little voice counts as left
 * out; a unit's score follows the loudness of its share. integrity is the share of units read,
 * accuracy their mean score, fluency falls with long pauses and a speed far from normal, and
 * overall weighs them 5:3:2. A recording that is too short or silent is an evaluation error.
 * <p>
 * Callbacks arrive on the main thread.
 */
public class SingEvaluateManger {
    private static final String TAG = "SingEvaluateManger";
    private static final int SAMPLE_RATE = 16000;
    /** Analysis frames of 20 ms. */
    private static final int FRAMES_PER_SECOND = 50;
    /** A frame louder than this (dB below full scale) holds voice. */
    private static final double VOICE_DB = -45;
    /** A silence of this many frames (300 ms) inside the reading is a pause. */
    private static final int PAUSE_FRAMES = 15;

    private static SingEvaluateManger instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnEvaluateListener listener;
    private volatile boolean recording;
    private volatile Thread recordThread;

    public interface OnEvaluateListener {
        void onEvaluateReady();

        void onBegin();

        void onEvaluateSuccess(SingEvaluateBean.ResultBean resultBean);

        void onEvaluateError(String error);

        /** Loudness of the last moment, 0 (silence) to about 90. */
        void onRecording(int decibel);

        /** The wav file is complete. */
        void onRecordComplete();
    }

    public static synchronized SingEvaluateManger getInstance() {
        if (instance == null) {
            instance = new SingEvaluateManger();
        }
        return instance;
    }

    public void initSingEngine(Activity activity, OnEvaluateListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SingEvaluateManger.this.listener.onEvaluateReady();
            }
        });
    }

    /**
     * Records into savePath until stop(), then scores the recording against content.
     *
     * @param evaluateType 1 English, 2 Chinese (other values: by the text)
     */
    public void start(final String content, final int evaluateType, final String savePath) {
        if (recording) {
            return;
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            try {
                audioRecord.startRecording();
            } catch (RuntimeException e) {
                audioRecord.release();
                throw e;
            }
        } catch (Exception e) {
            Log.e(TAG, "start: " + e);
            report(null, "录音失败", false);
            return;
        }
        recording = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBegin();
            }
        });
        final Thread thread = new Thread() {
            @Override
            public void run() {
                File file = new File(savePath);
                try {
                    record(audioRecord, bufferSize, file);
                } catch (IOException e) {
                    Log.e(TAG, "record " + savePath + ": " + e);
                    file.delete();
                    report(null, "录音失败", false);
                    return;
                }
                evaluate(content, evaluateType, file, true);
            }
        };
        recordThread = thread;
        thread.start();
    }

    /**
     * Scores a wav file that is already recorded.
     */
    public void startFromLocalWav(final String content, final int evaluateType, final String wavPath) {
        new Thread() {
            @Override
            public void run() {
                evaluate(content, evaluateType, new File(wavPath), false);
            }
        }.start();
    }

    public void stop() {
        recording = false;
        recordThread = null;
    }

    private void record(AudioRecord audioRecord, int bufferSize, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            byte[] buffer = new byte[bufferSize];
            int total = 0;
            while (recording && recordThread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("read " + read);
                }
                if (read > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                    final int decibel = (int) Math.max(0, 20 * Math.log10(rms(buffer, read)));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecording(decibel);
                        }
                    });
                }
            }
            out.seek(0);
            out.write(wavHeader(total));
        } finally {
            if (recordThread == Thread.currentThread()) {
                recording = false;
            }
            audioRecord.stop();
            audioRecord.release();
        }
    }

    private static byte[] wavHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }

    private static double rms(byte[] pcm, int length) {
        double sum = 0;
        int count = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return count == 0 ? 0 : Math.sqrt(sum / count);
    }

    /**
     * A recording that fails the evaluation is deleted and never reported complete.
     */
    private void evaluate(String content, int evaluateType, File wav, boolean recorded) {
        SingEvaluateBean.ResultBean result = null;
        String error;
        try {
            short[] samples = readWav(wav);
            error = samples.length * 1000L / SAMPLE_RATE < 300 ? "录音时间太短" : null;
            if (error == null) {
                result = score(content == null ? "" : content, evaluateType, samples);
                error = result == null ? "没有检测到声音" : null;
            }
        } catch (IOException e) {
            error = "录音文件读取失败";
        }
        if (result == null && recorded) {
            wav.delete();
        }
        report(result, error, recorded);
    }

    private void report(final SingEvaluateBean.ResultBean result, final String error, final boolean recorded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onEvaluateError(error);
                    return;
                }
                if (recorded) {
                    listener.onRecordComplete();
                }
                listener.onEvaluateSuccess(result);
            }
        });
    }

    /**
     * The 16-bit mono samples of a wav file as this class writes it.
     */
    private static short[] readWav(File wav) throws IOException {
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.limit() < 44) {
            throw new IOException("not a wav file");
        }
        bytes.position(44);
        short[] samples = new short[bytes.remaining() / 2];
        bytes.asShortBuffer().get(samples);
        return samples;
    }

    /**
     * The stand-in scoring (see the class comment); null when the recording holds no voice.
     */
    private static SingEvaluateBean.ResultBean score(String text, int evaluateType, short[] samples) {
        boolean chinese = evaluateType == 2 || (evaluateType != 1 && hasChinese(text));
        List<String> units = new ArrayList<>();
        if (chinese) {
            for (char c : text.toCharArray()) {
                if (TxtUtils.isChineseByBlock(c)) {
                    units.add(String.valueOf(c));
                }
            }
        } else {
            for (String word : text.split("[^A-Za-z']+")) {
                if (!word.isEmpty()) {
                    units.add(word);
                }
            }
        }
        int frameSize = SAMPLE_RATE / FRAMES_PER_SECOND;
        int frameCount = samples.length / frameSize;
        double[] db = new double[frameCount];
        int first = -1, last = -1;
        for (int f = 0; f < frameCount; f++) {
            double sum = 0;
            for (int i = f * frameSize; i < (f + 1) * frameSize; i++) {
                sum += (double) samples[i] * samples[i];
            }
            db[f] = 20 * Math.log10(Math.sqrt(sum / frameSize) / 32768 + 1e-9);
            if (db[f] > VOICE_DB) {
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        if (first < 0 || units.isEmpty()) {
            return null;
        }
        int n = units.size();
        int spanFrames = last - first + 1;
        // 300 ms a character, 400 ms a word; a quick reader needs half of that
        int expectedFrames = n * (chinese ? 15 : 20);
        double slot = Math.max(spanFrames, expectedFrames / 2.0) / n;

        List<SingEvaluateBean.ResultBean.DetailsBean> details = new ArrayList<>();
        int readUnits = 0, scoreSum = 0;
        for (int u = 0; u < n; u++) {
            int from = first + (int) Math.round(u * slot);
            int to = Math.max(from + 1, first + (int) Math.round((u + 1) * slot));
            int[] unit = unitScore(db, from, to);
            int unitScore = unit[0];
            if (unitScore > 0) {
                readUnits++;
                scoreSum += unitScore;
            }
            String word = units.get(u);
            List<SingEvaluateBean.ResultBean.StressBean> stress = null;
            List<SingEvaluateBean.ResultBean.PhoneBean> phone = null;
            if (!chinese && n == 1) {
                stress = Collections.singletonList(new SingEvaluateBean.ResultBean.StressBean(word, 1, unitScore >= 60 ? 1 : 0));
                phone = new ArrayList<>();
                for (int c = 0; c < word.length(); c++) {
                    int cFrom = from + (to - from) * c / word.length();
                    int cTo = Math.max(cFrom + 1, from + (to - from) * (c + 1) / word.length());
                    phone.add(new SingEvaluateBean.ResultBean.PhoneBean(String.valueOf(word.charAt(c)), unitScore(db, cFrom, cTo)[0]));
                }
            }
            details.add(new SingEvaluateBean.ResultBean.DetailsBean(unitScore, chinese ? word : "", word,
                    unitScore > 0 ? 0 : 2, unit[1], stress, phone));
        }
        int pauses = 0, silent = 0;
        for (int f = first; f <= last; f++) {
            if (db[f] > VOICE_DB) {
                if (silent >= PAUSE_FRAMES) {
                    pauses++;
                }
                silent = 0;
            } else {
                silent++;
            }
        }
        int speed = (int) Math.round(n * 60.0 * FRAMES_PER_SECOND / spanFrames);
        int low = chinese ? 120 : 60, high = chinese ? 300 : 180;
        int speedPenalty = Math.min(40, speed < low ? (low - speed) / 2 : speed > high ? (speed - high) / 4 : 0);
        int fluency = clamp(100 - 10 * pauses - speedPenalty);
        int integrity = Math.round(100f * readUnits / n);
        int accuracy = readUnits == 0 ? 0 : Math.round((float) scoreSum / readUnits);
        int overall = Math.round(0.5f * accuracy + 0.3f * integrity + 0.2f * fluency);
        return new SingEvaluateBean.ResultBean(overall, integrity, accuracy,
                new SingEvaluateBean.ResultBean.FluencyBean(fluency, pauses, speed), text,
                samples.length * 1000L / SAMPLE_RATE, details);
    }

    /**
     * The score of frames [from, to) (0 when less than a fifth holds voice, beyond the recording
     * too) and 1 when a pause lies in them.
     */
    private static int[] unitScore(double[] db, int from, int to) {
        int voiced = 0, silentRun = 0, isPause = 0;
        double dbSum = 0;
        for (int f = from; f < to; f++) {
            if (f < db.length && db[f] > VOICE_DB) {
                voiced++;
                dbSum += db[f];
                silentRun = 0;
            } else if (++silentRun >= PAUSE_FRAMES && f < db.length) {
                isPause = 1;
            }
        }
        double ratio = (double) voiced / (to - from);
        if (ratio < 0.2) {
            return new int[]{0, isPause};
        }
        double loud = clamp((int) Math.round((dbSum / voiced + 50) * 100 / 35));
        return new int[]{Math.max(1, (int) Math.round(loud * (0.6 + 0.4 * Math.min(1, ratio / 0.7)))), isPause};
    }

    private static boolean hasChinese(String text) {
        for (char c : text.toCharArray()) {
            if (TxtUtils.isChineseByBlock(c)) {
                return true;
            }
        }
        return false;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
