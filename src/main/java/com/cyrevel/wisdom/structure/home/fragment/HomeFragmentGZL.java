/*
 * Home screen that shows the user's avatar and name, routes taps to other screens, toggles
 * background music and runs an endless scene animation. onViewCreated looks up views, wires
 * listeners and picks a background for the screen shape. It then starts one four-minute
 * ValueAnimator, which moves the water drop, clouds, balls and yan images on every frame. It also
 * registers a receiver that refreshes the header on exit or login broadcasts. onPause stops the
 * animations after a one-second delay that onResume cancels, and onDestroy unregisters the
 * receiver. Horizontal scrolling moves the yan container with the content.
 */
package com.cyrevel.wisdom.structure.home.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.waterfairy.glideTransformatin.BitmapCircleAutoTransformation;
import com.waterfairy.widget.baseView.Coordinate;
import com.waterfairy.widget.utils.CoordinateUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.HuiBenCircleActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragmentTop;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.dialog.LoginDialog;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.search.SearchGZLActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterGZLActivity;
import com.cyrevel.wisdom.structure.utils.BGMPlayTool;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;
import com.cyrevel.wisdom.structure.widget.HorizontalScrollView;

public class HomeFragmentGZL extends BaseFragmentTop implements View.OnClickListener, LoginDialog.OnLoginListener, HorizontalScrollView.OnScrollChangeListener {
    private static final String TAG = "home";
    /**
     * Pixel distance the water drop falls in each of its cycles.
     */
    private int transY;
    private int screenWidth;
    /**
     * Radius in pixels of the circle the two balls move around.
     */
    private int rotateRadius;
    /**
     * Left margin of mRLYan when the scroll view sits at 0; onScrollChange subtracts scrollX from
     * it.
     */
    private int yanLeftMargin;
    private RelativeLayout mRLYan;
    private ImageView mIVYan1;
    private ImageView mIVYan2;
    private ImageView mIVYan3;
    private ImageView mIVBallLeft;
    private ImageView mIVBallRight;
    private ImageView mIVCloud1;
    private ImageView mIVCloud2;
    private ImageView mIVCloud3;
    private ImageView mIVWaterDown;
    private ImageView mIVMusic;
    private ImageView mIVSearch;
    private ImageView mIVHead;
    /**
     * Drives all per-frame scene motion; its value runs linearly from 0 to 1 over four minutes,
     * then restarts.
     */
    private ValueAnimator valueAnimator;
    private ImageView mIVChild;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawable1;
    private ImageView mIVChildBoy;
    private int yanTransY;
    /**
     * Horizontal distance a yan image travels in one cycle; half of it, scaled by the decelerated
     * phase, is the lift applied in anim.
     */
    private int yanTransX;

    public static BaseFragmentTop newInstance() {
        return new HomeFragmentGZL();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_gzl, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getResources().getDisplayMetrics();
        // findView must run before initView and showView, because both dereference the fields it
        // fills.
        findView();
        initView();
        initData();
        showView();
    }

    /**
     * When logged in, shows the user name and a circular avatar that falls back to
     * default_user_photo on a load error; otherwise shows a login prompt and the default photo.
     */
    private void showView() {
        UserModule userModule = getUserModule();
        if (userModule != null && userModule.isLogin()) {
            mTVUserName.setText(userModule.getUserName());
            Glide.with(this).load(userModule.getLogoUrl()).
                    transform(new BitmapCircleAutoTransformation(getActivity()))
                    .error(R.drawable.default_user_photo)
                    .into(mIVHead);
        } else {
            mTVUserName.setText("点击登录");
            Glide.with(this).load(R.drawable.default_user_photo).into(mIVHead);
        }
    }

    private ImageView mIVBookShelf;
    private HorizontalScrollView horizontalScrollView;
    private ImageView mIVBackground;
    private TextView mTVUserName;

