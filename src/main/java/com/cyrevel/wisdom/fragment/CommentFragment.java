/*
 * Shows the replies to one circle post, named by the circleId argument, in a pull-to-refresh list
 * and lets a logged-in user post a new reply. initView wires the refresh listener and loads page
 * 1; queryReplayDataList asks circle/queryReplyList for a page of 20, and its callback merges the
 * result into huiBenCirclePostReplayBeanList, which showPictureBookChatList hands as a copy to a
 * lazily built adapter. postReplay sends the text to circle/savaReplyInfo; on success it posts two
 * EventBus events, clears the input and reloads page 1. pullUpTimes holds the page number shared
 * by pull-down, pull-up and a successful post.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.media.MediaManger;
import com.cyrevel.ui.DividerListDecoration;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.adapter.AudioCommentAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.QueryBookChatEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.event.HuiBenCirclePostDetailReplayEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommentFragment extends BaseFragment implements AudioCommentAdapter.OnReadingChatDeleteListener {

    @BindView(R.id.reading_chat_pullrecyclerview)
    PullRefreshRecyclerView readingChatPullrecyclerview;

    @BindView(R.id.input_content_switch)
    EditText inputContentSwitch;
    @BindView(R.id.reading_chat_send)
    TextView readingChatSend;
    @BindView(R.id.rel1)
    RelativeLayout rel1;
    @BindView(R.id.re_comment)
    RelativeLayout reComment;
    private UserModule userModule;
    private AudioCommentAdapter audioCommentAdapter;
    private static final String TAG = "chart";
    private MediaManger mediaManger = MediaManger.getInstance();
    private ArrayList<HuiBenCirclePostReplayBean> huiBenCirclePostReplayBeanList = new ArrayList<>();
    private List<PictureBookChatBean> pictureBookChatBeanList = new ArrayList<>();

    private PictureBookChatBean pictureBookChatBean;
    private PictureBookBean pictureBookBean;
    private MaterialDialog materialDialog;
    private BaseEntry replayEntry;
    private QueryBookChatEntry queryBookChatEntry;
    private BaseEntry queryHomeReplayListEntry;
    /**
     * Last requested page number: set to 1 on pull-down and after a successful post, raised by one
     * on each pull-up. After two pull-ups from the start it is 3, so the next request sends
     * pageNumber "3".
     */
    private int pullUpTimes = 1;

    private Unbinder unbinder;
    /**
     * Read from the arguments and sent as sendId in both requests; stays null when the argument is
     * missing.
     */
    private String circleId;

    public static CommentFragment newInstance(String circleId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("circleId")) {
            circleId = bundle.getString("circleId");
        }
    }

    public interface ReadingBookFragmentListener {
        public void onFragmentClose();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_have_a_chat_layout_3, null, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;

    }


    private void initView() {
        Typeface typeface = WisDomApplication.getInstance().getTypeface();
        readingChatSend.setTypeface(typeface);

        readingChatSend.setText("发 表");
        // BOTH enables pulling down to reload from page 1 and pulling up to load the next page.
        readingChatPullrecyclerview.setMode(PullToRefreshBase.Mode.BOTH);
        readingChatPullrecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Current date and time in abbreviated form, shown as the last-updated text of the
                // pull header.
                String label = DateUtils.formatDateTime(WisDomApplication.getInstance().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setTextTypeface(WisDomApplication.getInstance().getTypeface());
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullUpTimes = 1;
                queryReplayDataList(pullUpTimes);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                // Asks for the page after the last one requested.
                pullUpTimes = pullUpTimes + 1;
                queryReplayDataList(pullUpTimes);
            }
        });
        // Loads the first page as soon as the view is built.
        queryReplayDataList(1);
    }


    @OnClick({R.id.reading_chat_send, R.id.re_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reading_chat_send:
                // When not logged in, LoginActivity is opened and nothing is sent; the typed text
                // stays in the input.
                if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                postReplay(inputContentSwitch.getText().toString());
                break;
            case R.id.re_comment:
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }


    public void openLoginActicity() {
        openActivity(LoginActivity.class);
    }


    /**
     * The layout manager, divider and adapter are created only on the first call; later calls just
     * replace the adapter's data with the given list.
     */
    public void showPictureBookChatList(List<HuiBenCirclePostReplayBean> pictureBookChatBeanList) {
        if (audioCommentAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            audioCommentAdapter = new AudioCommentAdapter(getContext());
            readingChatPullrecyclerview.getRefreshableView().setLayoutManager(linearLayoutManager);
            readingChatPullrecyclerview.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
            readingChatPullrecyclerview.getRefreshableView().addItemDecoration(new DividerListDecoration(getActivity(), DividerItemDecoration.VERTICAL, R.drawable.recycle_chat_divider_b));
            readingChatPullrecyclerview.getRefreshableView().setAdapter(audioCommentAdapter);
        }
        audioCommentAdapter.setNewData(pictureBookChatBeanList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound here, so network callbacks that arrive later must check the view
        // fields for null before using them.
        unbinder.unbind();
        if (queryBookChatEntry != null) {
            queryBookChatEntry.cancelEntry();
            queryBookChatEntry = null;
        }
        mediaManger.release();
    }

    /**
     * Only records the item; nothing is removed from the list here.
     */
    @Override
    public void onItemDelete(PictureBookChatBean item) {
        if (item != null) {
            pictureBookChatBean = item;
        }
    }

    /**
     * Removes the first entry with a matching id and stops; breaking right after remove keeps the
     * for-each from going on over a list it has changed, which would throw
     * ConcurrentModificationException.
     */
    public void deleteCommentById(int chatId) {
        for (PictureBookChatBean pictureBookChatBean : pictureBookChatBeanList) {
            if (chatId == pictureBookChatBean.getId()) {
                pictureBookChatBeanList.remove(pictureBookChatBean);
                break;
            }
        }

    }


    public void queryReplayDataList(int pageNumber) {
        if (queryHomeReplayListEntry == null) {
            // Created once and reused for every page; the callback uses the pageNumber the entry
            // reports back, not the argument of the call that built it.
            queryHomeReplayListEntry = new BaseEntry(getActivity(), new QueryDaoListPageEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String msg, String dataJson, int pageSize, int pageNumber) {
                    // The view may already be unbound when a response arrives; returning here
                    // avoids touching a null view.
                    if (readingChatPullrecyclerview == null) {
                        return;
                    }
                    if (readingChatPullrecyclerview.getRefreshableView() != null) {
                        readingChatPullrecyclerview.onRefreshComplete();
                    }
                    // Code "0" is success: each parsed bean gets the page number and size, page 1
                    // replaces the list and later pages append. A first page of 20 followed by a
                    // second page of 5 leaves 25 replies.
                    if (code.equals("0")) {
                        List<HuiBenCirclePostReplayBean> tempList = GsonUtils.fromJsonArray(dataJson, HuiBenCirclePostReplayBean.class);
                        for (HuiBenCirclePostReplayBean huiBenCirclePostReplayBean : tempList) {
                            huiBenCirclePostReplayBean.setPageNumber(pageNumber);
                            huiBenCirclePostReplayBean.setPageSize(pageSize);
                        }
                        if (pageNumber == 1) {
                            huiBenCirclePostReplayBeanList.clear();
                        }
                        huiBenCirclePostReplayBeanList.addAll(tempList);
                        // A copy is passed so the adapter does not hold the same list that later
                        // responses clear and extend.
                        showPictureBookChatList(new ArrayList<HuiBenCirclePostReplayBean>(huiBenCirclePostReplayBeanList));
                    } else if (code.equals("-2")) {
                        if (huiBenCirclePostReplayBeanList.size() > 0) {
                            CommonUtils.showShortToast(getActivity(), "没有更多帖子回复信息了");
                        }
                    } else {
                        CommonUtils.showShortToast(getActivity(), msg);
                    }
                }
            });
        }
        // The user is read again on each request, so a login made after the fragment opened is
        // used.
        userModule = WisDomApplication.getInstance().getUserModule();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("sendId", circleId);
        params.put("pageSize", "20");
        params.put("pageNumber", pageNumber + "");
        params.put("version", "1.0");
        queryHomeReplayListEntry.getUrl("circle/queryReplyList", params, "list", 0);
    }


    /**
     * TextUtils.isEmpty catches only null and zero length, so text made only of spaces is still
     * sent.
     */
    public void postReplay(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("说点什么吧");
            return;
        }
        userModule = WisDomApplication.getInstance().getUserModule();
        // Built once on the first post and reused for every later post.
        if (replayEntry == null) {
            replayEntry = new BaseEntry(getActivity(), new PostJsonObjectEntryCallBack() {
                @Override
                public void postJsonObjectFinish(String code, String msg, JSONObject jsonObject) {
                    if (code.equals("0")) {
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                        CirclePostEvent circlePostEvent = new CirclePostEvent();
                        circlePostEvent.setWhat(CirclePostEvent.POST);
                        EventBus.getDefault().post(circlePostEvent);
                        ToastUtils.show("发表成功");
                        // If the view was unbound before the response, the events and toast still
                        // go out but there is no reload or input reset.
                        if (inputContentSwitch == null) {
                            return;
                        }
                        // Resets paging so the reload fetches page 1 and the new reply shows up in
                        // a fresh list.
                        pullUpTimes = 1;
                        queryReplayDataList(1);
                        inputContentSwitch.setText("");

                    } else {
                        CommonUtils.showShortToast(getActivity(), msg);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("sendId", circleId);
        params.put("reuserId", "");
        params.put("content", content);
        params.put("version", "1.0");
        replayEntry.postUrl("circle/savaReplyInfo", params, "");
    }
}
