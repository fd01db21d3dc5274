/*
 * Pages through a picture book's images, loaded from local files, in a view pager. The constructor
 * takes the folder path and page list from the book config. instantiateItem inflates a page,
 * resolves its image file under that folder and loads it with Glide, and a tap on the image is
 * forwarded to one listener. Each page is keyed by its own view, which destroyItem removes from
 * the container.
 */
package com.cyrevel.wisdom.structure.dub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.read.R;

import java.io.File;
import java.util.List;

public class PictureBookAdapter extends PagerAdapter {
    private Context context;
    private OnViewPagerClickListener onViewPagerClickListener;
    private String rootPath;
    private List<ImageBookPageBean> imageBookPageBeanList;

    @Override
    public int getCount() {
        // A book with no page list shows zero pages instead of failing.
        if (imageBookPageBeanList != null) {
            return imageBookPageBeanList.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page can be added explicitly below. The same view is
        // returned as the page's key.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dub, container, false);
        final ImageBookPageBean imageBookPageBean = imageBookPageBeanList.get(position);

        ImageView imageView = itemView.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewPagerClickListener.onViewPagerClick();
            }
        });
        // The image is looked for first under the MD5 of the URL's file name, then under the plain
        // file name if that file does not exist. For a URL ending in p1.jpg, it tries rootPath
        // plus MD5("p1.jpg"), then rootPath plus "p1.jpg". rootPath is joined by plain
        // concatenation, so it must end with a path separator.
        String fileName = FileUtils.getUrlContrainFileName(imageBookPageBean.getImageUrl());
        String md5Name = MD5Util.getMD5Code(fileName);
        String path = rootPath + md5Name;
        File imageFile = new File(path);
        if (!imageFile.exists()) {
            path = rootPath + fileName;
        }
        Glide.with(context).load(new File(path)).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    public PictureBookAdapter(Context context, ImageBookConfigBean imageBookConfigBean, OnViewPagerClickListener onViewPagerClickListener) {
        this.context = context;
        this.rootPath = imageBookConfigBean.getRelativePath();
        this.imageBookPageBeanList = imageBookConfigBean.getImageBookPageBeanList();
        this.onViewPagerClickListener = onViewPagerClickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    public interface OnViewPagerClickListener {
        void onViewPagerClick();
    }
}
