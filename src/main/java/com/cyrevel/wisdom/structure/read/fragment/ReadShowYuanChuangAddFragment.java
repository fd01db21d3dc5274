/*
 * Hosts one editor child fragment for adding a work to a book and uploads the result with
 * UploadZuoPinTool. newInstance packs the arguments into a bundle, and initDataBeforeView unpacks
 * them into the fields that initView and save depend on. The type argument selects the editor: 1
 * BianFragment, 2 JiangFragment, 3 HuaFragment. save validates the editor's content and uploads it
 * as text or as a media file; on success it notifies OnAddListener and calls back(). back()
 * re-shows the YuanChuangFragment and pops the parent back stack. canClick stops a second save
 * from starting while one is in progress.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.waterfairy.utils.InputMethodUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.fragment.BianFragment;
import com.cyrevel.wisdom.fragment.HuaFragment;
import com.cyrevel.wisdom.fragment.JiangFragment;
import com.cyrevel.wisdom.im.OnBackClickListener;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.utils.zuopin.UploadZuoPinTool;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.io.File;
import java.util.List;

public class ReadShowYuanChuangAddFragment extends BaseFragment implements View.OnClickListener, OnBackClickListener {
    @Override
    protected void initDataBeforeView() {
        // Without arguments every field keeps its default, so type stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLand = bundle.getBoolean("isLand");
            userId = bundle.getString("userId");
            bookName = bundle.getString("bookName");
            dataType = bundle.getString("dataType");
            type = bundle.getInt("type");
            // Supplies the book id used by HuaFragment and by both upload calls.
            myZuoPinBean = (MyZuoPinBean) bundle.getSerializable("zuoPinBean");
        }
    }

    @Override
    protected void findView() {
        mTVSave = (TextView) findViewById(R.id.save);
        mSIVFlower = (ScaleImageView) findViewById(R.id.bg_flower);
    }

    @Override
    public String getFragmentName() {
        return "yuanChuangAdd";
    }

    @Override
    protected void initView() {
        // Applies the custom font to the save label.
        FontUtils.setFontType(mTVSave);
        mTVSave.setOnClickListener(this);
        findViewById(R.id.back_add).setOnClickListener(this);
        findViewById(R.id.frameLayout_2).setVisibility(View.VISIBLE);
        mSIVFlower.setImageResource(R.drawable.dub_share_text_bg);
        // Type 2 clears the flower background. Type 3 hides the back and save buttons, because
        // HuaFragment calls back through onBackClick and saveClick instead.
        switch (type) {
            case 1:
                baseFragment = BianFragment.newInstance();
                break;
            case 2:
                baseFragment = JiangFragment.newInstance();
                mSIVFlower.setImageBitmap(null);
                break;
            case 3:
                findViewById(R.id.back_add).setVisibility(View.GONE);
                findViewById(R.id.save).setVisibility(View.GONE);
                baseFragment = HuaFragment.newInstance(myZuoPinBean.getBookId() + "");
                ((HuaFragment) baseFragment).setOnBackClickListener(this);
                break;
        }
        // commitAllowingStateLoss lets the transaction proceed even after the state has been
        // saved, at the risk of it not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout_2, baseFragment).commitAllowingStateLoss();
    }

    private void initTextView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_add:
                back();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    /**
     * While the story editor is recording, it shows a toast and stays put. Otherwise it calls
     * showLayout on the first YuanChuangFragment in the parent manager, then clears the parent
     * back stack and notifies backChangeListener, if any entries existed.
     */
    private void back() {
        if (type == 2) {
            if (((JiangFragment) baseFragment).isRecording()) {
                ToastUtils.show("\u6b63\u5728\u5f55\u97f3");
                return;
            }
            if (((JiangFragment) baseFragment).isRecording()) {
                ToastUtils.show("\u6b63\u5728\u5f55\u97f3");
                return;
            }
        }
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof YuanChuangFragment) {
                ((YuanChuangFragment) fragment).showLayout();
                break;
            }
        }
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count != 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (backChangeListener != null) {
                backChangeListener.onBackStackChanged();
            }
        }
    }

    /**
     * A second tap is ignored while canClick is false.
     */
    private void save() {
        if (!canClick) {
            return;
        }
        canClick = false;
        // The tool is created once and reused; cancelling an upload re-enables saving.
        if (uploadZuoPinTool == null) {
            uploadZuoPinTool = new UploadZuoPinTool();
            uploadZuoPinTool.setOnCancelListener(new UploadZuoPinTool.OnCancelListener() {
                @Override
                public void onCancel() {
                    canClick = true;
                }
            });
        }
        // This local type shadows the field, which is why the later checks use this.type.
        String path = "", type = "";
        if (baseFragment != null) {
            // The title is checked before the message, and each empty value shows its own toast
            // and re-enables saving. Both paths return here, so text never reaches the media
            // upload below.
            if (baseFragment instanceof BianFragment) {
                String title = ((BianFragment) baseFragment).getTitle();
                String message = ((BianFragment) baseFragment).getMessage();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.show("\u8fd8\u6ca1\u8f93\u5165\u6807\u9898\u5462!");
                    canClick = true;
                } else if (TextUtils.isEmpty(message)) {
                    ToastUtils.show("\u8fd8\u6ca1\u8f93\u5165\u5185\u5bb9\u5462!");
                    canClick = true;
                } else {
                    // The keyboard is hidden before the upload starts.
                    InputMethodUtils.hideInputMethod(getActivity(), getActivity());
                    uploadZuoPinTool.uploadTxt(getActivity(), isLand, false, userId, title, message, "text", "", myZuoPinBean.getBookId() + "", bookName, new UploadZuoPinTool.OnUploadTxtListener() {
                        @Override
                        public void onUploadTxt(boolean isSuccess) {
                            // On success it notifies the listener and leaves; on failure it
                            // re-enables saving so the user can retry.
                            if (isSuccess) {
                                if (onAddListener != null) {
                                    onAddListener.onAdd();
                                }
                                back();
                            } else {
                                canClick = true;
                            }
                        }
                    });
                    return;
                }
                return;
            } else if (baseFragment instanceof JiangFragment) {
                // Saving is refused while recording, and playback is stopped before the audio path
                // is read.
                if (((JiangFragment) baseFragment).isRecording()) {
                    ToastUtils.show("\u8bf7\u5148\u6682\u505c\u5f55\u97f3,\u518d\u4fdd\u5b58!");
                    canClick = true;
                    return;
                }
                ((JiangFragment) baseFragment).stopPlay();
                path = ((JiangFragment) baseFragment).getAudioPath();
                type = "audio";
            } else if (baseFragment instanceof HuaFragment) {
                path = ((HuaFragment) baseFragment).getBitmapPath();
                type = "image";
            } else if (this.type == 5) {
                type = "photo";
            } else if (this.type == 4) {
                type = "video";
            }
        }
        // A media upload starts only if the path is non-empty and the file exists on disk;
        // otherwise it shows a toast and re-enables saving.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            uploadZuoPinTool.uploadMedia(getActivity(), isLand, false, userId, path, myZuoPinBean.getBookId() + "", bookName, type, null, new UploadZuoPinTool.OnCommitListener() {
                @Override
                public void onCommit(boolean success, String message) {
                    // Only success is handled here; it notifies the listener and goes back.
                    if (success) {
                        if (onAddListener != null) {
                            onAddListener.onAdd();
                        }
                        back();
                    }
                }
            });
        } else {
            ToastUtils.show("\u6ca1\u6709\u4f5c\u54c1\u53ef\u4ee5\u4e0a\u4f20!");
            canClick = true;
        }
    }

    private ScaleImageView mSIVFlower;
    private TextView mTVSave;
    private int type;//1:编写文章 2:讲故事 3:绘画 4:视频 5:照片
    UploadZuoPinTool uploadZuoPinTool;
    /**
     * Starts false, so save does nothing until setCanClick(true) is called or a cancel or failure
     * path resets it.
     */
    private boolean canClick;
    private OnAddListener onAddListener;
    private String dataType;
    private MyZuoPinBean myZuoPinBean;
    private String userId;
    private String bookName;
    private boolean isLand;

    /**
     * Everything goes into the arguments bundle, which the framework keeps when the fragment is
     * recreated.
     */
    public static ReadShowYuanChuangAddFragment newInstance(boolean isLand, String userId, String dataType, int type, MyZuoPinBean myZuoPinBean, String bookName) {
        ReadShowYuanChuangAddFragment readYuanChuangFragment = new ReadShowYuanChuangAddFragment();
        readYuanChuangFragment.initLayoutId(R.layout.fragment_read_show_yuan_chuang_add);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLand", isLand);
        bundle.putString("userId", userId);
        bundle.putString("dataType", dataType);
        bundle.putString("bookName", bookName);
        bundle.putInt("type", type);
        bundle.putSerializable("zuoPinBean", myZuoPinBean);
        readYuanChuangFragment.setArguments(bundle);
        return readYuanChuangFragment;
    }

    @Override
    protected void initData() {

    }

    /**
     * Editor child chosen in initView; save and back cast it according to its class or the type.
     */
    Fragment baseFragment = null;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Sets the inherited openAnim flag every time an animation is created.
        openAnim = true;
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Notified after back() pops the parent back stack.
     */
    private FragmentManager.OnBackStackChangedListener backChangeListener;

    @Override
    public void addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener backChangeListener) {
        this.backChangeListener = backChangeListener;
    }


    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public interface OnAddListener {
        void onAdd();
    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    /**
     * Called by HuaFragment in place of the hidden back button.
     */
    @Override
    public void onBackClick() {
        back();
    }

    /**
     * Called by HuaFragment in place of the hidden save button.
     */
    @Override
    public void saveClick() {
        save();
    }
}
