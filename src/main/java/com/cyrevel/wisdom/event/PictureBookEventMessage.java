/*
 * Carries either a book list or a chosen catalog, depending on the constructor; the other field
 * stays null.
 */
package com.cyrevel.wisdom.event;

import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.bean.PictureBookBean;

import java.util.List;

/**
 * 绘本列表或所选分类的消息（EventBus）：
 * SearchPresenter 发出查到的绘本，type 1 为热门绘本（book/hotBook），2 为搜索结果（book/searchBook）；
 * ClassifyFragment 发出所选的分类（type 1），此时 getPictureBookBeanList 为 null。
 */
public class PictureBookEventMessage {
    public static final int TYPE_HOT = 1;
    public static final int TYPE_SEARCH = 2;
    /**
     * Has the same value as TYPE_HOT, so type alone cannot separate a hot-book list from a catalog
     * choice; whichever getter is non-null shows the kind.
     */
    public static final int TYPE_CATALOG = 1;

    /**
     * Stored as given without copying, so the receiver sees the same list object the sender holds.
     */
    private List<PictureBookBean> pictureBookBeanList;
    private CatalogBean catalogBean;
    private final int type;

    public PictureBookEventMessage(List<PictureBookBean> pictureBookBeanList, int type) {
        this.pictureBookBeanList = pictureBookBeanList;
        this.type = type;
    }

    public PictureBookEventMessage(CatalogBean catalogBean, int type) {
        this.catalogBean = catalogBean;
        this.type = type;
    }

    public List<PictureBookBean> getPictureBookBeanList() {
        return pictureBookBeanList;
    }

    public CatalogBean getCatalogBean() {
        return catalogBean;
    }

    public int getType() {
        return type;
    }
}
