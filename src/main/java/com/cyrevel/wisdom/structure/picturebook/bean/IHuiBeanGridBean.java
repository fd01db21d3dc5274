package com.cyrevel.wisdom.structure.picturebook.bean;

/**
 * An item of the picture-book grid, whose one list mixes series cards, albums and books.
 * getShowType tells the grid adapters which kind an item is, so they can pick its cell.
 */
public interface IHuiBeanGridBean {
    /**
     * The values getShowType returns: PictureBookBean gives 0, PictureBookAlbumBean 1 and
     * SeriesBean 2.
     */
    int SHOW_TYPE_BOOK = 0;
    int SHOW_TYPE_ALBUM = 1;
    int SHOW_TYPE_SERIES = 2;

    int getShowType();
}
