/*
 * Callback from the reading model to its presenter: pos is the page whose audio download finished,
 * and the list carries the medals earned.
 */
package com.cyrevel.wisdom.structure.read.presenter;

import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;

import java.util.ArrayList;

/**
 * ReadModel 的回报：某页的音频下载完了；读完一本书得到的勋章
 */
public interface ReadPresenterListener {

    void onDownloadAudio(int pos);

    void onRequestMedalSuccess(ArrayList<MedalInfoBean> list);
}
