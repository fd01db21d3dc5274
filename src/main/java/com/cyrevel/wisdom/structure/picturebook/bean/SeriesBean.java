package com.cyrevel.wisdom.structure.picturebook.bean;

import java.io.Serializable;

/**
 * A picture-book series (book/querySeriesList, the seriesList of CatalogGrade, a "series" banner).
 * Serializable, as it is passed whole to PictureBookSeriesActivity under "SeriesBean".
 * <p>
 * type is not sent by the server: it marks the cards the grid adds itself to fill its series row,
 * TYPE_EMPTY for a blank card and TYPE_MORE for the "更多系列" card. A series from the server keeps
 * TYPE_SERIES (0).
 */
public class SeriesBean implements IHuiBeanGridBean, Serializable {
    private static final long serialVersionUID = 20180704102311002L;

    public static final int TYPE_SERIES = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_MORE = 2;

    private int id;
    private String seriesName;
    private String seriesIcon;
    /**
     * The picture-book type the series belongs to, e.g. "Chinese", "English" or "school".
     */
    private String seriesType;
    private int type;

    public SeriesBean() {
    }

    public SeriesBean(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesIcon() {
        return seriesIcon;
    }

    public void setSeriesIcon(String seriesIcon) {
        this.seriesIcon = seriesIcon;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getShowType() {
        return SHOW_TYPE_SERIES;
    }
}
