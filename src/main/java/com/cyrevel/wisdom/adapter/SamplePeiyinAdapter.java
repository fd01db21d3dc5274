/*
 * Takes the page list from the record once, at construction, and builds each ViewPager page when
 * it is needed. It inflates the item layout, starts a Glide load of that page's picture and
 * attaches the view to the container. destroyItem detaches the same view, and isViewFromObject
 * matches pages by identity.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;
import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 配音作品的页（视图版）：每页一张作品里的页图（imageUrl）。
 * Each page is the inflated view itself, used as its own key.
 */
public class SamplePeiyinAdapter extends PagerAdapter {
    private final Context context;
    private final List<PeiyinDetailBean.RecordContentEntity> recordContent;

    public SamplePeiyinAdapter(Context context, PeiyinDetailBean peiyinDetailBean) {
        this.context = context;
        this.recordContent = peiyinDetailBean.getRecordContent();
    }

    @Override
    public int getCount() {
        // A record with no page list gives zero pages instead of failing.
        return recordContent == null ? 0 : recordContent.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly, because PagerAdapter expects instantiateItem to add the page itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dub, container, false);
        ImageView imageView = itemView.findViewById(R.id.image);
        Glide.with(context).load(recordContent.get(position).getImageUrl()).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
