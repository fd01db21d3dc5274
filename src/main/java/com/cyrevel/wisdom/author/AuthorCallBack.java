package com.cyrevel.wisdom.author;

/**
 * 第三方登录的结果
 */
public interface AuthorCallBack {
    /**
     * @param platform AuthorConfig 中的平台
     */
    void authorCallBack(int platform, String action, String data);
}
