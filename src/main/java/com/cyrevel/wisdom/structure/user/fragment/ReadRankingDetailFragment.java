/*
 * Shows a back button and four styled header labels, and embeds a
 * ReadRankingDetailFragmentInFragment that lists one student's reading details for the period
 * passed in the intent. The back button finishes the hosting activity.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;

public class ReadRankingDetailFragment extends BaseFragment implements View.OnClickListener {

    private ListView mListView;


    public static ReadRankingDetailFragment newInstance() {

        ReadRankingDetailFragment readRankingDetailFragment = new ReadRankingDetailFragment();
        readRankingDetailFragment.initLayoutId(R.layout.fragment_read_ranking_detail);
        return readRankingDetailFragment;
    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.back).setOnClickListener(this);
        mListView = (ListView) mRootView.findViewById(R.id.list_view);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text1));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text2));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text3));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text4));
        ReadRankingDetailFragmentInFragment fragment = ReadRankingDetailFragmentInFragment.newInstance();
        // A missing studentId extra becomes 0 and is sent as the string "0". The id and period are
        // set before the child is added, so its initData can use them.
        fragment.initStudentId(mIntent.getLongExtra("studentId", 0) + "");
        fragment.initDate(
                mIntent.getStringExtra("year"),
                mIntent.getStringExtra("season"),
                mIntent.getStringExtra("month"),
                mIntent.getStringExtra("week")
        );
        // commitAllowingStateLoss commits the add even after the state has been saved; in that
        // case the child may not be restored.
        getChildFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Any click handled here finishes the activity; only the back view is registered.
        getActivity().finish();
    }
}
