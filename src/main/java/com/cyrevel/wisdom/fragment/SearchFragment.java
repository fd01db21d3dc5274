/*
 * A search panel over the home page that holds one unfiltered book list (mBooks) and one category
 * filter (mCatalog), and redraws the grid from both through showBooks whenever either changes.
 * Book lists and category picks both arrive as PictureBookEventMessage on the main thread. The
 * panel registers with EventBus in onCreate, before its views exist, and unregisters in onDestroy.
 * Once a search has run, isShowSearch makes later hot-book replies be dropped so they cannot
 * replace the results. Search words live in the app's cache database, and the record rows are
 * rebuilt from it after every save or clear.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.CatalogBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.presenter.SearchPresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;
import com.cyrevel.wisdom.structure.search.SearchGZLAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.waterfairy.utils.InputMethodUtils;
import com.waterfairy.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的搜索面板（HomeFragment 点搜索时加在首页上，返回键或关闭按钮退出）：
 * 先显示热门绘本，输入书名搜索后显示搜到的绘本，点一本打开它的介绍；搜索的词记在缓存数据库
 * （SearchRecordBean），面板上列出最近的搜索记录，点一条再搜一次。查询由 SearchPresenter 完成，
 * 结果经 EventBus 的 PictureBookEventMessage 送回（type 1 热门绘本，type 2 搜索结果）。
 * "分类" 打开分类面板（ClassifyFragment），选中的分类（同样经 PictureBookEventMessage 送回）筛选显示的绘本。
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, SearchGZLAdapter.OnItemClickListener {
    /**
     * 面板上列出的搜索记录条数，更早的记录被删掉
     */
    public static final int MAX_RECORD = 8;
    /**
     * Argument key for the screen's aspect ratio, which initView reads to choose the number of
     * grid columns.
     */
    private static final String ASPECT_RATIO = "aspectRatio";

    private EditText mETSearch;
    private LinearLayout mLLRecord;
    private TextView mTVBookTitle;
    /**
     * The adapter stays null until initView, and onPictureBookEvent checks for that.
     */
    private SearchGZLAdapter mAdapter;
    /**
     * Created in initData and released in onDestroy when it exists.
     */
    private SearchPresenter mPresenter;
    /**
     * 正在显示的是搜索结果（此后到达的热门绘本不再替换它）
     */
    private boolean isShowSearch;
    /**
     * 热门绘本或搜索结果（未经分类筛选）
     */
    private List<PictureBookBean> mBooks = new ArrayList<>();
    /**
     * 分类面板选中的分类；null 为全部
     */
    private CatalogBean mCatalog;

    public static SearchFragment newInstance(float aspectRatio) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat(ASPECT_RATIO, aspectRatio);
        fragment.setArguments(bundle);
        // onCreate sets the same layout id again, so an instance built without this factory still
        // gets the layout.
        fragment.initLayoutId(R.layout.fragment_search_panel);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayoutId(R.layout.fragment_search_panel);
        // Registration happens here, before initView, so book messages can arrive while the
        // adapter is still null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        mETSearch = (EditText) findViewById(R.id.et_search_word);
        mLLRecord = (LinearLayout) findViewById(R.id.ll_search_record);
        mTVBookTitle = (TextView) findViewById(R.id.tv_search_book_title);
    }

    @Override
    protected void initView() {
        // 宽屏一行 5 本，4:3 的屏一行 4 本
        float aspectRatio = getArguments() == null ? 0 : getArguments().getFloat(ASPECT_RATIO);
        // For example, a ratio of 1.78 gives 5 columns and 1.33 gives 4; with no arguments the
        // ratio is 0, which also gives 4.
        final int span = aspectRatio > 1.5 ? 5 : 4;
        mAdapter = new SearchGZLAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), span);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take the full row width so each heading sits on its own line, while
                // each book takes one cell.
                return mAdapter.getItemViewType(position) == SearchGZLAdapter.TYPE_TITLE ? span : 1;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_search_book);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_search_close).setOnClickListener(this);
        findViewById(R.id.tv_clear_record).setOnClickListener(this);
        findViewById(R.id.tv_classify).setOnClickListener(this);
        // 面板下面的首页不接收点击
        mRootView.setOnClickListener(this);
        mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter start a search. Only
                // Enter's key-down counts, so one press does not search twice, and returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(mETSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new SearchPresenter(getActivity());
        // Saved records are shown from the database before the hot-book request goes out.
        showRecords();
        mPresenter.querySearcHotList();
    }

    @Override
    public void onClick(View v) {
        // A tap on mRootView reaches the default branch and does nothing; it is only absorbed.
        switch (v.getId()) {
            case R.id.tv_search:
                search(mETSearch.getText().toString());
                break;
            case R.id.iv_search_close:
                close();
                break;
            case R.id.tv_classify:
                openClassify();
                break;
            case R.id.tv_clear_record:
                try {
                    // A database failure is only printed, and the record rows are reread either
                    // way.
                    getDbUtils().deleteAll(SearchRecordBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                showRecords();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索书名含 word 的绘本；空的搜索不发出，提示输入
     */
    public void search(String word) {
        // Spaces are trimmed, so " 猫 " searches 猫, and a null word counts as empty.
        word = word == null ? "" : word.trim();
        if (TextUtils.isEmpty(word)) {
            ToastUtils.show(getString(R.string.search_empty));
            return;
        }
        // The box is only rewritten when the word differs, e.g. when a record row was tapped or
        // spaces were trimmed.
        if (!TextUtils.equals(mETSearch.getText().toString(), word)) {
            mETSearch.setText(word);
        }
        InputMethodUtils.hideInputMethod(getActivity(), mETSearch);
        // The word is saved and listed before the request, so it appears in the records even if
        // the search fails.
        saveRecord(word);
        showRecords();
        // This flag is set before the query, so a hot-book reply arriving after this point is
        // ignored.
        isShowSearch = true;
        mPresenter.queryBookList(word);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureBookEvent(PictureBookEventMessage message) {
        // Messages that arrive before initView has built the adapter are dropped.
        if (mAdapter == null) {
            return;
        }
        // A category message only changes the filter and keeps mBooks as it is.
        if (message.getCatalogBean() != null) {
            // 分类面板选了一个分类（id 0 为全部分类）
            mCatalog = message.getCatalogBean().getId() == 0 ? null : message.getCatalogBean();
        } else if (message.getPictureBookBeanList() == null) {
            return;
        } else if (message.getType() == PictureBookEventMessage.TYPE_SEARCH || !isShowSearch) {
            mBooks = new ArrayList<>(message.getPictureBookBeanList());
        } else {
            return;
        }
        showBooks();
    }

    /**
     * 显示 mBooks 中属于所选分类的绘本
     */
    private void showBooks() {
        // For example, with a category of id 3, only books whose catalogId is 3 are kept; with no
        // category, all books are kept.
        List<PictureBookBean> books = new ArrayList<>();
        for (PictureBookBean book : mBooks) {
            if (mCatalog == null || book.getCatalogId() == mCatalog.getId()) {
                books.add(book);
            }
        }
        // A chosen category's title takes precedence over the search count. The hot list with no
        // category shows no title at all.
        if (mCatalog != null) {
            mTVBookTitle.setText(getString(R.string.classify_chosen, mCatalog.getCatalogName(), books.size()));
        } else if (isShowSearch) {
            mTVBookTitle.setText(books.isEmpty() ? getString(R.string.search_none) : getString(R.string.search_result, books.size()));
        }
        mTVBookTitle.setVisibility(mCatalog != null || isShowSearch ? View.VISIBLE : View.GONE);
        // The grid is drawn in top-10 style only while the hot list, not a search, is shown.
        mAdapter.setIsTop10(!isShowSearch);
        mAdapter.setDataList(books);
    }

    /**
     * 分类面板：先取绘本的分类，加上 "全部分类"，面板盖在搜索面板上（返回键或关闭退出）
     */
    private void openClassify() {
        // Categories are requested for the user's school each time the panel is opened.
        UserModule user = getUserModule();
        RetrofitRequest.getInstance().getNormalRetrofit().queryCatalogGradeList(user.getUserId(), null, user.getSchoolId())
                .enqueue(new BaseCallback<CatalogGrade>() {
                    @Override
                    public void onSuccess(CatalogGrade response) {
                        // The reply can come after this panel has left its activity, in which case
                        // the classify panel is not added.
                        if (!isAdded() || getFragmentManager() == null) {
                            return;
                        }
                        ArrayList<CatalogBean> catalogs = new ArrayList<>();
                        // The all-categories entry has id 0, which onPictureBookEvent turns into
                        // no filter.
                        catalogs.add(new CatalogBean(0, getString(R.string.classify_all), null));
                        if (response.getCatalogList() != null) {
                            for (CatalogGrade.CatalogBean catalog : response.getCatalogList()) {
                                catalogs.add(new CatalogBean(catalog.getId(), catalog.getCatalogName(), catalog.getLogoUrl()));
                            }
                        }
                        // Because it is on the back stack, the back key removes the classify panel
                        // before this one.
                        getFragmentManager().beginTransaction().add(R.id.search_classify_container, ClassifyFragment.newInstance(catalogs))
                                .addToBackStack("classify").commitAllowingStateLoss();
                    }

                    // On failure the classify panel simply does not open.
                    @Override
                    public void onFailed(int code, String message) {
                    }
                });
    }

    @Override
    public void onItemClick(PictureBookBean bookBean) {
        IntroduceBookGZLActivity.openActivity(getActivity(), bookBean.getId());
    }

    public SearchGZLAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 记下一次搜索：同样的词只留最新的一条，最多留 MAX_RECORD 条
     */
    private void saveRecord(String word) {
        try {
            DbUtils dbUtils = getDbUtils();
            // Deleting the same word first moves it to the top instead of keeping a duplicate.
            dbUtils.delete(SearchRecordBean.class, WhereBuilder.b("searchText", "=", word));
            dbUtils.save(new SearchRecordBean(word, System.currentTimeMillis()));
            List<SearchRecordBean> records = findRecords();
            // The list is read newest first, so with 9 records the one at index 8, the oldest, is
            // deleted.
            for (int i = MAX_RECORD; i < records.size(); i++) {
                dbUtils.delete(SearchRecordBean.class, WhereBuilder.b("id", "=", records.get(i).getId()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 最近的搜索记录，最新的在前
     */
    public List<SearchRecordBean> findRecords() throws DbException {
        List<SearchRecordBean> records = getDbUtils().findAll(Selector.from(SearchRecordBean.class).orderBy("searchTime", true));
        // findAll can return null, which becomes an empty list so callers can loop without a
        // check.
        return records == null ? new ArrayList<SearchRecordBean>() : records;
    }

    private void showRecords() {
        // Rows are rebuilt from scratch on each call.
        mLLRecord.removeAllViews();
        List<SearchRecordBean> records;
        try {
            records = findRecords();
        } catch (DbException e) {
            // A read failure shows as having no records.
            records = new ArrayList<>();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final SearchRecordBean record : records) {
            TextView item = (TextView) inflater.inflate(R.layout.item_search_record, mLLRecord, false);
            item.setText(record.getSearchText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searching again also moves this word to the top of the records.
                    search(record.getSearchText());
                }
            });
            mLLRecord.addView(item);
        }
        // Shows either the no-record hint or the clear button, never both.
        findViewById(R.id.tv_no_record).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_clear_record).setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private DbUtils getDbUtils() {
        return WisDomApplication.getInstance().getCacheDbUtils();
    }

    private void close() {
        InputMethodUtils.hideInputMethod(getActivity(), mETSearch);
        if (getFragmentManager() != null) {
            // The panel closes by popping the back stack rather than removing itself, the same way
            // the back key does.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        // The unregister here matches the registration in onCreate. The presenter exists only if
        // initData has run.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
