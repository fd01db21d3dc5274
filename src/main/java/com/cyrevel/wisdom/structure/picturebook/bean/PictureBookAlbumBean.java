/*
 * Describes one picture-book series for a grid list, marked with grid show type 1, and is
 * Serializable so it can be passed or stored as a whole. Most members are plain accessors.
 * getIsPay merges the stored pay flag with the current user's school VIP status, getPrice turns a
 * price string into a float with 0 as fallback, and itemPos lets a caller remember the item's
 * position in its list.
 */
package com.cyrevel.wisdom.structure.picturebook.bean;

import android.text.TextUtils;

import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.Serializable;
import java.util.List;

public class PictureBookAlbumBean  implements IHuiBeanGridBean, Serializable {
    /**
     * Fixed so that serialized instances still match the class after compatible changes, instead
     * of relying on an id computed from the class shape.
     */
    private static final long serialVersionUID = 20180704102311001L;
    private String seriesGrade;
    private String seriesIcon;
    private int id;
    private String seriesName;
    private int count;
    private int seriesStatus;
    private int isFree;
    private int orderNum;
    private String keyword;
    private String updateTime;
    private String vipPrice;
    private String salePrice;
    private String orderTime;
    private String marketPrice;
    private String createTime;
    private String seriesType;

    private List<String> seriesIntroduce;//套系预览图

    private int itemPos;//在列表中的位置，用于更改列表中的状态
    private int isPay;//是否支付

    /**
     * Reports paid only when isPay is exactly 1 or the application's user module says the user is
     * a school VIP; 0, the default, or any other value counts as unpaid for other users. The VIP
     * part is read from the application singleton on each call, so the answer can change without
     * the bean changing.
     */
    public boolean getIsPay() {
        return isPay == 1 || WisDomApplication.getInstance().getUserModule().isSchoolVip();
    }


    public void setSeriesIntroduce(List<String> seriesIntroduce) {
        this.seriesIntroduce = seriesIntroduce;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getSeriesStatus() {
        return seriesStatus;
    }

    public void setSeriesStatus(int seriesStatus) {
        this.seriesStatus = seriesStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSeriesIcon() {
        return seriesIcon;
    }

    public void setSeriesIcon(String seriesIcon) {
        this.seriesIcon = seriesIcon;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    /**
     * Parses the argument, not a field of this bean, so a caller can pass getSalePrice() or
     * getVipPrice(). Null or empty gives 0, "12.5" gives 12.5f, and text such as "abc" prints the
     * stack trace and also gives 0, so a result of 0 cannot tell a zero price apart from bad
     * input.
     */
    public float getPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return Float.parseFloat(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * Every instance reports the same show type, 1, to IHuiBeanGridBean users.
     */
    @Override
    public int getShowType() {
        return 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeriesGrade() {
        return seriesGrade;
    }

    public void setSeriesGrade(String seriesGrade) {
        this.seriesGrade = seriesGrade;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the list held by seriesIntroduce itself, the one given to setSeriesIntroduce, so
     * changes made through it show in this bean.
     */
    public List<String> getIntroduceImgs() {
        return seriesIntroduce;
    }

    public int getCount() {
        return count;
    }

    public void setItemPos(int itemPos) {
        this.itemPos = itemPos;
    }

    public int getItemPos() {
        return itemPos;
    }

    /**
     * Takes the raw int that getIsPay compares with 1; the getter returns a boolean, not this
     * value.
     */
    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }
}
