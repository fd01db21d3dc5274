/*
 * Maps one row of the region table. Rows form a hierarchy through parentRegion, so cities are
 * found by a province's regionId and counties by a city's regionId. getFirstPinYin gives the first
 * letter of the stored pinyin.
 */
package com.cyrevel.wisdom.database;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 地区表：省（level 1）、市（level 2）、区县（level 3），parent_region 为上一级的 regionId（省为 0）。
 * 数据随应用带在 assets/region.txt，首次使用时由 SelectCityPresenter 写入；学校按区县的 regionId 从服务器取。
 */
@Table(name = "RegionDb")
public class RegionDb {
    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_AREA = 3;

    /**
     * Row id column, separate from regionId, which is the value that parentRegion refers to.
     */
    @Column(column = "id")
    private long id;
    @Column(column = "region_id")
    private int regionId;
    @Column(column = "parent_region")
    private int parentRegion;
    @Column(column = "level")
    private int level;
    @Column(column = "name")
    private String name;
    @Column(column = "pin_yin")
    private String pinYin;//全拼，小写

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(int parentRegion) {
        this.parentRegion = parentRegion;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    /**
     * 拼音首字母（小写），没有拼音时为 "#"
     */
    public String getFirstPinYin() {
        // For example, "beijing" gives "b", while a null or empty pinYin gives "#".
        return pinYin == null || pinYin.isEmpty() ? "#" : pinYin.substring(0, 1);
    }
}
