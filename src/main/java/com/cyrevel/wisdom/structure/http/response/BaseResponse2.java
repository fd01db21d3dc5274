/*
 * Gson fills these fields by name. BaseCallback reads resultCode and message through the getters
 * with these exact names, by reflection, as it does for BaseResponse.
 */
package com.cyrevel.wisdom.structure.http.response;

import java.util.List;

/**
 * 数据为列表的返回：列表放在 data 或 list 中
 */
public class BaseResponse2<T> {
    private String resultCode;
    private String message;
    private List<T> data;
    private List<T> list;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getList() {
        return list;
    }
}
