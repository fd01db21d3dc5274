package com.cyrevel.wisdom.im;

/**
 * 点了轮播图的一页（position 是 ViewPager 的页码，由页面按轮播图个数取余）
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
