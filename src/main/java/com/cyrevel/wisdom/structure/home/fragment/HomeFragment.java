/*
 * Home screen fragment that chooses a 16x9 or 4x3 layout from the screen aspect ratio, builds a
 * scenic page of animated boats, animals and buttons, and opens other screens when they are
 * tapped. onViewCreated runs findView, initView, initData and initAnim in that order, and a
 * HomePresenter supplies user info, the school flag, the reply count and medal lists through the
 * HomeView callbacks. Animations are staged through delayed messages on delayHandle, and scene
 * click listeners are attached only when the DuoZai message fires six seconds in. The flags
 * canClick, isAnimRunning, isFirst and isOnResume are shared between the lifecycle callbacks, the
 * click handler and the handler messages to debounce taps and to start and stop the looping
 * animations.
 */
package com.cyrevel.wisdom.structure.home.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.waterfairy.glideTransformatin.BitmapCircleTransformation;
import com.waterfairy.utils.GlideGifUtils;
import com.waterfairy.utils.PermissionUtils;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.fragment.SearchFragment;
import com.cyrevel.wisdom.read.HuiBenCircleActivity;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragmentTop;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.home.presenter.HomePresenter;
import com.cyrevel.wisdom.structure.home.view.HomeView;
import com.cyrevel.wisdom.structure.manger.ClockManger;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterGZLActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.utils.BGMPlayTool;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.vipCard.InviteDialog;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;

/**
 * Implements HomeView to receive presenter results, OnClickListener for every tappable scene
 * element, the ScaleImageView check listener for the background music toggle, and the dismiss
 * listener for the invite dialog.
 */
public class HomeFragment extends BaseFragmentTop implements HomeView, View.OnClickListener, ScaleImageView.OnScaleViewCheckListener, DialogInterface.OnDismissListener {

    private static final String TAG = "homeFragment";
    /**
     * Message codes dispatched in delayHandle.handleMessage; each one is posted with a delay
     * rather than acted on directly.
     */
    private static final int WHAT_CLICK = 1;
    private static final int WHAT_ANIM_LU = 2;
    private static final int WHAT_ANIM_DUO_ZAI = 3;
    private static final int WHAT_ANIM_MOUSE = 4;
    private static final int WHAT_ANIM_PAUSE_DELAY = 5;
    private static final int WHAT_PLAY_WELCOME = 6;
    private ImageView mSIVBoatChinese;
    private ScaleImageView mSIVBoatEnglish;
    private ScaleImageView mSIVBoatCircle;
    private ScaleImageView mSIVBoatBookList;
    private ScaleImageView mSIVBoatSchool;
    private ImageView mSIVGrassLeftGIF;
    private ScaleImageView mSIVUserLogo;
    private ScaleImageView mSIVSchoolLogo;
    private ScaleImageView mSIVSearch;
    private ScaleImageView mSIVBookShelf;
    private ScaleImageView mSIVRedPackage;
    private ScaleImageView mSIVFlyBIrd;
    private ScaleImageView mSIVDuoZai;
    private ScaleImageView mSIVZhuoMuBird;
    private ScaleImageView mSIVMouse;
    private ScaleImageView mSIVLu;
    private ScaleImageView mSIVTree;
    private ScaleImageView mSIVPlayAudio;
    private FrameLayout mFrameLayout;
    private ImageView mIVHomeBgTheme;
    private RelativeLayout mRLBoatCircle;
    private HomePresenter mPresenter;
    /**
     * Set in onCreateView and read later by initView, by the theme background choice and by the
     * search fragment, so it must be assigned before the view is inflated.
     */
    private float aspectRatio;
    private AnimationDrawable flyBird;
    private RotateAnimation rotateAnimation;
    private AnimationDrawable english;
    private Drawable chinese;
    private AnimationDrawable bookList;
    private AnimationDrawable circle;
    private AnimationDrawable school;
    /**
     * Guards setAnimWaveStart and setAnimStop so each one does its work once per transition, even
     * when it is requested repeatedly.
     */
    private boolean isAnimRunning;
    private TextView mTVReplyNum;
    /**
     * False until onResume; each accepted click clears it, and a WHAT_CLICK message 500 ms later
     * sets it again, which debounces double taps.
     */
    private boolean canClick;
    /**
     * The first onResume skips setAnimWave because initView has already started the animations.
     */
    private boolean isFirst = true;
    /**
     * Read by onDismiss so that dismissing the invite dialog while the fragment is paused does not
     * restart the animations.
     */
    private boolean isOnResume;


