/*
 * Search screen for picture books. When it opens, it requests a top-ten list for the current user
 * and school and shows it in a four-column grid under a full-width title. Typing a keyword and
 * pressing Enter or the search icon replaces the grid with search results. Both requests feed the
 * same SearchGZLAdapter, and each success handler sets the adapter's top-ten flag before handing
 * over the list, because that flag decides whether a title row is added and how positions map to
 * books. Clearing the field goes back to the top-ten list, and tapping a book opens its
 * introduction screen.
 */
package com.cyrevel.wisdom.structure.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.waterfairy.utils.InputMethodUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.http.response.BaseResponse2;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;

public class SearchGZLActivity extends BaseActivity implements SearchGZLAdapter.OnItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_search)
    EditText mETSearch;
    @BindView(R.id.iv_clear)
    ImageView mIVClear;
    /**
     * Shared by both request callbacks, so whichever response arrives last decides what is shown.
     */
    SearchGZLAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The layout must be set before binding, because binding looks the views up in it;
        // initView runs before initData so the adapter exists before any response arrives.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        queryTop();
    }

    /**
     * Handles the three views wired in SearchGZLActivity_ViewBinding; when the search field is
     * empty, the search icon does nothing.
     */
    @OnClick({R.id.back, R.id.iv_clear, R.id.img_search})
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing empties the field and reloads the top-ten list instead of leaving the last
            // search results on screen.
            mIVClear.setVisibility(View.GONE);
            mETSearch.setText("");
            queryTop();
        } else if (v.getId() == R.id.img_search) {
            if (!TextUtils.isEmpty(mETSearch.getText().toString())) {
                searchBook();
            }
        }
    }

    private void initView() {
        mAdapter = new SearchGZLAdapter(this);
        // Starts in top-ten mode, so the title row is counted from the very first layout pass.
        mAdapter.setIsTop10(true);
        mAdapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // The title row spans all four columns and each book takes one. For example, ten top books
        // give a title row followed by rows of four, four and two.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getItemViewType(position) == SearchGZLAdapter.TYPE_TITLE) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter runs the search, so one press does not search
                // twice; the keyboard is hidden even when the field is empty.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TextUtils.isEmpty(mETSearch.getText().toString())) {
                        searchBook();
                    }
                    InputMethodUtils.hideInputMethod(SearchGZLActivity.this, SearchGZLActivity.this);
                }
                // Only Enter key events are reported as handled by this listener.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
        mETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    mIVClear.setVisibility(View.GONE);
                } else {
                    mIVClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hidden at start because the field starts empty and onTextChanged has not fired yet.
        mIVClear.setVisibility(View.GONE);
    }

    private void queryTop() {
        // The result arrives through BaseCallback; on failure nothing changes and the previous
        // list stays on screen.
        RetrofitRequest.getInstance().getNormalRetrofit()
                .queryTop10(getUserModule().getUserId(), getUserModule().getSchoolId())
                .enqueue(new BaseCallback<BaseResponse2<PictureBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse2<PictureBookBean> object) {
                        // The flag must be set before setDataList, because setDataList calls
                        // notifyDataSetChanged and the adapter's count and positions depend on the
                        // flag.
                        mAdapter.setIsTop10(true);
                        mAdapter.setDataList(object.getList());
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }

    private void searchBook() {
        // The current field text is sent as the search keyword.
        String searchKey = mETSearch.getText().toString();
        RetrofitRequest.getInstance().getNormalRetrofit()
                .searchBook(getUserModule().getUserId(), getUserModule().getUserId(), getUserModule().getSchoolId(), searchKey)
                .enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PictureBookBean> response) {
                        // Leaving top-ten mode drops the title row, so the result at position 0 is
                        // the first book.
                        mAdapter.setIsTop10(false);
                        mAdapter.setDataList(response.getList());
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }

    @Override
    public void onItemClick(PictureBookBean bean) {
        // Opens the introduction screen for the clicked book, identified by its id.
        IntroduceBookGZLActivity.openActivity(this, bean.getId());
    }
}
