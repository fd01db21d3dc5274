/*
 * Share outcome listener that TencentAuthor's share listener calls on success or on error.
 */
package com.cyrevel.wisdom.author;

public interface AuthorShareCallback {
    /**
     * 分享回调成功
     */
    void onShareSuccess();

    /**
     * 分享失败
     */
    void onShareError(String error);
}
