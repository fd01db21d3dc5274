package com.cyrevel.wisdom.structure.circle.bean;

/**
 * 圈子帖子的一个附件：发帖时以 JSON 列表放在 attachUrl 里，字段名与 AttachBean 一致
 * （fileType、url），读帖时由 HuiBenCirclePostBean.getAttachBeanList 解析回来
 */
public class UploadFileBean {
    private String fileType;
    private String url;

    public UploadFileBean(String fileType, String url) {
        this.fileType = fileType;
        this.url = url;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }
}
