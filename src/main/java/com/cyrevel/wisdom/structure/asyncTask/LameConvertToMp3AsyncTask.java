/*
 * Converts a 16-bit PCM WAV file to MP3 on the AsyncTask background thread. doInBackground calls
 * convert, which reads the whole WAV into memory, walks its chunks to find the format and the
 * sample data, and feeds the samples to a jump3r LameEncoder in buffer-sized pieces. Progress
 * percentages and the final success or failure reach OnConvertListener on the UI thread through
 * onProgressUpdate and onPostExecute. Any exception deletes the partly written MP3.
 */
package com.cyrevel.wisdom.structure.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * wav 转 mp3（LAME 编码，jump3r 纯 Java 版）：execute(wav 路径, mp3 路径)。
 * The wav must hold 16-bit PCM. Progress is reported in percent; a failed conversion leaves no
 * mp3 behind and reports onConvertError.
 */
public class LameConvertToMp3AsyncTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "LameConvertToMp3";
    private static final int BIT_RATE = 64;
    private final OnConvertListener onConvertListener;

    public interface OnConvertListener {
        void onConvertSuccess();

        void onConvertProgress(int progress);

        void onConvertError();
    }

    public LameConvertToMp3AsyncTask(OnConvertListener onConvertListener) {
        this.onConvertListener = onConvertListener;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        // paths[0] is the WAV and paths[1] the MP3; both must be given.
        File mp3 = new File(paths[1]);
        try {
            convert(new File(paths[0]), mp3);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "convert " + paths[0] + ": " + e);
            // Removes a partly written MP3, so a failure leaves no file at paths[1].
            mp3.delete();
            return false;
        }
    }

    private void convert(File wav, File mp3) throws IOException {
        // Little-endian, because WAV headers store their numbers that way.
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The file is rejected if it is shorter than 12 bytes or the signature words at offsets 0
        // and 8 do not match.
        if (bytes.limit() < 12 || bytes.getInt(0) != 0x46464952 || bytes.getInt(8) != 0x45564157) {
            throw new IOException("not a wav file");
        }
        int channels = 0, sampleRate = 0, bits = 0, dataStart = -1, dataLength = 0;
        int position = 12;
        // Chunks start at offset 12; each has a 4-byte id and a 4-byte size before its body.
        while (position + 8 <= bytes.limit()) {
            int id = bytes.getInt(position);
            int size = bytes.getInt(position + 4);
            if (id == 0x20746d66) { // "fmt "
                // Format tag 1 means integer PCM; any other tag is refused.
                if (bytes.getShort(position + 8) != 1) {
                    throw new IOException("not PCM");
                }
                channels = bytes.getShort(position + 10);
                sampleRate = bytes.getInt(position + 12);
                // Offset 22 from the chunk start holds bits per sample, which follows channel
                // count, sample rate, byte rate and block align.
                bits = bytes.getShort(position + 22);
            } else if (id == 0x61746164) { // "data"
                dataStart = position + 8;
                // Clipped to the bytes actually present, so a truncated file converts whatever
                // data it has.
                dataLength = Math.min(size, bytes.limit() - dataStart);
                // The walk stops at data, so a fmt chunk placed after it is never read, and the
                // check below then fails on zero channels.
                break;
            }
            // Odd sizes carry one pad byte. A 16-byte chunk at 12 leads to the next chunk at 36; a
            // 17-byte chunk at 12 leads to 38.
            position += 8 + size + (size & 1);
        }
        if (dataStart < 0 || bits != 16 || channels < 1 || channels > 2) {
            throw new IOException("unsupported wav: " + channels + " channels, " + bits + " bits");
        }
        // Input is signed, little-endian 16-bit, matching the WAV. One channel uses mono mode; two
        // channels use joint stereo.
        LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, false), BIT_RATE,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        try (OutputStream out = new FileOutputStream(mp3)) {
            byte[] input = new byte[encoder.getPCMBufferSize()];
            byte[] output = new byte[encoder.getMP3BufferSize()];
            for (int done = 0; done < dataLength; ) {
                // The last piece may be shorter than the buffer.
                int length = Math.min(input.length, dataLength - done);
                bytes.position(dataStart + done);
                bytes.get(input, 0, length);
                // encodeBuffer returns how many MP3 bytes it produced, and only those are written.
                out.write(output, 0, encoder.encodeBuffer(input, 0, length, output));
                done += length;
                // The multiply is done in long because done * 100 in int would overflow beyond
                // about 21 MB of data. For example, dataLength 1000 with a 400-byte buffer reports
                // 40, 80, 100. Empty data reports no progress.
                publishProgress((int) (done * 100L / dataLength));
            }
            // encodeFinish flushes whatever the encoder still holds.
            out.write(output, 0, encoder.encodeFinish(output));
        } finally {
            // The encoder is closed whether encoding succeeded or not.
            encoder.close();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onConvertListener.onConvertProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            onConvertListener.onConvertSuccess();
        } else {
            onConvertListener.onConvertError();
        }
    }
}
