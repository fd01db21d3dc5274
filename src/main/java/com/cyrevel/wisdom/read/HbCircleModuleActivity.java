package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子的一个模块（爱聊 32324、配音 32320、原创 32322，由 "circleId" 给出）：这个模块的帖子，
 * 下拉刷新、上拉加载下一页（circle/querySendList，每页 20 条）。某人的帖子（"MineCircle" 与
 * "userId"）、帖子的详情、点赞、回复和班级筛选随圈子的其它页面加入。
 */
public class HbCircleModuleActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.circle_home)
    ImageView circleHome;
    @BindView(R.id.circle_mytiezi)
    ImageView circleMytiezi;
    @BindView(R.id.circle_join_activity)
    ImageView circleJoinActivity;
    @BindView(R.id.circle_recycle_view)
    PullRefreshRecyclerView circleRecycleView;
    @BindView(R.id.circle_text_news)
    TextView circleTextNews;
    @BindView(R.id.recycle_empty_view)
    RecycleEmptyView emptyView;
    @BindView(R.id.circle_head)
    PercentFrameLayout circleHeadView;
    @BindView(R.id.circle_img_news)
    PercentFrameLayout circleReplayMeView;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;
    @BindView(R.id.class_spinner)
    TextView mSpinner;

    private String circleId;
    private int pageNumber = 1;
    private final List<HuiBenCirclePostBean> postList = new ArrayList<>();
    private final PostAdapter adapter = new PostAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_circle_module);
        ButterKnife.bind(this);
        circleId = CommonUtils.nullToString(getIntent().getStringExtra("circleId"));
        mSpinner.setText(moduleName(circleId));
        circleHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        circleRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        circleRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        circleRecycleView.getRefreshableView().setAdapter(adapter);
        circleRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<QYRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                queryPosts(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
                queryPosts(pageNumber + 1);
            }
        });
        queryPosts(1);
    }

    private static String moduleName(String circleId) {
        switch (circleId) {
            case "32324":
                return "爱聊";
            case "32320":
                return "配音";
            case "32322":
                return "原创";
            default:
                return "圈子";
        }
    }

    /**
     * 第 1 页替换列表，以后的页接在后面
     */
    private void queryPosts(final int page) {
        String userId = CommonUtils.nullToString(getUserModule().getUserId());
        RetrofitRequest.getInstance().getNormalRetrofit()
                .queryPost(userId, userId, circleId, "", "", PAGE_SIZE, page)
                .enqueue(new BaseCallback<BaseResponse<HuiBenCirclePostBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<HuiBenCirclePostBean> response) {
                        if (page == 1) {
                            postList.clear();
                        }
                        pageNumber = page;
                        if (response.getList() != null) {
                            postList.addAll(response.getList());
                        }
                        showPosts();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (page == 1) {
                            postList.clear();
                        } else if (code == -2) {
                            CommonUtils.showShortToast(HbCircleModuleActivity.this, "没有更多帖子信息了");
                        } else {
                            CommonUtils.showShortToast(HbCircleModuleActivity.this, message);
                        }
                        showPosts();
                    }
                });
    }

    private void showPosts() {
        circleRecycleView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        if (postList.isEmpty()) {
            emptyView.getTextView().setText("暂无帖子信息");
            emptyView.setRecycleEmptyViewState(1);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 一行一个帖子：发帖人、内容，分享的绘本带书名
     */
    private class PostAdapter extends RecyclerView.Adapter<PostHolder> {
        @Override
        public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_module_post, parent, false));
        }

        @Override
        public void onBindViewHolder(PostHolder holder, int position) {
            HuiBenCirclePostBean post = postList.get(position);
            holder.user.setText(post.getUserName());
            holder.content.setText(post.getContent());
            PictureBookBean book = "book".equals(post.getObjectType()) ? post.getPictureBookBean() : null;
            holder.book.setVisibility(book == null ? View.GONE : View.VISIBLE);
            holder.book.setText(book == null ? "" : "《" + book.getBookName() + "》");
        }

        @Override
        public int getItemCount() {
            return postList.size();
        }
    }

    private static class PostHolder extends RecyclerView.ViewHolder {
        final TextView user;
        final TextView content;
        final TextView book;

        PostHolder(View itemView) {
            super(itemView);
            user = (TextView) itemView.findViewById(R.id.circle_post_user);
            content = (TextView) itemView.findViewById(R.id.circle_post_content);
            book = (TextView) itemView.findViewById(R.id.circle_post_book);
        }
    }
}
