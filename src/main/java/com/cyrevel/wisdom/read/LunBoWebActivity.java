package com.cyrevel.wisdom.read;

/**
 * 绘本圈轮播图的网页（HuiBenCircleActivity.onBannerClick 的 "link"）：extras 的 "url" 已带上
 * 用户的参数；网页标题到达前标题为 "绘本圈活动"。
 */
public class LunBoWebActivity extends WebViewActivity {

    @Override
    protected String defaultTitle() {
        return "绘本圈活动";
    }
}
