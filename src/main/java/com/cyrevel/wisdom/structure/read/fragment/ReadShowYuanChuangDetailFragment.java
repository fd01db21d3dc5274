/*
 * Shows one saved work in full screen, picking a text, audio, image or video view by the integer
 * type passed in its arguments, and offering back, delete and share actions. newInstance packs the
 * arguments, initDataBeforeView reads them back into fields, and initView relies on those fields
 * and on findView having set mRootView. A single canClick flag blocks taps while a confirm dialog,
 * share flow or image viewer is open; it is reset by the dialog's dismiss listener, the share
 * callback and onResume. Audio and video are stopped on pause, before delete or share, and on
 * destroy, where the caching proxy is also shut down.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.waterfairy.imageselect.activity.ImageShowLandActivity;
import com.waterfairy.imageselect.activity.ImageShowPortActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;
import com.cyrevel.wisdom.structure.widget.PlayAudioView;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class ReadShowYuanChuangDetailFragment extends BaseFragment implements View.OnClickListener {
    private MyZuoPinBean myZuoPinBean;
    /**
     * Chooses the landscape or portrait image viewer activity and is passed on to the share tool.
     */
    private boolean isLand;
    private View mRootView;

    private PlayAudioView playAudioView;
    /**
     * Content kind: 1 text, 2 audio, 3 image on a white background, 4 video, 5 image on the themed
     * background; any other value shows only the title.
     */
    private int type;
    private String bookName;
    private String userId;
    private JCVideoPlayer jcVideoPlayer;
    /**
     * Created lazily in the video case and shut down in onDestroy, so at most one proxy exists per
     * fragment instance.
     */
    private HttpProxyCacheServer cacheServer;
    private OnDeleteListener onDeleteListener;
    /**
     * Position of this work in the host's list, reported back through OnDeleteListener after a
     * successful delete.
     */
    private int pos;
    private RetrofitService mRetrofit;

    /**
     * Set false while another action is in progress so repeated taps cannot open a second dialog,
     * viewer or share flow.
     */
    private boolean canClick = true;
    private String dataType;
    /**
     * A value of 2 hides the delete button in initView.
     */
    private int readType;

    public ReadShowYuanChuangDetailFragment() {

    }


    /**
     * The layout id is set on the instance directly, while everything else goes into the Bundle
     * under keys that must match those read in initDataBeforeView.
     */
    public static ReadShowYuanChuangDetailFragment newInstance(boolean isLand, String userId, String dataType, int pos, int type, MyZuoPinBean myZuoPinBean, String bookName, int readType) {
        ReadShowYuanChuangDetailFragment readShowYuanChuangDetailFragment = new ReadShowYuanChuangDetailFragment();
        readShowYuanChuangDetailFragment.initLayoutId(R.layout.fragment_read_show_yuan_chuang_detail);
        Bundle args = new Bundle();
        args.putBoolean("isLand", isLand);
        args.putString("userId", userId);
        args.putString("dataType", dataType);
        args.putInt("pos", pos);
        args.putInt("type", type);
        args.putSerializable("zuoPinBean", myZuoPinBean);
        args.putString("bookName", bookName);
        args.putInt("readType", readType);
        readShowYuanChuangDetailFragment.setArguments(args);
        return readShowYuanChuangDetailFragment;
    }

    @Override
    protected void initDataBeforeView() {
        // With no arguments every field keeps its default, and initView then has no myZuoPinBean
        // to read.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLand = bundle.getBoolean("isLand");
            userId = bundle.getString("userId");
            dataType = bundle.getString("dataType");
            pos = bundle.getInt("pos");
            type = bundle.getInt("type");
            bookName = bundle.getString("bookName");
            readType = bundle.getInt("readType");
            myZuoPinBean = (MyZuoPinBean) bundle.getSerializable("zuoPinBean");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findView() {
        mRootView = findViewById(R.id.root_view);
    }

    @Override
    protected void initView() {
        mRootView.setBackgroundColor(getResources().getColor(R.color.bg_read_show_yuan_chuang));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.del).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        if (readType == 2) {//隐藏删除按钮
            findViewById(R.id.del).setVisibility(View.GONE);
        }
        ((TextView) findViewById(android.support.v4.R.id.title)).setText(myZuoPinBean.getTitle());
        // getContentTrans holds the text itself for type 1 and the media location for the other
        // types.
        switch (type) {
            case 1:
                TextView textView = (TextView) findViewById(R.id.content);
                textView.setVisibility(View.VISIBLE);
                textView.setText(myZuoPinBean.getContentTrans());
                break;
            case 2:
                playAudioView = (PlayAudioView) findViewById(R.id.audio);
                playAudioView.setVisibility(View.VISIBLE);
                playAudioView.loadAudio(getActivity(), myZuoPinBean.getContentTrans(), "");
                break;
            case 3:
                ((ScaleImageView) findViewById(R.id.bg_flower)).setImageBitmap(null);
                mRootView.setBackgroundColor(Color.WHITE);//背景设为白色
                ScaleImageView imageView = (ScaleImageView) findViewById(R.id.img);
                // The URL is stored on the view so onClick can read it back with getObject when
                // the image is tapped.
                imageView.setObject(myZuoPinBean.getContentTrans());
                imageView.setOnClickListener(this);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(myZuoPinBean.getContentTrans()).into(imageView);
                break;
            case 4:
                if (cacheServer == null) {
                    cacheServer = new HttpProxyCacheServer(getActivity());
                }
                // The proxy URL lets the video be cached locally while it streams, using the
                // HttpProxyCacheServer library.
                String localUrl = cacheServer.getProxyUrl(myZuoPinBean.getContentTrans());
                jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.video);
                jcVideoPlayer.setVisibility(View.VISIBLE);
                // Hides the player's own back control, leaving the fragment's back button as the
                // only way out.
                jcVideoPlayer.findViewById(R.id.back).setVisibility(View.GONE);
                jcVideoPlayer.setUp(localUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                // Simulating a tap on the start button begins playback as soon as the view is
                // built.
                jcVideoPlayer.startButton.performClick();
                break;
            case 5:
                ScaleImageView img = (ScaleImageView) findViewById(R.id.img);
                img.setObject(myZuoPinBean.getContentTrans());
                img.setOnClickListener(this);
                img.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(myZuoPinBean.getContentTrans()).into(img);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        if (!canClick) {
            return;
        }
        switch (view.getId()) {
            case R.id.img:
                // The cast to String holds because initView only ever stores getContentTrans on
                // the image views.
                String url = (String) ((ScaleImageView) view).getObject();
                Intent intent;
                if (isLand) {
                    intent = new Intent(getActivity(), ImageShowLandActivity.class);
                } else {
                    intent = new Intent(getActivity(), ImageShowPortActivity.class);
                }
                intent.putExtra("screenDirection", isLand ? "land" : "port");
                intent.putExtra("url", url);
                intent.putExtra("imgTitle", myZuoPinBean.getTitle());
                startActivity(intent);
                // Clicks stay blocked until onResume runs again on return from the viewer
                // activity.
                canClick = false;
                break;
            case R.id.back:
                back();
                break;
            case R.id.del:
                // Playback is stopped first so media does not keep running behind the dialog or
                // share screen.
                stop();
                delete();
                break;
            case R.id.share:
                stop();
                share();
                break;
        }
    }

    private void back() {
        FragmentManager fragmentManager = getFragmentManager();
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, not just this fragment;
        // nothing happens when the stack is empty.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // backStackChangedListener is inherited from BaseFragment and is told about the pop
            // directly.
            if (backStackChangedListener != null) {
                backStackChangedListener.onBackStackChanged();
            }
        }
    }

    private void delete() {

        // Re-enabled by the dismiss listener below; because the click handler dismisses first,
        // clicks are allowed again before the delete request finishes.
        canClick = false;
        initRetrofit();
        EnsureDialog2 ensureDialog2 = new EnsureDialog2(getActivity(), R.layout.dialog_update_txt_center, "提示", "是否删除 " + myZuoPinBean.getTitle() + "?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The user id comes from UserModelManger and is passed as both of the first
                    // two arguments, not the userId argument of this fragment.
                    String tempUserId = UserModelManger.getInstance().getUserId();
                    mRetrofit.deleteData(tempUserId, tempUserId, myZuoPinBean.getId()).enqueue(new BaseCallback<BaseResponse>() {
                        @Override
                        public void onFailed(int what, String msg) {
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            // The host is told which list position to remove before this fragment
                            // pops the back stack.
                            if (onDeleteListener != null) {
                                onDeleteListener.onDelete(pos);
                            }
                            back();
                        }
                    });
                }
            }
        });
        ensureDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                canClick = true;
            }
        });
        ensureDialog2.show();
    }

    /**
     * The service is fetched only on the first delete and reused after that.
     */
    private void initRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        }
    }

    private void share() {
        canClick = false;
        ShareTool shareTool = new ShareTool();
        // The share tool needs book details, so a WorkBookBean is built from the work's book icon
        // and id (converted to text by joining with an empty string) and the bookName argument.
        WorkBookBean workBookBean = new WorkBookBean();
        workBookBean.setBookIcon(myZuoPinBean.getBookIcon());
        workBookBean.setId(myZuoPinBean.getBookId() + "");
        workBookBean.setBookName(bookName);
        shareTool.share(getActivity(), isLand, workBookBean, myZuoPinBean, new ShareTool.ShareListener() {
            @Override
            public void onShare(boolean present) {
                // Clicks are re-enabled whether or not the share was presented.
                canClick = true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the return from the image viewer, which leaves canClick false.
        canClick = true;

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // openAnim is an inherited flag, set each time the framework asks this fragment for a
        // transition animation.
        openAnim = true;
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        if (cacheServer != null) {
            // Shutting down the proxy releases the local server started for video caching.
            cacheServer.shutdown();
            cacheServer = null;
        }
    }

    /**
     * Lets the host block or allow taps from outside, for example while it runs its own
     * transition.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    /**
     * Audio is only paused, while the video player is released, so video restarts only if initView
     * runs again.
     */
    private void stop() {
        if (playAudioView != null) {
            playAudioView.pause();
        }
        if (jcVideoPlayer != null) {
            jcVideoPlayer.release();
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Implemented by the host so it can drop the deleted work from its list using the position
     * given.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private void initTextView() {

    }

    @Override
    public String getFragmentName() {
        // Fixed name used by BaseFragment callers to identify this screen.
        return "yuanChuangDetail";
    }
}
