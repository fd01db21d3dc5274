/*
 * Feeds a pager of banner pages, each showing one banner's image, loaded by Glide with a default
 * picture for the placeholder and the error case, plus its title. getCount reports a fixed large
 * page count whenever at least one banner exists. instantiateItem maps a page position onto the
 * list with a modulo, so the same banners repeat as the pager is swiped. Every page is inflated
 * fresh, added to the container and removed again in destroyItem.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.im.OnBannerClickListener;
import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 绘本圈的轮播图：一页一张图和它的标题，页数远多于图（第 position 页是第 position % 张），
 * 所以可以一直往两边翻。点一页把页码交给 OnBannerClickListener。
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * 有图时的页数：页面从第 100 页开始，两边都留足页
     */
    private static final int PAGE_COUNT = 10000;
    private final Context context;
    private final List<HuiBenBannerBean> bannerBeanList;
    private OnBannerClickListener onBannerClickListener;

    public BannerAdapter(Context context, List<HuiBenBannerBean> bannerBeanList) {
        this.context = context;
        this.bannerBeanList = bannerBeanList;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 pages, so instantiateItem never reaches the modulo with a
        // zero divisor.
        return bannerBeanList == null || bannerBeanList.isEmpty() ? 0 : PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Example: with 3 banners, page 10 shows banner 10 % 3 = 1.
        HuiBenBannerBean bannerBean = bannerBeanList.get(position % bannerBeanList.size());
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle_banner, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.banner_image);
        Glide.with(context).load(bannerBean.getBannerUrl()).placeholder(R.drawable.circle_banner_default)
                .error(R.drawable.circle_banner_default).centerCrop().into(imageView);
        ((TextView) view.findViewById(R.id.banner_title)).setText(bannerBean.getTitle());
        view.setOnClickListener(v -> {
            if (onBannerClickListener != null) {
                // The raw page position is passed, not the list index; a listener must apply
                // position % list size to find the banner.
                onBannerClickListener.onBannerClick(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
