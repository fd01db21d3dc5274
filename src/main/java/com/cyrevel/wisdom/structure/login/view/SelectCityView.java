package com.cyrevel.wisdom.structure.login.view;

import com.cyrevel.wisdom.database.RegionDb;
import com.waterfairy.widget.recyclerview.expand.ExpandBean;

import java.util.List;

/**
 * 选择城市页：SelectCityPresenter 把结果交给它显示
 */
public interface SelectCityView {

    /**
     * 按拼音首字母分组的城市：每组一个字母（String）后跟该组的城市（RegionDb）
     */
    void showCity(List<ExpandBean> expandBeanList);

    /**
     * 搜索到的城市，没有时为空
     */
    void showSearchCity(List<RegionDb> regionDb);

    void onGetAllCityError();

    /**
     * 首次写入地区数据时的进度，如 "12/25"
     */
    void showLoadingText(String message);
}
