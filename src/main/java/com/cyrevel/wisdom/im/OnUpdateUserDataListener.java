/*
 * Callback for a user lookup: the user on success, otherwise a message.
 */
package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * 查询用户信息的结果
 */
public interface OnUpdateUserDataListener {
    void onUpdate(UserModule userModule);

    void onUpdateError(String message);
}