    public static BaseFragmentTop newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A ratio above 1.5 picks the 16x9 layout: for example, 1.78 gives 16x9 and 1.33 gives
        // 4x3.
        aspectRatio = AutoLayoutConifg.getInstance().getAspectRatio();
        return inflater.inflate(aspectRatio > 1.5 ? R.layout.fragment_home_16x9 : R.layout.fragment_home_4x3, container, false);
    }

    @Override
    public boolean canPlayBgm() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView and initData, which both call it; findView must
        // run before initView because initView reads the view fields.
        mPresenter = new HomePresenter(this);
        findView();
        initView();
        initData();
        initAnim();
    }

    private void findView() {
        mSIVBoatChinese = findViewById(R.id.home_boat_chinese);
        mSIVBoatEnglish = findViewById(R.id.home_boat_english);
        mSIVBoatCircle = findViewById(R.id.home_boat_circle);
        mRLBoatCircle = findViewById(R.id.rel_home_boat_circle);
        mSIVBoatBookList = findViewById(R.id.home_boat_book_list);
        mSIVBoatSchool = findViewById(R.id.home_boat_school);
        mSIVGrassLeftGIF = findViewById(R.id.home_grass_left);
        mSIVUserLogo = findViewById(R.id.home_user_logo);
        mSIVSchoolLogo = findViewById(R.id.home_school_logo);
        mSIVSearch = findViewById(R.id.home_search);
        mSIVBookShelf = findViewById(R.id.home_book_shelf);
        mSIVRedPackage = findViewById(R.id.home_red_package);
        mSIVFlyBIrd = findViewById(R.id.home_bird_fly);
        mSIVDuoZai = findViewById(R.id.home_duo_zai);
        mSIVZhuoMuBird = findViewById(R.id.home_zhuo_mu_bird);
        mSIVMouse = findViewById(R.id.home_mouse);
        mSIVLu = findViewById(R.id.home_xiao_lu);
        mSIVTree = findViewById(R.id.home_tree);
        mSIVPlayAudio = findViewById(R.id.home_play_bgm);
        mFrameLayout = findViewById(R.id.frameLayout2);
        mIVHomeBgTheme = findViewById(R.id.home_bg_theme);
        mTVReplyNum = findViewById(R.id.tv_reply_num);
    }

    private void initView() {
        // Passes the ratio and the decorative views to the presenter so it can adjust where they
        // sit for the chosen layout.
        mPresenter.calcPosition(aspectRatio, mSIVUserLogo, mSIVSchoolLogo, mSIVSearch, mSIVRedPackage, mSIVFlyBIrd, mSIVDuoZai, mSIVZhuoMuBird, mSIVMouse, mSIVLu, mSIVTree);
        //草地
        Glide.with(this).load(R.mipmap.grass_left_home).asGif().placeholder(R.mipmap.grass_left_home).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mSIVGrassLeftGIF);
        //小路边 草地
        setAnimWave(true);
        //是否显示红包
        if (!PackageUtils.isNormal()) {
            // A GONE view receives no touches, so the click listener that is attached to it later
            // has no effect.
            mSIVRedPackage.setVisibility(View.GONE);
        }
        mSIVPlayAudio.setOnCheckListener(this);
        // The toggle's checked state is the inverse of music being open. setCheckedNoListener
        // syncs the toggle without calling onScaleViewChecked, so the music is not played or
        // stopped as a side effect.
        mSIVPlayAudio.setCheckedNoListener(!BGMPlayTool.getInstance().isOpen());
        // The mouse and DuoZai stay hidden until their delayed handler messages make them visible.
        mSIVMouse.setVisibility(View.INVISIBLE);
        mSIVDuoZai.setVisibility(View.INVISIBLE);

        //根据主题设置主题背景
        int imgResId = aspectRatio > 1.5 ? CommonUtils.nowIsLightTheme() ? R.drawable.home_theme_light_16x9 : R.drawable.home_theme_dark_16x9 :
                CommonUtils.nowIsLightTheme() ? R.drawable.home_theme_light_4x3 : R.drawable.home_theme_dark_4x3;
        mIVHomeBgTheme.setImageResource(imgResId);

        // The reply badge stays hidden until onGetReplyNum reports a positive count.
        mTVReplyNum.setVisibility(View.GONE);
    }

    private void initData() {
        // Every call below needs the host activity, so none of them runs once the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        mPresenter.initUserData();
        mPresenter.checkVersion(getActivity());
        mPresenter.queryReply();
        PermissionUtils.requestPermission(getActivity(), 3);
        // The receiver registered here is unregistered in onDestroyView, which ties it to the view
        // lifecycle.
        registerBoradcastReceiver();
    }

    private void initAnim() {
        //小路
        delayHandle.sendEmptyMessageDelayed(WHAT_ANIM_LU, 10);
        //小老鼠
        delayHandle.sendEmptyMessageDelayed(WHAT_ANIM_MOUSE, 1000);
        //多仔
        delayHandle.sendEmptyMessageDelayed(WHAT_ANIM_DUO_ZAI, 6000);
        //船 小孩 等。
        if (getActivity() == null) {
            return;
        }
        // These entrance animations are later replaced by the looping translate animations that
        // setBoatAnim attaches.
        mSIVBoatEnglish.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_english));
        mSIVBoatSchool.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_school));
        mRLBoatCircle.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_circle));
        mSIVBoatBookList.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_book_list));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Pairs with registerBoradcastReceiver, which initData calls when the view is created.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the periodic clock registered under this key so the reply query stops after the
        // fragment is destroyed.
        ClockManger.getInstance().removeClock("queryReplyMessage");
    }

    @Override
    public void showUserInfo(UserModule userModel) {
        if (getActivity() == null) {
            return;
        }
        //userLogo.
        if (!TextUtils.isEmpty(userModel.getLogoUrl()) && userModel.isLogin()) {
            Glide.with(getActivity())
                    .load(userModel.getLogoUrl())
                    .placeholder(R.drawable.home_user_logo_16x9)
                    .transform(new BitmapCircleTransformation(getActivity()))
                    .into(mSIVUserLogo);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.home_user_logo_16x9)
                    .transform(new BitmapCircleTransformation(getActivity()))
                    .into(mSIVUserLogo);
        }
        //schoolLogo
        if (!TextUtils.isEmpty(userModel.getCustomUrl()) && userModel.isLogin()) {
            // The remote school logo is loaded without the circle transform, while the app icon
            // fallback is circle-cropped.
            Glide.with(getActivity())
                    .load(userModel.getCustomUrl())
                    .placeholder(PackageUtils.getAppIcon())
                    .into(mSIVSchoolLogo);
        } else {
            Glide.with(getActivity())
                    .load(PackageUtils.getAppIcon())
                    .transform(new BitmapCircleTransformation(getActivity()))
                    .into(mSIVSchoolLogo);
        }
    }

    @Override
    public void showSchool(boolean visibility) {
        // Showing the school boat attaches its click listener at once, even before the six second
        // staging attaches the others. Hiding it clears its animation and listener so a gone boat
        // is neither animated nor clickable.
        if (visibility) {
            mSIVBoatSchool.setVisibility(View.VISIBLE);
            mSIVBoatSchool.setOnClickListener(this);
        } else {
            mSIVBoatSchool.clearAnimation();
            mSIVBoatSchool.setVisibility(View.GONE);
            mSIVBoatSchool.setOnClickListener(null);
        }
    }

    @Override
    public void openMedalActivity(ArrayList<MedalInfoBean> bean) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MedalShowActivity.class);
        // An ArrayList is Serializable, so the list travels under the "list" key through the
        // Serializable putExtra overload.
        intent.putExtra("list", bean);
        startActivity(intent);
    }

    @Override
    public void onGetReplyNum(int num) {
        // Both -1 and 0 hide the badge. A count from 1 to 99 is shown as text, so 7 shows "7", and
        // a count above 99 shows the badge with empty text.
        if (num == -1 || num == 0) {
            mTVReplyNum.setVisibility(View.GONE);
        } else {
            mTVReplyNum.setVisibility(View.VISIBLE);
            if (num > 99) {
                mTVReplyNum.setText("");
            } else {
                mTVReplyNum.setText(num + "");
            }
        }
    }

    /**
     * Time of the last back press, used by onKeyDown to require a second press within two seconds
     * before exiting.
     */
    long exitTime;

    @Override
    public void onClick(View v) {
        Log.i("yuhongliu10", "onClick1");

        if (getActivity() == null) {
            return;
        }

        // Debounce: after one accepted click, further clicks are ignored until WHAT_CLICK fires
        // 500 ms later or onResume re-enables them. Removing the pending message first keeps only
        // one timer queued.
        if (!canClick) {
            return;
        }
        Log.i("yuhongliu10", "onClick2");
        canClick = false;
        delayHandle.removeMessages(WHAT_CLICK);
        delayHandle.sendEmptyMessageDelayed(WHAT_CLICK, 500);
        switch (v.getId()) {
            case R.id.home_boat_chinese:
                // The type string is passed as the "type" extra that selects which books the grid
                // screen shows.
                openBookGridActivity("Chinese");
                break;
            case R.id.home_boat_english:
                openBookGridActivity("English");
                break;
            case R.id.home_boat_school:
                openBookGridActivity("school");
                break;
            case R.id.home_boat_book_list:
                openActivityCheckLogin(BookListActivity.class, true);
                break;
            case R.id.home_boat_circle: {
                Intent intent = new Intent(getActivity(), HuiBenCircleActivity.class);
                // Request code 1001 is matched in onActivityResult to hide the reply badge when
                // this screen returns RESULT_OK.
                startActivityForResult(intent, 1001);
            }
            break;
            case R.id.home_user_logo: {
                openActivityCheckLogin(UserCenterGZLActivity.class, true);
            }
            break;
            case R.id.home_bird_fly:
                setFlyBirdAnim();
                break;
            case R.id.home_red_package: {
                // The looping animations are scheduled to stop while the dialog is open, and
                // onDismiss restarts them if the fragment is still resumed.
                InviteDialog inviteDialog = new InviteDialog(getActivity());
                inviteDialog.show();
                inviteDialog.setOnDismissListener(this);
                setAnimWave(false);
            }
            break;
            case R.id.home_search: {
                mFrameLayout.setVisibility(View.VISIBLE);
                // The search fragment goes into the now visible frameLayout2 and onto the back
                // stack. commitAllowingStateLoss avoids an exception if state has already been
                // saved.
                getFragmentManager().beginTransaction().add(R.id.frameLayout2, SearchFragment.newInstance(aspectRatio)).addToBackStack("search").commitAllowingStateLoss();
            }
            break;
            case R.id.home_book_shelf: {
                // The bookshelf opens without requiring login, unlike the book list and the user
                // center.
                openActivityCheckLogin(BookShelfActivity.class, false);
            }
            break;
            case R.id.home_duo_zai: {
                mSIVDuoZai.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_wave_lu));
            }
            break;
            case R.id.home_xiao_lu:
                mSIVLu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_wave_lu));
                break;
            case R.id.home_zhuo_mu_bird:
                mSIVZhuoMuBird.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_wave_zhuo_mu_bird));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK from the request-1001 launch hides the badge; other results leave
            // it as it is.
            mTVReplyNum.setVisibility(View.GONE);
        }
    }

    //飞鸟动画
    private void setFlyBirdAnim() {
        // The listener is removed for the whole flight so repeated taps cannot start overlapping
        // animators; it is restored when the value reaches 1.
        mSIVFlyBIrd.setOnClickListener(null);
        if (flyBird == null) {
            // The frame drawable is loaded once and reused on later flights.
            flyBird = ((AnimationDrawable) getResources().getDrawable(R.drawable.anim_style_fly_bird));
        }
        mSIVFlyBIrd.setImageDrawable(flyBird);
        final int orgiX = mSIVFlyBIrd.getLeft();
        final int orgiY = mSIVFlyBIrd.getTop();
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // With one value, ofFloat animates from 0 to 1, here over 8 seconds with deceleration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setDuration(8000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Moves the bird one screen width from its start and wraps past the right edge:
                // with a width of 1080, orgiX 300 and value 0.9, x is 1272, which wraps to 192.
                float x = orgiX + value * dm.widthPixels;
                if (x > dm.widthPixels) {
                    x -= dm.widthPixels;
                }
                // value*100 % 25 / 100 runs from 0 to 0.25, and multiplying by 8π maps that to one
                // full sine period, so the bird bobs four times per flight. For example, value 0.1
                // gives 0.8π. The vertical swing is half of orgiY around the start.
                double sin = Math.sin(value * 100 % 25 / 100 * 4 * 2 * Math.PI);
                double y = orgiY + sin * orgiY / 2;
                mSIVFlyBIrd.setX(x);
                mSIVFlyBIrd.setY((float) y);
                // The frame animation starts on the first update, when the fraction is exactly 0.
                // At exactly 1, the final frame, the static image and the click listener are
                // restored.
                if (value == 0) {
                    flyBird.start();
                }
                if (value == 1) {
                    mSIVFlyBIrd.setOnClickListener(HomeFragment.this);
                    mSIVFlyBIrd.setImageResource(R.drawable.home_bird_fly);
                    flyBird.stop();
                }
            }
        });
        valueAnimator.start();
    }

    private void openActivityCheckLogin(Class mClass, boolean needLogin) {
        if (getActivity() == null) {
            return;
        }
        // The target opens if the user is logged in or login is not required; otherwise the login
        // screen opens instead.
        if (UserModelManger.getInstance().getUserModel().isLogin() || !needLogin) {
            Intent in = new Intent(getActivity(), mClass);
            startActivity(in);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void openBookGridActivity(String tag) {
        if (getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("type", tag);
        Intent in = new Intent(getContext(), HuibenGridShowActivity.class);
        in.putExtras(args);
        // The grid screen is opened through its own static helper with the prepared intent, not
        // through startActivity.
        HuibenGridShowActivity.openActivity(getContext(), in);
    }

    private void setBoatAnim(boolean start) {
        if (getActivity() == null) {
            return;
        }
        if (start) {
            mSIVBoatEnglish.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_trans_english));
            // Only a visible school boat is animated or cleared, so a boat hidden by showSchool
            // stays without an animation.
            if (mSIVBoatSchool.getVisibility() == View.VISIBLE) {
                mSIVBoatSchool.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_trans_school));
            }
            mRLBoatCircle.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_trans_circle));
            mSIVBoatBookList.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_boat_trans_book_list));
        } else {
            mSIVBoatEnglish.clearAnimation();
            if (mSIVBoatSchool.getVisibility() == View.VISIBLE) {
                mSIVBoatSchool.clearAnimation();
            }
            mRLBoatCircle.clearAnimation();
            mSIVBoatBookList.clearAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitTime starts at 0, so the first back press only records the time and is consumed.
            // A second press within 2000 ms exits the app: presses at 0 and 1500 ms exit, while
            // presses at 0 and 2500 ms only reset the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                if (getActivity() == null) {
                    return super.onKeyDown(keyCode, keyEvent);
                }
                WisDomApplication.getInstance().exitApp(getActivity());
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Reloads user data on either registered action so the avatar and school logo refresh after a
     * profile update or an account switch.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.initUserData();
        }
    };

    public void registerBoradcastReceiver() {
        if (getActivity() == null) {
            return;
        }
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("UpdateUserInformationAction");
        myIntentFilter.addAction("SwitchAccountAction");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        // Returning from a launched screen clears any pending debounce and re-enables clicks at
        // once.
        delayHandle.removeMessages(WHAT_CLICK);
        canClick = true;
        if (isFirst) {
            isFirst = false;
        } else {
            setAnimWave(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        // Requests a delayed stop; the animations actually stop 1.5 s later unless a start cancels
        // it first.
        setAnimWave(false);
        mPresenter.onPause();
    }

    private void setRedCardAnim() {
        if (rotateAnimation == null) {
            // Rocks the red package between +4 and -4 degrees around its center, taking 200 ms
            // each way and reversing forever.
            rotateAnimation = new RotateAnimation(4f, -4f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.REVERSE);
            rotateAnimation.setDuration(200);
        }
        mSIVRedPackage.startAnimation(rotateAnimation);
    }

    private void setAnimWave(boolean start) {
        if (start) {
            setAnimWaveStart();
        } else {
            // The delay means a start request within 1.5 s cancels the pending stop, because
            // setAnimWaveStart removes that message, so brief pauses such as dialogs or screen
            // changes do not restart the animations.
            delayHandle.sendEmptyMessageDelayed(WHAT_ANIM_PAUSE_DELAY, 1500);
        }
    }


    private void setAnimWaveStart() {
        delayHandle.removeMessages(WHAT_ANIM_PAUSE_DELAY);
        if (isAnimRunning) {
            return;
        }
        isAnimRunning = true;
        // chinese acts as the marker for the whole group, so all five drawables are loaded and the
        // four boat backgrounds set only once.
        if (chinese == null) {
            chinese = getResources().getDrawable(R.mipmap.home_boat_chinese1);
            english = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_style_boat_english);
            bookList = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_style_boat_book_list);
            circle = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_style_boat_circle);
            school = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_style_boat_school);
            mSIVBoatEnglish.setBackground(english);
            mSIVBoatBookList.setBackground(bookList);
            mSIVBoatCircle.setBackground(circle);
            mSIVBoatSchool.setBackground(school);
        }
        // isAnimRunning is already true here, so a detached fragment is marked running without
        // restarting the gif or the boats.
        if (getActivity() == null) {
            return;
        }
        GlideGifUtils.setGif(getActivity(), mSIVGrassLeftGIF, R.mipmap.grass_left_home, R.drawable.home_left_4x3, null, 0);
        setRedCardAnim();
        setBoatAnim(true);
    }

    private void setAnimStop() {
        if (!isAnimRunning) {
            return;
        }
        // The flag is cleared before the activity check, so a later start is not blocked even when
        // a detached fragment skips the gif and boat cleanup.
        isAnimRunning = false;
        Drawable chinese = this.chinese;
        mSIVRedPackage.clearAnimation();
        if (getActivity() == null) {
            return;
        }
        GlideGifUtils.setGif(getActivity(), mSIVGrassLeftGIF, R.mipmap.grass_left_home, R.drawable.home_left_4x3, null, 1);
        setBoatAnim(false);
    }

    @Override
    public void onScaleViewChecked(ScaleImageView view, boolean checked) {
        // Unchecked means music on and checked means music off, matching the inverted state set in
        // initView; the open flag is saved alongside play or stop.
        if (!checked) {
            BGMPlayTool.getInstance().play().setOpen(true);
        } else {
            BGMPlayTool.getInstance().stopPlay().setOpen(false);
        }
    }

    /**
     * Created without a looper argument, so it runs on the thread that builds the fragment.
     * Messages that arrive after the fragment is detached are ignored.
     */
    Handler delayHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_CLICK:
                    canClick = true;
                    break;
                case WHAT_ANIM_LU:
                    mSIVLu.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_translate_lu));
                    break;
                case WHAT_ANIM_DUO_ZAI:
                    mSIVDuoZai.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_translate_lu));
                    mSIVDuoZai.setVisibility(View.VISIBLE);
                    // The welcome audio plays 2 s after DuoZai appears, about 8 s after the view
                    // is created.
                    delayHandle.sendEmptyMessageDelayed(WHAT_PLAY_WELCOME, 2000);
                    // All scene click listeners are attached only here, so taps during the first
                    // six seconds do nothing.
                    mSIVUserLogo.setOnClickListener(HomeFragment.this);
                    mSIVRedPackage.setOnClickListener(HomeFragment.this);
                    mSIVSearch.setOnClickListener(HomeFragment.this);
                    mSIVBoatChinese.setOnClickListener(HomeFragment.this);
                    mSIVBoatBookList.setOnClickListener(HomeFragment.this);
                    mSIVBoatEnglish.setOnClickListener(HomeFragment.this);
                    mSIVBoatCircle.setOnClickListener(HomeFragment.this);
                    mSIVBoatSchool.setOnClickListener(HomeFragment.this);
                    mSIVFlyBIrd.setOnClickListener(HomeFragment.this);
                    mSIVDuoZai.setOnClickListener(HomeFragment.this);
                    mSIVLu.setOnClickListener(HomeFragment.this);
                    mSIVZhuoMuBird.setOnClickListener(HomeFragment.this);
                    mSIVBookShelf.setOnClickListener(HomeFragment.this);
                    // Replaces the entrance animations from initAnim with the looping translate
                    // animations.
                    setBoatAnim(true);
                    break;
                case WHAT_ANIM_MOUSE:
                    mSIVMouse.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_translate_lu));
                    mSIVMouse.setVisibility(View.VISIBLE);
                    break;
                case WHAT_ANIM_PAUSE_DELAY:
                    setAnimStop();
                    break;
                case WHAT_PLAY_WELCOME:
                    mPresenter.playWelcome();
                    break;
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A dismissal while paused leaves the animations stopped; onResume restarts them later.
        if (isOnResume) {
            setAnimWave(true);
        }
    }
}
