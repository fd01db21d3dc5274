// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 底部音频播放面板：在页面给的位置（onCreateView 的 boardView）上搭一个面板，
 * 有播放/暂停、进度条、时间和关闭；startAudioFileUrl 显示面板并用 MediaPlayer 播放文件或地址。
 * <p>
 * A ViewGroup board gets the panel as its child; any other view is replaced by the panel in its
 * parent. The panel is hidden until something plays.
 */
public class PlayAudioRecordBottomBoardManager {
    private static final String TAG = "PlayAudioBoard";
    private static final long PROGRESS_INTERVAL_MS = 200;
    /** Marks the panel this class puts on a board, so a new manager replaces an old panel. */
    private static final Object PANEL_TAG = new Object();

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View board;
    private LinearLayout panel;
    private TextView playButton;
    private SeekBar seekBar;
    private TextView timeText;

    private MediaPlayer player;
    private boolean prepared;
    private String audioUrl;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                showProgress(player.getCurrentPosition(), player.getDuration());
                if (player.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    public PlayAudioRecordBottomBoardManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the panel on the page's board view.
     */
    public void onCreateView(View boardView) {
        buildPanel();
        if (boardView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) boardView;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (group.getChildAt(i).getTag() == PANEL_TAG) {
                    group.removeViewAt(i);
                }
            }
            group.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            board = boardView;
        } else if (boardView != null && boardView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) boardView.getParent();
            int index = parent.indexOfChild(boardView);
            ViewGroup.LayoutParams params = boardView.getLayoutParams();
            parent.removeViewAt(index);
            panel.setId(boardView.getId());
            parent.addView(panel, index, params);
            board = panel;
        } else {
            board = boardView;
        }
        setShown(false);
    }

    /**
     * Shows the panel and plays the file or url from its start (a sound already playing stops).
     */
    public void startAudioFileUrl(String url) {
        releasePlayer();
        audioUrl = url;
        setShown(true);
        if (TextUtils.isEmpty(url)) {
            CommonUtils.showShortToast(activity, "音频地址为空");
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                mp.start();
                showPlaying(true);
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    int duration = mp.getDuration();
                    releasePlayer();
                    showProgress(0, duration);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == player) {
                    releasePlayer();
                    CommonUtils.showShortToast(activity, "播放失败");
                }
                return true;
            }
        });
        showProgress(0, 0);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + url + ": " + e);
            releasePlayer();
            CommonUtils.showShortToast(activity, "播放失败");
        }
    }

    /**
     * Stops the sound; the panel stays, and its play button starts the sound again.
     */
    public void stopPlayAudio() {
        releasePlayer();
    }

    /**
     * Stops the sound and hides the panel.
     */
    public void close() {
        releasePlayer();
        setShown(false);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            try {
                if (prepared) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop: " + e);
            }
            mediaPlayer.release();
        }
        prepared = false;
        showPlaying(false);
    }

    private void togglePlay() {
        if (player != null && prepared) {
            if (player.isPlaying()) {
                player.pause();
                showPlaying(false);
                handler.removeCallbacks(progressTask);
            } else {
                player.start();
                showPlaying(true);
                handler.post(progressTask);
            }
        } else if (player == null && !TextUtils.isEmpty(audioUrl)) {
            startAudioFileUrl(audioUrl);
        }
    }

    private void setShown(boolean shown) {
        if (panel != null) {
            panel.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (board != null && board != panel) {
            board.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private void showPlaying(boolean playing) {
        if (playButton != null) {
            playButton.setText(playing ? "暂停" : "播放");
        }
    }

    private void showProgress(int position, int duration) {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(Math.max(position, 0));
        timeText.setText(format(position) + "/" + format(duration));
    }

    private static String format(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void buildPanel() {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);
        panel = new LinearLayout(activity);
        panel.setTag(PANEL_TAG);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundColor(Color.argb(230, 255, 255, 255));
        // Taps on the panel stay on it.
        panel.setClickable(true);

        playButton = button("播放");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        panel.addView(playButton);

        seekBar = new SeekBar(activity);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null && prepared) {
                    player.seekTo(progress);
                    showProgress(progress, player.getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        panel.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        timeText = new TextView(activity);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setTextColor(Color.DKGRAY);
        timeText.setText(format(0) + "/" + format(0));
        panel.addView(timeText);

        TextView closeButton = button("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        panel.addView(closeButton);
    }

    private TextView button(String text) {
        int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.rgb(2, 166, 137));
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
