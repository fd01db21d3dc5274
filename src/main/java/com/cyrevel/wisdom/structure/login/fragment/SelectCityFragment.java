/*
 * Shows every city in one list grouped under letter headers, with an A–Z side bar, plus a
 * debounced text search whose results appear in a second list. SelectCityPresenter does the
 * loading and searching and answers through the SelectCityView callbacks showCity, showSearchCity,
 * onGetAllCityError and showLoadingText. Typing posts a delayed message, and the handler then
 * searches whatever the box holds. Tapping a row whose id is not -1 stacks SelectAreaFragment for
 * that id, passing the user id along.
 */
package com.cyrevel.wisdom.structure.login.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.waterfairy.widget.recyclerview.expand.ExpandBean;
import com.cyrevel.wisdom.database.RegionDb;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.home.activity.SelectSchoolActivity;
import com.cyrevel.wisdom.structure.login.adapter.SelectAreaAdapter;
import com.cyrevel.wisdom.structure.login.adapter.SelectCityAdapter;
import com.cyrevel.wisdom.structure.login.presenter.SelectCityPresenter;
import com.cyrevel.wisdom.structure.login.view.SelectCityView;
import com.cyrevel.wisdom.structure.widget.ABCScrollBar;

import java.util.ArrayList;
import java.util.List;

