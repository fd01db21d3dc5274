/*
 * Plays one recording through a MediaPlayer that is created on the first tap, not when the address
 * is set. The state follows mediaPlayer and prepared: a null player means idle, a player that is
 * not yet prepared is preparing, and a prepared one is playing or paused. onClick chooses its
 * action from that state. While playing, a main-looper task polls the position every 200 ms to
 * move the seek bar and time label. release() tears down the player, the polling and the button
 * look, and runs on load, error and detach. Each player callback checks that it comes from the
 * current player.
 */
package com.cyrevel.wisdom.structure.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrevel.wisdom.read.R;

import java.util.Locale;

/**
 * 播放一段录音：播放/暂停按钮、进度条（可拖动）和时间。loadAudio 给出地址，点按钮开始播放，
 * 再点暂停、继续；播完回到开头。离开窗口时释放播放器。
 */
public class PlayAudioView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Poll period of progressTask, in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 200;

    private final TextView mTVPlay;
    private final SeekBar mSeekBar;
    private final TextView mTVTime;
    private final TextView mTVTitle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String url;
    /**
     * True only between onPrepared and the next release(). Until then, the player must not be
     * asked for its position, seeked or paused.
     */
    private boolean prepared;
    /**
     * Total length in milliseconds from getDuration. It is 0 until prepared, and the time label
     * shows it after the slash.
     */
    private int duration;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                showTime(mediaPlayer.getCurrentPosition());
                // When playback is paused or has finished, the task does not post itself again, so
                // the loop ends on its own.
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public PlayAudioView(Context context) {
        this(context, null);
    }

    public PlayAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_play_audio, this, true);
        mTVPlay = (TextView) findViewById(R.id.play_audio_button);
        mSeekBar = (SeekBar) findViewById(R.id.play_audio_seek_bar);
        mTVTime = (TextView) findViewById(R.id.play_audio_time);
        mTVTitle = (TextView) findViewById(R.id.play_audio_title);
        mTVPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        showPlaying(false);
    }

    /**
     * Sets the audio to play (a file path or url), stopping what played before. Nothing plays
     * until the play button is tapped.
     *
     * @param title shown above the bar; empty shows none
     */
    public void loadAudio(Context context, String url, String title) {
        // Releasing first stops the old player and its polling before the address changes.
        release();
        this.url = url;
        mTVTitle.setText(title);
        mTVTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // Resetting to 0 makes the label read 00:00/00:00 until the new audio is prepared.
        duration = 0;
        mSeekBar.setProgress(0);
        showTime(0);
    }

    @Override
    public void onClick(View view) {
        // Idle starts a player, preparing ignores the tap, playing pauses, and paused resumes and
        // restarts the polling that pause() removed.
        if (mediaPlayer == null) {
            start();
        } else if (!prepared) {
            return;
        } else if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            mediaPlayer.start();
            showPlaying(true);
            handler.post(progressTask);
        }
    }

    private void start() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "没有录音", Toast.LENGTH_SHORT).show();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // Stored before any listener can fire, so the identity checks below can match.
        mediaPlayer = player;
        prepared = false;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Skips a player that was replaced or released before preparing finished.
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                duration = mp.getDuration();
                // getDuration can return 0 or -1 when the length is unknown, and the max of 1
                // keeps the bar usable then.
                mSeekBar.setMax(Math.max(duration, 1));
                mp.start();
                showPlaying(true);
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    // Rewinding leaves a prepared player that is not playing, so the next tap
                    // takes onClick's resume branch and plays from the start. The polling stops by
                    // itself because isPlaying is false.
                    mp.seekTo(0);
                    showPlaying(false);
                    showTime(0);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    release();
                    Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // The button shows the playing look while preparing, which matches onClick ignoring
            // taps in that state.
            showPlaying(true);
        } catch (Exception e) {
            release();
            Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses the playing audio; tapping play goes on from there.
     */
    public void pause() {
        // pause() is public and can be called in any state. With nothing playing, it only stops
        // polling and resets the button.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        showPlaying(false);
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared before release so any late callback from this player fails the
            // identity check.
            mediaPlayer = null;
            prepared = false;
            player.release();
        }
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        mTVPlay.setSelected(playing);
        mTVPlay.setText(playing ? "暂停" : "播放");
    }

    private void showTime(int position) {
        mSeekBar.setProgress(position);
        mTVTime.setText(format(position) + "/" + format(duration));
    }

    private static String format(int millis) {
        // Integer division truncates, so 125,900 ms becomes 125 s and shows as "02:05". Minutes
        // are not capped at 59, so 3,700 s shows as "61:40".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps showTime's own setProgress calls from seeking. Each step of a
        // drag seeks the player.
        if (fromUser && mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(progress);
            showTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player. The address is kept, so a later tap builds a new
        // player for it.
        release();
    }
}
