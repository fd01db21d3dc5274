package com.cyrevel.wisdom.structure.user.bean;

/**
 * Whether the user has a reading report (h5/checkStatus): status 1 when there is one, and url the
 * page that shows it (ReadReportActivity opens it).
 */
public class ReportBean {
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
