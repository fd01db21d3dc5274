/*
 * Callback contract through which the picture-book grid model reports catalog, book-list and
 * series-list results or failures; HuibenGridShowPresenter implements it.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;

import java.util.ArrayList;

public interface HuibenGridShowPresenterListener {

    void onGetCatalogGradeError();

    void onGetCatalogGradeSuccess(CatalogGrade body);

    /**
     * pageNum is the page these results belong to; on page 1 the series and album lists are used
     * to build the grid header.
     */
    void onGetBookListSuccess(ArrayList<PictureBookBean> pictureBookList, ArrayList<PictureBookAlbumBean> pictureBookAlbumBeanList, ArrayList<SeriesBean> seriesBeanList, int pageNum, int total);

    void onGetBookListError();

    void onGetSeriesList(ArrayList<SeriesBean> body);

    void onGetSeriesListError(String message);
}
