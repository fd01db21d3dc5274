/*
 * Callback for a post's attachments: open one by its index in the given list, or remove one.
 */
package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.AttachBean;

import java.util.List;

/**
 * 帖子的附件（图片、录音、视频）：打开第 position 个，或在编辑时删掉一个
 */
public interface OnCirclePostAttachClickListener {
    void openAttachClick(int position, List<AttachBean> attachBeanList);

    void onDeleteAttach(AttachBean attachBean);
}
