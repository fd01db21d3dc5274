/*
 * Shows a class's reading ranking from a list passed in the intent, and tapping a row opens a
 * per-student detail screen. initDataBeforeView reads the ranking list, the class info and the
 * year, season, month and week filters. initView finds and styles the list. initData binds the
 * passed list to the adapter without any network request. A row tap starts
 * UserCenterTypeBaseActivity with tag 4, the student's name and id, and the same period filters.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterTypeBaseActivity;
import com.cyrevel.wisdom.structure.user.adapter.ClassRankingInDetailAdapter;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;

import java.util.ArrayList;

public class ReadRankingFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private ClassRankingInDetailAdapter mAdapter;
    private ListView mListView;
    private ArrayList<UserReadRankingBean> userReadRankingBeenList;
    private String year, season, month, week, userId, classId;
    private boolean canClick = true;

    public static ReadRankingFragment newInstance() {
        ReadRankingFragment readRankingFragment = new ReadRankingFragment();
        readRankingFragment.initLayoutId(R.layout.fragment_read_ranking);
        return readRankingFragment;
    }


    @Override
    protected void initDataBeforeView() {
        // The cast assumes the listData extra holds an ArrayList of UserReadRankingBean.
        userReadRankingBeenList = (ArrayList<UserReadRankingBean>) mIntent.getSerializableExtra("listData");
        UserModule.ClassInfoListBean classInfoListBean = mIntent.getParcelableExtra("classData");
        year = mIntent.getStringExtra("year");
        season = mIntent.getStringExtra("season");
        month = mIntent.getStringExtra("month");
        week = mIntent.getStringExtra("week");
        // classData must be present, because getClassId is called on it without a null check.
        classId = classInfoListBean.getClassId();
        userId = UserModelManger.getInstance().getUserId();
    }

    @Override
    protected void initView() {
        mListView = (ListView) mRootView.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text1));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text2));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text3));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text4));
    }

    @Override
    protected void initData() {
        mAdapter = new ClassRankingInDetailAdapter(getActivity(), userReadRankingBeenList);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // canClick is set false before the intent is built and set back to true after
        // startActivity returns, all within this one call.
        if (!canClick) {
            return;
        } else {
            canClick = false;
        }
        Intent intent = new Intent(getActivity(), UserCenterTypeBaseActivity.class);
        intent.putExtra("tag", 4);
        // The tapped row's bean is read back from the adapter by position.
        UserReadRankingBean item = (UserReadRankingBean) mAdapter.getItem(position);
        intent.putExtra("userName", item.getUserName());
        // studentId carries the ranked user's id, and the period extras pass on the filters this
        // screen was opened with.
        intent.putExtra("studentId", item.getUserId());
        intent.putExtra("year", year);
        intent.putExtra("season", season);
        intent.putExtra("month", month);
        intent.putExtra("week", week);
        startActivity(intent);
        canClick = true;
    }
}
