/*
 * Shows books in a list, each with its cover loaded by Glide and its name.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 一列列的绘本（读完一本书后推荐的书）：封面和书名
 */
public class PictureBookLinearAdapter extends RecycleCommonAdapter<PictureBookBean> {

    public PictureBookLinearAdapter(Context context, List<PictureBookBean> datas) {
        super(context, datas, R.layout.item_picture_book_linear);
    }

    @Override
    protected void convert(ViewHolder holder, PictureBookBean item, int position) {
        holder.setText(R.id.book_name, item.getBookName());
        ImageView icon = holder.getView(R.id.book_icon);
        // If the cover fails to load, the default book image is shown.
        Glide.with(mContext).load(item.getBookIcon()).error(R.drawable.default_book_image).into(icon);
    }
}
