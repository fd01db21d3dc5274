/*
 * Shows the detail screen for one picture book, identified by the bookId extra. The book's config
 * is fetched over Retrofit and cached per book; if the request fails, the cached copy is shown
 * instead. Two tabs switch between the introduction and a lazily added comment fragment. The
 * download button doubles as the read button, and its state lives in two view tags.
 * IntroductionBookPresenter performs the download, pause, collect and file checks, and reports
 * back through the IntroduceView methods implemented here.
 */
package com.cyrevel.wisdom.structure.picturebook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import retrofit2.Call;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.fragment.PictrueBookCommentFragment;
import com.cyrevel.wisdom.fragment.PictrueBookDescFragment;
import com.cyrevel.wisdom.preferences.BookDetailCachePreferences;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentActivity;
import com.cyrevel.wisdom.structure.dialog.IntroduceGZLCommentDialog;
import com.cyrevel.wisdom.structure.dub.activity.DubActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.presenter.IntroductionBookPresenter;
import com.cyrevel.wisdom.structure.picturebook.view.IntroduceView;
import com.cyrevel.wisdom.structure.read.fragment.ReadBookFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;
import com.cyrevel.wisdom.structure.widget.StarLinGZLView;

/**
 * 图书详情
 * <p>
 * activity_introduce_book_gzl
 */
public class IntroduceBookGZLActivity extends BaseActivity implements IntroduceView {

    /**
     * These views are filled in by ButterKnife.bind in onCreate and cleared by the generated
     * binding's unbind.
     */
    @BindView(R.id.iv_background)
    ImageView mIVBackground;


    @BindView(R.id.tv_record)
    TextView mTVRecord;
    @BindView(R.id.tv_download)
    TextView mTVDownload;
    @BindView(R.id.tv_comment)
    TextView mTVComment;
    @BindView(R.id.tv_score)
    TextView mTVScore;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;


    @BindView(R.id.iv_book)
    ImageView mIVBookIcon;
    @BindView(R.id.tv_book_name)
    TextView mTVBookName;
    @BindView(R.id.book_star_layout)
    StarLinGZLView mStarView;
    @BindView(R.id.tv_introduce)
    TextView mTVIntroduce;
    @BindView(R.id.iv_collect)
    ImageView mIVCollect;
    @BindView(R.id.iv_pinglun)
    TextView mTVPingLun;
    @BindView(R.id.iv_daodu)
    TextView mTVDaoDu;

