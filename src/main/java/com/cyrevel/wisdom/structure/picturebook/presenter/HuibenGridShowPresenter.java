/*
 * Presenter for a picture-book grid screen, sitting between a view that must also be the Activity
 * and a HuibenGridShowModel that reports back through the listener methods. Filter values (catalog
 * id, grade, free flag) or, in series mode, a series id decide which model query runs, and paging
 * is driven by pageNum and hasLoadOver. Each book-list result rebuilds or extends the shared
 * mBookList that getBookList hands to the view, then asks the view to redraw. initData or
 * getBookList must run before the first book-list result arrives, because onGetBookListSuccess
 * uses mBookList without a null check.
 */
package com.cyrevel.wisdom.structure.picturebook.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.listener.FloatListener;
import com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowSelectTypeAdapter;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.picturebook.model.HuibenGridShowModel;
import com.cyrevel.wisdom.structure.picturebook.view.HuibenGridShowView;
import com.cyrevel.wisdom.structure.utils.AnimUtils;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class HuibenGridShowPresenter implements HuibenGridShowPresenterListener {

    private Activity mActivity;
    private HuibenGridShowView mView;
    private HuibenGridShowModel mModel;
    private int pageNum = 1;
    private boolean isClickEnsure;
    private CatalogGrade mCatalogGrade;
    private List<IHuiBeanGridBean> mBookList;
    private String isFree;
    private boolean hasLoadOver;
    private String mGrade;
    private String mType;
    private String mCatalogId;
    private boolean isClickCancel;
    private boolean isSeries;
    private String mSeriesId;
    private List<SeriesBean> mSeriesBeanList;


    public HuibenGridShowPresenter(HuibenGridShowView view) {
        // The view is cast to Activity, so any view that is not an Activity makes this constructor
        // throw ClassCastException.
        mActivity = (Activity) view;
        this.mView = view;
        // The model gets this presenter as its callback target, so every query result comes back
        // through the overridden listener methods below.
        mModel = new HuibenGridShowModel(this);
    }

    public void initData(String type) {
        // Clearing the cached catalog makes the next queryCatalog go to the model again for the
        // new type, while an existing book list is kept and reused.
        mCatalogGrade = null;
        this.mType = type;
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }
    }

    public void queryCatalog() {
        // The catalog is fetched once and then cached in mCatalogGrade; later calls replay the
        // cached value straight to the view.
        if (mCatalogGrade == null) {
            mModel.queryCatalog(mType);
        } else {
            onGetCatalogGradeSuccess(mCatalogGrade);
        }
    }

    public void queryBookList(int pageNum) {
        // isClickEnsure is one-shot: only the first query after a confirm click shows the loading
        // indicator, and the flag is cleared so later paging does not.
        if (isClickEnsure) {
            isClickEnsure = false;
            mView.showLoading(true);
        }
        // In series mode only mSeriesId and the page are sent; the catalog, grade and free filters
        // are ignored.
        if (isSeries) {
            mModel.querySeriesBookList(mSeriesId, pageNum);
        } else {
            mModel.queryBookList(mType, mCatalogId, mGrade, isFree, pageNum);
        }
    }

    @Override
    public void onGetCatalogGradeError() {
        mCatalogGrade = null;
    }

    @Override
    public void onGetCatalogGradeSuccess(CatalogGrade catalogGrade) {
        mCatalogGrade = catalogGrade;
        mView.showCatalogGrad(catalogGrade);
    }

    @Override
    public void onGetBookListSuccess(ArrayList<PictureBookBean> pictureBookBeanList, ArrayList<PictureBookAlbumBean> pictureBookAlbumBeanList, ArrayList<SeriesBean> seriesBeanList, int pageNum, int total) {
        mView.showLoading(false);
        // The page number is taken from the response, so loadNextPage asks for one past the page
        // the server actually returned.
        this.pageNum = pageNum;
        if (this.pageNum == 1) {
            // Removing the list from itself empties it, so page 1 always replaces the previous
            // contents.
            mBookList.removeAll(mBookList);
            if (seriesBeanList != null && seriesBeanList.size() > 0) {
                // The series header is kept at six cells: 6 results become 5 series plus a "more
                // series" card, while 3 results become 3 series plus 3 empty placeholders.
                if (seriesBeanList.size() == 6) {
                    //查到6个系列时去掉第6个，改为"更多系列"卡片
                    seriesBeanList.remove(5);
                    mBookList.addAll(seriesBeanList);
                    SeriesBean moreBean = new SeriesBean(SeriesBean.TYPE_MORE);
                    moreBean.setSeriesName("更多系列");
                    mBookList.add(moreBean);

                } else {

                    mBookList.addAll(seriesBeanList);
                    for (int i = 0; i < (6 - seriesBeanList.size()); i++) {
                        mBookList.add(new SeriesBean(SeriesBean.TYPE_EMPTY));
                    }

                }
            }
            if (pictureBookAlbumBeanList != null && pictureBookAlbumBeanList.size() > 0) {
                mBookList.addAll(pictureBookAlbumBeanList);
            }
        }
        // pictureBookBeanList must not be null here; an empty page sets hasLoadOver so
        // loadNextPage stops querying.
        if (pictureBookBeanList.size() == 0) {
            hasLoadOver = true;
            if (pageNum == 1) {
                ToastUtils.show("没有绘本");
            } else {
                ToastUtils.show("已经加载全部书本了");
            }
        } else {
            hasLoadOver = false;
            mBookList.addAll(pictureBookBeanList);

        }

        mView.notifyBookListChanged();

    }


    @Override
    public void onGetBookListError() {
        mView.showLoading(false);
        // On error the loading indicator is hidden and the view's pull-to-refresh is ended, while
        // the current list is left unchanged.
        mView.notifyFreshOk();
    }

    @Override
    public void onGetSeriesList(ArrayList<SeriesBean> body) {
        // An empty or null result leaves any previously stored series list untouched and only
        // shows a toast.
        if (body == null || body.size() == 0) {
            ToastUtils.show("未查询到系列绘本");
        } else {
            mSeriesBeanList = body;
            mView.showSeriesList(mSeriesBeanList);
        }


    }

    @Override
    public void onGetSeriesListError(String message) {
        ToastUtils.show(message);
    }

    public List<IHuiBeanGridBean> getBookList() {
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }
        return mBookList;
    }

    public void freshBookList() {
        queryBookList(1);
    }

    public void loadNextPage() {
        // After an empty page, no request is made and the refresh indicator is closed straight
        // away.
        if (hasLoadOver) {
            ToastUtils.show("已经加载全部书本了");
            mView.notifyFreshOk();
        } else {
            queryBookList(pageNum + 1);
        }
    }

    public ValueAnimator getAnimAndSetSelectView(ScaleImageView select, int scrWidth, FloatListener listener) {
        // The pivot is placed at half the screen width on the top edge, and the view starts tilted
        // 10 degrees, so the listener's values swing it around that point.
        select.setPivotX(scrWidth * 0.5f);
        select.setPivotY(0);
        select.setRotation(10);
        //设置动画执行方式
        ValueAnimator animator = AnimUtils.getAccelerateDecelerateInterpolatorAnim(listener);
        //设置时长
        animator.setDuration(1500);
        //设置为无限循环
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // The animator reverses every 1500 ms and never ends, so the caller must start it and
        // cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public ValueAnimator getAnimAndSetBallView(FloatListener listener) {

        //设置执行方式
        ValueAnimator animator = AnimUtils.getAccelerateDecelerateInterpolatorAnim(listener);
        //设置时长
        animator.setDuration(2500);
        //设置为无限循环
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Same endless reversing setup as the select animation, but with a 2500 ms cycle and no
        // view setup.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public void onShowBookList(HuibenGridShowSelectTypeAdapter adapter1, HuibenGridShowSelectTypeAdapter adapter2, HuibenGridShowSelectTypeAdapter adapter3) {
        //系列直接显示书本列表
        if (isSeries) return;
        // A new page-1 query is made only when at least one adapter's value differs from the
        // stored filter; TextUtils.equals treats two nulls as equal, and a null adapter leaves its
        // filter unchanged.
        boolean isChanged = false;
        if (adapter1 != null) {
            String type = adapter1.getType().getTypeContent();
            if (!TextUtils.equals(type, mCatalogId)) {
                mCatalogId = type;
                isChanged = true;
            }
        }
        if (adapter2 != null) {
            String grade = adapter2.getType().getTypeContent();
            if (!TextUtils.equals(grade, mGrade)) {
                mGrade = grade;
                isChanged = true;
            }
        }
        if (adapter3 != null) {
            String isFree = adapter3.getType().getTypeContent();
            if (!TextUtils.equals(isFree, this.isFree)) {
                this.isFree = isFree;
                isChanged = true;
            }
        }
        if (isChanged) {
            queryBookList(1);
        }
    }

    public void setSeries(boolean series) {
        isSeries = series;
    }

    public void onClickSeries() {
        queryBookList(1);
    }

    public boolean isSeries() {
        return isSeries;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    /*
     * 点击更多系列
     */
    public void queryMoreSeries() {
        // The result arrives in onGetSeriesList or onGetSeriesListError.
        mModel.querySeriesList(mType);
    }
    public void setIsClickEnsure(boolean isClickEnsure) {
        this.isClickEnsure = isClickEnsure;
    }

    /**
     * isClickCancel is only stored and returned for callers and is not read anywhere in this
     * class.
     */
    public void setIsClickCancel(boolean isClickCancel) {
        this.isClickCancel = isClickCancel;
    }

    public boolean isClickCancel() {
        return isClickCancel;
    }

    public void setCatalogId(String mCatalogId) {
        this.mCatalogId = mCatalogId;
    }
}
