/*
 * Shows avatar choices, each item a drawable resource id, through RecycleCommonAdapter with the
 * item_uc_icon layout.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 可选的头像（图片资源 id），三列网格，点一个即选用它
 */
public class UcIconGridAdapter extends RecycleCommonAdapter<Integer> {

    public UcIconGridAdapter(Context context, List<Integer> iconList) {
        super(context, iconList, R.layout.item_uc_icon);
    }

    @Override
    protected void convert(ViewHolder holder, Integer item, int position) {
        ImageView icon = holder.getView(R.id.uc_icon);
        // Each Integer item goes straight to setImageResource.
        icon.setImageResource(item);
    }
}
