/*
 * Builds one full-screen fragment from the intent's "tag_for_direction" and the rest of the same
 * intent, and adds it to android.R.id.content. On recreation the fragment manager's restored
 * fragment is looked up instead, so nothing is added twice. The kept reference lets key presses
 * reach a BaseFragmentTop first, and lets results of activities started by the activity be
 * forwarded to the fragment. A missing or unknown tag finishes the activity.
 */
package com.cyrevel.wisdom.structure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.structure.base.BaseFragmentTop;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.fragment.PayAlbumFragment;
import com.cyrevel.wisdom.structure.read.fragment.ReadBookFragment;
import com.cyrevel.wisdom.structure.read.fragment.YuanChuangFragment;
import com.cyrevel.wisdom.structure.share.fragment.AiLiaoShareFragment;

/**
 * 横屏的页面容器：按 intent 的 "tag_for_direction" 建一个页面（Fragment）放满整屏，
 * 页面由同一个 intent 的其它参数建出来。按键先交给页面（BaseFragmentTop.onKeyDown）。
 * 竖屏的容器是 FragmentPortActivity（manifest 里固定方向）。
 */
public class FragmentLandActivity extends BaseActivity {
    public static final String EXTRA_TAG = "tag_for_direction";
    /**
     * 读绘本：ReadBookFragment，intent 带书（PictureBookBean）和它的配置（ReadBookFragment.loadActivity 打开）
     */
    public static final int TAG_READ = 1;
    /**
     * 读后原创：YuanChuangFragment，intent 带 bookId、bookName、bookIcon、isLand（ReadBookFragment 打开）
     */
    public static final int TAG_YUAN_CHUANG = 2;
    /**
     * 分享页：AiLiaoShareFragment，intent 带 "shareBean"（ShareTool 打开）
     */
    public static final int TAG_SHARE = 3;
    /**
     * 购买专辑：PayAlbumFragment，intent 带 "PictureBookAlbumBean"（PictureBookAlbumActivity 打开）
     */
    public static final int TAG_PAY_ALBUM = 10;

    /**
     * Null when nothing was found on restore or the tag was unknown; the key and result handlers
     * check for this.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Returns before createFragment, so the intent's tag is not read again after
            // recreation.
            return;
        }
        fragment = createFragment(getIntent().getIntExtra(EXTRA_TAG, 0));
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    private Fragment createFragment(int tag) {
        switch (tag) {
            case TAG_READ:
                return ReadBookFragment.newInstance(getIntent());
            case TAG_YUAN_CHUANG:
                return YuanChuangFragment.newInstance(getIntent());
            case TAG_SHARE:
                return AiLiaoShareFragment.newInstance(getIntent());
            case TAG_PAY_ALBUM:
                // Unlike the other cases, which pass the whole intent, this one reads a
                // Serializable extra.
                return PayAlbumFragment.nesInstance((PictureBookAlbumBean) getIntent().getSerializableExtra("PictureBookAlbumBean"));
            default:
                return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key stops here only when a BaseFragmentTop returns true. Otherwise the activity's
        // default handling runs; for example, back closes the page.
        if (fragment instanceof BaseFragmentTop && ((BaseFragmentTop) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面自己打开的第三方页面（如 QQ）的结果也交给页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library puts a fragment's index in the upper 16 bits of requests that the
        // fragment starts, and super delivers those results itself. Only results whose request has
        // zero upper bits, meaning it was started with the activity, are forwarded here, so no
        // result arrives twice.
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
