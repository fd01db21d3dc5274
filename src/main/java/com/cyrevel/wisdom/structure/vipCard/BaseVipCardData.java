package com.cyrevel.wisdom.structure.vipCard;

import java.util.List;

/**
 * Reply of hyun/auth/getUserCardList, read without the BaseResponse envelope: the server's
 * resultCode ("0" on success) and message, and in data one page of the user's VIP cards (权益卡).
 */
public class BaseVipCardData {
    private String resultCode;
    private String message;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of cards: records, and total, the number of cards in all pages.
     */
    public static class DataBean {
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * A card: titleText names it, duration is its VIP time in days (as text), isActive is 0
         * until hyun/auth/activeUserCardInfo activates it by id. createTime starts with the date,
         * "yyyy-MM-dd HH:mm:ss".
         */
        public static class RecordsBean {
            private int id;
            private String titleText;
            private String duration;
            private int isActive;
            private String createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitleText() {
                return titleText;
            }

            public void setTitleText(String titleText) {
                this.titleText = titleText;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public int getIsActive() {
                return isActive;
            }

            public void setIsActive(int isActive) {
                this.isActive = isActive;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
