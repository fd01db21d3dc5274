/*
 * Maps one saved dubbing evaluation to the DubDB table: user, book, position, reference text,
 * score and evaluation details. The detailed result is kept as JSON strings and parsed again on
 * each read. extra1 holds a whole result object, and detailsJson holds a bare list of per-item
 * details, which is used when extra1 yields no data.
 */
package com.cyrevel.wisdom.structure.dub.database;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.cyrevel.wisdom.structure.media.sing.SingEvaluateBean;

import java.util.List;

@Table(name = "DubDB")
public class DubDB {
    @Column(column = "id")
    private long id;
    @Column(column = "userId")
    private String userId;
    @Column(column = "refText")
    private String refText;
    @Column(column = "bookId")
    private String bookId;
    @Column(column = "bookName")
    private int bookName;

    @Column(column = "position")
    private int position;
    @Column(column = "extra1")
    private String extra1;
    @Column(column = "extra2")
    private String extra2;
    @Column(column = "score")
    private int score;

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    /**
     * Starts as an empty string. getDetailsBean treats empty and null alike and parses this only
     * when it has content.
     */
    @Column(column = "detailsJson")
    private String detailsJson = "";

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getBookName() {
        return bookName;
    }

    public void setBookName(int bookName) {
        this.bookName = bookName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDetailsJson(String detailsJson) {
        this.detailsJson = detailsJson;
    }

    public String getDetailsJson() {
        return detailsJson;
    }

    /**
     * Prefers the details inside the result object parsed from extra1. Only when that object is
     * null or reports no data does it parse detailsJson as a list of details. It returns null when
     * neither source has data, so callers must check. Each call parses the JSON again and returns
     * a new list.
     */
    public List<SingEvaluateBean.ResultBean.DetailsBean> getDetailsBean() {
        SingEvaluateBean.ResultBean resultBean = getResultBean();
        if (resultBean != null && resultBean.isHasData()) {
            return resultBean.getDetails();
        } else if (!TextUtils.isEmpty(detailsJson)) {
            return new Gson().fromJson(detailsJson, new TypeToken<List<SingEvaluateBean.ResultBean.DetailsBean>>() {
            }.getType());
        }
        return null;
    }

    /**
     * An empty or null extra1 yields a ResultBean built with false rather than null. Otherwise
     * extra1 is parsed with Gson on every call, and malformed JSON makes fromJson throw a
     * JsonSyntaxException.
     */
    public SingEvaluateBean.ResultBean getResultBean() {
        if (TextUtils.isEmpty(extra1)) {
            return new SingEvaluateBean.ResultBean(false);
        }
        Gson gson = new Gson();
        return gson.fromJson(extra1, SingEvaluateBean.ResultBean.class);
    }
}
