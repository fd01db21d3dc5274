/*
 * Callbacks for the actions on one circle post. Each method passes the post bean, plus the user or
 * the reply where needed, to the page, which does the work. onLoginClick carries no post.
 */
package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.UserModule;

/**
 * 帖子上的操作：看发帖人的帖子、点赞、回复（回复帖子时 replayBean 为 null）、删除自己的帖子；
 * 没登录时要操作的先去登录
 */
public interface OnCirclePostOperateClickListener {
    void onUserPhotoClick(UserModule userModule, HuiBenCirclePostBean huiBenCirclePostBean);

    void onPraseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean);

    void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean huiBenCirclePostReplayBean);

    void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean);

    void onLoginClick();
}
