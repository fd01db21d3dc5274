/*
 * Supplies one PracticeBaseFragment per TopicBean to a ViewPager and keeps track of the page on
 * screen. getItem builds a page only when the FragmentManager holds none for that position, while
 * instantiateItem runs for new pages and for pages the manager restores. The attach listener is
 * therefore set in instantiateItem, so restored pages get it too.
 */
package com.cyrevel.wisdom.structure.practice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.structure.practice.bean.TopicBean;
import com.cyrevel.wisdom.structure.practice.fragment.PracticeBaseFragment;

import java.util.List;

/**
 * 练习题的翻页：一题一页（PracticeBaseFragment.newInstance 按题型给页面），记着当前显示的页面；
 * 页面上图片和音频的点击交给 PracticeFragmentAttachListener。
 */
public class DoHomeworkFragmentViewPagerAdapter extends FragmentPagerAdapter {

    public interface PracticeFragmentAttachListener {
        void onAttachClick(AttachBean attachBean);
    }

    private final List<TopicBean> topicBeanList;
    private final int doState;
    private final PracticeFragmentAttachListener attachListener;
    private PracticeBaseFragment currentFragment;

    public DoHomeworkFragmentViewPagerAdapter(FragmentManager fm, List<TopicBean> topicBeanList, int doState,
                                              PracticeFragmentAttachListener attachListener) {
        super(fm);
        this.topicBeanList = topicBeanList;
        this.doState = doState;
        this.attachListener = attachListener;
    }

    @Override
    public Fragment getItem(int position) {
        // doState is passed unchanged to every page.
        return PracticeBaseFragment.newInstance(topicBeanList.get(position), doState);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PracticeBaseFragment fragment = (PracticeBaseFragment) super.instantiateItem(container, position);
        fragment.setAttachListener(attachListener);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager settles on its primary page. It stays null until the first
        // call, so callers of getCurrentFragment must handle null.
        currentFragment = (PracticeBaseFragment) object;
    }

    public PracticeBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return topicBeanList.size();
    }
}
