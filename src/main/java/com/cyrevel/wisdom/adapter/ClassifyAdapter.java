/*
 * Shows one catalog name per grid cell and colours each cell with a background taken in turn from
 * the list it was given.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 分类面板（ClassifyFragment）的格子：每格一个分类的名字，底色按位置轮流取 backgrounds 中的一个
 */
public class ClassifyAdapter extends RecycleCommonAdapter<CatalogBean> {
    private final List<Integer> mBackgrounds;

    public ClassifyAdapter(Context context, List<CatalogBean> datas, List<Integer> backgrounds) {
        super(context, datas, R.layout.item_classify);
        mBackgrounds = backgrounds;
    }

    @Override
    protected void convert(ViewHolder holder, CatalogBean item, int position) {
        TextView name = holder.getView(R.id.tv_catalog_name);
        name.setText(item.getCatalogName());
        // A null or empty background list leaves the layout's own background. Example: with 3
        // backgrounds, position 4 uses background 4 % 3 = 1.
        if (mBackgrounds != null && !mBackgrounds.isEmpty()) {
            name.setBackgroundResource(mBackgrounds.get(position % mBackgrounds.size()));
        }
    }
}
