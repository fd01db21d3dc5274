package com.cyrevel.wisdom.im;

/**
 * 画板背景的选择（ChoiceBgimgDialog）：选中的背景图和它的摆放
 */
public interface OnClickSetBackGroundListener {
    /**
     * @param icon 背景图地址
     */
    void setBackGroung(String icon);

    /**
     * @param location 摆放：1 适应，2 铺满，3 拉伸
     */
    void setBackGroungLocation(int location);
}
