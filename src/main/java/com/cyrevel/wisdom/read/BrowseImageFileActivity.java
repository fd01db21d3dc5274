/*
 * Shows image attachments in a ViewPager, one full-size ImageView per page, with an "n/total"
 * label kept in step with the current page. onCreate copies the passed list before setting the
 * adapter, so getCount is right from the first layout. It then clamps the start position into
 * range and calls onPageSelected itself, because no page change fires when the pager stays on page
 * 0. Every image and the close button share one click handler that finishes the activity.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图：extras 里 "filePathList" 是图片的 AttachBean 列表（网址或本地文件），一页一张，
 * 从 "initImageBrowsePosition" 那张开始，上面显示第几张/共几张；点图片或关闭返回。
 */
public class BrowseImageFileActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * This is filled once in onCreate, and the adapter reads it by page position.
     */
    private final List<AttachBean> attachBeanList = new ArrayList<>();
    private TextView indexText;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image_file);
        Bundle bundle = getIntent().getExtras();
        int position = 0;
        if (bundle != null) {
            // A missing or null "filePathList" leaves the list empty, and the pager then has no
            // pages.
            List<AttachBean> list = (List<AttachBean>) bundle.getSerializable("filePathList");
            if (list != null) {
                attachBeanList.addAll(list);
            }
            position = bundle.getInt("initImageBrowsePosition", 0);
        }
        indexText = (TextView) findViewById(R.id.browse_image_index);
        findViewById(R.id.browse_image_close).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.browse_image_vp);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        // The position is clamped into 0..size-1: a start of 7 with 3 images becomes 2, and an
        // empty list gives min(7, -1) = -1, raised back to 0.
        position = Math.max(0, Math.min(position, attachBeanList.size() - 1));
        viewPager.setCurrentItem(position);
        onPageSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        // An empty list leaves the label blank; otherwise the position is shown one-based, so page
        // 0 of 5 reads "1/5".
        indexText.setText(attachBeanList.isEmpty() ? "" : (position + 1) + "/" + attachBeanList.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Both the close button and every page's image use this listener, so any tap closes the
     * viewer.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return attachBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so identity is the whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BrowseImageFileActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(BrowseImageFileActivity.this);
            // Glide loads the URL into the view asynchronously, so the page is added empty and
            // fills in later.
            Glide.with(BrowseImageFileActivity.this).load(attachBeanList.get(position).getBrowFileUrl()).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the ImageView returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
