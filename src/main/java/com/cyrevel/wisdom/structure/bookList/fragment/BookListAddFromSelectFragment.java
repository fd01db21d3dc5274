/*
 * Lets the user browse picture books by type, category and age in a paging three-column grid,
 * where books can be ticked through BookListSelectBookAdapter. onCreateView binds the views, then
 * initData reads the user and school ids and loads category data for the first type through
 * queryCatalog. queryCatalog fetches that data, or reuses it from a per-type cache, and hands it
 * to setCatalog, which triggers queryBook. Each spinner click opens a SpinnerNormalDialog placed
 * under the spinner. A choice resets pageNum and listBookBeans and queries again. The
 * pull-to-refresh callbacks change pageNum and also call queryBook.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.QYRecyclerView;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.widget.SpinnerBookListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//---选择书籍
public class BookListAddFromSelectFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<QYRecyclerView> {

    /**
     * type:string 类型(Chinese,English,school)
     * 根据返回的年龄和类型填充分类
     */
    // type 分类
    private SpinnerBookListView mSpinnerType, mSpinnerCatalog, mSpinnerAge;
    private View mRootView;
    
    private RecyclerView mRecyclerView;
    private PullRefreshRecyclerView mPullRefreshRecyclerView;
    /**
     * One-based page index sent with each book query. Pull-down resets it to 1, pull-up increments
     * it, and a failed query for a later page moves it back by one.
     */
    private int pageNum = 1;
    private String mUserId, mSchoolId;
    private boolean isLoading;
    private String mTaskId;
    private RetrofitService retrofit;
    /**
     * Category data keyed by type tag. It is filled only after a successful fetch, so switching
     * back to a type that already loaded sends no new request.
     */
    private HashMap<String, CatalogGrade> mCatalogHash;
    private List<SpinnerNormalDialog.ISpinnerData> mTypeList;
    /**
     * Books shown so far. Null means the next successful page replaces the adapter's data instead
     * of being appended to it.
     */
    private ArrayList<BookListBookBean> listBookBeans;
    /**
     * Category data for the current type. It stays null until a fetch succeeds and becomes null
     * again after a failed fetch; while it is null the category and age spinners show a toast
     * instead of opening.
     */
    private CatalogGrade catalogGrade;
    //--类型
    private TypeBean mTypeBean = new TypeBean("中文绘本", "Chinese");
    //--年龄
    private CatalogGrade.GradeBean mGradeBean = new CatalogGrade.GradeBean("", "");
    //--分类
    private CatalogGrade.CatalogBean mCatalogBean = new CatalogGrade.CatalogBean("");
    /**
     * Created by the first successful queryBook, then reused for later pages and filter changes.
     */
    private BookListSelectBookAdapter mAdapter;
    private String mGrade;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findView must run first because initView and initData both use the views it binds.
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_select, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    /**
     * The user id, the school id and the optional taskId (null when no arguments were given) are
     * stored here and sent with every book query.
     */
    private void initData() {
        UserModule userModule = UserModelManger.getInstance().getUserModel();
        mUserId = userModule.getUserId();
        mSchoolId = userModule.getSchoolId();
        if (getArguments() != null) {
            mTaskId = getArguments().getString("taskId");
        }
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mCatalogHash = new HashMap<>();
        // mTypeList must be built before its first element is read below. That element is the same
        // object as mTypeBean, the Chinese type.
        initTypeData();
        //--初始化分类
        queryCatalog((TypeBean) mTypeList.get(0));
    }

    //--初始化分类
    private void initTypeData() {
        mTypeList = new ArrayList<>();
        // Adding mTypeBean itself, rather than a copy, makes it the type dialog's selected entry
        // on first open.
        mTypeList.add(mTypeBean);
        mTypeList.add(new TypeBean("英文绘本", "English"));
        mTypeList.add(new TypeBean("学校绘本", "school"));
    }

    private void initView() {
        mSpinnerType.setOnClickListener(this);
        mSpinnerCatalog.setOnClickListener(this);
        mSpinnerAge.setOnClickListener(this);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // mAdapter is set only by a successful queryBook, so it is non-null here only when the
        // view is rebuilt for an instance that had already loaded books.
        if (mAdapter != null)
            mRecyclerView.setAdapter(mAdapter);
        mSpinnerCatalog.setText("全部分类");
        mSpinnerAge.setText("全部年龄");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
        pageNum = 1;
        // Clearing the list makes the page-1 response replace the grid rather than extend it.
        listBookBeans = null;
        queryBook();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<QYRecyclerView> refreshView) {
        // Increments before the request so the next page is fetched; onFailed undoes it.
        pageNum++;
        queryBook();
    }

    private void findView() {
        mSpinnerType = (SpinnerBookListView) mRootView.findViewById(R.id.spinner_select_type);
        mSpinnerCatalog = (SpinnerBookListView) mRootView.findViewById(R.id.spinner_select_catalog);
        mSpinnerAge = (SpinnerBookListView) mRootView.findViewById(R.id.spinner_select_age);
        mPullRefreshRecyclerView = (PullRefreshRecyclerView) mRootView.findViewById(R.id.recycler_view);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
    }

    /**
     * Works out where to place the dropdown dialog, then opens the dialog that matches the clicked
     * spinner. All three dialogs use the same y value, which is taken from the type spinner's
     * ancestors.
     */
    @Override
    public void onClick(View v) {
//---------------getY
        int top = ((View) mSpinnerType.getParent()).getTop() + ((View) mSpinnerType.getParent().getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent().getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent().getParent().getParent()).getTop() +
                ((View) mSpinnerType.getParent().getParent().getParent().getParent().getParent()).getTop();
        // Adding the spinner's bottom to the top offsets of its five ancestors gives its lower
        // edge in the coordinates of the sixth ancestor. For example, ancestor tops 0, 10, 20, 0
        // and 50 plus a bottom of 40 give y = 120.
        top += mSpinnerType.getBottom();
//----------------getX
        int left = 0;

        switch (v.getId()) {
            case R.id.spinner_select_type:
                // The x value sums the left offsets of only four ancestors, then adds the
                // spinner's own left.
                left = ((View) mSpinnerType.getParent()).getLeft() + ((View) mSpinnerType.getParent().getParent()).getLeft() +
                        ((View) mSpinnerType.getParent().getParent().getParent()).getLeft() +
                        ((View) mSpinnerType.getParent().getParent().getParent().getParent()).getLeft();
                left += mSpinnerType.getLeft();
                SpinnerNormalDialog typeDialog = new SpinnerNormalDialog(getActivity(), left, top, mSpinnerType.getWidth(), mTypeList, mTypeBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
                    @Override
                    public void onSelect(SpinnerNormalDialog.ISpinnerData data) {
                        // A new type makes the old category and age invalid, so both reset to
                        // "all", paging restarts, and queryCatalog ends by reloading books.
                        mTypeBean = (TypeBean) data;
                        //--重置年龄和分类
                        mCatalogBean = new CatalogGrade.CatalogBean("全部分类");
                        mGradeBean = new CatalogGrade.GradeBean("全部年龄", "");
                        listBookBeans = null;
                        pageNum = 1;
                        queryCatalog(mTypeBean);
                    }
                });
                typeDialog.show();
                break;
            case R.id.spinner_select_catalog:
                if (catalogGrade != null) {
                    left = ((View) mSpinnerCatalog.getParent()).getLeft() + ((View) mSpinnerCatalog.getParent().getParent()).getLeft() +
                            ((View) mSpinnerCatalog.getParent().getParent().getParent()).getLeft() +
                            ((View) mSpinnerCatalog.getParent().getParent().getParent().getParent()).getLeft();
                    left += mSpinnerCatalog.getLeft();
                    ArrayList<SpinnerNormalDialog.ISpinnerData> list = new ArrayList<>();
                    // This list starts with the "all categories" entry that queryCatalog put at
                    // index 0.
                    list.addAll(catalogGrade.getCatalogList());
                    SpinnerNormalDialog catalogDialog = new SpinnerNormalDialog(getActivity(), left, top, mSpinnerCatalog.getWidth(), list, mCatalogBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
                        @Override
                        public void onSelect(SpinnerNormalDialog.ISpinnerData data) {
                            // A category choice keeps the type and age and restarts from page 1
                            // with an empty list.
                            mCatalogBean = (CatalogGrade.CatalogBean) data;
                            mSpinnerCatalog.setText(data.getContent());
                            listBookBeans = null;
                            pageNum = 1;
                            queryBook();
                        }
                    });
                    catalogDialog.show();
                } else {
                    ToastUtils.show("未获取到数据");
                }
                break;
            case R.id.spinner_select_age:
                if (catalogGrade != null) {
                    left = ((View) mSpinnerAge.getParent()).getLeft() + ((View) mSpinnerAge.getParent().getParent()).getLeft() +
                            ((View) mSpinnerAge.getParent().getParent().getParent()).getLeft() +
                            ((View) mSpinnerAge.getParent().getParent().getParent().getParent()).getLeft();
                    left += mSpinnerAge.getLeft();
                    List<SpinnerNormalDialog.ISpinnerData> list = new ArrayList<>();
                    list.addAll(catalogGrade.getGradeList());
                    SpinnerNormalDialog ageDialog = new SpinnerNormalDialog(getActivity(), left, top, mSpinnerAge.getWidth(), list, mGradeBean, new SpinnerNormalDialog.OnSpinnerSelectListener() {
                        @Override
                        public void onSelect(SpinnerNormalDialog.ISpinnerData data) {
                            // An age choice works the same way: it clears the list, goes back to
                            // page 1 and reloads.
                            listBookBeans = null;
                            mGradeBean = (CatalogGrade.GradeBean) data;
                            mSpinnerAge.setText(data.getContent());
                            pageNum = 1;
                            queryBook();
                        }
                    });
                    ageDialog.show();
                } else {
                    ToastUtils.show("未获取到数据");
                }
                break;
        }

    }

    /**
     * The type label updates at once, even before the request returns. The local catalogGrade is
     * the cache entry and shadows the field of the same name.
     */
    private void queryCatalog(final TypeBean typeBean) {

        CatalogGrade catalogGrade = mCatalogHash.get(typeBean.getTag());
        mSpinnerType.setText(typeBean.getContent());
        if (catalogGrade == null) {
            retrofit.queryCatalogGradeList(mUserId, typeBean.getTag(), mSchoolId).enqueue(new BaseCallback<CatalogGrade>() {
                @Override
                public void onSuccess(CatalogGrade catalogGrade) {
                    List<CatalogGrade.GradeBean> gradeBeans = catalogGrade.getGradeList();



                    // A missing list is replaced with an empty one, so the "all" entry is still
                    // present and is the only choice.
                    if (gradeBeans == null) {
                        gradeBeans = new ArrayList<>();
                    }
                    // The entry goes in before the data is cached. That way a cache hit already
                    // holds it, and later reuse cannot insert it twice.
                    gradeBeans.add(0, new CatalogGrade.GradeBean("全部年龄", ""));

                    catalogGrade.setGradeList(gradeBeans);
                    List<CatalogGrade.CatalogBean> catalogBeans = catalogGrade.getCatalogList();
                    if (catalogBeans == null) {
                        catalogBeans = new ArrayList<>();
                    }
                    catalogBeans.add(0, new CatalogGrade.CatalogBean("全部分类"));
                    catalogGrade.setCatalogList(catalogBeans);

                    mCatalogHash.put(typeBean.getTag(), catalogGrade);
                    setCatalog(catalogGrade);
                }

                // On failure, the cache stays as it was, catalogGrade is cleared, the shown books
                // are removed, and no books are requested.
                @Override
                public void onFailed(int errorCode, String msg) {
                    BookListAddFromSelectFragment.this.catalogGrade = null;
                    if (mAdapter != null) {
                        mAdapter.resetList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Cache hit: no request is made, and the books reload straight away.
            setCatalog(catalogGrade);
        }
    }

    /**
     * Makes the given data current, resets both labels to "all", and loads books using whatever
     * mCatalogBean and mGradeBean hold. Callers that switch type reset those two first.
     */
    private void setCatalog(CatalogGrade catalogGrade) {
        BookListAddFromSelectFragment.this.catalogGrade = catalogGrade;

        mSpinnerAge.setText("全部年龄");
        mSpinnerCatalog.setText("全部分类");
        queryBook();
    }



    private void queryBook() {

        long catalogId = mCatalogBean.getId();
        // A category id of 0 is sent as an empty string, meaning no category filter; any other id
        // is sent in decimal, so 15 becomes "15". The page size of 12 fills four rows of the
        // three-column grid.
        retrofit.queryBookByCatalog(mUserId, mTypeBean.getTag(), mSchoolId, mGradeBean.getGrade(), mTaskId, catalogId==0 ? "" : (catalogId + ""), 12, pageNum).enqueue(new BaseCallback<BaseResponse<BookListBookBean>>() {
            @Override
            public void onSuccess(BaseResponse<BookListBookBean> bookListBookBeanBaseResponse) {
                // The refresh indicator is stopped on both the success and the failure path.
                mPullRefreshRecyclerView.onRefreshComplete();
                ArrayList<BookListBookBean> listBean = bookListBookBeanBaseResponse.getList();
                // A null list shows a toast and changes neither the data nor pageNum.
                if (listBean == null) {
                    ToastUtils.show("没有数据");
                } else {
                    // When the list was reset, the response becomes the list. Otherwise it is
                    // appended. The append branch can rely on mAdapter, because listBookBeans
                    // becomes non-null only in the branch that sets mAdapter.
                    if (listBookBeans == null) {
                        listBookBeans = listBean;
                        if (mAdapter == null) {
                            mAdapter = new BookListSelectBookAdapter(getActivity(), listBookBeans);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.setData(listBookBeans);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        listBookBeans.addAll(listBean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (pageNum > 1) {// 第一页没有 不用还原
                    // A failed pull-up from page 2 to page 3 returns pageNum to 2, so the next
                    // pull-up asks for page 3 again.
                    pageNum--;
                }

                // This runs only when the list was reset, so a failed later page keeps the books
                // already shown.
                if (listBookBeans == null && mAdapter != null) {
                    mAdapter.resetList();
                    mAdapter.notifyDataSetChanged();
                }
                mPullRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Passes the confirm action to the adapter. Nothing happens until the first page has loaded.
     */
    public void onClickEnsure() {
        if (mAdapter != null) {
            mAdapter.addToAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Resume is forwarded only once an adapter exists.
            mAdapter.onResume();
        }
    }

    /**
     * Spinner entry for a book type. content is the label shown, and the tag is the type string
     * used as the cache key and the query parameter. Note that the constructor takes content first
     * and type second.
     */
    private class TypeBean implements SpinnerNormalDialog.ISpinnerData {

        private String type;
        private String content;

        public TypeBean(String content, String type) {
            this.type = type;
            this.content = content;
        }


        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getTag() {
            return type;
        }

        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }
    }

}
