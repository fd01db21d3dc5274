/*
 * Shows the chat comments for one picture book and lets a logged-in user post a text or voice
 * comment, or delete one. The book arrives as a fragment argument. Pages of comments are loaded
 * through QueryBookChatEntry, collected in pictureBookChatBeanList and drawn in a pull-to-refresh
 * list, with pullUpTimes tracking the page. A voice post is recorded by a bound RecorderService
 * into the file at path, uploaded through QiNiuManger, and then posted with the returned url. A
 * text post goes straight to the same save request. The flags canSend, isTextInputStyle and
 * isServiceBind carry the recording and input-mode state between the click handlers and the
 * service callbacks.
 */
package com.cyrevel.wisdom.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.PermissionUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.media.MediaManger;
import com.cyrevel.ui.DividerListDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.DialogUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.adapter.ReadingChatAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.QueryBookChatEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.cyrevel.wisdom.structure.widget.chart.InputContentStyleSwitch;
import com.cyrevel.wisdom.structure.widget.chart.InputStyleSwitch;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊一聊
 */

public class HaveAChatFragment extends BaseFragment implements QueryBookChatEntry.QueryBookChatListener, ReadingChatAdapter.OnReadingChatDeleteListener, InputStyleSwitch.OnSwitchClickListener {

    private static final String TAG = "chart";
    @BindView(R.id.reading_chat_close)
    ImageView readingChatClose;
    @BindView(R.id.reading_chat_send)
    TextView readingChatSend;
    @BindView(R.id.reading_chat_pullrecyclerview)
    PullRefreshRecyclerView readingChatPullrecyclerview;


    @BindView(R.id.input_switch)
    InputStyleSwitch inputStyleSwitch;
    @BindView(R.id.input_content_switch)
    InputContentStyleSwitch inputContentStyleSwitch;
    private String bookName;
    //语音相关
    private MediaManger mediaManger = MediaManger.getInstance();
    private PictureBookBean pictureBookBean;
    private QueryBookChatEntry queryBookChatEntry;
    private List<PictureBookChatBean> pictureBookChatBeanList = new ArrayList<>();
    /**
     * Page number of the most recent request, starting at 1. Pull-down and a successful post set
     * it back to 1. onQueryBookChatFinish replaces the list when it is 1, appends otherwise, and
     * steps it back after a failed later page.
     */
    private int pullUpTimes = 1;
    private ReadingChatAdapter readingChatAdapter;
    /**
     * Topic text from the last successful query, kept so the list can be redrawn with it after a
     * local delete.
     */
    private String topic = "";
    private ReadingBookFragmentListener listener;

    /**
     * Set in onSwitch to the inverse of its checkInput argument. sendChat reads it to choose
     * between a text post and a voice upload.
     */
    private boolean isTextInputStyle = true;//是否是文字输入模式
    private BaseEntry commitChatEntry;
    /**
     * File of the current recording. record() builds it, re-record clears it, and playback, the
     * completion callback and the voice upload all read it.
     */
    private String path;
    private MaterialDialog materialDialog;
    /**
     * Set from bindService's return value and by the connection callbacks. stopRecord only unbinds
     * while it is true.
     */
    private boolean isServiceBind;
    /**
     * False from the record press until the stop press, so a send click in between does nothing.
     */
    private boolean canSend = true;//录制过程不能发送
    private PictureBookChatBean pictureBookChatBean;
    private BaseEntry delUserCommentEntry;
    /**
     * Cache directory with a trailing separator, set in onCreateView, so record() can append a
     * file name directly.
     */
    private String loaclCachePath;

