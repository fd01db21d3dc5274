/*
 * Screen actions HomePresenter calls to show the user, school entry, medal list and reply count it
 * receives from HomeModel.
 */
package com.cyrevel.wisdom.structure.home.view;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;

public interface HomeView {

    void showUserInfo(UserModule user);

    void openMedalActivity(ArrayList<MedalInfoBean> list);

    void showSchool(boolean hasSchoolHuiBen);

    void onGetReplyNum(int count);
}
