/*
 * Lists the child regions of one parent region from the local database and, when a real region is
 * tapped, stacks a school-picking fragment for it onto the login_frame container.
 * newInstance(regionId, userId) stores both values in the arguments; onViewCreated looks up the
 * views, wires the back button, then reads the arguments and runs the query. A query that returns
 * nothing or throws shows one placeholder row with region id -1 instead. The user id is only
 * carried forward to SelectSchoolFragment.
 */
package com.cyrevel.wisdom.structure.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyrevel.wisdom.database.RegionDb;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.login.adapter.SelectAreaAdapter;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    private ListView mListView;
    private DbUtils dbUtils;

    private TextView mTVBack;
    private SelectAreaAdapter mAreaAdapter;
    private String userId;

    /**
     * Sets no arguments, so initData skips the query and the list stays empty.
     */
    public static SelectAreaFragment newInstance() {
        return new SelectAreaFragment();
    }

    public static SelectAreaFragment newInstance(int regionId, String userId) {
        Bundle bundle = new Bundle();
        // Stored under "parentId", the key initData reads back as the parent region to query.
        bundle.putInt("parentId", regionId);
        bundle.putString("userId", userId);
        SelectAreaFragment fragment = new SelectAreaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_area, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must run first, because initView and searchArea use the views it looks up.
        findView();
        initView();
        initData();
    }

    private void initData() {
        dbUtils = DataBaseManger.getDataBase();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            int parentId = bundle.getInt("parentId");
            userId = bundle.getString("userId");
            searchArea(parentId);
        }

    }

    private void initView() {
        mTVBack.setOnClickListener(this);
    }


    private void findView() {
        mListView = rootView.findViewById(R.id.list_view);
        mTVBack = rootView.findViewById(R.id.back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Pops the top back-stack transaction, which removes this fragment when it was
                // added with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
        }
    }

    public void searchArea(int regionId) {
        try {
            // Selects every RegionDb row whose parent_region column equals regionId; each call
            // builds a fresh adapter.
            List<RegionDb> allRegion = dbUtils.findAll(Selector.from(RegionDb.class).where("parent_region", "=", regionId));
            if (allRegion != null && allRegion.size() != 0) {
                mAreaAdapter = new SelectAreaAdapter(getActivity(), allRegion);
                mListView.setAdapter(mAreaAdapter);
                // The click listener is registered with the adapter, not with the ListView.
                mAreaAdapter.setOnItemClickListener(this);
                // Returning here skips the placeholder path below.
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // no regions found (or query failed): show a single placeholder entry
        List<RegionDb> allRegion = new ArrayList<>();
        RegionDb regionDb = new RegionDb();
        regionDb.setName("没有获取到地区数据");
        // -1 marks the placeholder; no click listener is registered on this adapter, and
        // onItemClick also ignores -1.
        regionDb.setRegionId(-1);
        allRegion.add(regionDb);
        mAreaAdapter = new SelectAreaAdapter(getActivity(), allRegion);
        mListView.setAdapter(mAreaAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegionDb region = (RegionDb) mAreaAdapter.getItem(position);
        if (region.getRegionId() != -1) {
            // add keeps this fragment beneath the new one, addToBackStack lets back or
            // popBackStackImmediate return here, and commitAllowingStateLoss commits even after
            // the activity has saved its state.
            getFragmentManager().beginTransaction().add(R.id.login_frame, SelectSchoolFragment.newInstance(region.getRegionId(), userId), "selectSchool").addToBackStack(null).commitAllowingStateLoss();
        }
    }
}