public class SelectCityFragment extends Fragment implements SelectCityView, View.OnClickListener, ABCScrollBar.OnSelectLetterListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private View rootView;
    private static final String TAG = "SelectCityFragment";
    private ListView mRecyclerView;
    private TextView mTVBack, mTVTitle, mTVJump;
    private SelectCityAdapter mCityAdapter;
    private SelectAreaAdapter mSearchAdapter;

    private LoadingDialog mLoadingDialog;
    private ABCScrollBar mABCBar;
    private SelectCityPresenter mPresenter;
    private ListView mSearchListView;
    private EditText mETSearch;
    private ImageView mIVSearchClear;
    /**
     * Message code for the debounced search; afterTextChanged removes it and posts it again.
     */
    private static final int WHAT_SEARCH = 1;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment; it reads the search box when the message fires, so the latest text is searched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_SEARCH) {
                mPresenter.searchCity(mETSearch.getText().toString());
            }
        }
    };
    private String userId;

    public static SelectCityFragment newInstance(String userId) {
        SelectCityFragment selectCityFragment = new SelectCityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        selectCityFragment.setArguments(bundle);
        return selectCityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_school, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initData calls getAllCity and before any search message
        // fires.
        mPresenter = new SelectCityPresenter(this);
        findView();
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
        // Relies on initView having created the dialog; the dialog stays up until showCity or
        // onGetAllCityError dismisses it.
        mLoadingDialog.show();
        mPresenter.getAllCity();
    }

    private void initView() {
        mTVBack.setOnClickListener(this);
        mTVJump.setOnClickListener(this);
        // The jump button starts hidden here, though onClick still handles it.
        mTVJump.setVisibility(View.GONE);
        mABCBar.setOnSelectListener(this);
        mRecyclerView.setOnScrollListener(this);
        mSearchListView.setOnItemClickListener(this);
        mETSearch.addTextChangedListener(mSearchWatcher);
        mIVSearchClear.setOnClickListener(this);
        mIVSearchClear.setVisibility(View.GONE);
        mLoadingDialog = new LoadingDialog(getActivity());
        // Neither back nor a background tap closes the dialog, so only the presenter callbacks end
        // it.
        mLoadingDialog.setCanBackClickDismiss(false);
        mLoadingDialog.setCanClickBGDismiss(false);
    }


    private void findView() {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mTVBack = rootView.findViewById(R.id.back);
        mTVJump = rootView.findViewById(R.id.jump);
        mTVTitle = rootView.findViewById(android.support.v4.R.id.title);
        mABCBar = rootView.findViewById(R.id.abc_bar);
        mSearchListView = rootView.findViewById(R.id.recycler_view_search);
        mETSearch = rootView.findViewById(R.id.search);
        mIVSearchClear = rootView.findViewById(R.id.search_clear);
    }

    @Override
    public void onSelectLetter(int position, String letter) {
        // The presenter maps a letter to a list position; null means the letter has no entry, and
        // the list does not move.
        Integer posString = mPresenter.getLetterPos(letter);

        if (posString != null) {
            mRecyclerView.setSelection(posString);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Returns early for an empty list so getItem is never asked for a row that does not exist.
        if (totalItemCount == 0 || visibleItemCount == 0) {
            return;
        }
        // Keeps the side bar on the letter of the top visible row: header rows hold the letter as
        // a String, and city rows hold a RegionDb. For a top city whose first pinyin is "b", the
        // bar selects "B".
        ExpandBean expandBean = (ExpandBean) mCityAdapter.getItem(firstVisibleItem);
        Object object = expandBean.getObject();
        String letter;
        if (object instanceof String) {
            letter = (String) object;
        } else {
            RegionDb regionDb = (RegionDb) object;
            letter = regionDb.getFirstPinYin().toUpperCase();
        }
        mABCBar.setSelectLetter(letter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear:
                // Clearing the text also fires afterTextChanged, which hides the list again;
                // showSearchCity(null) then leaves only the placeholder row in the search adapter.
                mETSearch.setText("");
                mSearchListView.setVisibility(View.GONE);
                showSearchCity(null);
                break;
            case R.id.jump:
                // Inside SelectSchoolActivity the whole activity closes; elsewhere, back-stack
                // entries are popped one at a time until none remain.
                if (getActivity() instanceof SelectSchoolActivity) {
                    getActivity().finish();
                } else {
                    while (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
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

    @Override
    public void showCity(List<ExpandBean> expandBeanList) {
        mLoadingDialog.dismiss();
        // The first result creates the adapter and registers the click listener; later results
        // only replace its data.
        if (mCityAdapter == null) {
            mCityAdapter = new SelectCityAdapter(getActivity(), expandBeanList);
            mCityAdapter.setOnItemClickListener(this);
        } else {
            mCityAdapter.setData(expandBeanList);
        }
        mRecyclerView.setAdapter(mCityAdapter);
    }

    @Override
    public void showSearchCity(List<RegionDb> regionDb) {

        // Null or empty results become one placeholder row, built with region id -1 like the other
        // placeholders.
        if (regionDb == null || regionDb.size() == 0) {
            regionDb = new ArrayList<>();
            RegionDb placeholder = new RegionDb();
            placeholder.setName("未查询到相关城市");
            placeholder.setRegionId(-1);
            regionDb.add(placeholder);
        }
        if (mSearchAdapter == null) {
            mSearchAdapter = new SelectAreaAdapter(getActivity(), regionDb);
            mSearchAdapter.setOnItemClickListener(this);
        } else {
            mSearchAdapter.setDataList(regionDb);

        }
        mSearchListView.setAdapter(mSearchAdapter);
    }

    @Override
    public void onGetAllCityError() {
        // Only closes the dialog; the city list is left as it was.
        mLoadingDialog.dismiss();
    }

    @Override
    public void showLoadingText(String message) {
        // The progress message is placed inside a fixed first-load notice in the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.setText("首次加载添加地区数据中:" + message + "\n(请勿退出,不消耗流量)");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of -1 is skipped, and placeholder rows are built with region id -1. The long id is
        // narrowed to int for the region argument.
        if (id != -1) {
            // add plus addToBackStack keeps this screen below the new one, so back returns to the
            // city list.
            getFragmentManager().beginTransaction().add(R.id.login_frame, SelectAreaFragment.newInstance((int) id, userId), "selectArea").addToBackStack(null).commitAllowingStateLoss();
        }
    }


    private TextWatcher mSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.i(TAG, "beforeTextChanged: " + s);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "onTextChanged: " + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Dropping the pending message debounces the search: typing "b", "be" and "bei" less
            // than 300 ms apart runs one search, 300 ms after the last edit.
            handler.removeMessages(WHAT_SEARCH);
            Log.i(TAG, "afterTextChanged: " + s);
            // Empty text hides the results and the clear button and posts no search.
            if (TextUtils.isEmpty(s)) {
                mSearchListView.setVisibility(View.GONE);
                mIVSearchClear.setVisibility(View.GONE);
            } else {
                mIVSearchClear.setVisibility(View.VISIBLE);
                mSearchListView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(WHAT_SEARCH, 300);
            }

        }
    };
}
