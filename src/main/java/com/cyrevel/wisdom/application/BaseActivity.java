/*
 * Base for the app's activities. It plays an entrance animation once, when the window first gains
 * focus. It wraps clicks in a short press animation that calls onViewClick only after the
 * animation ends. It also gives shortcuts for starting activities and for reading the current user
 * from the application. Subclasses override initAnimal and onViewClick, and a click must go
 * through onClickViewAnimal for the animation to play.
 */
package com.cyrevel.wisdom.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;

/**
 * 页面基类：点击的缩放动画（onClickViewAnimal 播完后交给 onViewClick）和当前用户
 */
public class BaseActivity extends UMengAppCompateActivity {
    private boolean animalStarted;

    /**
     * 页面第一次获得焦点时（已测量好大小）播放入场动画
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be lost and regained, for example when a dialog closes, so the flag keeps the
        // entrance animation to the first gain.
        if (hasFocus && !animalStarted) {
            animalStarted = true;
            initAnimal();
        }
    }

    /**
     * 入场动画，由子类实现
     */
    protected void initAnimal() {
    }

    /**
     * 按下的缩放动画，播完后调用 onViewClick
     */
    protected void onClickViewAnimal(final View view) {
        startClickAnimal(view, new Runnable() {
            @Override
            public void run() {
                onViewClick(view);
            }
        });
    }

    /**
     * Package-level static so BaseFragment can play the same animation.
     */
    static void startClickAnimal(View view, final Runnable onEnd) {
        // Scales from full size to 90% about the view's centre over 100 ms, then the single
        // reverse repeat scales it back. The press lasts about 200 ms, and onEnd runs after the
        // view is back at full size.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    protected void onViewClick(View view) {
    }

    public void openActivity(Class<?> activityClass) {
        openActivity(activityClass, null);
    }

    public void openActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 去登录
     */
    public void openLoginActicity() {
        openActivity(LoginActivity.class);
    }

    public UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }
}
