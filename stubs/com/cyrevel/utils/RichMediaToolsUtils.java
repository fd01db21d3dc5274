// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 富媒体工具：从相册选图、拍照、录音，结果交给对应的监听。
 * <p>
 * Pictures come through the system's own screens (ACTION_PICK for the gallery,
 * MediaStore.ACTION_IMAGE_CAPTURE for the camera); the owner passes its onActivityResult on to
 * onActivityResult here. Picked pictures are copied into the image cache, so the listener always
 * gets file paths. Recording happens in a small dialog with MediaRecorder.
 */
public class RichMediaToolsUtils {
    private static final String TAG = "RichMediaToolsUtils";
    private static final int REQUEST_PICK_PHOTO = 1201;
    private static final int REQUEST_TAKE_PHOTO = 1202;

    public interface OnGetPhotoListener {
        /** The new pictures picked, as file paths; never empty. */
        void onPhoto(ArrayList<String> pathList);
    }

    public interface OnTakePhotoListener {
        /** The photo taken, saved at the path given to cameraTakePhoto. */
        void onPhotoPath(String path);
    }

    public interface OnRecordAudioListener {
        /** The recording, saved at the path given to recordAudio. */
        void onRecordAudio(String path);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPhotoListener onGetPhotoListener;
    private OnTakePhotoListener onTakePhotoListener;
    private OnRecordAudioListener onRecordAudioListener;

    private int pickLimit;
    private ArrayList<String> alreadySelected = new ArrayList<>();
    private String photoPath;
    private Uri photoUri;

    public RichMediaToolsUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnGetPhotoListener(OnGetPhotoListener listener) {
        this.onGetPhotoListener = listener;
    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.onTakePhotoListener = listener;
    }

    public void setOnRecordAudioListener(OnRecordAudioListener listener) {
        this.onRecordAudioListener = listener;
    }

    /**
     * Opens the gallery to pick pictures: at most maxCount in all, counting the selected paths
     * the caller already holds (which are not handed back again).
     */
    public void getPhoto(int maxCount, ArrayList<String> selectedPaths) {
        alreadySelected = selectedPaths == null ? new ArrayList<String>() : new ArrayList<>(selectedPaths);
        pickLimit = maxCount - alreadySelected.size();
        if (pickLimit <= 0) {
            CommonUtils.showShortToast(activity, "最多只能选择" + maxCount + "个");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (pickLimit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, REQUEST_PICK_PHOTO, "没有可用的相册");
    }

    /**
     * Opens the camera; the photo is saved at savePath and then handed to the listener.
     */
    public void cameraTakePhoto(String savePath) {
        photoPath = savePath;
        photoUri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera writes the full picture into a new media entry, copied to savePath later.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(savePath).getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeTypeOf(savePath));
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.w(TAG, "no media entry for the photo: " + e);
        }
        if (photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, REQUEST_TAKE_PHOTO, "没有可用的相机");
    }

    /**
     * Records from the microphone into savePath in a small dialog: "完成" saves and hands the
     * path to the listener, "取消" throws the recording away; it stops by itself after
     * maxTimeMs milliseconds.
     */
    public void recordAudio(int maxTimeMs, final String savePath) {
        new AudioRecordDialog(maxTimeMs, savePath).start();
    }

    /**
     * Pass the owner's onActivityResult on to here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                deletePhotoEntry();
            }
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            onPicked(data);
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            onPhotoTaken(data);
        }
    }

    private void start(Intent intent, int requestCode, String missing) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showShortToast(activity, missing);
        }
    }

    private void onPicked(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= pickLimit) {
                break;
            }
            String path = toFilePath(uri);
            if (path != null && !alreadySelected.contains(path) && !paths.contains(path)) {
                paths.add(path);
            }
        }
        if (!paths.isEmpty() && onGetPhotoListener != null) {
            onGetPhotoListener.onPhoto(paths);
        }
    }

    private void onPhotoTaken(Intent data) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        File file = new File(photoPath);
        boolean saved = false;
        if (photoUri != null) {
            saved = copy(photoUri, file);
            deletePhotoEntry();
        }
        if (!saved && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // Without a media entry the camera hands back only a small picture.
            saved = saveBitmap((Bitmap) data.getExtras().get("data"), file);
        }
        if (saved && onTakePhotoListener != null) {
            onTakePhotoListener.onPhotoPath(photoPath);
        }
    }

    private void deletePhotoEntry() {
        if (photoUri != null) {
            try {
                activity.getContentResolver().delete(photoUri, null, null);
            } catch (RuntimeException e) {
                Log.w(TAG, "delete " + photoUri + ": " + e);
            }
            photoUri = null;
        }
    }

    /** A file uri gives its path; other uris are copied into the image cache. */
    private String toFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File target = new File(FileUtils.getSDCache(2), FileUtils.getFileName("." + (extension == null ? "jpg" : extension)));
        return copy(uri, target) ? target.getAbsolutePath() : null;
    }

    private boolean copy(Uri uri, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            long total = 0;
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            if (total == 0) {
                target.delete();
                return false;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "copy " + uri + ": " + e);
            target.delete();
            return false;
        }
    }

    private static boolean saveBitmap(Bitmap bitmap, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = target.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(format, 95, out);
        } catch (IOException e) {
            Log.w(TAG, "save " + target + ": " + e);
            return false;
        }
    }

    private static String mimeTypeOf(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg";
    }

    /**
     * The recording dialog: shows the time recorded and the limit.
     */
    private final class AudioRecordDialog implements Runnable {
        private final int maxTimeMs;
        private final String path;
        private MediaRecorder recorder;
        private AlertDialog dialog;
        private TextView timeText;
        private long startTime;

        AudioRecordDialog(int maxTimeMs, String path) {
            this.maxTimeMs = maxTimeMs;
            this.path = path;
        }

        void start() {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);
                recorder.setOutputFile(path);
                if (maxTimeMs > 0) {
                    recorder.setMaxDuration(maxTimeMs);
                    recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                        @Override
                        public void onInfo(MediaRecorder mr, int what, int extra) {
                            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                finish(true);
                            }
                        }
                    });
                }
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "record " + path + ": " + e);
                recorder.release();
                recorder = null;
                file.delete();
                CommonUtils.showShortToast(activity, "录音失败");
                return;
            }
            startTime = SystemClock.elapsedRealtime();
            timeText = new TextView(activity);
            timeText.setGravity(Gravity.CENTER);
            timeText.setTextSize(18);
            int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            timeText.setPadding(padding, padding, padding, padding);
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("正在录音")
                    .setView(timeText)
                    .setCancelable(false)
                    .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            finish(true);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            finish(false);
                        }
                    })
                    .show();
            run();
        }

        /** Updates the time shown, twice a second. */
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            timeText.setText(format(SystemClock.elapsedRealtime() - startTime) + " / " + format(maxTimeMs));
            handler.postDelayed(this, 500);
        }

        private String format(long millis) {
            long seconds = millis / 1000;
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }

        void finish(boolean keep) {
            handler.removeCallbacks(this);
            if (recorder == null) {
                return;
            }
            MediaRecorder mediaRecorder = recorder;
            recorder = null;
            boolean saved = keep;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded, e.g. stopped at once.
                saved = false;
            }
            mediaRecorder.release();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!saved) {
                new File(path).delete();
                if (keep) {
                    CommonUtils.showShortToast(activity, "录音时间太短");
                }
            } else if (onRecordAudioListener != null) {
                onRecordAudioListener.onRecordAudio(path);
            }
        }
    }
}
