/*
 * Hosts a reading-work page whose content lives in a child ReadShowYuanchuangFragment. newInstance
 * copies string, int and boolean extras from an Intent into the arguments, initDataBeforeView
 * reads them back into fields, and findView reuses a child already in frameLayout_1 or builds and
 * adds one from those values. Each radio-group check is passed to the child as a type number
 * unless the child reports an unsaved added style; in that case the check is rolled back. The back
 * button finishes the activity, the back key is reported as handled, and onResume reapplies the
 * radio group's measured height.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.fragment.HaveAChatFragment;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.widget.RadioGroup;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

public class YuanChuangFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckListener {

    /**
     * Filled from the arguments in initDataBeforeView; these stay null when the bundle or a key is
     * missing.
     */
    private String userId, bookId, bookName, bookIcon, userName;
    private ReadShowYuanchuangFragment readShowYuanchuangFragment;
    private boolean isLand;
    private HaveAChatFragment.ReadingBookFragmentListener onCloseListener;
    private RadioGroup radioGroup;

    /**
     * height holds the radio group's first non-zero measured height, captured in onChecked and
     * reapplied in onResume.
     */
    private int width;
    private int height;
    /**
     * Last accepted radio position, starting at 0, so a first check of position 0 is treated as no
     * change.
     */
    private int pos;
    private ScaleImageView mSIVDub;
    private RelativeLayout relativeLayout;
    /**
     * A value of 0 hides the dub image in initView; newInstance stores 0 when the Intent has no
     * such extra.
     */
    private int readType;

    /**
     * The keys written here must match the ones read in initDataBeforeView.
     */
    public static BaseFragment newInstance(Intent intent) {
        YuanChuangFragment chuangFragment = new YuanChuangFragment();
        chuangFragment.initLayoutId(R.layout.fragment_reading_yuanchuang_2);
        Bundle bundle = new Bundle();
        bundle.putString("userId", intent.getStringExtra("userId"));
        bundle.putString("bookId", intent.getStringExtra("bookId"));
        bundle.putString("bookName", intent.getStringExtra("bookName"));
        bundle.putString("bookIcon", intent.getStringExtra("bookIcon"));
        bundle.putString("userName", intent.getStringExtra("userName"));
        bundle.putInt("readType", intent.getIntExtra("readType", 0));//阅读作品展示类型
        bundle.putBoolean("isLand", intent.getBooleanExtra("isLand", false));
        chuangFragment.setArguments(bundle);
        return chuangFragment;
    }

    @Override
    protected void initDataBeforeView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            bookId = bundle.getString("bookId");
            bookName = bundle.getString("bookName");
            bookIcon = bundle.getString("bookIcon");
            isLand = bundle.getBoolean("isLand");
            userName = bundle.getString("userName");
            readType = bundle.getInt("readType");
        }
    }

    @Override
    protected void findView() {
        radioGroup = (RadioGroup) mRootView.findViewById(R.id.radio_group);
        mSIVDub = (ScaleImageView) mRootView.findViewById(R.id.siv_dub);
        relativeLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_title);
        // Looks in the container first so that a second child is not stacked into frameLayout_1
        // when one is already there.
        Object existing = getFragmentManager().findFragmentById(R.id.frameLayout_1);
        if (existing instanceof ReadShowYuanchuangFragment) {
            readShowYuanchuangFragment = (ReadShowYuanchuangFragment) existing;
        } else {
            readShowYuanchuangFragment = ReadShowYuanchuangFragment.getInstance(userId, bookId, bookName, bookIcon, isLand, userName, readType);
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // then the add may not survive a state restore.
            getFragmentManager().beginTransaction().add(R.id.frameLayout_1, readShowYuanchuangFragment).commitAllowingStateLoss();
        }
    }

    /**
     * relativeLayout is set in findView, so hideLayout and showLayout must not be called before
     * it.
     */
    public void hideLayout() {
        relativeLayout.setVisibility(View.GONE);
    }

    public void showLayout() {
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.back).setOnClickListener(this);
        // Any readType other than 0 shows the dub image.
        if (readType == 0) {
            mSIVDub.setVisibility(View.GONE);
        } else {
            if (mSIVDub != null) {
                mSIVDub.setVisibility(View.VISIBLE);
            }
        }
        radioGroup.setOnCheckListener(this);
    }

    @Override
    protected void initData() {
        width = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (readShowYuanchuangFragment != null) {
            readShowYuanchuangFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        }
    }

    @Override
    public void onChecked(ScaleImageView scaleImageView, int pos) {
        // The height is read only once it is non-zero, because the group may not have been
        // measured before the first check.
        if (height == 0 && radioGroup != null && radioGroup.getHeight() != 0) {
            height = radioGroup.getHeight();
        }
        if (this.pos == pos) {
            return;
        } else {
            // The child's types start at 1, so position 0 becomes type 1 and position 2 becomes
            // type 3.
            if (!readShowYuanchuangFragment.isAddStyle()) {
                readShowYuanchuangFragment.onSelectType(pos + 1);
            } else {
                // Rechecks the previous button without firing this listener again and resets pos,
                // so this.pos stays put. Example: this.pos is 1 and the user taps 2 → the group
                // returns to 1, a toast is shown and pos stays 1.
                radioGroup.checkPosNoListener(this.pos);
                ToastUtils.show("请先保存您的作品哦!");
                pos = this.pos;
            }

        }
        this.pos = pos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled, so it is not passed on; the back button in onClick
        // is the only exit here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // height is still 0 until a check has been made. The group then gets a fixed height, and
        // the weight of -1 is set together with that height. Its side margins depend on isLand.
        if (height != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
            layoutParams.height = height;
            layoutParams.weight = -1;
            layoutParams.leftMargin = getResources().getDimensionPixelSize(isLand ? R.dimen.dp72 : R.dimen.dp40);
            layoutParams.rightMargin = layoutParams.leftMargin;
            radioGroup.setLayoutParams(layoutParams);
        }
    }
}
