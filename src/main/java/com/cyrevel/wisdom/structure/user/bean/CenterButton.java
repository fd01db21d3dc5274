package com.cyrevel.wisdom.structure.user.bean;

/**
 * A button of the user centre (center/getCenterButton, center/clickMore). isNew is 1 while the
 * button carries its "new" mark; center/clickButton with the button's id clears it on the server.
 */
public class CenterButton {
    private String id;
    private String name;
    private String icon;
    /**
     * The page the button opens.
     */
    private String url;
    private int isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
