/*
 * Serves the pages of a downloaded picture book to a ViewPager. Each position becomes a full-size
 * ImageView that Glide loads from a file, whose path the page works out from the book's relative
 * path. Views are created and removed as the pager asks, and the ImageView itself serves as the
 * page's key object.
 */
package com.cyrevel.wisdom.structure.read.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;

import java.io.File;

/**
 * 翻页显示一本已下载的书：每页一张书本目录下的图
 */
public class ReadBookFlip2Adapter extends PagerAdapter {
    private final Context context;
    private final ImageBookConfigBean bookConfig;

    public ReadBookFlip2Adapter(Context context, ImageBookConfigBean bookConfig) {
        this.context = context;
        this.bookConfig = bookConfig;
    }

    @Override
    public int getCount() {
        // The count is read from the list on every call, so the pager only sees a change after
        // notifyDataSetChanged.
        return bookConfig.getImageBookPageBeanList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so plain identity matches the two.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageBookPageBean page = bookConfig.getImageBookPageBeanList().get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(new File(page.getImgUrlTrans(bookConfig.getRelativePath()))).into(image);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added, so the pager holds only the pages
        // it currently keeps.
        container.removeView((View) object);
    }
}
