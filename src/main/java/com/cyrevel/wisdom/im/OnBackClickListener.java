package com.cyrevel.wisdom.im;

/**
 * 自带返回和保存按钮的编辑页（如画画 HuaFragment）把这两个按钮交给所在页面处理
 */
public interface OnBackClickListener {
    /**
     * 离开编辑页
     */
    void onBackClick();

    /**
     * 保存作品
     */
    void saveClick();
}
