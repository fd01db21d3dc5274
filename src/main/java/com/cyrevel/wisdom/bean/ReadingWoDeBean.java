/*
 * Models a response with a string resultCode and a list of ResultEntity groups. Each group has a
 * score, a mode type and description, and a list of SublistEntity items with ids, title, content,
 * a praise count and two time strings. Only the outer class is Parcelable, and the nested classes
 * offer getters and setters only. The sole constructor takes a Parcel, so instances come from
 * CREATOR, from the same package or from a subclass.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReadingWoDeBean implements Parcelable {

    private String resultCode;
    private List<ResultEntity> result;

    /**
     * Reads just the one string that writeToParcel writes, so the two stay in step. On an object
     * made here, result is left null.
     */
    protected ReadingWoDeBean(Parcel in) {
        resultCode = in.readString();
    }

    /**
     * Stores the given list reference as is, so later changes to that list are seen through
     * getResult.
     */
    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    // Only resultCode is parceled; the result list is not carried over.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
    }


    /**
     * A non-static inner class, so creating one needs an enclosing ReadingWoDeBean, as in
     * outer.new ResultEntity(). It is not Parcelable, so it cannot be written into a Parcel by
     * itself.
     */
    public class ResultEntity {

        private int score;
        private String modeType;
        private String modeDesc;
        private List<SublistEntity> sublist;

        public void setScore(int score) {
            this.score = score;
        }

        public void setModeType(String modeType) {
            this.modeType = modeType;
        }

        public void setSublist(List<SublistEntity> sublist) {
            this.sublist = sublist;
        }

        public void setModeDesc(String modeDesc) {
            this.modeDesc = modeDesc;
        }

        public int getScore() {
            return score;
        }

        public String getModeType() {
            return modeType;
        }

        public List<SublistEntity> getSublist() {
            return sublist;
        }

        public String getModeDesc() {
            return modeDesc;
        }

        /**
         * Also non-static, so each SublistEntity needs an enclosing ResultEntity instance.
         * createTime and createDate are kept as raw strings, with no parsing and no check that
         * they agree.
         */
        public class SublistEntity {
            private String modeType;
            private String createTime;
            private int praiseNum;
            private int id;
            private String modeDesc;
            private int authorId;
            private String title;
            private String content;
            private int bookId;
            private String createDate;

            public void setModeType(String modeType) {
                this.modeType = modeType;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setModeDesc(String modeDesc) {
                this.modeDesc = modeDesc;
            }

            public void setAuthorId(int authorId) {
                this.authorId = authorId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getModeType() {
                return modeType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public int getId() {
                return id;
            }

            public String getModeDesc() {
                return modeDesc;
            }

            public int getAuthorId() {
                return authorId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getBookId() {
                return bookId;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }

    /**
     * Rebuilds through the Parcel constructor, so an object read back has resultCode set and
     * getResult returning null.
     */
    public static final Parcelable.Creator<ReadingWoDeBean> CREATOR = new Parcelable.Creator<ReadingWoDeBean>() {
        @Override
        public ReadingWoDeBean createFromParcel(Parcel source) {
            return new ReadingWoDeBean(source);
        }

        @Override
        public ReadingWoDeBean[] newArray(int size) {
            return new ReadingWoDeBean[size];
        }
    };
}