    /**
     * On connect, registers a listener on the service for the current path. On completion, the
     * recording is kept only if the file exists and size is at least 1000. Otherwise the file is
     * deleted and the recorder widget reset.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isServiceBind = true;
            //绑定成功
            RecorderService recorderService = ((RecorderService.RecorderServiceBinder) service).getService();
            recorderService.setOnProgressListener(new RecorderService.onRecordMessageListener() {
                @Override
                public void OnDecibel(double db) {

                }

                @Override
                public void onCompleted(int time, long size) {
                    //录音结束
                    File file = new File(path);
                    // Example: a size of 999 deletes the file and shows the too-short toast; a
                    // size of 1000 shows the duration instead.
                    if (file.exists()&&size>=1000) {
                        inputContentStyleSwitch.setAudioDuration(time);
                    } else {
                        inputContentStyleSwitch.resetRecord();
                        //太短了，删除
                        new File(path).delete();
                        ToastUtils.show("太短了哦");
                    }
                }

                @Override
                public void Message(int message, String error) {
                }
            }, path);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isServiceBind = false;
        }
    };


    /**
     * The book is stored as a Parcelable under the key "PictureBookBean", the same key onCreate
     * reads back.
     */
    public static HaveAChatFragment newInstance(PictureBookBean pictureBookBean) {
        HaveAChatFragment fragment = new HaveAChatFragment();
        // fragment传参数，bundle传递
        Bundle args = new Bundle();
        args.putParcelable("PictureBookBean", pictureBookBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setReadingBookFragmentListener(ReadingBookFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without this argument, pictureBookBean stays null and queryBookChatList returns without
        // sending a request.
        if (bundle != null && bundle.containsKey("PictureBookBean")) {
            pictureBookBean = bundle.getParcelable("PictureBookBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters from the XML are not applied. The
        // container only hosts the returned view.
        View view = inflater.inflate(R.layout.fragment_have_a_chat_layout_2, null, false);

        // Binding must happen before initView and initInput, since both use the bound widgets.
        ButterKnife.bind(this, view);
        initView();
        initInput();
        loaclCachePath = FileUtils.getSDCache(1) + File.separator;
        return view;
    }

    private void initInput() {
        inputStyleSwitch.setOnSwitchClickListener(this);
        // Ties the mode switch to the content widget it toggles.
        inputStyleSwitch.linkContent(inputContentStyleSwitch);
        inputContentStyleSwitch.setOnContentClickListener(new InputContentStyleSwitch.OnContentClickListener() {
            @Override
            public void onRecordPressed() {
                //开始录音
                canSend = false;
                // canSend is cleared before recording starts, so a send click during recording is
                // ignored.
                record();
            }

            @Override
            public void onRecordStopPressed() {
                //结束录音
                stopRecord();
                // Sending is allowed again only after the service has been unbound.
                canSend = true;
            }

            @Override
            public void onPlayClick() {
                // Plays the recorded file, forwarding progress to the widget. Both end and error
                // return the widget to its not-playing state.
                mediaManger.playMp3(path, new MediaManger.OnPlayingProgressListener() {

                    @Override
                    public void onProgress(int position, int duration) {
                        inputContentStyleSwitch.setProgress(position, duration);
                    }

                    @Override
                    public void onPlayEnd() {
                        inputContentStyleSwitch.setPlayCompleted();
                    }

                    @Override
                    public void onPlayError(String msg) {
                        inputContentStyleSwitch.setPlayCompleted();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onPlayStart(int duration) {

                    }
                });
            }

            @Override
            public void onPauseClick() {
                mediaManger.pauseMp3();
            }

            @Override
            public void onReRecordClick() {
                // Deletes the old file and clears path. A send before the next recording then
                // fails the path check in uploadChatVoice.
                if (!TextUtils.isEmpty(path)) {
                    new File(path).delete();
                }
                path = null;
                mediaManger.release();
                inputContentStyleSwitch.setPlayCompleted();
            }
        });
    }

    @Override
    public void onSwitch(boolean checkInput) {
        // true moves to voice mode, which first needs the permission requested with code 4. If it
        // is not granted, the switch is reset with setStyle(true) and isTextInputStyle keeps its
        // old value.
        if (checkInput) {
            if (!PermissionUtils.requestPermission(getActivity(), 4)) {
                //没有权限
                inputStyleSwitch.setStyle(true);
                return;
            }
        }
        // Any mode change stops playback and resets the play control.
        mediaManger.release();
        inputContentStyleSwitch.setPlayCompleted();
        isTextInputStyle = !checkInput;
    }

    private void initView() {
        Typeface typeface = WisDomApplication.getInstance().getTypeface();
        readingChatSend.setTypeface(typeface);
        readingChatSend.setText("发 表");
        // BOTH enables both gestures: pull-down reloads page 1 and pull-up asks for the next page.
        readingChatPullrecyclerview.setMode(PullToRefreshBase.Mode.BOTH);
        readingChatPullrecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                String label = DateUtils.formatDateTime(WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to 1 makes the result replace the list instead of appending to it.
                pullUpTimes = 1;
                queryBookChatList(pullUpTimes);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Incremented before the request. Example: at page 3 a pull-up asks for page 4,
                // and if that fails onQueryBookChatFinish sets it back to 3.
                pullUpTimes = pullUpTimes + 1;
                queryBookChatList(pullUpTimes);
            }
        });
        // The first load asks for page 1 while pullUpTimes is already 1, so its result fills an
        // empty list.
        queryBookChatList(1);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mediaManger.release();
    }

    @OnClick({R.id.reading_chat_close, R.id.reading_chat_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reading_chat_close:
                if (listener != null)
                    listener.onFragmentClose();
                // The listener is told first, then this fragment is removed by popping the back
                // stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.reading_chat_send:
                if (canSend) {
                    sendChat();
                }
                break;
        }
        // Runs after either button, so any playback stops whenever close or send is clicked.
        mediaManger.release();
        inputContentStyleSwitch.setPlayCompleted();
    }

    private void sendChat() {
        // A user who is not logged in is sent to LoginActivity and nothing is posted.
        if (getUserModule().isLogin()) {
            if (isTextInputStyle) {
                uploadChatContent(isTextInputStyle, null);
            } else {
                uploadChatVoice();
            }
        } else {
            openLoginActicity();
        }
    }


    /**
     * Needs an existing recorded file. The upload callbacks are moved to the UI thread with
     * runOnUiThread. On success the url is posted by uploadChatContent, whose result callback
     * dismisses the dialog. On error the dialog is dismissed here.
     */
    private void uploadChatVoice() {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // The dialog is created on first use; later uploads show the same instance again.
            if (materialDialog == null) {
                materialDialog = DialogUtils.getUploadDialog(getActivity());
            } else {
                materialDialog.show();
            }
            QiNiuManger.getInstance().uploadFile(path, new QiNiuManger.UploadListener() {
                @Override
                public void onUploadStart(String filePath) {

                }

                @Override
                public void onUploading(double percent) {

                }

                @Override
                public void onUploadError(String filePath, String error) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            ToastUtils.show("上传失败");
                        }
                    });
                }

                @Override
                public void onUploadSuccess(String filePath, String fileName, final String url) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // url is sent as the audioUrl of a voice post.
                            uploadChatContent(false, url);
                        }
                    });
                }
            });
        } else {
            ToastUtils.show("你还没录下你的想法哦！");
        }
    }

    /**
     * Text mode requires non-empty text. Voice mode sends empty content plus the audio url and
     * duration. The commit entry is created once and reused, so its callback serves every later
     * post.
     */
    private void uploadChatContent(boolean textInput, String url) {
        String inputText = null;
        if (textInput) {
            inputText = inputContentStyleSwitch.getInputText();
            if (TextUtils.isEmpty(inputText)) {
                CommonUtils.showShortToast(getContext(), "你还没写下你的想法哦！");
                return;
            }
        }
        if (commitChatEntry == null) {
            commitChatEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String tag, String resultMsg, String list) {
                    // On "0", page 1 is reloaded, the text is cleared, and the recording file is
                    // deleted and reset. Any other tag shows the server message. The dialog is
                    // dismissed in both cases.
                    if (tag.equals("0")) {
                        CommonUtils.showShortToast(getContext(), "发表成功");
                        pullUpTimes = 1;
                        queryBookChatList(pullUpTimes);
                        inputContentStyleSwitch.setInputTextNull();
                        //删除录音文件
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists() && file.exists()) {
                                file.delete();
                            }
                        }
                        inputContentStyleSwitch.resetRecord();
                    } else {
                        CommonUtils.showShortToast(getContext(), resultMsg);
                    }
                    if (materialDialog != null) {
                        materialDialog.dismiss();
                    }
                }
            });
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserModule().getUserId());
        params.put("operatorId", getUserModule().getUserId());

        // A voice post sends an empty string as content, since inputText stays null when textInput
        // is false.
        params.put("content", inputText == null ? "" : inputText);
        if (!textInput) {
            params.put("audioUrl", url);
            // The duration is sent as text, so a widget duration of 12 becomes "12".
            params.put("audioTime", "" + inputContentStyleSwitch.getAudioDuration());
        }
        // pictureBookBean must be non-null here, because its id identifies the book being
        // commented on.
        params.put("bookId", pictureBookBean.getId() + "");
        params.put("isInner", "1");
        params.put("version", "1.0");
        commitChatEntry.postUrl("http://chat.example/app/", "user/saveUserPComment", params, "");
    }

    public void openLoginActicity() {
        openActivity(LoginActivity.class);
    }

    /**
     * Does nothing without a book. The entry is created lazily and reused, and its result arrives
     * in onQueryBookChatFinish.
     */
    public void queryBookChatList(int pageNo) {
        if (pictureBookBean == null) {
            return;
        }
        if (queryBookChatEntry == null) {
            queryBookChatEntry = new QueryBookChatEntry(getActivity(), this);
        }
        String bookId = pictureBookBean.getId() + "";
        queryBookChatEntry.commit(bookId, pageNo);
    }

    @Override
    public void onQueryBookChatFinish(String tag, String resultMsg, String topicContent, List<PictureBookChatBean> list) {
        // The refresh indicator is stopped before the tag is checked, so it ends even when the
        // query fails.
        readingChatPullrecyclerview.onRefreshComplete();
        switch (tag) {
            case "0":
            // "-2" is handled like "0": its list is still applied, and a no-more-comments toast
            // follows.
            case "-2":
                // Page 1 replaces the list and later pages append to it. Example: pulling down
                // with 25 items shown leaves only page 1's items.
                if (pullUpTimes == 1) {
                    pictureBookChatBeanList.clear();
                }
                pictureBookChatBeanList.addAll(list);
                topic = topicContent;
                showPictureBookChatList(topic, pictureBookChatBeanList);
                if ("-2".equals(tag)) {
                    CommonUtils.showShortToast(getActivity(), "没有更多的评论了");
                }
                break;
            default:
                if (pullUpTimes > 1) {
                    // A failed later page is stepped back, so the next pull-up asks for the same
                    // page again. Page 1 is never lowered.
                    pullUpTimes--;
                }
                CommonUtils.showShortToast(getActivity(), resultMsg);
                break;
        }
    }

    /**
     * The first call sets up the layout manager, animator, divider and adapter around the given
     * list. Later calls only pass the topic and list to the existing adapter.
     */
    public void showPictureBookChatList(String topic, List<PictureBookChatBean> list) {
        if (readingChatAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            readingChatAdapter = new ReadingChatAdapter(getActivity(), list);
            readingChatAdapter.setTopic(topic);
            readingChatAdapter.setReadingChatDeleteListener(this);
            readingChatPullrecyclerview.getRefreshableView().setLayoutManager(layoutManager);
            readingChatPullrecyclerview.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
            readingChatPullrecyclerview.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(), 1, R.drawable.recycle_chat_divider_b));
            readingChatPullrecyclerview.getRefreshableView().setAdapter(readingChatAdapter);
        } else {
            readingChatAdapter.setTopic(topic);
            readingChatAdapter.setData(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared so a later query would build a new entry instead of reusing this
        // one.
        if (queryBookChatEntry != null) {
            queryBookChatEntry.cancelEntry();
            queryBookChatEntry = null;
        }
    }


    @Override
    public void onItemDelete(PictureBookChatBean pictureBookChatBean) {
        // A null item is ignored and no request is sent.
        if (pictureBookChatBean != null) {
            // Kept in a field because deleteUserComment reads it to build the request.
            this.pictureBookChatBean = pictureBookChatBean;
            deleteUserComment();
        }
    }

    /**
     * A new entry is made for each delete. Only a "0" result removes the row locally; other
     * results show the server message.
     */
    public void deleteUserComment() {
        // Captured in a final local so the callback removes the item this request was made for,
        // even if another delete replaces the field first.
        final PictureBookChatBean deletingBean = pictureBookChatBean;
        delUserCommentEntry = new BaseEntry(getActivity(), new QueryDaoEntryCallBack() {
            @Override
            public void queryDaoFinish(String tag, String resultMsg, String list) {
                if (tag.equals("0")) {
                    CommonUtils.showShortToast(getContext(), "删除成功");
                    deleteCommentById(deletingBean.getId());
                } else {
                    CommonUtils.showShortToast(getContext(), resultMsg);
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserModule().getUserId());
        params.put("operatorId", getUserModule().getUserId());
        params.put("commentId", deletingBean.getId() + "");
        params.put("isInner", "1");
        params.put("version", "1.0");
        delUserCommentEntry.postUrl("http://chat.example/app/", "user/delUserComment", params, "");
    }


    /**
     * Removes the first item with a matching id, then redraws with the stored topic. The break
     * ends the for-each loop right after the removal, so the iterator is not advanced over the
     * changed list. If no id matches, the list is only redrawn.
     */
    public void deleteCommentById(int commentId) {
        for (PictureBookChatBean temp : pictureBookChatBeanList) {
            if (commentId == temp.getId()) {
                pictureBookChatBeanList.remove(temp);
                break;
            }
        }
        showPictureBookChatList(topic, pictureBookChatBeanList);
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }


    /**
     * Notified from the close click before the back stack is popped.
     */
    public interface ReadingBookFragmentListener {
        void onFragmentClose();
    }

    /**
     * The flag is cleared before unbinding. An IllegalArgumentException, which unbindService
     * throws for a connection that is not bound, is caught and printed.
     */
    private void stopRecord() {
        try {
            if (isServiceBind) {
                isServiceBind = false;
                getActivity().unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is the MD5 of a fixed prefix plus the current time in milliseconds, with
     * ".mp3" appended under the cache path. path is set before binding, so the connection callback
     * registers the listener for this file. BIND_AUTO_CREATE starts the service if needed, and
     * bindService's result sets isServiceBind.
     */
    public void record() {
        path = new StringBuffer(loaclCachePath).append(MD5Util.getMD5Code("book_liaoyiliao_input_audio" + new Date().getTime())).append(".mp3").toString();

        Intent intent = new Intent(getActivity(), RecorderService.class);
        intent.putExtra("filePath", path);
        isServiceBind = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

}
