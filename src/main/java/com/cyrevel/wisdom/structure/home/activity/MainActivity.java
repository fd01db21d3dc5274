/*
 * Hosts the home fragment and routes lifecycle and key events to it. onCreate records the screen
 * size, picks the home fragment by package name, and starts the data update, whose outcome is only
 * logged. On each resume, background music plays when the fragment allows it and the player is
 * switched on. Every pause stops it, so it stops whenever another screen covers this one.
 */
package com.cyrevel.wisdom.structure.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;

import com.cyrevel.wisdom.application.UMengAppCompateActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragmentTop;
import com.cyrevel.wisdom.structure.home.fragment.HomeFragment;
import com.cyrevel.wisdom.structure.home.fragment.HomeFragmentGZL;
import com.cyrevel.wisdom.structure.utils.BGMPlayTool;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;
import com.cyrevel.wisdom.structure.utils.update.UpdateManger;

/**
 * 应用的主页面：显示首页（广州版为 HomeFragmentGZL），把按键交给首页，首页可播放时播放背景音乐；
 * 启动时记下屏幕尺寸（ScreenInfoTool，各页按屏幕宽高比选布局），并做升级后的数据迁移
 */
public class MainActivity extends UMengAppCompateActivity {
    private static final String TAG = "MainActivity";
    private BaseFragmentTop mHomeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Done before the fragment is added, so fragments that choose layouts by screen ratio read
        // a stored size.
        ScreenInfoTool.getInstance().init(this);
        mHomeFragment = PackageUtils.WISDOM_READ_GZL.equals(PackageUtils.getPackageName())
                ? HomeFragmentGZL.newInstance() : HomeFragment.newInstance();
        // replace without addToBackStack, so the back key never pops the home fragment itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, mHomeFragment).commit();
        UpdateManger.getInstance().updateData(new UpdateManger.OnUpdateListener() {
            @Override
            public void onUpdateSuccess(boolean hasNewBook) {
                Log.i(TAG, "data updated, new books: " + hasNewBook);
            }

            @Override
            public void onUpdateError() {
                Log.i(TAG, "data update failed");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mHomeFragment is set in onCreate, which runs before every onResume, so it is not null
        // here.
        if (mHomeFragment.canPlayBgm() && BGMPlayTool.getInstance().isOpen()) {
            BGMPlayTool.getInstance().play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BGMPlayTool.getInstance().stopPlay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 首页上打开的页（如搜索面板，在返回栈中）先由返回键关闭
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The default handling goes back through the stacked page first, so the home fragment
            // does not see this back press.
            return super.onKeyDown(keyCode, event);
        }
        // Other keys, and back with an empty stack, go to the home fragment first; the default
        // handling runs only when it returns false, so back then leaves the activity.
        return mHomeFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