    private PictureBookBean pictureBookBean;
    private IntroductionBookPresenter presenter;
    /**
     * Written only by the presenter through setFileExist; it decides whether the record button
     * opens dubbing or offers a download.
     */
    private boolean isFileExist;
    private int bookId;
    private PictrueBookCommentFragment pictrueBookPostCommentFragment;
    /**
     * Lets the presenter block download taps through setDownloadCanClick; showDownloadViewState
     * turns it back on.
     */
    private boolean canDownloadClick = true;
    /**
     * Kept so onDestroy can cancel the request and so onSuccess can tell that the screen is gone.
     */
    private Call<BaseResponse<ImageBookConfigBean>> detailCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduce_book_gzl);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);

        // getExtra can call finish(), but onCreate still runs on afterwards. That is why initView
        // and initData each return early when bookId is 0.
        getExtra();
        initView();
        initData();
    }

    private void getExtra() {
        bookId = getIntent().getIntExtra("bookId", 0);
        if (bookId == 0) {
            ToastUtils.show("书本数据不正确!");
            finish();
            return;
        }
    }

    private void initData() {
        if (bookId == 0) {
            return;
        }
        // The presenter exists only for a valid bookId, and showData needs it, so it is created
        // before the query is sent.
        presenter = new IntroductionBookPresenter(this, null);
        query();
    }

    private void query() {
        // The same user id is passed as both of the first two arguments of queryBookDetail.
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        detailCall = RetrofitRequest.getInstance().getNormalRetrofit().queryBookDetail(userId, userId, bookId + "");
        detailCall.enqueue(new BaseCallback<BaseResponse<ImageBookConfigBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<ImageBookConfigBean> response) {
                // onDestroy nulls detailCall, so a response arriving after the screen is destroyed
                // is dropped here.
                if (detailCall == null) {
                    return;
                }
                // The fresh config is stored under the bookId string, which is the key the failure
                // path reads back.
                BookDetailCachePreferences.catchBookConfig(bookId + "", response.getRecord());
                showData(response.getRecord());
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // A failed request still shows data if this book was cached earlier; the error
                // message appears only when nothing is cached.
                ImageBookConfigBean bookConfig = BookDetailCachePreferences.getBookConfig(bookId + "");
                if (bookConfig != null) {
                    showData(bookConfig);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    private void showData(ImageBookConfigBean bookConfigBean) {
        // The presenter receives the config even when it is null, but views and the collect icon
        // change only for a non-null config.
        presenter.setConfigBean(bookConfigBean);
        if (bookConfigBean != null) {
            PictureBookBean pictureBook = bookConfigBean.copyToPictureBean();
            showView(pictureBook);
            setCollectState(bookConfigBean.getIsCollect() == 1);
        }
    }

    private void initView() {
        if (bookId == 0) {
            return;
        }

        // Chooses the background image for the screen's aspect ratio; anything that is neither the
        // is21 case nor 4:3 gets the 16:9 image.
        if (ScreenInfoTool.getInstance().is21()) {
            //21
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_18x9);
        } else if (ScreenInfoTool.getInstance().is43()) {
            //4:3
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_4x3);
        } else {
            //默认 16:9
            mIVBackground.setImageResource(R.mipmap.img_gzl_background_16x9);
        }

        FontUtils.setFontType(mTVDownload);
        FontUtils.setFontType(mTVRecord);
        FontUtils.setFontType(mTVScore);
        FontUtils.setFontType(mTVComment);
        FontUtils.setFontType(mTVPingLun);
        FontUtils.setFontType(mTVDaoDu);

        frameLayout.setVisibility(View.GONE);
        mTVComment.setVisibility(View.GONE);

        // Two separate tags are kept. The default tag is a Boolean meaning the book can be read.
        // tag_third is an int download state: 0 not started, 1 downloading, 2 paused.
        mTVDownload.setTag(false);
        mTVDownload.setTag(R.id.tag_third, 0);

        // 老师可以把书授权给自己的班级
        View authorize = findViewById(R.id.tv_authorize);
        // Only users whose type is exactly "teacher" see the button. Taps do nothing until
        // showView has set pictureBookBean.
        authorize.setVisibility("teacher".equals(getUserModule().getUserType()) ? View.VISIBLE : View.GONE);
        authorize.setOnClickListener(v -> {
            if (pictureBookBean != null) {
                FragmentActivity.openAuthorization(this, pictureBookBean);
            }
        });

    }

    @OnClick({R.id.iv_pinglun, R.id.iv_daodu, R.id.back, R.id.tv_download, R.id.tv_comment, R.id.iv_collect, R.id.rel_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();

                break;
            case R.id.iv_collect://收藏
                presenter.updateCollectState();

                break;
            // Introduction tab: the scroll view and download button show, and the comment views
            // hide. The two tab backgrounds are swapped, so the selected tab always carries the
            // other image.
            case R.id.iv_daodu:
                mTVDownload.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                mTVComment.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                mTVPingLun.setBackgroundResource(R.mipmap.ic_gzl_introduce_pinglun);
                mTVDaoDu.setBackgroundResource(R.mipmap.ic_gzl_introduce_daodu);

                break;
            case R.id.iv_pinglun:
                scrollView.setVisibility(View.GONE);
                mTVDownload.setVisibility(View.GONE);
                mTVComment.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                mTVPingLun.setBackgroundResource(R.mipmap.ic_gzl_introduce_daodu);
                mTVDaoDu.setBackgroundResource(R.mipmap.ic_gzl_introduce_pinglun);
                // The comment fragment is added only on the first visit with a loaded book; later
                // visits reuse it.
                showPingLun();

                break;
            case R.id.rel_record:
                // Dubbing requires login; a guest is sent to the login screen and nothing else
                // happens.
                if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (isFileExist) {
                    // Both the presenter's book and its config must be loaded, because DubActivity
                    // receives both plus the orientation flag.
                    if (presenter.getPictureBookBean() != null && presenter.getPictureBookConfig() != null) {
                        Intent intent = new Intent(this, DubActivity.class);
                        intent.putExtra("PictureBookBean", presenter.getPictureBookBean());
                        intent.putExtra("ImageBookConfigBean", presenter.getPictureBookConfig());
                        intent.putExtra("isAcross", presenter.getPictureBookConfig().getIsAcross());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else {
                        ToastUtils.show("没有获取到数据,等一会吧");
                    }
                } else {
                    // The tag is read through an int cast. initView stores 0 here first, so the
                    // unboxing always finds a value.
                    int tag = (int) mTVDownload.getTag(R.id.tag_third);
                    if (tag == 0) {
                        // State 0 asks the user to download first. State 1 means downloading, and
                        // any other value is reported as paused.
                        showCommitDialog();
                    } else if (tag == 1) {
                        ToastUtils.show("下载中");
                    } else {
                        ToastUtils.show("下载暂停中");
                    }
                }
                break;
            case R.id.tv_comment:
                showCommentDialog();

                break;
            case R.id.tv_download:
                // The default tag is the Boolean written by showDownloadViewState; true means the
                // file is ready to read.
                boolean read = (boolean) view.getTag();
                if (read) {
                    //开始阅读
                    if (pictureBookBean != null) {
                        // The guard checks this activity's bean, but the values passed come from
                        // the presenter. The reader opens in landscape when the config's isAcross
                        // equals PictureBookBean.LANDSCAPE.
                        ReadBookFragment.loadActivity(this, ReadBookFragment.READ_TYPE_PARENT, presenter.getPictureBookBean().getType(), presenter.getPictureBookBean(), presenter.getPictureBookConfig(), presenter.getPictureBookConfig().getIsAcross() == PictureBookBean.LANDSCAPE);
                    }
                } else {
                    download();
                }
                break;
            default:
                break;
        }
    }

    private void showCommitDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .titleColor(Color.parseColor("#000000"))
                .content("配音需先下载书本哦！")
                .contentColor(Color.parseColor("#000000"))
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        download();
                    }
                })
                .show();
    }

    private void showCommentDialog() {
        new IntroduceGZLCommentDialog(this, bookId + "", new IntroduceGZLCommentDialog.OnCommentListener() {
            @Override
            public void onComment(boolean comment) {
                if (pictrueBookPostCommentFragment != null) {
                    pictrueBookPostCommentFragment.fresh();
                }
            }
        }).show();
    }

    /**
     * Toggles download against tag_third. Null, 0 or 2 starts or resumes the download and sets 1;
     * 1 pauses it and sets 2. For example, taps from 0 go 0→1 downloading, then 1→2 paused, then
     * 2→1 resumed. Taps are ignored entirely while canDownloadClick is false.
     */
    private void download() {
        if (canDownloadClick) {
            Integer tag = (Integer) mTVDownload.getTag(R.id.tag_third);
            if (tag == null || tag == 0 || 2 == tag) {
                presenter.download();
                mTVDownload.setTag(R.id.tag_third, 1);
            } else if (tag == 1) {
                mTVDownload.setTag(R.id.tag_third, 2);
                presenter.pause();
            }
        }
    }


    /**
     * 展示评论区
     */
    private void showPingLun() {
        // Needs showView to have run. If the comment tab is opened before the book loads, the
        // frame stays empty until the tab is tapped again.
        if (pictureBookBean != null && pictrueBookPostCommentFragment == null) {
            pictrueBookPostCommentFragment = PictrueBookCommentFragment.newInstance(pictureBookBean.getId() + "");
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, pictrueBookPostCommentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void read(String extra) {//阅读按钮点击响应

    }

    @Override
    public void setDubScore(String extra) {//绘本阅读评分

    }

    /**
     * Any state report from the presenter re-enables download taps. When the book is readable, the
     * size argument is ignored and the fixed read label is shown; otherwise the size text is
     * displayed.
     */
    @Override
    public void showDownloadViewState(boolean canRead, String size) {
        canDownloadClick = true;
        if (canRead) {//下载成功
            mTVDownload.setText("开始阅读");
            mTVDownload.setTag(true);
        } else {
            mTVDownload.setTag(false);
            mTVDownload.setText(size);
        }
    }

    @Override
    public void setFileExist(boolean isExist) {
        isFileExist = isExist;
    }

    /**
     * The presenter can overwrite the download state that download() writes, for example to mark
     * completion or reset it to 0.
     */
    @Override
    public void setDownloadButtonTag(int tag) {
        mTVDownload.setTag(R.id.tag_third, tag);
    }

    @Override
    public void setDownloadCanClick(boolean canClick) {
        canDownloadClick = canClick;
    }

    @Override
    public void setCollectState(boolean isCollect) {
        mIVCollect.setImageResource(isCollect ? R.mipmap.ic_gzl_collect : R.mipmap.ic_gzl_collect_no);
    }

    @Override
    public void showView(PictureBookBean pictureBook) {
        // Stored before the null check, so a null book clears the field and disables the actions
        // that depend on it.
        pictureBookBean = pictureBook;
        if (pictureBookBean == null) {
            return;
        }
        //图片
        Glide.with(this).load(pictureBookBean.getBookIcon()).error(R.drawable.default_book_image).into(mIVBookIcon);
        mTVBookName.setText(pictureBookBean.getBookName());
        mStarView.setScore(pictureBookBean.getScore());//星星
        mTVScore.setText(pictureBookBean.getScore() + "");

        mTVIntroduce.setText(pictureBookBean.getBookDesc());
        // replace rather than add keeps a single description fragment if showView runs more than
        // once.
        getSupportFragmentManager().beginTransaction().replace(R.id.desc_frame, PictrueBookDescFragment.newInstance(pictureBookBean.getBookDesc())).commitAllowingStateLoss();

        // The file check comes first because the button label below depends on the isFileExist
        // value it leaves behind.
        presenter.checkFileExist();
        if (isFileExist) {//书本存在
            showDownloadViewState(true, "开始阅读");
        } else {//书本不存在 提示用户下载
            showDownloadViewState(false, "下载");
        }
    }


    @Override
    public void showScore(float score) {
        mTVScore.setText(score + "");
    }

    @Override
    protected void onDestroy() {
        // Cancelling and nulling the call makes a response that is still pending return early in
        // onSuccess.
        if (detailCall != null) {
            detailCall.cancel();
            detailCall = null;
        }
        super.onDestroy();
    }


    /**
     * Starts the screen with the given book id; an id of 0 makes it show an error and close at
     * once.
     */
    public static void openActivity(
            Context context,
            int bookId) {

        Intent intent = new Intent(context, IntroduceBookGZLActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);


    }


}
