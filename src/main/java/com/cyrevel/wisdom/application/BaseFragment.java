/*
 * Gives fragments the same press animation as BaseActivity, calling onViewClcik after it ends. It
 * adds helpers to start activities, read display metrics and fetch the current user from the
 * application.
 */
package com.cyrevel.wisdom.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * Fragment 基类：与 BaseActivity 一样的点击缩放动画（播完后交给 onViewClcik）和当前用户
 */
public class BaseFragment extends Fragment {

    protected void onClickViewAnimal(final View view) {
        BaseActivity.startClickAnimal(view, new Runnable() {
            @Override
            public void run() {
                onViewClcik(view);
            }
        });
    }

    protected void onViewClcik(View view) {
    }

    public void openActivity(Class<?> activityClass) {
        // getActivity() is the Intent's context, so these helpers need the fragment to be
        // attached.
        startActivity(new Intent(getActivity(), activityClass));
    }

    public void openActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }
}
