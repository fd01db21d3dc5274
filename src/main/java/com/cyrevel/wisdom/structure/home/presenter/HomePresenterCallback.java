/*
 * Receives HomeModel's asynchronous results: the user to show, whether the school query succeeded,
 * the medal list, and the reply count, which is -1 on failure.
 */
package com.cyrevel.wisdom.structure.home.presenter;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;

public interface HomePresenterCallback {
    void onGetUserInfo(UserModule userModule);

    void onGetSchoolModel(boolean hasNetSchoolHuiBen);

    void onGetMedal(ArrayList<MedalInfoBean> list);

    void onGetReplyNum(int count);
}
