/*
 * Lets the user replace their avatar with one of six built-in drawables, a gallery image or a new
 * camera photo. Each chosen file is uploaded through QiNiuManger, and this activity receives the
 * result as its upload listener. On upload success the returned URL is sent to the user service
 * with changeUserLogo; on success the local user module is updated, cached, committed through the
 * presenter and broadcast, then the screen closes with RESULT_OK. One progress dialog field is
 * shared across these steps and closed on success, on any failure, or when a UserInfoEvent arrives
 * through EventBus.
 */
package com.cyrevel.wisdom.read;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.DividerGridDecoration;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.UcIconGridAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.presenter.QueryUserinfoPresenter;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses lint's API-level warnings for the whole class.
 */
@SuppressLint("NewApi")
public class UcChangeIconActivity extends BaseActivity implements RichMediaToolsUtils.OnTakePhotoListener, RichMediaToolsUtils.OnGetPhotoListener, RecycleCommonAdapter.OnItemClickListener, QiNiuManger.UploadListener {
    @BindView(R.id.rootView)
    PercentFrameLayout rootView;
    @BindView(R.id.uc_icon_title)
    TextView ucIconTitle;
    @BindView(R.id.iconViewList)
    RecyclerView iconViewList;
    /**
     * Drawable ids in grid order; onItemClick uses the clicked position both to pick the drawable
     * and to name its cache file.
     */
    List<Integer> iconList = new ArrayList<>();

    @BindView(R.id.getPicture)
    ImageView getPicture;
    @BindView(R.id.takePhoto)
    ImageView takePhoto;
    private QueryUserinfoPresenter queryUserinfoPresenter;

    private SDFileManager sdFileManager;
    private QiNiuManger qiNiuManger;

