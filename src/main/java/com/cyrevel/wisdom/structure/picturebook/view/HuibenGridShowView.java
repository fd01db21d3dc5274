/*
 * Callbacks a grid screen implements to receive catalog grade and series data, toggle loading, and
 * hear of refreshes, book list changes or a failed load.
 */
package com.cyrevel.wisdom.structure.picturebook.view;

import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;

import java.util.List;

public interface HuibenGridShowView {
	void showCatalogGrad(CatalogGrade catalogGrade);

	void showSeriesList(List<SeriesBean> seriesBeanList);

	void notifyFreshOk();

	void notifyBookListChanged();

	void showLoading(boolean isShowLoading);

	void onGetBookListError();
}