    private void findView() {
        mIVHead = findViewById(R.id.iv_user_head);
        mTVUserName = findViewById(R.id.tv_user_name);

        mIVBackground = findViewById(R.id.iv_bg);
        mIVSearch = findViewById(R.id.iv_search);
        mIVMusic = findViewById(R.id.iv_music);
        mIVBookShelf = findViewById(R.id.iv_book_shelf);

        mIVWaterDown = findViewById(R.id.iv_water_down);
        mIVCloud1 = findViewById(R.id.iv_cloud_1);
        mIVCloud2 = findViewById(R.id.iv_cloud_2);
        mIVCloud3 = findViewById(R.id.iv_cloud_3);
        mIVBallLeft = findViewById(R.id.iv_ball_left);
        mIVBallRight = findViewById(R.id.iv_ball_right);

        mIVYan1 = findViewById(R.id.iv_yan_1);
        mIVYan2 = findViewById(R.id.iv_yan_2);
        mIVYan3 = findViewById(R.id.iv_yan_3);
        mRLYan = findViewById(R.id.rel_yan);

        mIVChild = findViewById(R.id.img_child);
        mIVChildBoy = findViewById(R.id.img_child_2);
        horizontalScrollView = findViewById(R.id.scroll_view);
    }

    private void initView() {
        mIVSearch.setOnClickListener(this);
        mIVMusic.setOnClickListener(this);
        mIVBookShelf.setOnClickListener(this);
        findViewById(R.id.rel_user_name).setOnClickListener(this);
        findViewById(R.id.view_button_1).setOnClickListener(this);
        findViewById(R.id.view_button_2).setOnClickListener(this);
        findViewById(R.id.view_button_3).setOnClickListener(this);
        findViewById(R.id.view_button_4).setOnClickListener(this);
        findViewById(R.id.view_button_5).setOnClickListener(this);
        horizontalScrollView.setOnScrollChangeListener(this);

        boolean musicIsOpen = BGMPlayTool.getInstance().isOpen();
        // The tag holds the Boolean music state that onClick reads and flips, so it has to be set
        // before the icon can be clicked.
        mIVMusic.setTag(musicIsOpen);
        if (musicIsOpen) {
            mIVMusic.startAnimation(getMusicAnim());
        } else {
            mIVMusic.setImageResource(R.mipmap.ic_gzl_music_play_stop);
        }

        // Distances come from dimension resources in pixels, so the motion scales with screen
        // density.
        yanLeftMargin = getResources().getDimensionPixelSize(R.dimen.dp316);
        transY = getResources().getDimensionPixelSize(R.dimen.dp10);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rotateRadius = getResources().getDimensionPixelSize(R.dimen.dp10);
        yanTransX = getResources().getDimensionPixelSize(R.dimen.dp125);
        yanTransY = yanTransX / 2;

        // Picks a background for the screen shape that ScreenInfoTool reports; in the is43 case
        // both spacer views also get weight 1.5. The params are changed in place before the first
        // layout, which reads them then.
        if (ScreenInfoTool.getInstance().is43()) {
            mIVBackground.setImageResource(R.mipmap.bg_home_gzl);

            View viewForWeight = findViewById(R.id.view_for_weight);
            View viewForWeight2 = findViewById(R.id.view_for_weight_2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewForWeight.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewForWeight2.getLayoutParams();
            float weight = 1.5f;
            layoutParams.weight = weight;
            layoutParams2.weight = weight;
        } else if (ScreenInfoTool.getInstance().is21()) {
            mIVBackground.setImageResource(R.mipmap.bg_home_gzl_18x9);
        } else {
            mIVBackground.setImageResource(R.mipmap.bg_home_gzl_16x9);
        }
        initAnim();
        initBroadcast();
    }

    private void initBroadcast() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cyrevel.wisdom.broadcast.exit");
            filter.addAction("com.cyrevel.wisdom.broadcast.login");
            // Unregisters any earlier receiver so that a repeated call does not leave two
            // registered.
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
            // Either broadcast just redraws the header, which picks up the current login state.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showView();
                }
            };
            getActivity().registerReceiver(broadcastReceiver, filter);
        }
    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Releases the receiver from initBroadcast; this is skipped if the fragment is no
            // longer attached.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    private void initAnim() {
        // A single animator drives every motion: each frame derives all positions from its one
        // value through getRadio.
        valueAnimator = new ValueAnimator();
        // 4 * 60 * 1000 ms is 240 s, which is why each getRadio call below passes total 240. A
        // divideNum of N then gives a sawtooth that repeats every N seconds.
        valueAnimator.setDuration(4 * 60 * 1000);
        valueAnimator.setFloatValues(1);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // The drop cycle is 1.5 s. Alpha is 0 at both ends of the fall and 1 in the
                // middle; at downRadio 0.25 it is 2 * (0.5 - 0.25) = 0.5.
                float downRadio = getRadio(value, (float) 1.5, 240f);
                mIVWaterDown.setTranslationY(transY * downRadio);
                mIVWaterDown.setAlpha((float) (2 * (0.5 - Math.abs(downRadio - 0.5))));

                float cloudRadio1 = value;
                // Cloud 1 crosses one screen width per four-minute cycle, cloud 2 every 50 s and
                // cloud 3 every 40 s.
                float cloudRadio2 = getRadio(value, 50f, 240f);
                float cloudRadio3 = getRadio(value, 40f, 240f);

                float translationX1 = screenWidth * cloudRadio1;
                float translationX2 = screenWidth * cloudRadio2;
                float translationX3 = screenWidth * cloudRadio3;

                int cloudLeft2 = mIVCloud2.getLeft();
                int cloudLeft3 = mIVCloud3.getLeft();

                mIVCloud1.setTranslationX(translationX1);
                // Once a cloud's left edge would pass the right screen edge, it moves back one
                // screen width and re-enters from the left. With screenWidth 1000 and left 300, a
                // translation of 701 becomes -299, which puts the edge at x = 1.
                mIVCloud2.setTranslationX(translationX2 > (screenWidth - cloudLeft2) ? translationX2 - screenWidth : translationX2);
                mIVCloud3.setTranslationX(translationX3 > (screenWidth - cloudLeft3) ? translationX3 - screenWidth : translationX3);

                // The balls go round once every 15 s; the angle is 360 times that phase.
                Coordinate coordinate = CoordinateUtils.calcWithRadius(360f * getRadio(value, 15f, 240f), rotateRadius, rotateRadius, 0);
                mIVBallLeft.setTranslationX(coordinate.x);
                mIVBallLeft.setTranslationY(coordinate.y);
                // The right ball takes the negated offset, so it moves in point symmetry with the
                // left ball.
                mIVBallRight.setTranslationX(-coordinate.x);
                mIVBallRight.setTranslationY(-coordinate.y);

                // The yan images share a 5-second cycle. The second and third are shifted by a
                // third and two thirds of it, so the three rise one after another.
                float yanRadio = getRadio(value, 5, 240);
                anim(mIVYan1, yanRadio);
                anim(mIVYan2, getRadio(yanRadio, (float) 1 / 3));
                anim(mIVYan3, getRadio(yanRadio, (float) 2 / 3));
            }
        });
        valueAnimator.start();
        // These casts require the layout to give both child images an AnimationDrawable. onResume
        // starts them and the pause handler stops them.
        animationDrawable = (AnimationDrawable) mIVChild.getDrawable();
        animationDrawable1 = (AnimationDrawable) mIVChildBoy.getDrawable();
    }

    private void anim(ImageView imageView, float radio) {
        // At radio 0.5 the decelerated value is 1 - (1 - 0.5)^2 = 0.75. So the image has moved
        // half of yanTransX sideways, risen 0.375 * yanTransX, grown to 75% size and faded to
        // alpha 1 - 0.25 = 0.75.
        float decelerated = new DecelerateInterpolator().getInterpolation(radio);
        float rise = yanTransX * decelerated / 2f;
        imageView.setTranslationX(yanTransX * radio);
        imageView.setTranslationY(-rise);
        imageView.setScaleX(decelerated);
        imageView.setScaleY(decelerated);
        imageView.setAlpha(1 - new AccelerateInterpolator().getInterpolation(radio));
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStopped() {

    }

    @Override
    public boolean canPlayBgm() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_user_name:
                openActivityCheckLogin(UserCenterGZLActivity.class, true);
                break;
            case R.id.iv_music:
                ImageView imageView = (ImageView) v;
                // Reads the state stored in initView. Stopping the music also clears the spin, and
                // starting it reattaches the shared rotation.
                if ((boolean) imageView.getTag()) {
                    //关闭
                    imageView.setTag(false);
                    BGMPlayTool.getInstance().stopPlay().setOpen(false);
                    imageView.setImageResource(R.mipmap.ic_gzl_music_play_stop);
                    imageView.clearAnimation();
                } else {
                    imageView.startAnimation(getMusicAnim());
                    imageView.setTag(true);
                    imageView.setImageResource(R.mipmap.ic_gzl_music_play);
                    BGMPlayTool.getInstance().play().setOpen(true);
                }
                break;
            case R.id.iv_search:
                openActivityCheckLogin(SearchGZLActivity.class, true);
                break;
            case R.id.iv_book_shelf:
                openActivityCheckLogin(BookShelfActivity.class, true);
                break;
            // Buttons 1 to 3 open the same grid screen, told what to show by the type string; none
            // of them checks login.
            case R.id.view_button_1:
                openBookGridActivity("Chinese");
                break;
            case R.id.view_button_2:
                openBookGridActivity("text");
                break;
            case R.id.view_button_3:
                openBookGridActivity("school");
                break;
            case R.id.view_button_4:
                openActivityCheckLogin(BookListActivity.class, true);
                break;
            case R.id.view_button_5:
                // Opens without a login check, unlike button 4 and the header, search and shelf
                // taps.
                openActivityCheckLogin(HuiBenCircleActivity.class, false);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        // Only a logged-out header is refreshed here; a logged-in header is updated by the
        // broadcasts and by onLogin.
        if (userModule == null || !userModule.isLogin()) {
            showView();
        }
        // Cancels a stop still pending from onPause, so a pause shorter than one second leaves the
        // animations running.
        if (pauseHandler != null) {
            pauseHandler.removeCallbacksAndMessages(null);
        }
        // Restarts the scene motion after the pause handler has ended it.
        if (valueAnimator != null) {
            valueAnimator.start();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        if (animationDrawable1 != null) {
            animationDrawable1.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animations one second later instead of at once; onResume removes the message
        // if the fragment returns in time.
        pauseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (valueAnimator != null) {
                    valueAnimator.end();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (animationDrawable1 != null) {
                    animationDrawable1.stop();
                }
            }
        };
        pauseHandler.sendEmptyMessageDelayed(0, 1000);

    }

    private Handler pauseHandler;

    private RotateAnimation rotateAnimation;

    private Animation getMusicAnim() {
        // Built once and reused: a full turn about the icon's centre every 5 s at constant speed,
        // repeated without end.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(5 * 1000);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        return rotateAnimation;
    }

    private void openBookGridActivity(String textType) {
        // Returns early when the fragment is detached, since the intent needs a context.
        if (getActivity() == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("type", textType);
        Intent intent = new Intent(getContext(), HuibenGridShowActivity.class);
        intent.putExtras(bundle);
        HuibenGridShowActivity.openActivity(getContext(), intent);
    }

    private void openActivityCheckLogin(Class clazz, boolean checkLogin) {
        if (getActivity() == null) return;
        // When checkLogin is true and the user is logged out, a login dialog appears instead. The
        // requested screen is not opened afterwards, because onLogin only refreshes the header.
        if (!UserModelManger.getInstance().getUserModel().isLogin() && checkLogin) {
            new LoginDialog(getActivity(), this).show();
        } else {
            Intent intent = new Intent(getActivity(), clazz);
            startActivity(intent);
        }
    }

    @Override
    public void onLogin(boolean isSuccess) {
        // Refreshes the header whether or not the login succeeded.
        showView();
    }

    @Override
    public void onScrollChange(HorizontalScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRLYan.getLayoutParams();
        // Keeps the yan container fixed relative to the scrolled content: a scroll of 100 px gives
        // a margin of yanLeftMargin - 100.
        layoutParams.leftMargin = -scrollX + yanLeftMargin;
        mRLYan.setLayoutParams(layoutParams);
    }

    /**
     * child按照0-total循环
     * 一个单位的度数变化
     */
    private float getRadio(float value, float childStart) {
        // Shifts the phase back by childStart and wraps it below 0. With value 0.2 and childStart
        // 1/3, the result is 1 - 1/3 + 0.2 ≈ 0.867.
        if (value < childStart) {
            return 1 - childStart + value;
        } else if (value >= childStart) {
            return value - childStart;
        }
        return value;
    }

    /**
     * @param divideNum divide内的变化0-1
     * @param total     循环总数
     */
    private float getRadio(float value, float divideNum, float total) {
        // divide is the share of the 0–1 range that one sub-cycle covers; the result is how far
        // into the current sub-cycle the value is, from 0 up to just under 1.
        float divide = divideNum / total;
        int radio = (int) (value / divide);
        // With divideNum 1.5 and total 240, divide is 0.00625. At value 0.01, radio is 1 and the
        // result is (0.01 - 0.00625) / 0.00625 = 0.6.
        return (value - radio * divide) / divide;
    }

    private void initData() {

    }
}
