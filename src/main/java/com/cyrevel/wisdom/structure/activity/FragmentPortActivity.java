package com.cyrevel.wisdom.structure.activity;

/**
 * 竖屏的页面容器：与 FragmentLandActivity 相同，只是 manifest 里固定为竖屏
 */
public class FragmentPortActivity extends FragmentLandActivity {
}
