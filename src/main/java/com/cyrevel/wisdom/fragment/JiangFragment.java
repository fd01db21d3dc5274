/*
 * Records a spoken story by binding to RecorderService and plays it back with PlayAudioManager. A
 * tap on record either binds, starting a new recording to a fresh cache file, or unbinds to stop
 * it. The service reports back through the listener set in onServiceConnected: message 1 means
 * recording, 2 means the file is saved, and anything else is an error. The parent reads
 * isRecording and getAudioPath when saving.
 */
package com.cyrevel.wisdom.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.audiorecord.PlayAudioManager;
import com.cyrevel.audiorecord.RecorderService;
import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;

import java.io.File;

/**
 * 讲：录一段讲故事。点录音开始（绑定 RecorderService 录到缓存里的新文件），再点停止并保存；
 * 录好后可以试听。保存由所在的 ReadShowYuanChuangAddFragment 取 getAudioPath 上传，
 * 录音中它不让保存也不让离开（isRecording）。
 */
public class JiangFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTVRecord;
    private TextView mTVPlay;
    private TextView mTVTime;
    /**
     * Set only from service messages, while bound follows bind and unbind; the button label
     * follows bound, and playback and saving are blocked on recording.
     */
    private boolean recording;
    private boolean bound;
    /** 正在录的文件 */
    private String recordPath;
    /** 录好的文件 */
    private String audioPath = "";
    private PlayAudioManager playAudioManager;

    /**
     * 绑定即开始录音，解绑即停止并保存
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecorderService recorderService = ((RecorderService.RecorderServiceBinder) service).getService();
            // Captured when the service connects, so a later startRecord that changes recordPath
            // cannot redirect which file this session saves.
            final String path = recordPath;
            recorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void OnDecibel(double db) {
                }

                @Override
                public void onCompleted(int time, long size) {
                    if (mTVTime != null) {
                        // time is shown with a seconds mark, e.g. 12 gives 12".
                        mTVTime.setText(time + "\"");
                    }
                }

                @Override
                public void Message(int message, String tip) {
                    // Codes other than 1 and 2 are errors: the service is released and its tip is
                    // shown.
                    if (message == 1) {
                        recording = true;
                        showState();
                    } else {
                        recording = false;
                        if (message == 2) {
                            audioPath = path;
                        } else {
                            unbind();
                            ToastUtils.show(tip);
                        }
                        showState();
                    }
                }
            }, path);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service process went away, so both flags are cleared and the button returns to
            // its start state.
            recording = false;
            bound = false;
            showState();
        }
    };

    public static JiangFragment newInstance() {
        JiangFragment jiangFragment = new JiangFragment();
        jiangFragment.initLayoutId(R.layout.fragment_jiang);
        return jiangFragment;
    }

    @Override
    protected void findView() {
        mTVRecord = (TextView) findViewById(R.id.jiang_record);
        mTVPlay = (TextView) findViewById(R.id.jiang_play);
        mTVTime = (TextView) findViewById(R.id.jiang_time);
    }

    @Override
    protected void initView() {
        mTVRecord.setOnClickListener(this);
        mTVPlay.setOnClickListener(this);
        showState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiang_record:
                // The same button toggles: if bound, unbinding stops and saves the recording;
                // otherwise a new one starts.
                if (bound) {
                    unbind();
                } else {
                    startRecord();
                }
                break;
            case R.id.jiang_play:
                if (recording) {
                    ToastUtils.show("正在录音");
                } else if (audioPath.length() == 0 || !new File(audioPath).exists()) {
                    ToastUtils.show("还没有录音");
                } else {
                    if (playAudioManager == null) {
                        // Created once and reused for every later play.
                        playAudioManager = new PlayAudioManager(getActivity());
                    }
                    playAudioManager.setAudioPath(audioPath);
                    playAudioManager.initPlay();
                }
                break;
        }
    }

    private void startRecord() {
        // Playback stops first, so the preview does not keep playing while a new take is recorded.
        stopPlay();
        // Each take gets a freshly named .m4a file, so earlier takes are never overwritten.
        recordPath = FileUtils.getCache(2, 2) + "/" + FileUtils.createFileName(".m4a");
        Intent intent = new Intent(getActivity(), RecorderService.class);
        // bindService returns false when it cannot bind, which leaves bound false and the button
        // showing its start text.
        bound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        showState();
    }

    private void unbind() {
        if (bound) {
            // Cleared before unbindService so that repeated calls, e.g. from an error message and
            // then onDestroyView, unbind only once.
            bound = false;
            getActivity().unbindService(serviceConnection);
        }
    }

    private void showState() {
        if (mTVRecord != null) {
            mTVRecord.setText(bound ? "停止录音" : "开始录音");
            mTVRecord.setSelected(bound);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 停止试听
     */
    public void stopPlay() {
        if (playAudioManager != null) {
            playAudioManager.stop();
        }
    }

    /**
     * @return 录好的文件；还没录为 ""
     */
    public String getAudioPath() {
        return audioPath;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view stops playback and releases the recorder, so neither outlives the
        // fragment.
        stopPlay();
        unbind();
    }
}
