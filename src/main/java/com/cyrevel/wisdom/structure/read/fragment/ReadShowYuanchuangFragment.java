/*
 * Shows one book's works for one kind at a time and lets the owner add or delete them. Arguments
 * fill in the user, book and read type; initData registers on EventBus and asks the presenter for
 * the works, which arrive as a ReadingWoDeBean event and are kept whole. showType then rebuilds
 * the works list, which is the adapter's own backing list, from the kept groups for the current
 * type, so a tab change needs no new request. Each add, delete or detail deletion ends in a new
 * query whose event redraws the list.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.presenter.DownloadWoDeFilePresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's works on one book, one kind at a time (the tabs of YuanChuangFragment pick it:
 * 1 编 text, 2 讲 audio, 3 画 image, 4 演 video, 5 拍 photo). The works come from user/getData
 * (DownloadWoDeFilePresenter), grouped by kind. A tap opens a work
 * (ReadShowYuanChuangDetailFragment); a long press on one's own work deletes it
 * (user/deleteData, then SuccessDeleteEvent reloads the list); the add button opens the editor
 * of the kind (ReadShowYuanChuangAddFragment) for 编, 讲 and 画. The detail and the editor open
 * over the list, in the same container, and close by popping the back stack.
 */
public class ReadShowYuanchuangFragment extends BaseFragment implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Indexed by type - 1, so type must stay between 1 and 5.
     */
    private static final String[] MODE_TYPES = {RetrofitConfig.textType, RetrofitConfig.audioType,
            RetrofitConfig.imageType, RetrofitConfig.videoType, RetrofitConfig.photoType};
    /**
     * Only the first three kinds have an add label, which limits the add button to types 1 to 3.
     */
    private static final String[] ADD_TEXTS = {"写一篇", "讲一个", "画一幅"};

    private String userId, bookId, bookName, bookIcon;
    private boolean isLand;
    private int readType;
    private int type = 1;
    /**
     * Set when a detail or editor is opened over the list, and cleared in onBackStackChanged.
     */
    private boolean addStyle;
    private DownloadWoDeFilePresenter presenter;
    /**
     * The last reply with result code "0"; it is kept so that switching kinds can re-filter
     * without asking again.
     */
    private ReadingWoDeBean readingWoDeBean;
    /**
     * The same list is handed to the adapter, so it is always cleared and refilled in place before
     * notifyDataSetChanged, never replaced.
     */
    private final List<MyZuoPinBean> works = new ArrayList<>();
    private BaseQuickAdapter<MyZuoPinBean, BaseViewHolder> adapter;
    private TextView mTVAdd;
    private TextView mTVEmpty;

    public static ReadShowYuanchuangFragment getInstance(String userId, String bookId, String bookName, String bookIcon, boolean isLand, String userName, int readType) {
        ReadShowYuanchuangFragment fragment = new ReadShowYuanchuangFragment();
        fragment.initLayoutId(R.layout.fragment_read_show_yuanchuang);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("bookIcon", bookIcon);
        bundle.putBoolean("isLand", isLand);
        bundle.putInt("readType", readType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initDataBeforeView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            bookId = bundle.getString("bookId");
            bookName = bundle.getString("bookName");
            bookIcon = bundle.getString("bookIcon");
            isLand = bundle.getBoolean("isLand");
            readType = bundle.getInt("readType");
        }
        // Without a user given, the works are the logged-in reader's own.
        if (TextUtils.isEmpty(userId)) {
            userId = UserModelManger.getInstance().getUserId();
        }
    }

    @Override
    protected void findView() {
        mTVAdd = (TextView) findViewById(R.id.yuan_chuang_add);
        mTVEmpty = (TextView) findViewById(R.id.yuan_chuang_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.yuan_chuang_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<MyZuoPinBean, BaseViewHolder>(R.layout.item_yuan_chuang, works) {
            @Override
            protected void convert(final BaseViewHolder helper, final MyZuoPinBean item) {
                ((TextView) helper.getView(R.id.yuan_chuang_item_title)).setText(item.getTitle());
                ((TextView) helper.getView(R.id.yuan_chuang_item_time)).setText(item.getCreateTime());
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        askDelete(item);
                        return true;
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showDetail(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        mTVAdd.setOnClickListener(this);
        showType();
    }

    @Override
    protected void initData() {
        // EventBus throws when an object registers twice, so the check lets initData run again
        // without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only the id is set on this book object before it goes to the presenter.
        ImageBookConfigBean book = new ImageBookConfigBean();
        book.setId(bookId);
        UserModule author = UserModelManger.getInstance().getUserModel();
        // For the logged-in reader the full user model is passed; for anyone else, a bare
        // UserModule with only the id.
        if (!TextUtils.equals(userId, author.getUserId())) {
            author = new UserModule();
            author.setUserId(userId);
        }
        presenter = new DownloadWoDeFilePresenter((BaseActivity) getActivity(), book, author);
        presenter.queryMyWorkData();
    }

    /**
     * Whether the works shown are the logged-in reader's own (only those can be added to and
     * deleted).
     */
    private boolean isOwn() {
        // Read type 2 marks a read-only view, even for one's own works.
        return readType != 2 && !TextUtils.isEmpty(userId) && userId.equals(UserModelManger.getInstance().getUserId());
    }

    /**
     * @param type 1 编, 2 讲, 3 画, 4 演, 5 拍
     */
    public void onSelectType(int type) {
        this.type = type;
        showType();
    }

    /**
     * Whether an editor or a work is open over the list.
     */
    public boolean isAddStyle() {
        return addStyle;
    }

    private String modeType() {
        return MODE_TYPES[type - 1];
    }

    private void showType() {
        // E.g. type 2 for the owner shows "讲一个"; type 4, or a reader viewing someone else's works,
        // hides the button.
        boolean canAdd = isOwn() && type <= ADD_TEXTS.length;
        mTVAdd.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        if (canAdd) {
            mTVAdd.setText(ADD_TEXTS[type - 1]);
        }
        works.clear();
        if (readingWoDeBean != null && readingWoDeBean.getResult() != null) {
            for (ReadingWoDeBean.ResultEntity group : readingWoDeBean.getResult()) {
                // E.g. type 3 keeps only groups whose mode type equals RetrofitConfig.imageType;
                // groups without a sublist add nothing.
                if (modeType().equals(group.getModeType()) && group.getSublist() != null) {
                    for (ReadingWoDeBean.ResultEntity.SublistEntity entity : group.getSublist()) {
                        works.add(toZuoPin(entity));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint follows the filtered list, so a kind with no works shows it even when
        // other kinds have some.
        mTVEmpty.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private MyZuoPinBean toZuoPin(ReadingWoDeBean.ResultEntity.SublistEntity entity) {
        // Starts from newZuoPin, so each item also carries the book's id, name and icon.
        MyZuoPinBean bean = newZuoPin();
        bean.setId(entity.getId());
        bean.setTitle(entity.getTitle());
        bean.setContent(entity.getContent());
        bean.setModeType(entity.getModeType());
        bean.setCreateTime(entity.getCreateTime());
        return bean;
    }

    private MyZuoPinBean newZuoPin() {
        MyZuoPinBean bean = new MyZuoPinBean();
        // A missing book id becomes 0; a present one must be numeric, because Long.parseLong
        // throws on anything else.
        bean.setBookId(TextUtils.isEmpty(bookId) ? 0 : Long.parseLong(bookId));
        bean.setBookName(bookName);
        bean.setBookIcon(bookIcon);
        return bean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadingWoDeBean readingWoDeBean) {
        // Any other result code leaves the list as it was.
        if ("0".equals(readingWoDeBean.getResultCode())) {
            this.readingWoDeBean = readingWoDeBean;
            showType();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuccessDeleteEvent successDeleteEvent) {
        // Only delete events of type 0 trigger a reload here.
        if (successDeleteEvent.getType() == 0) {
            presenter.queryMyWorkData();
        }
    }

    private void askDelete(final MyZuoPinBean item) {
        // A long press on someone else's work is still consumed by the listener but does nothing.
        if (!isOwn()) {
            return;
        }
        new EnsureDialog2(getActivity(), R.layout.dialog_update_txt_center, "提示", "是否删除 " + item.getTitle() + "?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Any button closes the dialog, and only the positive one sends the delete.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    presenter.deleteMyWork(userId, item.getId() + "");
                }
            }
        }).show();
    }

    private void showDetail(int position) {
        ReadShowYuanChuangDetailFragment detailFragment = ReadShowYuanChuangDetailFragment.newInstance(isLand, userId,
                modeType(), position, type, works.get(position), bookName, isOwn() ? readType : 2);
        detailFragment.setOnDeleteListener(new ReadShowYuanChuangDetailFragment.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The item is dropped at once, so the list doesn't show it while the new query
                // runs.
                works.remove(position);
                adapter.notifyDataSetChanged();
                presenter.queryMyWorkData();
            }
        });
        // Registers this fragment's onBackStackChanged with the detail page.
        detailFragment.addOnBackStackChangedListener(this);
        open(detailFragment);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.yuan_chuang_add) {
            ReadShowYuanChuangAddFragment addFragment = ReadShowYuanChuangAddFragment.newInstance(isLand, userId, modeType(), type, newZuoPin(), bookName);
            addFragment.setOnAddListener(new ReadShowYuanChuangAddFragment.OnAddListener() {
                @Override
                public void onAdd() {
                    presenter.queryMyWorkData();
                }
            });
            addFragment.addOnBackStackChangedListener(this);
            addFragment.setCanClick(true);
            // Any YuanChuangFragment among the fragments of the same manager is told to hide its
            // layout before the editor opens.
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof YuanChuangFragment) {
                    ((YuanChuangFragment) fragment).hideLayout();
                }
            }
            open(addFragment);
        }
    }

    private void open(Fragment fragment) {
        addStyle = true;
        // add keeps the list underneath, and the back stack entry lets back close the opened page;
        // commitAllowingStateLoss still commits after state is saved, though that step can then be
        // lost.
        getFragmentManager().beginTransaction().add(R.id.frameLayout_1, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The editor or the work has closed.
     */
    @Override
    public void onBackStackChanged() {
        // Cleared on any call to this listener, whichever page caused it.
        addStyle = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
