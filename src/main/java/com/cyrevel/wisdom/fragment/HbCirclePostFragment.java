/*
 * Builds a screen for composing a post: a text box plus up to nine image or sound attachments
 * shown in a horizontal list. Picked photos, taken photos and recordings come back through the
 * RichMediaToolsUtils callbacks and pass through addAttach. addAttach starts an upload through
 * QiNiuManger, whose callbacks update each attachment's state and refresh the adapter.
 * attachBeanList is shared by the adapter, the upload callbacks and post(), and unUploadFileCount
 * rises as files arrive and falls on each upload success. post() sends the text and uploaded URLs
 * through the presenter, and a POST CirclePostEvent from the EventBus closes the host activity.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.PermissionUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.PlayAudioRecordBottomBoardManager;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.CirclePostAttachGridAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;
import com.cyrevel.wisdom.presenter.HuiBenCirclePostPresenter;
import com.cyrevel.wisdom.read.BrowseImageFileActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.read.VideoPlayerActivity;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for clicks, media results and attachment clicks, so every callback
 * lands in this fragment and works on the same list.
 */
public class HbCirclePostFragment extends BaseFragment implements View.OnClickListener, RichMediaToolsUtils.OnGetPhotoListener, RichMediaToolsUtils.OnRecordAudioListener,
        RichMediaToolsUtils.OnTakePhotoListener, OnCirclePostAttachClickListener {
    @BindView(R.id.commentInput)
    EditText commentInput;
    @BindView(R.id.takeCamera)
    ImageView takeCamera;
    @BindView(R.id.getPhoto)
    ImageView getPhoto;
    @BindView(R.id.recordAudio)
    ImageView recordAudio;
    @BindView(R.id.commentButton)
    ImageView commentButton;
    @BindView(R.id.rootView)
    PercentFrameLayout rootView;
    @BindView(R.id.content_root_view)
    PercentRelativeLayout content_root_view;
    @BindView(R.id.attachViewList)
    RecyclerView attachViewList;
    @BindView(R.id.playAudio_bottom_board)
    View audioBoardView;

    /**
     * Created in onCreateView; onActivityResult forwards results to it, so the view must exist
     * before any result arrives.
     */
    public RichMediaToolsUtils richMediaToolsUtils;

    private String circleId = "";
    private String objectType = "";
    /**
     * The adapter receives this same list, the upload callbacks change its beans, and post()
     * builds the commit info from it.
     */
    private List<AttachBean> attachBeanList = new ArrayList<>();
    private CirclePostAttachGridAdapter circlePostAttachGridAdapter;
    /**
     * Cap on images and sound together: canGetRes blocks at 9 or more, and addAttach rejects at
     * exactly 9.
     */
    private final int FILE_LIMIT = 9;

    private SDFileManager sdFileManager;
    /**
     * Starts at 0, goes up once for each file handed back by a media callback, and goes down in
     * onUploadSuccess; post() reads it to decide whether sending must wait.
     */
    private int unUploadFileCount;
    private PlayAudioRecordBottomBoardManager playAudioRecordBottomBoardManager;//播放和录音工具类
    private LinearLayoutManager linearLayoutManager;
    private HuiBenCirclePostPresenter huiBenCirclePostPresenter;
    private DisplayMetrics displayMetrics;

    /**
     * Stores both ids in the arguments Bundle so that onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static HbCirclePostFragment newInstance(String circleId, String objectType) {
        HbCirclePostFragment fragment = new HbCirclePostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putString("objectType", objectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is checked separately; a missing key leaves the field as the empty string it
        // started with.
        if (bundle != null && bundle.containsKey("circleId")) {
            circleId = bundle.getString("circleId");
        }
        if (bundle != null && bundle.containsKey("objectType")) {
            objectType = bundle.getString("objectType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hb_circle_post, null, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy, so upDateCirclePost receives events from
        // view creation until the fragment is destroyed.
        EventBus.getDefault().register(this);

        displayMetrics = getDisplayMetrics();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachViewList.setLayoutManager(linearLayoutManager);
        // Derived from screen height as 18% of heightPixels, rounded, minus one; for example 1920
        // px gives round(345.6) - 1 = 345, which is passed to the adapter's constructor.
        int round = Math.round(displayMetrics.heightPixels * 0.9f * 0.2f) - 1;
        // The adapter is given attachBeanList itself and this fragment as its
        // OnCirclePostAttachClickListener, so openAttachClick and onDeleteAttach call back here.
        circlePostAttachGridAdapter = new CirclePostAttachGridAdapter(getActivity(), attachBeanList, round, this);
        attachViewList.setAdapter(circlePostAttachGridAdapter);
        richMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        richMediaToolsUtils.setOnGetPhotoListener(this);
        richMediaToolsUtils.setOnRecordAudioListener(this);
        richMediaToolsUtils.setOnTakePhotoListener(this);

        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        takeCamera.setOnClickListener(this);
        getPhoto.setOnClickListener(this);
        recordAudio.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        content_root_view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Backdrop and content clicks are handled here; every other registered view goes to
        // onClickViewAnimal.
        switch (view.getId()) {
            case R.id.rootView:
                // A backdrop tap first leaves delete mode if it is on; only a tap made with delete
                // mode off closes the host activity.
                if (circlePostAttachGridAdapter.isDelStyle()) {
                    circlePostAttachGridAdapter.setDelStyle(false);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.content_root_view:
                // Only leaves delete mode; this branch never closes the activity.
                if (circlePostAttachGridAdapter.isDelStyle()) {
                    circlePostAttachGridAdapter.setDelStyle(false);
                }
                break;
            default:
                onClickViewAnimal(view);
                break;
        }
    }


    @Override
    protected void onViewClcik(View view) {
        // Refreshes the adapter's image height from the list's layout params before any button is
        // handled.
        getRecyclerHeight();
        switch (view.getId()) {
            case R.id.getPhoto:
                //获取图片
                if (canGetRes()) {
                    // Hands the picker the limit and the paths already attached; onPhoto is the
                    // OnGetPhotoListener callback registered in onCreateView.
                    ArrayList<String> filePathList = CommonUtils.getFilePathList(attachBeanList);
                    richMediaToolsUtils.getPhoto(FILE_LIMIT, filePathList);
                }

                break;
            case R.id.takeCamera:
                //拍照
                if (PermissionUtils.requestPermission(getActivity(), 3)) {
                    if (canGetRes()) {
                        // The camera output path is a cache directory from FileUtils.getCache plus
                        // a generated .png file name; the photo path comes back through
                        // onPhotoPath.
                        String fileCachePath = FileUtils.getCache(2, 2);
                        fileCachePath += "/" + FileUtils.createFileName(".png");
                        richMediaToolsUtils.cameraTakePhoto(fileCachePath);
                    }
                } else {
                    ToastUtils.show("请开启相机权限");
                }
                break;
            case R.id.recordAudio:
                //录音
                if (PermissionUtils.requestPermission(getActivity(), 4)) {
                    if (canGetRes()) {
                        String path = sdFileManager.getLoaclCachePath() + File.separator + com.cyrevel.utils.FileUtils.getFileName(".mp3");
                        // Maximum recording length, 10 * 60 * 1000 = 600000, passed to recordAudio
                        // together with an .mp3 path in the local cache folder.
                        int recordFileMaxTime = 10 * 60 * 1000;
                        richMediaToolsUtils.recordAudio(recordFileMaxTime, path);
                    }
                } else {
                    ToastUtils.show("请开启录音权限");
                }

                break;
            case R.id.commentButton:
                //发表评论
                circlePostAttachGridAdapter.setDelStyle(false);
                post();
                break;
        }
    }


    /**
     * Returns false and shows a toast when the list already holds 9 or more attachments. For
     * example, 9 attached blocks a tenth, while 8 lets the picker or recorder open.
     */
    private boolean canGetRes() {
        if (attachBeanList.size() >= FILE_LIMIT) {
            ToastUtils.show("图片和录音加起来不能超过" + FILE_LIMIT + "个呦");
            return false;
        }
        return true;
    }

    @Override
    public void onPhoto(ArrayList<String> pathList) {
        for (String path:pathList){
            addAttach(path, "image");
        }
        // Counted after the loop; each upload success decrements it, and post() reads it.
        unUploadFileCount += pathList.size();
    }

    @Override
    public void onRecordAudio(String path) {
        // Each recording adds one to the pending-upload count and is then attached with type
        // sound.
        unUploadFileCount++;
        addAttach(path, "sound");
    }

    @Override
    public void onPhotoPath(String path) {
        unUploadFileCount++;
        addAttach(path, "image");
    }

    /**
     * Returns early when the same path is already present with the same type, so picking one image
     * twice adds it once; otherwise it wraps the path in a new AttachBean and passes it to the
     * bean overload.
     */
    protected void addAttach(String fileCachePath, String type) {

        for (int i = 0; i < attachBeanList.size(); i++) {
            AttachBean attachBean = attachBeanList.get(i);
            if (fileCachePath.equals(attachBean.getFileSdCardPath()) && type.equals(attachBean.getFileType())) {
                return;
            }

        }
        AttachBean attachBean = new AttachBean(type, fileCachePath);
        addAttach(attachBean);
    }

    public void addAttach(AttachBean attachBean) {
        // Rejects only when the size is exactly 9; the button paths reach this point after
        // canGetRes, which checks for 9 or more.
        if (attachBeanList.size() == FILE_LIMIT) {
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
            return;
        }

        // If an existing attachment has the same file path, its URL is copied onto the new bean;
        // only the first match is used.
        for (AttachBean bean : attachBeanList) {
            if (attachBean.getFileSdCardPath().equals(bean.getFileSdCardPath())) {
                attachBean.setUrl(bean.getUrl());
                break;
            }
        }
        attachBeanList.add(attachBean);
        // Uploads only local files that are not already marked -13 or -14. Because -13 is set
        // before uploadFile is called, a bean that is already marked is skipped when it is added
        // again.
        if (!attachBean.isWebUrl() && attachBean.getFileState() != -14 && attachBean.getFileState() != -13) {
            attachBean.setFileState(-13);
            QiNiuManger.getInstance().uploadFile(attachBean.getFileSdCardPath(), new QiNiuManger.UploadListener() {
                @Override
                public void onUploadSuccess(String path, String fileName, String url) {
                    // Matched by path, so every bean with that path gets state -14 and the
                    // returned URL; the count drops once per callback.
                    for (AttachBean bean : attachBeanList) {
                        if (bean.getFileSdCardPath().equals(path)) {
                            bean.setFileState(-14);
                            bean.setUrl(url);
                        }

                    }
                    circlePostAttachGridAdapter.setData(attachBeanList);
                    unUploadFileCount--;
                }

                @Override
                public void onUploadError(String path, String error) {
                    // Marks every bean with the failed path as -15 and refreshes the list.
                    for (AttachBean bean : attachBeanList) {
                        if (bean.getFileSdCardPath().equals(path)) {
                            bean.setFileState(-15);
                        }

                    }
                    circlePostAttachGridAdapter.setData(attachBeanList);
                }

                @Override
                public void onUploadStart(String fileSdCardPath) {
                    // Marks the matching beans -12 when the upload begins.
                    for (AttachBean bean : attachBeanList) {
                        if (bean.getFileSdCardPath().equals(fileSdCardPath)) {
                            bean.setFileState(-12);
                        }

                    }
                    circlePostAttachGridAdapter.setData(attachBeanList);
                }

                @Override
                public void onUploading(double percent) {

                }
            });
        }
        // Refreshes even when no upload starts, for example for a bean that holds a web URL.
        circlePostAttachGridAdapter.setData(attachBeanList);
    }

    /**
     * Uses the list's remove(Object), so AttachBean equality decides which entry is removed, and
     * then refreshes the adapter.
     */
    protected void removeAttachment(AttachBean attachBean) {
        attachBeanList.remove(attachBean);
        circlePostAttachGridAdapter.setData(attachBeanList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are not forwarded to richMediaToolsUtils.
        if (resultCode == Activity.RESULT_OK) {
            richMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openAttachClick(int index, List<AttachBean> datas) {
        AttachBean attachBean = datas.get(index);
        if (attachBean.getFileType().equals("image")) {
            Bundle bundle = new Bundle();
            // The browser receives only image attachments, so the start position is recomputed
            // within that filtered list: with [sound, image A, image B], clicking image B at index
            // 2 opens at position 1.
            List<AttachBean> imageAttachs = CommonUtils.getAttachBeanTypeList(datas, "image");
            int position = imageAttachs.indexOf(attachBean);
            bundle.putInt("initImageBrowsePosition", position);
            bundle.putBoolean("fileCanDelete", false);
            // The cast requires getAttachBeanTypeList to return an ArrayList; any other List type
            // throws ClassCastException here.
            bundle.putSerializable("filePathList", (ArrayList<AttachBean>) imageAttachs);
            openActivity(BrowseImageFileActivity.class, bundle);
        } else if (attachBean.getFileType().equals("sound")) {
            if (PermissionUtils.requestPermission(getActivity(), 4)) {
                // The playback board is created on the first sound click and bound to
                // audioBoardView; stopPlay clears it, so the next click builds a new one.
                if (playAudioRecordBottomBoardManager == null) {
                    playAudioRecordBottomBoardManager = new PlayAudioRecordBottomBoardManager(getActivity());
                    playAudioRecordBottomBoardManager.onCreateView(audioBoardView);
                }
                playAudioRecordBottomBoardManager.startAudioFileUrl(attachBean.getBrowFileUrl());
            } else {
                ToastUtils.show("请开启录音权限");
            }
        } else if (attachBean.getFileType().equals("video")) {
            // Videos open in VideoPlayerActivity, with the browse URL and the description passed
            // as the title.
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("videoUrl", attachBean.getBrowFileUrl());
            intent.putExtra("title", attachBean.getDiscription());
            startActivity(intent);
        } else {
            CommonUtils.showShortToast(getActivity(), "绘本圈暂不支持该类型的附件");
        }
    }

    @Override
    public void onDeleteAttach(AttachBean attachBean) {
        // Removal is skipped on an empty list, but the adapter is refreshed either way.
        if (attachBeanList != null && attachBeanList.size() != 0) {
            attachBeanList.remove(attachBean);
        }
        circlePostAttachGridAdapter.setData(attachBeanList);

        // Removing the last attachment also leaves delete mode.
        if (attachBeanList.size() == 0) {
            circlePostAttachGridAdapter.setDelStyle(false);
        }

        // Any running playback is stopped after a delete.
        stopPlay();
    }

    /*提交*/
    public void post() {
        String commentContent = commentInput.getText().toString().trim();

        // Blocks posting only when the pending count is above 0 and CommonUtils also finds an
        // uncommitted attachment.
        if (unUploadFileCount > 0 && CommonUtils.hasAttachNotCommit(attachBeanList)) {
            CommonUtils.showShortToast(getActivity(), "您还有附件尚未提交成功，请先处理这些未提交的附件!");
            return;
        }
        String attachCommitInfo = CommonUtils.getAttachCommitUrls(attachBeanList);

        if (huiBenCirclePostPresenter == null) {
            // Created on the first post; the cast means the host activity must be a BaseActivity.
            huiBenCirclePostPresenter = new HuiBenCirclePostPresenter((BaseActivity) getActivity());
        }
        // A post needs text or at least one attachment URL; when both are empty a toast is shown
        // and nothing is sent.
        if (attachCommitInfo.equals("") && commentContent.equals("")) {
            CommonUtils.showShortToast(getActivity(), "请输入内容...");
            return;
        }
        // Sends the attachment info, circle id, object type and trimmed text; the screen closes
        // only when the POST event reaches upDateCirclePost.
        huiBenCirclePostPresenter.postData(attachCommitInfo, circleId, objectType, commentContent);
    }


    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCirclePost(CirclePostEvent circlePostEvent) {
        // Only the POST event closes the host; other events are ignored.
        if (circlePostEvent.getWhat() == CirclePostEvent.POST) {
            getActivity().finish();
        }
    }

    /**
     * Stops playback and drops the manager; does nothing when no manager exists.
     */
    private void stopPlay() {
        if (playAudioRecordBottomBoardManager != null) {
            playAudioRecordBottomBoardManager.stopPlayAudio();
            playAudioRecordBottomBoardManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback stops before the fragment leaves the EventBus.
        stopPlay();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the height from the list's layout params, which holds either a pixel size or one of
     * the negative MATCH_PARENT or WRAP_CONTENT constants, and passes it to the adapter.
     */
    public void getRecyclerHeight() {
        int imageHeight = attachViewList.getLayoutParams().height;
        circlePostAttachGridAdapter.setImageHeight(imageHeight);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback also stops on pause, so audio does not keep playing after the screen is left.
        stopPlay();
    }
}
