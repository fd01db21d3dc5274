// Replacement of the outside library com.cyrevel.db (not served by any registry): written from the app's calls.
package com.cyrevel.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 搜索记录：DbUtils 的 "SearchRecordBean" 表，一行一次搜索（关键词和时间）。
 * The id is numbered by the database.
 */
@Table(name = "SearchRecordBean")
public class SearchRecordBean {
    @Column(column = "id")
    private long id;
    /** The words searched for. */
    @Column(column = "searchText")
    private String searchText;
    /** When, in milliseconds since 1970. */
    @Column(column = "searchTime")
    private long searchTime;

    public SearchRecordBean() {
    }

    public SearchRecordBean(String searchText, long searchTime) {
        this.searchText = searchText;
        this.searchTime = searchTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
