/*
 * Base for models; subclasses get the logged-in user's id from UserModelManger's shared instance.
 */
package com.cyrevel.wisdom.structure.base;

import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * 各页面 Model（网络和本地数据）的基类
 */
public abstract class BaseModel {

    /**
     * 当前登录用户的 id
     */
    protected String getUserId() {
        return UserModelManger.getInstance().getUserId();
    }
}
