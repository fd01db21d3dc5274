/*
 * Pages a finished dubbing's pictures: each record content entry becomes one PageFragment that
 * loads that entry's imageUrl. FragmentStatePagerAdapter keeps only the pages near the current one
 * alive.
 */
package com.cyrevel.wisdom.structure.dub.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyrevel.wisdom.bean.PeiyinDetailBean;

import java.util.List;

/**
 * 听配音的页：配音作品每一页的图（作品详情里的 imageUrl），一页一个 DubViewPagerAdapter.PageFragment。
 */
public class DubListenViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<PeiyinDetailBean.RecordContentEntity> recordContent;

    public DubListenViewPagerAdapter(FragmentManager fm, PeiyinDetailBean peiyinDetailBean) {
        super(fm);
        // Stored as given; a null list gives zero pages in getCount instead of an error.
        recordContent = peiyinDetailBean.getRecordContent();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, so the list is not null here.
        return DubViewPagerAdapter.PageFragment.newInstance(recordContent.get(position).getImageUrl());
    }

    @Override
    public int getCount() {
        return recordContent == null ? 0 : recordContent.size();
    }
}