    public RichMediaToolsUtils richMediaToolsUtils;
    /**
     * Progress dialog shared by the click, camera and upload callbacks; dismissDialog nulls it so
     * the camera path can open a new one.
     */
    private MaterialDialog dialog;
    private String TAG = "ucChangeIcon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_change_icon);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it EventBus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the helper, so cancelled picks or captures never call
        // onPhoto or onPhotoPath.
        if (resultCode == RESULT_OK) {
            richMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initData() {
        Typeface typeface = WisDomApplication.getInstance().getTypeface();
        ucIconTitle.setTypeface(typeface);
        ucIconTitle.setText("选择头像");

        // Read before any click so onItemClick can build cache file paths.
        loaclCachePath = WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath();
        //初始化数据
        iconList.add(R.drawable.uc_default_photo);
        // Six entries in all: position 0 is uc_default_photo and position 5 is uc_icon5.
        iconList.add(R.drawable.uc_icon1);
        iconList.add(R.drawable.uc_icon2);
        iconList.add(R.drawable.uc_icon3);
        iconList.add(R.drawable.uc_icon4);
        iconList.add(R.drawable.uc_icon5);

        queryUserinfoPresenter = new QueryUserinfoPresenter(this);

        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        qiNiuManger = QiNiuManger.getInstance();

        richMediaToolsUtils = new RichMediaToolsUtils(this);
        richMediaToolsUtils.setOnGetPhotoListener(this);
        richMediaToolsUtils.setOnTakePhotoListener(this);

        // Three columns, so the six icons fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        UcIconGridAdapter adapter = new UcIconGridAdapter(this, iconList);
        adapter.setOnItemClickListener(this);
        iconViewList.setLayoutManager(gridLayoutManager);
        iconViewList.setAdapter(adapter);
        iconViewList.addItemDecoration(new DividerGridDecoration(this, R.drawable.recycle_divider_b));

    }

    @OnClick({R.id.getPicture, R.id.takePhoto, R.id.rootView})
    public void onClick(View view) {
        onViewClick(view);
    }

    @Override
    protected void onViewClick(View v) {
        // Computed on every click, though only the gallery branch passes it on.
        ArrayList<String> filePathList = CommonUtils.getFilePathList(attachBeanList);
        switch (v.getId()) {
            case R.id.getPicture:
                richMediaToolsUtils.getPhoto(1, filePathList);
                break;
            case R.id.takePhoto:
                // A fresh file name in the cache directory for each capture; the finished photo's
                // path arrives in onPhotoPath.
                String photoSrc = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getFileName(".png");
                richMediaToolsUtils.cameraTakePhoto(photoSrc);
                break;
            case R.id.rootView:
                // Tapping the backdrop closes the screen without changing the avatar.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it touches the dialog and finishes the activity; priority
     * 998 places it ahead of lower-priority subscribers on the same thread. Any UserInfoEvent
     * closes this screen, whatever posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 998)
    public void userInfoEvent(UserInfoEvent updataUserInfoEvent) {
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPhotoPath(String photoSrc) {
        System.out.println(photoSrc);
        // Upload starts first, and the dialog opens only if none is already showing.
        qiNiuManger.uploadFile(photoSrc, this);
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(this)
                    .title("头像上传中...")
                    .titleColor(Color.parseColor("#000000"))
                    .contentColor(Color.parseColor("#000000"))
                    .progress(true, 0)
                    .progressIndeterminateStyle(true).show();
        }
    }

    @Override
    public void onPhoto(ArrayList<String> photoSrcList) {
        // Only the first gallery path is uploaded; an empty list would make get(0) throw. This
        // path opens no dialog of its own.
        System.out.println(photoSrcList.get(0));
        qiNiuManger.uploadFile(photoSrcList.get(0), this);

    }

    private List<AttachBean> attachBeanList = new ArrayList<>();
    private String loaclCachePath;

    @Override
    public void onItemClick(View v, int position) {
        // Each item click builds a new dialog and stores it in the dialog field, replacing the
        // earlier reference.
        dialog = new MaterialDialog.Builder(this)
                .title("头像上传中...")
                .titleColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#000000"))
                .progress(true, 0)
                .progressIndeterminateStyle(true).show();
        // Position 2, for example, gives loaclCachePath + "userIcon2.png"; an existing file is
        // reused and uploaded without being written again.
        String filePath = loaclCachePath + "userIcon" + position + ".png";
        File file = new File(filePath);
        //不存在
        if (!file.exists()) {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                // The cast assumes every icon resource is a BitmapDrawable; any other drawable
                // type would throw ClassCastException here.
                bitmap = ((BitmapDrawable) getResources().getDrawable(iconList.get(position))).getBitmap();
            } else {
                bitmap = ((BitmapDrawable) getResources().getDrawable(iconList.get(position), null)).getBitmap();
            }
            try {
                //从一个文件中获取文件输出流
                FileOutputStream outputStream = new FileOutputStream(file);
                //将位图对象（绘图对象）进行映射
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                //输出流会存储在内存缓冲区,在未调用flush的时候,保存
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the partial file stops a later click from finding it and uploading a
                // broken cached image; the return skips the upload.
                file.delete();
                dismissDialog();
                return;
            }
        }
        // The outcome arrives in onUploadSuccess or onUploadError, which both close the dialog on
        // failure.
        qiNiuManger.uploadFile(filePath, this);

    }

    /**
     * Start and progress are ignored because the dialog shows indeterminate progress only.
     */
    @Override
    public void onUploadStart(String uid) {

    }

    @Override
    public void onUploading(double percent) {

    }

    @Override
    public void onUploadSuccess(String uid, String filePath, final String videoUrl) {
        // The uploaded file's URL arrives as videoUrl and becomes the new logo; userId fills both
        // of the first two request arguments.
        String userId = getUserModule().getUserId();
        RetrofitRequest.getInstance().getUserRetrofit()
                .changeUserLogo(userId, userId, videoUrl)
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseBean) {
                        // Success sequence: store the URL, cache the module as JSON, commit
                        // through the presenter, broadcast a Gson copy, show a toast, set
                        // RESULT_OK so the caller sees the change, close the dialog, then finish.
                        getUserModule().setLogoUrl(videoUrl);
                        UserAccountManage.catchUserJsonStr(UcChangeIconActivity.this, getUserModule());
                        queryUserinfoPresenter.commitUserLogo(getUserModule().getUserId(), videoUrl);

                        UserModule userModule = getUserModule();
                        userModule.setLogoUrl(videoUrl);
                        Gson gson = new Gson();
                        String userModuleStr = gson.toJson(userModule);
                        UserAccountManage.sendUpdataAccountBroadcast(UcChangeIconActivity.this, userModuleStr);
                        ToastUtils.show("头像修改成功啦");
                        setResult(RESULT_OK);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onFailed(int errCode, String errMessage) {
                        // On failure the activity stays open with the error message shown, so the
                        // user can try another icon.
                        dismissDialog();
                        ToastUtils.show(errMessage);
                    }
                });
    }

    @Override
    public void onUploadError(String uid, String errMessage) {
        dismissDialog();
        ToastUtils.show(errMessage);
    }

    /**
     * Repeated calls do nothing once dialog is null, so every failure path can call this without
     * checking.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
