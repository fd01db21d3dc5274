/*
 * Gson fills this envelope from JSON by field name, so each field name must match its JSON key;
 * keys that are absent stay null, 0 or false. T is the item type of whichever container the
 * endpoint uses: data or record for one item, the ArrayList fields for lists, while albumList and
 * seriesList have fixed types. BaseCallback finds getResultCode and getMessage by name through
 * reflection, so renaming either makes every response count as a success.
 */
package com.cyrevel.wisdom.structure.http.response;

import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;

import java.util.ArrayList;

/**
 * 接口的统一返回：resultCode 为 "0" 时成功（RetrofitService.RESULT_SUCCESS_STR），
 * 数据按接口放在 data、record 或 list 中
 */
public class BaseResponse<T> {
    private String resultCode;
    private String message;
    private T data;
    private T record;
    private ArrayList<T> list;
    /**
     * Paging values of list endpoints; they stay 0 when the endpoint sends none.
     */
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int count;
    private int score;
    private String userId;
    /**
     * Gson matches the field name, so these two read the JSON keys isCollect and isPay.
     */
    private boolean isCollect;
    private boolean isPay;
    private ArrayList<T> result;
    private ArrayList<T> infos;
    private ArrayList<T> classList;
    private ArrayList<T> studentInfos;
    private ArrayList<T> finishList;
    private ArrayList<T> unFinishList;
    private ArrayList<PictureBookAlbumBean> albumList;
    private ArrayList<SeriesBean> seriesList;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getRecord() {
        return record;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCount() {
        return count;
    }

    /**
     * 老师给作品的评分（center/queryDataList）
     */
    public int getScore() {
        return score;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isPay() {
        return isPay;
    }

    public ArrayList<T> getResult() {
        return result;
    }

    public ArrayList<T> getInfos() {
        return infos;
    }

    public ArrayList<T> getClassList() {
        return classList;
    }

    public ArrayList<T> getStudentInfos() {
        return studentInfos;
    }

    public ArrayList<T> getFinishList() {
        return finishList;
    }

    public ArrayList<T> getUnFinishList() {
        return unFinishList;
    }

    public ArrayList<PictureBookAlbumBean> getAlbumList() {
        return albumList;
    }

    public ArrayList<SeriesBean> getSeriesList() {
        return seriesList;
    }
}
