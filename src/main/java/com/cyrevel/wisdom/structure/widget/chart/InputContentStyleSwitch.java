/*
 * Holds two input modes in one frame, a text box and a voice panel, and showTextInput picks which
 * one is visible. The voice panel has two looks: the record button alone, or the recorded row with
 * play, duration, progress and re-record. The view only changes its own widgets and reports
 * gestures to one listener. Recording and playback belong to the listener, which reports back
 * through setAudioDuration, setProgress and setPlayCompleted.
 */
package com.cyrevel.wisdom.structure.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

/**
 * 输入区：文字输入框，或语音输入（按住 "按住 说话" 录音，松开结束；录好后可播放/暂停、
 * 看时长和进度、重录）。由 InputStyleSwitch 切换两种输入。
 */
public class InputContentStyleSwitch extends FrameLayout {

    /**
     * None of these callbacks fires while no listener is set.
     */
    public interface OnContentClickListener {
        /** 按下录音键：开始录音 */
        void onRecordPressed();

        /** 松开录音键：结束录音 */
        void onRecordStopPressed();

        void onPlayClick();

        void onPauseClick();

        /** 点了重录：输入区已回到录音键 */
        void onReRecordClick();
    }

    private final EditText inputText;
    private final View voiceView;
    private final TextView recordButton;
    private final View recordedView;
    private final TextView playButton;
    private final TextView durationText;
    private final ProgressBar progressBar;
    private OnContentClickListener listener;
    /**
     * Length in seconds, where 0 means there is no recording.
     */
    private int audioDuration;
    /**
     * Flipped on each tap rather than read from a player, so the owner must call setPlayCompleted
     * when playback ends to keep the label right.
     */
    private boolean playing;

    public InputContentStyleSwitch(Context context) {
        this(context, null);
    }

    public InputContentStyleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_input_content_switch, this, true);
        inputText = (EditText) findViewById(R.id.chat_input_text);
        voiceView = findViewById(R.id.chat_voice);
        recordButton = (TextView) findViewById(R.id.chat_record);
        recordedView = findViewById(R.id.chat_recorded);
        playButton = (TextView) findViewById(R.id.chat_voice_play);
        durationText = (TextView) findViewById(R.id.chat_voice_time);
        progressBar = (ProgressBar) findViewById(R.id.chat_voice_progress);
        findViewById(R.id.chat_voice_rerecord).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is reset before the callback, so the listener already sees duration 0
                // and the record button showing.
                resetRecord();
                if (listener != null) {
                    listener.onReRecordClick();
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so a tap while it was playing reports onPauseClick.
                playing = !playing;
                playButton.setText(playing ? "暂停" : "播放");
                if (listener != null) {
                    if (playing) {
                        listener.onPlayClick();
                    } else {
                        listener.onPauseClick();
                    }
                }
            }
        });
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is consumed, so this button keeps the gesture and receives UP or
                // CANCEL. Because the listener takes the events ahead of the view's own handling,
                // the pressed state has to be set by hand.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        recordButton.setPressed(true);
                        recordButton.setText("松开 结束");
                        if (listener != null) {
                            listener.onRecordPressed();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    // A cancel counts as a release, so a recording is always told to stop when the
                    // system takes the gesture away.
                    case MotionEvent.ACTION_CANCEL:
                        recordButton.setPressed(false);
                        recordButton.setText("按住 说话");
                        if (listener != null) {
                            listener.onRecordStopPressed();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        // Starts in text mode with no recording.
        showTextInput(true);
        resetRecord();
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.listener = listener;
    }

    void showTextInput(boolean textInput) {
        inputText.setVisibility(textInput ? VISIBLE : GONE);
        voiceView.setVisibility(textInput ? GONE : VISIBLE);
    }

    /**
     * 输入的文字（去掉首尾空白）
     */
    public String getInputText() {
        // Trimming makes whitespace-only input come back as "".
        return inputText.getText().toString().trim();
    }

    public void setInputTextNull() {
        inputText.setText("");
    }

    /**
     * 录好了一段：显示时长和播放键
     *
     * @param seconds 时长（秒）
     */
    public void setAudioDuration(int seconds) {
        audioDuration = seconds;
        // For example, 12 shows as "12″".
        durationText.setText(seconds + "″");
        recordButton.setVisibility(GONE);
        recordedView.setVisibility(VISIBLE);
        // A new recording starts unplayed, so the play state and bar are reset.
        setPlayCompleted();
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    /**
     * 回到没有录音的样子：只有录音键
     */
    public void resetRecord() {
        audioDuration = 0;
        recordButton.setVisibility(VISIBLE);
        recordedView.setVisibility(GONE);
        setPlayCompleted();
    }

    public void setProgress(int position, int duration) {
        // The max of 1 keeps a zero duration from giving the bar a max of 0.
        progressBar.setMax(Math.max(duration, 1));
        progressBar.setProgress(position);
    }

    public void setPlayCompleted() {
        playing = false;
        playButton.setText("播放");
        // Only the position goes back to 0. The max from the last setProgress stays.
        progressBar.setProgress(0);
    }
}
