/*
 * Shows a share screen for a ShareBean taken from the launching intent. The user can send a link
 * to QQ, QQ zone, WeChat friends or the WeChat timeline, or post to the in-app circle through a
 * Retrofit service. newInstance picks the layout from the bean's type and orientation flag.
 * onViewCreated then reads the bean into fields with getData, binds views and configures them in
 * initView2. Those fields (type, shareUrl, bookName, bookIcon, fileUrl, imageData) are read later
 * by the click handlers. Success reports from the QQ helpers, the circle request and the WeChat
 * entry activity listener each close the screen.
 */
package com.cyrevel.wisdom.structure.share.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.waterfairy.utils.GsonUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.author.AuthorShareCallback;
import com.cyrevel.wisdom.author.TencentAuthor;
import com.cyrevel.wisdom.bean.PeiyinDetailBeanCopy;
import com.cyrevel.wisdom.read.HbCircleModuleActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.read.wxapi.WXEntryActivity;
import com.cyrevel.wisdom.read.wxapi.WXUtil;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.circle.bean.UploadFileBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.ShareManger;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.share.presenter.ReadingSharePresenter;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * Acts as its own listener for WeChat send results, QQ author callbacks, the reading-share
 * presenter and ShareTool, so every share path reports back into the methods below.
 */
public class AiLiaoShareFragment extends BaseFragment implements WXEntryActivity.OnWXSendBackListener, AuthorShareCallback, ReadingSharePresenter.OnsSaveSendInfoLisnter, ShareTool.ShareListener {

    /**
     * The same id both creates the WeChat API instance and registers it in regToWx.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    @BindView(R.id.dub_share_qq)
    ImageView dubShareQq;
    @BindView(R.id.dub_share_qqkj)
    ImageView dubShareQqkj;
    @BindView(R.id.dub_share_wx)
    ImageView dubShareWx;
    @BindView(R.id.dub_share_pyq)
    ImageView dubSharePyq;
    @BindView(R.id.dub_share_text)
    EditText dubShareText;

    private static final String TAG = "ailishareActicity";
    @BindView(R.id.activity_dub_share)
    PercentFrameLayout activityDubShare;
    /**
     * Looked up by hand in initView2 rather than bound, because the layout may lack it; it stays
     * null in that case.
     */
    ImageView dubShareAiLiao;

    /**
     * getData appends the bean's share-book part to this prefix, for every type except app and URL
     * shares.
     */
    private String baseUrl = "http://share.example/huibenshare/reader.html?";//分享链接
    private String shareUrl;
    private IWXAPI api;
    /**
     * Thumbnail bytes for WeChat messages; requestImgData fills them on a background thread, and
     * shareWebPage rebuilds them on every send.
     */
    private byte[] imageData;
    private String bookId;
    private String bookName = "";
    private String bookIcon = "";
    private String fileUrl = "";
    private String fileType = "";
    /**
     * One of the ShareBean.TYPE_* values; it selects the layout, the fields read in getData, the
     * circle request and the dialog after success.
     */
    private int type;
    private RetrofitService retrofit;
    private ReadingSharePresenter readingSharePresenter;
    private TencentAuthor tencentAuthor;
    private String recordId;
    private String shareText = "";
    private ShareBean shareBean;

