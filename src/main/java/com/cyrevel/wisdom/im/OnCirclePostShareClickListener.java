/*
 * Callback that gives the page the post whose shared item was tapped.
 */
package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;

/**
 * 点了帖子分享的东西：分享的绘本打开它的介绍，分享的配音打开听配音
 */
public interface OnCirclePostShareClickListener {
    void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean);
}
