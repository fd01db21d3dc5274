/*
 * Callback that passes an opened post's id to its page to count.
 */
package com.cyrevel.wisdom.im;

/**
 * 帖子被打开看了一次：把帖子 id 交给页面去记浏览数（circle/skimNum）
 */
public interface OnAddSendCountClickListener {
    void addSendCount(String sendId);
}
