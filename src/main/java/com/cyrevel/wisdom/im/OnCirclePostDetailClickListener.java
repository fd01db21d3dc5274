/*
 * Callback that hands a tapped circle post to its page to show.
 */
package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;

/**
 * 点了帖子：打开它的详情页
 */
public interface OnCirclePostDetailClickListener {
    void openCircleDetail(HuiBenCirclePostBean circlePostBean);
}
