package com.cyrevel.wisdom.structure.dub.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;

import java.io.File;
import java.util.List;

/**
 * 配音页：已下载绘本的每一页一张图。
 * A page's picture is the file named by the MD5 of its url's file name in the book's folder, or
 * else by that file name, as the book is unpacked. A tap on a page is passed to the pager, whose
 * click listener shows or hides the tool bars.
 * For reading (ReadBookFragment, isDub false) the pager holds one more page after the book's last:
 * the end page, whose picture is the one the reader appends to the page list (its resId).
 */
public class DubViewPagerAdapter extends FragmentStatePagerAdapter {
    private final String rootPath;
    private final List<ImageBookPageBean> imageBookPageBeanList;
    private final boolean isDub;
    private final int readCount;
    private PictureBookBean pictureBookBean;

    public DubViewPagerAdapter(FragmentManager fm, ImageBookConfigBean imageBookConfigBean) {
        this(fm, imageBookConfigBean, true);
    }

    public DubViewPagerAdapter(FragmentManager fm, ImageBookConfigBean imageBookConfigBean, boolean isDub) {
        super(fm);
        rootPath = imageBookConfigBean.getRelativePath();
        imageBookPageBeanList = imageBookConfigBean.getImageBookPageBeanList();
        this.isDub = isDub;
        readCount = imageBookPageBeanList == null ? 0 : imageBookPageBeanList.size() + 1;
    }

    /**
     * The book the pages belong to.
     */
    public DubViewPagerAdapter setPictureBookBean(PictureBookBean pictureBookBean) {
        this.pictureBookBean = pictureBookBean;
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        if (!isDub && (position >= imageBookPageBeanList.size() || imageBookPageBeanList.get(position).getResId() != 0)) {
            return PageFragment.newInstance(position < imageBookPageBeanList.size()
                    ? imageBookPageBeanList.get(position).getResId() : R.mipmap.reading_end);
        }
        String fileName = FileUtils.getUrlContrainFileName(imageBookPageBeanList.get(position).getImageUrl());
        String path = rootPath + MD5Util.getMD5Code(fileName);
        if (!new File(path).exists()) {
            path = rootPath + fileName;
        }
        return PageFragment.newInstance(path);
    }

    @Override
    public int getCount() {
        if (!isDub) {
            return readCount;
        }
        return imageBookPageBeanList == null ? 0 : imageBookPageBeanList.size();
    }

    /**
     * One page: its picture (a file path or a url) filling the page.
     */
    public static class PageFragment extends Fragment {
        private static final String KEY_IMAGE = "image";
        private static final String KEY_RES = "res";

        public static PageFragment newInstance(String image) {
            PageFragment fragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_IMAGE, image);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * A page whose picture is one of the app's own (the reader's end page).
         */
        public static PageFragment newInstance(int resId) {
            PageFragment fragment = new PageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_RES, resId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_dub, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            String image = getArguments().getString(KEY_IMAGE);
            if (getArguments().containsKey(KEY_RES)) {
                imageView.setImageResource(getArguments().getInt(KEY_RES));
            } else if (image != null && image.startsWith("http")) {
                Glide.with(this).load(image).into(imageView);
            } else if (image != null) {
                Glide.with(this).load(new File(image)).into(imageView);
            }
            imageView.setTag(image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View page = getView();
                    if (page != null && page.getParent() instanceof View) {
                        ((View) page.getParent()).performClick();
                    }
                }
            });
            return view;
        }
    }
}