    /**
     * Creates a fresh API instance on each call; shareWebPage calls this first so that api is set
     * before sendReq.
     */
    private boolean regToWx() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, false);
        // 将应用的appId注册到微信
        return api.registerApp(APP_ID);

    }

    /**
     * The intent must carry a ShareBean under "shareBean". Its type and isAcross flag choose the
     * layout: a retransmission with isAcross true gives activity_retransmission, and with false
     * gives activity_retransmission_port.
     */
    public static AiLiaoShareFragment newInstance(Intent intent) {
        AiLiaoShareFragment fragment = new AiLiaoShareFragment();
        Bundle args = new Bundle();
        ShareBean mShareBean = (ShareBean) intent.getSerializableExtra("shareBean");
        args.putSerializable("shareBean", mShareBean);
        fragment.initLayoutId(getResLayout(mShareBean.getType(),
                mShareBean.isAcross()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must run before binding and initView2, which read type and shareText.
        getData();
        ButterKnife.bind(this, view);
        initView2();
        // Paired with unRegisterListener in onDestroy; WeChat results then arrive in
        // onWXShareResult.
        WXEntryActivity.registerListener(this);
        // Only used by the circle requests, which start from clicks after the view exists.
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    /**
     * 获取关联数据
     */
    private void getData() {
        shareBean = (ShareBean) getArguments().getSerializable("shareBean");
        type = shareBean.getType();
        // App shares keep only the app link; bookName, bookIcon and fileUrl keep their empty
        // defaults, so the title later falls back to the bare app name.
        if (type == ShareBean.TYPE_SHARE_APP) {
            shareUrl = shareBean.getAppUrl();
        } else if (type == ShareBean.TYPE_SHARE_URL) {
            shareUrl = shareBean.getUrl();
            bookIcon = shareBean.getBookIcon();
            fileUrl = shareBean.getFileUrl();
        } else {
            // Every other type reads all book fields and starts loading the thumbnail in the
            // background.
            shareUrl = baseUrl + shareBean.getShareBookUrl();
            bookId = shareBean.getBookId();
            bookName = shareBean.getBookName();
            bookIcon = shareBean.getBookIcon();
            fileUrl = shareBean.getFileUrl();
            fileType = shareBean.getFileType();
            recordId = shareBean.getRecordId();
            shareText = shareBean.getShareText();
            requestImgData();
        }
    }

    /**
     * Runs off the main thread. It downloads the bytes at fileUrl, and when the URL is empty or
     * nothing comes back it uses the app icon scaled to 300x300 instead.
     */
    private void requestImgData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(fileUrl)) {
                    imageData = WXUtil.getHtmlByteArray(fileUrl);
                }
                if (imageData == null) {
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
                    Bitmap defaultScaledBitmap = Bitmap.createScaledBitmap(defaultBitmap, 300, 300, true);
                    defaultBitmap.recycle();
                    imageData = WXUtil.bmpToByteArray(defaultScaledBitmap, true);
                }
            }
        }.start();
    }

    private void initView2() {

        // Both QQ package names are checked; with neither installed the QQ buttons are only
        // dimmed, not disabled, and onViewClick shows a toast instead.
        if (!com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.mobileqq") && !com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.minihd.qq")) {
            dubShareQq.setAlpha(0.5f);
            dubShareQqkj.setAlpha(0.5f);
        }
        // WeChat buttons are dimmed the same way when its package is absent.
        if (!com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.mm")) {
            dubShareWx.setAlpha(0.5f);
            dubSharePyq.setAlpha(0.5f);
        }
        // Starts with the bean's share text, which is empty for app and URL shares.
        dubShareText.setText(shareText);
        dubShareText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is copied into the static ShareTool.content, so ShareTool sees the
                // current text.
                ShareTool.content = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The icon depends on the type: the circle icon for retransmissions, the dub and
        // original-work icons for the two ZUO_PIN types, and the default share icon otherwise.
        dubShareAiLiao = (ImageView) findViewById(R.id.dub_share_peiyin);
        if (dubShareAiLiao != null) {
            if (type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD) {
                dubShareAiLiao.setImageResource(R.mipmap.icon_circle);
            } else if (type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN) {
                dubShareAiLiao.setImageResource(R.drawable.dub_share_peiyin);
            } else if (type == ShareBean.TYPE_SHARE_ZUO_PIN) {
                dubShareAiLiao.setImageResource(R.drawable.icon_share_yuanchuang);
            } else {
                dubShareAiLiao.setImageResource(R.drawable.ailiao_share);
            }
            dubShareAiLiao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        default:
                            shareToAiLiaoCircle();
                            break;
                    }
                }
            });

        }

        View viewById = findViewById(R.id.dub_shareto_text);
        if (viewById != null) {
            FontUtils.setFontType((TextView) viewById);
        }

        // Created before any QQ share; shareToQQ and onActivityResult both use it.
        tencentAuthor = new TencentAuthor(getActivity(), this);

        // Outside the com.cyrevel.wisdom.read package, only the in-app circle share stays
        // visible.
        if (!"com.cyrevel.wisdom.read".equals(PackageUtils.getPackageName())) {
            dubShareQq.setVisibility(View.GONE);
            dubShareQqkj.setVisibility(View.GONE);
            dubShareWx.setVisibility(View.GONE);
            dubSharePyq.setVisibility(View.GONE);
        }

        // Only retransmission layouts carry the extra author, score and book views.
        if (type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD) {
            handleRetransmission();
        }
    }

    /**
     * Fills the retransmission card. Glide loads the book cover, using the default book image both
     * as placeholder and on error, and the author and score come from a PeiyinDetailBeanCopy when
     * the bean holds one.
     */
    private void handleRetransmission() {
        ImageView imgBookIcon = (ImageView) findViewById(R.id.img_book_icon);
        if (imgBookIcon != null) {
            Glide.with(this).load(bookIcon).centerCrop()
                    .error(R.drawable.default_book_image).placeholder(R.drawable.default_book_image).into(imgBookIcon);
        }
        Object mObject = shareBean.getObject();
        if (mObject instanceof PeiyinDetailBeanCopy) {
            PeiyinDetailBeanCopy mDetailBeanCopy = (PeiyinDetailBeanCopy) mObject;
            TextView tvFromUsr = (TextView) findViewById(R.id.tv_from_user);
            tvFromUsr.setText(mDetailBeanCopy.getUserName());
            try {
                TextView mScoreView = (TextView) findViewById(R.id.record_score);
                // A score of zero hides the score view entirely.
                if (mDetailBeanCopy.getScore() == 0) {
                    mScoreView.setVisibility(View.GONE);
                } else {
                    // Keeps only the digits before the decimal point: a score of 87.5 becomes
                    // "87.5", then "87-5", and splitting on "-" gives "87", shown as 87分. The
                    // value is cut off, not rounded.
                    mScoreView.setText(("" + mDetailBeanCopy.getScore()).replace(".", "-").split("-")[0] + "分");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FontUtils.setFontType((TextView) findViewById(R.id.retrans_title));
        TextView bookNameView = (TextView) findViewById(R.id.book_name);
        if (bookNameView != null) {
            // The name is wrapped in title marks; an empty bookName shows 《》.
            bookNameView.setText("《" + bookName + "》");
        }
        TextView mContentView = (TextView) findViewById(R.id.content_from_user);
        if (mContentView != null) {
            mContentView.setText(shareBean.getContent());
        }
    }

    /**
     * Binds the four share buttons and the root layout; the circle button has its own listener in
     * initView2.
     */
    @OnClick({R.id.dub_share_pyq, R.id.dub_share_wx, R.id.dub_share_qqkj, R.id.dub_share_qq, R.id.activity_dub_share})
    public void onClick(View view) {
        onViewClick(view);
    }

    private void onViewClick(View view) {
        final int type = this.type;
        switch (view.getId()) {
            // Tapping the background closes the screen without sharing.
            case R.id.activity_dub_share:
                finish();
                return;
        }

        // The content falls back in order: the typed text, then the bean's default content, then a
        // built-in sentence with the app name.
        String content = dubShareText.getText().toString();
        if (TextUtils.isEmpty(dubShareText.getText().toString())) {
            content = shareBean.getDefaultShareContent();
            if (TextUtils.isEmpty(content)) {
                content = "我正在" + PackageUtils.getAppName() + "读绘本哦，你也来看看吧！在线有声绘本，陪伴您每一天阅读好时光！";
            }
        }
        // With no share title, the app name is used, plus "-" and the book name when there is one:
        // bookName "Moon" gives "<app name>-Moon".
        String title = shareBean == null ? "" : shareBean.getShareTitle();
        if (TextUtils.isEmpty(title)) {
            title = PackageUtils.getAppName() + (TextUtils.isEmpty(bookName) ? "" : "-" + bookName);
        }
        // Installation is checked again at click time, since the dimmed buttons still receive
        // clicks.
        switch (view.getId()) {
            case R.id.dub_share_qq:

                if (com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.mobileqq")
                        || com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.minihd.qq")) {
                    shareToQQ(title, content, shareUrl, bookIcon);
                } else {
                    ToastUtils.show("还没有安装QQ呢");
                }
                break;
            case R.id.dub_share_qqkj:
                if (com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.mobileqq") || com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.minihd.qq")) {
                    shareToQQzone(title, content, shareUrl, bookIcon);
                } else {
                    ToastUtils.show("还没有安装QQ呢");
                }
                break;
            case R.id.dub_share_wx:
                if (com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.mm")) {
                    shareToWX(title, content, bookIcon);
                } else {
                    ToastUtils.show("还没有安装微信呢");
                }
                break;
            case R.id.dub_share_pyq:
                if (com.waterfairy.utils.PackageUtils.isApplicationAvilible(getActivity(), "com.tencent.mm")) {
                    shareToWXCircle(title, content, bookIcon);
                } else {
                    ToastUtils.show("还没有安装微信呢");
                }
                break;
        }
    }

    /**
     * 分享到爱聊 有声读
     */
    private void shareToAiLiaoCircle() {
        // Uses the raw typed text, not the fallback content from onViewClick; each branch applies
        // its own default.
        String userId = UserModelManger.getInstance().getUserId();
        String content = dubShareText.getText().toString();
        // The presenter is created once and kept, with this fragment as its listener.
        if (readingSharePresenter == null) {
            readingSharePresenter = new ReadingSharePresenter(getActivity());
            readingSharePresenter.setOnsSaveSendInfoLisnter(this);
        }
        // For a retransmission, the original author's id and name are built by hand into a JSON
        // string. A null name becomes "", and extraJson stays null when the bean holds no
        // PeiyinDetailBeanCopy.
        if (type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD) {
            String extraJson = null;
            if (shareBean.getObject() instanceof PeiyinDetailBeanCopy) {
                PeiyinDetailBeanCopy detailBeanCopy = (PeiyinDetailBeanCopy) shareBean.getObject();
                String mName = detailBeanCopy.getUserName();
                extraJson = "{\"authorId\":\"" + detailBeanCopy.getUserId() + "\",\"authorName\":\"" + (TextUtils.isEmpty(mName) ? "" : mName) + "\"}";
            }
            retrofit.sendToCircleRecord(
                    userId,
                    userId,
                    "32320",
                    "record", recordId,
                    extraJson,
                    TextUtils.isEmpty(content) ? "我转发了一个配音,你也来听听吧" : content)
                    .enqueue(getCallback());
        } else if (type == ShareBean.TYPE_SHARE_ZUO_PIN) {
            // Original works need text: with an empty box a toast is shown and no request is sent.
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showShortToast(getActivity(), "你还什么都没说哦！");
                return;
            }
            // The files argument is a JSON array holding one UploadFileBean built from fileType
            // and fileUrl.
            List<UploadFileBean> uploadFileBeans = new ArrayList<>();
            uploadFileBeans.add(new UploadFileBean(fileType, fileUrl));
            String files = GsonUtils.objectToJson(uploadFileBeans);
            retrofit.sendToCircle(userId, userId, "32322", "", "", files, content)
                    .enqueue(getCallback());
        } else if (type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN) {
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showShortToast(getActivity(), "你还什么都没说哦！");
                return;
            }
            // Dub works pass fileUrl as is in the files position, with the record id.
            retrofit.sendToCircle(userId, userId, "32320", "record", recordId, fileUrl, content)
                    .enqueue(getCallback());
        } else {
            // All remaining types are sent as a book share with bookId, and get a default sentence
            // when the box is empty.
            content = TextUtils.isEmpty(content) ? "我分享了一本有趣的绘本!" : content;
            retrofit.sendToCircle(userId, userId, "32324", "book", bookId, "", content)
                    .enqueue(getCallback());
        }
    }

    /**
     * A new callback is built for each request. On success, the four circle types show a dialog,
     * and every other type finishes at once; the success toast is shown in both cases.
     */
    private Callback<BaseResponse> getCallback() {
        return new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (type == ShareBean.TYPE_SHARE_ZUO_PIN || type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN || type == ShareBean.TYPE_SHARE_BOOK || type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD) {
                    String msg = type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD ?
                            "转发的配音已经分享朋友圈啦" :
                            "你的作品已经分享朋友圈啦";
                    new EnsureDialog2(getActivity(), R.layout.dialog_update_txt_center, "提示", msg, "留在这里", "前往圈子", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Either button dismisses and then finishes the screen; only
                            // BUTTON_POSITIVE first opens the circle activity.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(getActivity(), HbCircleModuleActivity.class);
                                // Maps the type back to the circle id its request used: ZUO_PIN
                                // gives 32322, dub and retransmission give 32320, and the rest
                                // give 32324.
                                String circleId = type == ShareBean.TYPE_SHARE_ZUO_PIN ? "32322" :
                                        (type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN || type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD) ? "32320" : "32324";
                                intent.putExtra("circleId", circleId);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }).show();
                } else {
                    finish();
                }
                ToastUtils.show("分享成功");
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        };
    }

    /**
     * 微信朋友圈
     */
    private void shareToWXCircle(String msg, String description, String iconUrl) {
        // Any non-empty scene makes shareWebPage send to the timeline.
        shareWebPage("circle", msg, description, iconUrl);
    }

    private void shareToWX(String msg, String description, String iconUrl) {
        // An empty scene sends to a friend chat.
        shareWebPage("", msg, description, iconUrl);
    }

    /**
     * 分享网页，scene 为空时发给好友，否则发到朋友圈
     */
    public void shareWebPage(String scene, String title, String description, String iconUrl) {
        regToWx();
        WXWebpageObject webpage = new WXWebpageObject();
        // The link is the shareUrl chosen in getData.
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Only reached when a caller passes an empty title; the app name and book name are then
        // joined with no separator.
        if (TextUtils.isEmpty(title)) {
            title = PackageUtils.getAppName() + bookName;
        }
        msg.title = title;
        msg.description = description;

        // Here fileUrl counts only as a local path. When no file exists there, the app icon is
        // used, replacing any bytes that requestImgData downloaded.
        if (!TextUtils.isEmpty(fileUrl) && (new File(fileUrl)).exists()) {
            Bitmap defaultBitmap = BitmapFactory.decodeFile(fileUrl);
            Bitmap defaultScaledBitmap = Bitmap.createScaledBitmap(defaultBitmap, 300, 300, true);
            // createScaledBitmap can return the source itself when it is already 300x300, so the
            // source is recycled only when a separate copy was made.
            if (defaultBitmap != defaultScaledBitmap) {
                defaultBitmap.recycle();
            }
            imageData = WXUtil.bitmap2Bytes(defaultScaledBitmap, 32768);
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
            Bitmap defaultScaledBitmap = Bitmap.createScaledBitmap(defaultBitmap, 300, 300, true);
            defaultBitmap.recycle();
            imageData = WXUtil.bitmap2Bytes(defaultScaledBitmap, 32768);
        }
        msg.thumbData = imageData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // The scene is chosen from the string alone: "" gives WXSceneSession, and "circle" or any
        // other value gives WXSceneTimeline.
        req.scene = scene.isEmpty() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Builds "webpage" followed by the current milliseconds; an empty type gives the milliseconds
     * alone.
     */
    private String buildTransaction(final String type) {
        return "".equals(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToQQzone(String msg, String description, String url, String iconUrl) {
        // If msg is empty, the title becomes the library's app_name string, or the built-in name
        // when that is empty, followed by bookName. Passing this fragment routes the result to
        // onShare.
        String appName = getResources().getString(com.chad.library.R.string.app_name);
        ShareManger.getInstance().shareQQ(getActivity(), "zone", TextUtils.isEmpty(msg) ? ((TextUtils.isEmpty(appName) ? "绘本森林" : appName) + bookName) : msg, description, url, iconUrl, "", 0, "", AiLiaoShareFragment.this);
    }

    private void shareToQQ(String msg, String description, String url, String iconUrl) {
        // Results come back through the author callbacks, after onActivityResult forwards the QQ
        // activity result.
        tencentAuthor.onShareApplicationToQQ(msg, description, bookName, url, iconUrl);
    }

    /**
     * Also reached from onShare when it gets true, which passes a null message.
     */
    @Override
    public void onSuccess(String mess) {
        ToastUtils.show("分享成功");
        finish();
    }

    /**
     * True leads to onSuccess and closes the screen; false leads to onShareError with a fixed
     * message.
     */
    @Override
    public void onShare(boolean success) {
        if (success) {
            onSuccess(null);
        } else {
            onShareError("分享失败");
        }
    }

    @Override
    public void onShareError(String mess) {
    }

    /**
     * Shows the given message as is and leaves the screen open.
     */
    @Override
    public void onFailed(String mess) {
        ToastUtils.show(mess);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwarding lets the QQ flow in TencentAuthor finish; before initView2 creates it, results
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencentAuthor != null) {
            tencentAuthor.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the host activity only while the fragment is still attached.
     */
    @Override
    public void onShareSuccess() {
        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that onViewCreated registered.
        WXEntryActivity.unRegisterListener();
    }

    /**
     * Called through the listener registered in onViewCreated.
     */
    @Override
    public void onWXShareResult(int result) {
        // On any other result the screen stays open so the user can try again.
        if (result == BaseResp.ErrCode.ERR_OK) {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /**
     * Back closes the host activity and consumes the key; every other key goes to BaseFragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null)
                getActivity().finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Retransmissions use their own wide or portrait layout, app and URL shares share one layout,
     * and all other types use the dub share layout.
     */
    private static int getResLayout(int type, boolean across) {
        if (type == ShareBean.TYPE_SHARE_RETRANSMISSION_RECORD) {
            return across ? R.layout.activity_retransmission :
                    R.layout.activity_retransmission_port;
        } else if (type != ShareBean.TYPE_SHARE_APP && type != ShareBean.TYPE_SHARE_URL) {
            return R.layout.activity_dub_share;
        } else {
            return R.layout.activity_dub_share_app;
        }
    }
}
