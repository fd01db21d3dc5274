/*
 * Row of the saved-accounts table that also serves as a dropdown entry through ISpinnerData.
 * getContent and getTag both return userName, and getObject returns the bean itself, so picking an
 * entry yields the whole row.
 */
package com.cyrevel.wisdom.database;

import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登录过的账号（登录页的账号下拉列表），按 updateTime 排序
 */
@Table(name = "UserBean")
public class UserBean implements SpinnerNormalDialog.ISpinnerData {
    @Column(column = "id")
    private long id;
    @Column(column = "userName")
    private String userName;
    @Column(column = "password")
    private String password;
    @Column(column = "updateTime")
    private long updateTime;

    public String getUserName() {
        return userName;
    }

    /**
     * Setters return this, so a row can be built in one chain, for example new
     * UserBean().setUserName(name).setPassword(pw).setUpdateTime(now).
     */
    public UserBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public UserBean setPassword(String password) {
        this.password = password;
        return this;
    }

    public UserBean setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    @Override
    public String getContent() {
        return userName;
    }

    @Override
    public String getTag() {
        return userName;
    }

    @Override
    public SpinnerNormalDialog.ISpinnerData getObject() {
        return this;
    }
}
