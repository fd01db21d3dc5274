/*
 * Shows a list of colour ints as dots; the caller chooses the layout, which must contain a
 * color_view image.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.wisdom.read.R;

/**
 * 画画时最近用过的颜色：每项是一个颜色值，显示为该颜色的圆点
 */
public class ColorViewAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ColorViewAdapter(Context context, int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView colorView = helper.getView(R.id.color_view);
        // The colour int tints the image, so one drawable serves every colour.
        colorView.setColorFilter(item);
    }
}
