/*
 * Share screen that sends the current item to the in-app circle, QQ, QQ zone, a WeChat chat or
 * WeChat moments. onCreate reads a ShareBean from the intent. Its type picks the layout and the
 * share link, and for book-like shares it also fills the book, file and record fields. The click
 * handlers check that the target app is installed and then call one method per target; circle
 * posts go through Retrofit. Results come back through the QQ callbacks, the WeChat entry listener
 * and the Retrofit callback, and a success closes the screen.
 */
package com.cyrevel.wisdom.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.waterfairy.utils.GsonUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.author.AuthorShareCallback;
import com.cyrevel.wisdom.author.TencentAuthor;
import com.cyrevel.wisdom.presenter.ReadingSharePresenter;
import com.cyrevel.wisdom.read.wxapi.WXEntryActivity;
import com.cyrevel.wisdom.read.wxapi.WXUtil;
import com.cyrevel.wisdom.structure.circle.bean.UploadFileBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.ShareManger;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * 分享界面：分享到圈子、QQ和微信
 */
public class AiliaoShareActivity extends BaseActivity implements AuthorShareCallback, ReadingSharePresenter.OnsSaveSendInfoLisnter, WXEntryActivity.OnWXSendBackListener {

    private static final String TAG = "ailishareActicity";
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Created again by regToWx on every WeChat share, so it is null until the first WeChat share.
     */
    private IWXAPI api;
    @BindView(R.id.dub_share_qq)
    ImageView dubShareQq;
    @BindView(R.id.dub_share_qqkj)
    ImageView dubShareQqkj;
    @BindView(R.id.dub_share_wx)
    ImageView dubShareWx;
    @BindView(R.id.dub_share_pyq)
    ImageView dubSharePyq;
    @BindView(R.id.activity_dub_share)
    PercentFrameLayout activityDubShare;
    @BindView(R.id.dub_shareto_text)
    TextView dubSharetoText;
    @BindView(R.id.dub_share_text)
    EditText dubShareText;
    /**
     * ButterKnife does not bind this view. initView looks it up by hand and checks it for null, so
     * the view can be missing from the layout without causing a crash.
     */
    ImageView dubShareAiLiao;


    private String shareUrl;
    /**
     * Prefix for book-type shares. getData appends the bean's share-book path to it to form
     * shareUrl.
     */
    private String baseUrl = "http://books.example/app/huibenshare/reader.html?";
    private String bookId, bookName = "", bookIcon = "";
    /**
     * Thumbnail bytes. The background thread in requestImgData fills them, but shareWebPage
     * replaces them on every WeChat share.
     */
    private byte[] imageData;
    private TencentAuthor tencentAuthor;
    private ReadingSharePresenter readingSharePresenter;
    private RetrofitService retrofit;
    private String fileType = "";
    private String fileUrl = "";
    /**
     * One of the ShareBean TYPE_ constants. It picks the layout in getData, the icon and circle
     * post form, and whether the success dialog appears.
     */
    private int type;
    private String recordId;
    private String shareText="";


