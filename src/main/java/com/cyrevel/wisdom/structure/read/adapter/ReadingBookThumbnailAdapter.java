/*
 * Feeds the thumbnail strip. Each row shows a page either from a bundled resource or from a file
 * under the book's folder, and the one row whose position equals current is set selected. onClick
 * moves current and redraws the whole strip; current starts at 0, so the first row is selected at
 * first.
 */
package com.cyrevel.wisdom.structure.read.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.read.R;

import java.io.File;
import java.util.List;

/**
 * 阅读页底部的缩略图栏：每页一张书本目录下的图（最后一格是“读完”图），当前页加框
 */
public class ReadingBookThumbnailAdapter extends BaseAdapter {
    private final Activity activity;
    private final String relativePath;
    private final List<ImageBookPageBean> pages;
    /**
     * Position of the selected row; it is not checked against the list size.
     */
    private int current;

    public ReadingBookThumbnailAdapter(Activity activity, String relativePath, List<ImageBookPageBean> pages) {
        this.activity = activity;
        this.relativePath = relativePath;
        this.pages = pages;
    }

    /**
     * 标出当前页
     */
    public void onClick(int position) {
        current = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public ImageBookPageBean getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_reading_thumbnail, parent, false);
        }
        ImageBookPageBean page = pages.get(position);
        ImageView image = convertView.findViewById(R.id.thumb_image);
        TextView number = convertView.findViewById(R.id.thumb_page);
        // A non-zero resource id marks a bundled picture, which gets no page number; file pages
        // show position + 1, so position 0 reads "1".
        if (page.getResId() != 0) {
            image.setImageResource(page.getResId());
            number.setText("");
        } else {
            Glide.with(activity).load(new File(page.getImgUrlTrans(relativePath))).into(image);
            number.setText(String.valueOf(position + 1));
        }
        // Both branches and this line set every field, so a recycled row keeps nothing from its
        // earlier position.
        convertView.setSelected(position == current);
        return convertView;
    }
}