    /**
     * Registers the app id with a newly created IWXAPI. Its only caller, shareWebPage, ignores the
     * boolean result.
     */
    private boolean regToWx() {
        //APP_ID替换成你的应用ID
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        //将应用的appId注册到微信
        return api.registerApp(APP_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must run before ButterKnife.bind, because getData is where setContentView is
        // called. Binding first would find no views to bind.
        getData();
        ButterKnife.bind(this);
        initView();
        // Matched by unRegisterListener in onDestroy, so WeChat results reach only this screen
        // while it is alive.
        WXEntryActivity.registerListener(this);
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    private void getData() {
        // The intent must carry a "shareBean" extra. If it does not, shareBean is null and getType
        // throws.
        ShareBean shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        type = shareBean.getType();
        // App shares and URL shares use the app layout and skip the book fields. This leaves
        // bookName, bookIcon and shareText as "" and bookId and recordId as null.
        if (type == ShareBean.TYPE_SHARE_APP) {
            setContentView(R.layout.activity_dub_share_app);
            //分享地址链接固定为首页地址
            shareUrl = "http://books.example/app/index.html";
        } else if (type == ShareBean.TYPE_SHARE_URL) {
            setContentView(R.layout.activity_dub_share_app);
            shareUrl = shareBean.getUrl();
        } else {
            setContentView(R.layout.activity_dub_share);
            shareUrl = baseUrl + shareBean.getShareBookUrl();
            bookId = shareBean.getBookId();
            bookName = shareBean.getBookName();
            bookIcon = shareBean.getBookIcon();
            fileUrl = shareBean.getFileUrl();
            fileType = shareBean.getFileType();
            recordId = shareBean.getRecordId();
            shareText = shareBean.getShareText();
            // Only book-like shares start the thumbnail load.
            requestImgData();//获取图片
        }
    }


    private void requestImgData() {
        // Loads the thumbnail on a background thread. If fileUrl is empty, or WXUtil returns null
        // for it, the app icon scaled to 300x300 is used instead.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(fileUrl))
                    imageData = WXUtil.getHtmlByteArray(fileUrl);
                if (imageData == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            PackageUtils.getAppIcon());
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                    bitmap.recycle();
                    imageData = WXUtil.bmpToByteArray(thumbBmp, true);
                }
            }
        }.start();
    }

    private void initView() {
        // QQ counts as installed if either package is present. A missing app only dims its icons
        // to half opacity; clicking one still shows a toast from onViewClick.
        boolean installedQQ = com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mobileqq")
                || com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.minihd.qq");
        if (!installedQQ) {
            dubShareQq.setAlpha(0.5f);
            dubShareQqkj.setAlpha(0.5f);
        }
        boolean installedWx = com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm");
        if (!installedWx) {
            dubShareWx.setAlpha(0.5f);
            dubSharePyq.setAlpha(0.5f);
        }
        // Prefills the editable text with the bean's text, which is "" for app and URL shares.
        dubShareText.setText(shareText);
        dubShareAiLiao = (ImageView) findViewById(R.id.dub_share_peiyin);
        if (dubShareAiLiao != null) {
            // The dubbed-work, original-work and all other share types each get their own
            // circle-share icon.
            if (type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN) {
                dubShareAiLiao.setImageResource(R.drawable.dub_share_peiyin);
            } else if (type == ShareBean.TYPE_SHARE_ZUO_PIN) {
                dubShareAiLiao.setImageResource(R.drawable.icon_share_yuanchuang);
            } else {
                dubShareAiLiao.setImageResource(R.drawable.ailiao_share);
            }
            dubShareAiLiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToAiLiaoCircle();
                }
            });

        }

        Typeface typeface = WisDomApplication.getInstance().getTypeface();
        dubSharetoText.setTypeface(typeface);
        tencentAuthor = new TencentAuthor(this, this);
        // Outside this package the QQ and WeChat buttons are removed from the layout entirely,
        // leaving only the circle share.
        if (!"com.cyrevel.wisdom.read".equals(PackageUtils.getPackageName())) {//非绘本阅读不显示qq 微信分享
            dubShareQq.setVisibility(View.GONE);
            dubShareQqkj.setVisibility(View.GONE);
            dubShareWx.setVisibility(View.GONE);
            dubSharePyq.setVisibility(View.GONE);
        }
    }


    /**
     * The root layout is in this list, so tapping outside the buttons closes the screen before any
     * text is read.
     */
    @OnClick({R.id.dub_share_qq, R.id.dub_share_qqkj, R.id.dub_share_wx, R.id.dub_share_pyq, R.id.activity_dub_share})
    public void onClick(View view) {
        onViewClick(view);
    }

    @Override
    protected void onViewClick(View v) {
        int type = this.type;
        if (v.getId() == R.id.activity_dub_share) {
            finish();
            return;
        }
        String text = dubShareText.getText().toString();
        // Empty input is replaced with a default invitation that includes the app name, so no
        // external share goes out without text.
        if (TextUtils.isEmpty(dubShareText.getText().toString())) {
            text = "我正在" + PackageUtils.getAppName() + "读绘本哦，你也来看看吧！在线有声绘本，陪伴您每一天阅读好时光！";
        }
        switch (v.getId()) {
            case R.id.dub_share_pyq:
                if (!com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                    ToastUtils.show("还没有安装微信呢");
                } else {
                    shareToWXCircle(text, bookIcon);
                }
                break;
            case R.id.dub_share_qq:
                if (!com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mobileqq") && !com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.minihd.qq")) {
                    ToastUtils.show("还没有安装QQ呢");
                } else {
                    shareToQQ(text, shareUrl, bookIcon);
                }
                break;
            case R.id.dub_share_qqkj:
                if (!com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mobileqq") && !com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.minihd.qq")) {
                    ToastUtils.show("还没有安装QQ呢");
                } else {
                    shareToQQzone(text, shareUrl, bookIcon);
                }
                break;
            case R.id.dub_share_wx:
                if (!com.waterfairy.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                    ToastUtils.show("还没有安装微信呢");
                } else {
                    shareToWX(text, bookIcon);
                }
                break;
        }
    }

    /**
     * Posts to the in-app circle. The circle id it sends is the same value that getCallback later
     * puts in the "circleId" extra. Original works ("32322") send a JSON list of one
     * UploadFileBean, and dubbed works ("32320") send "record" with recordId and fileUrl; both
     * need non-empty text. Every other type ("32324") sends "book" with bookId and falls back to a
     * default sentence when the text is empty.
     */
    private void shareToAiLiaoCircle() {
        String userId = UserModelManger.getInstance().getUserId();
        String content = dubShareText.getText().toString();
        if (readingSharePresenter == null) {
            readingSharePresenter = new ReadingSharePresenter(this);
        }
        if (type == ShareBean.TYPE_SHARE_ZUO_PIN) {
            if (!TextUtils.isEmpty(content)) {
                List<UploadFileBean>fileBeanList = new ArrayList<>();
                UploadFileBean fileBean = new UploadFileBean(fileType,fileUrl);
                fileBeanList.add(fileBean);
                // For example, one bean built from fileType and fileUrl becomes a one-element JSON
                // array.
                String json = GsonUtils.objectToJson(fileBeanList);
                retrofit.sendToCircle(userId, userId, "32322",
                        "", "", json, content).enqueue(getCallback());
            } else {
                CommonUtils.showShortToast(this, "你还什么都没说哦！");
            }
        }else if (type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN) {
            if (!TextUtils.isEmpty(content)) {
                retrofit.sendToCircle(userId, userId, "32320", "record",
                        recordId, fileUrl, content).enqueue(getCallback());
            } else {
                CommonUtils.showShortToast(this, "你还什么都没说哦！");
            }
        } else {
            if (TextUtils.isEmpty(content)) {
                content = "我分享了一本有趣的绘本!";
            }
            retrofit.sendToCircle(userId, userId, "32324", "book",
                    bookId, "", content).enqueue(getCallback());
        }
    }

    /**
     * On success, the three book-like types show a dialog whose buttons both close the screen; the
     * positive button first opens the circle page. Other types close right away. The "分享成功" toast
     * appears in both cases, and failures are silent.
     */
    private Callback<BaseResponse> getCallback() {
        return new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (type == ShareBean.TYPE_SHARE_ZUO_PIN
                        ||type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN
                        || type== ShareBean.TYPE_SHARE_BOOK) {
                    new EnsureDialog2(AiliaoShareActivity.this, R.layout.dialog_update_txt_center, "提示", "你的作品已经分享到朋友圈啦", "留在这里", "前往圈子", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(AiliaoShareActivity.this, HbCircleModuleActivity.class);
                                // Maps the type back to the id used in shareToAiLiaoCircle. For
                                // example, TYPE_SHARE_BOOK matches neither test and gets "32324".
                                intent.putExtra("circleId", (type == ShareBean.TYPE_SHARE_ZUO_PIN) ? "32322" : (type == ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN) ? "32320" : "32324");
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
     * "circle" is a non-empty type, which shareWebPage turns into a moments (timeline) post.
     */
    private void shareToWXCircle(String content, String icon) {
        shareWebPage("circle", content, icon);
    }

    /**
     * The empty type sends the message to a WeChat chat session instead.
     */
    private void shareToWX(String content, String icon) {
        shareWebPage("", content, icon);
    }

    /**
     * Builds a WeChat web-page message that links to shareUrl, titled with the app name followed
     * by bookName and with the given content as its description.
     */
    public void shareWebPage(String type, String content, String icon) {
        regToWx();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = PackageUtils.getAppName() + bookName;
        msg.description = content;
        // The thumbnail path comes from bookIcon; icon only gates whether that file is tried. Both
        // callers pass bookIcon, so the two refer to the same image.
        String thumb = FileUtils.getThumb(bookIcon);

        if (!TextUtils.isEmpty(icon) && new File(thumb).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(thumb);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
            // createScaledBitmap can return the same object when the size already matches, so the
            // source is recycled only when it is a separate bitmap.
            if (bitmap != thumbBmp) {
                bitmap.recycle();
            }
            // Both branches overwrite any imageData loaded by requestImgData, scaling to 300x300
            // and passing 32768 as the size cap.
            imageData = WXUtil.bitmap2Bytes(thumbBmp, 32768);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    PackageUtils.getAppIcon());
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
            bitmap.recycle();
            imageData = WXUtil.bitmap2Bytes(thumbBmp, 32768);
        }
        msg.thumbData = imageData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // An empty type goes to a chat session; any other value goes to the timeline.
        req.scene = type.isEmpty() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Makes each request's transaction unique by appending the current time. For example,
        // "webpage" at 1234 ms gives "webpage1234", and "" gives "1234".
        return "".equals(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToQQzone(String content, String shareUrl, String icon) {
        ShareManger shareManger = ShareManger.getInstance();
        // "绘本森林" is used only when the app_name resource is empty. bookName is then appended, and
        // it is "" for app and URL shares.
        String appName = getResources().getString(R.string.app_name);
        String title = "绘本森林";
        if (!TextUtils.isEmpty(appName)) {
            title = appName;
        }
        title += bookName;
        shareManger.shareQQ(this, "zone", title, content, shareUrl,
                icon, "", 0, "");
    }

    private void shareToQQ(String content, String shareUrl, String icon) {
        // TencentAuthor does the QQ share, and its outcome comes back through the callback methods
        // of this class.
        tencentAuthor.onShareApplicationToQQ(content, bookName, shareUrl, icon);
    }

    /**
     * A success toast followed by closing the screen.
     */
    @Override
    public void onSuccess(String message) {
        ToastUtils.show("分享成功");
        finish();
    }

    @Override
    public void onFailed(String message) {
        // Shows the message and keeps the screen open so the user can try again.
        CommonUtils.showShortToast(this, message);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to TencentAuthor, which initView created in onCreate.
        if (tencentAuthor != null) {
            tencentAuthor.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onShareSuccess() {

        // Closes the screen. onShareError, by contrast, leaves it open without any message.
        finish();
    }

    @Override
    public void onShareError(String errorMessage) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener in onCreate, so WXEntryActivity stops delivering results to
        // a destroyed screen.
        WXEntryActivity.unRegisterListener();
    }

    @Override
    public void onWXShareResult(int errCode) {
        // Only ERR_OK closes the screen. Other results leave it open so the user can retry.
        if (errCode == BaseResp.ErrCode.ERR_OK)
            finish();
    }
}
