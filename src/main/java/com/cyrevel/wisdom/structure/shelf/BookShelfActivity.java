/*
 * Shows the downloaded books six per page and lets the user open or delete them. loadBooks fills
 * the books list from the database, and showPage maps books[page * 6 + i] onto the six slot views.
 * turnTo animates the current books out, and onHideAnimalEnd then swaps in the target page. The
 * deleteMode flag is applied to the slot delete marks by both showPage and setDeleteMode, and it
 * also blocks opening books. After a delete the list is reloaded and the same page is redrawn,
 * clamped into range.
 */
package com.cyrevel.wisdom.structure.shelf;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.presenter.ReadingBookPresenter;
import com.cyrevel.wisdom.presenter.ShelfBookView;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.read.fragment.ReadBookFragment;
import com.cyrevel.wisdom.structure.utils.VipUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.waterfairy.utils.FileUtils;
import com.waterfairy.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 书架：下载过的书（PictureBookBean 表，最近下载的在前），每页两层六本。点一本读它（VIP 书先过
 * VipUtils 的检查，书的配置由 ReadingBookPresenter 取，取不到时用缓存），长按出现删除标记，
 * 删除一本书会去掉它的记录、下载记录、zip 和解压的目录。
 */
public class BookShelfActivity extends BaseActivity implements ShelfBookView.OnShelfBookViewListener, View.OnClickListener {
    /**
     * Number of slots per page. SLOT_IDS must hold exactly this many ids, because showPage reads
     * slots 0 to PAGE_SIZE-1.
     */
    private static final int PAGE_SIZE = 6;
    private static final int[] SLOT_IDS = {R.id.shelf_book_1, R.id.shelf_book_2, R.id.shelf_book_3,
            R.id.shelf_book_4, R.id.shelf_book_5, R.id.shelf_book_6};

    /**
     * Slot i always shows books[page * PAGE_SIZE + i], in the order of SLOT_IDS.
     */
    private final List<ShelfBookView> slots = new ArrayList<>();
    private List<PictureBookBean> books = new ArrayList<>();
    /**
     * Zero-based page index, kept within 0..pageCount()-1 by showPage.
     */
    private int page;
    /**
     * Page waiting for the hide animation to end. -1 means no turn is in progress; any other value
     * makes turnTo ignore further taps.
     */
    private int nextPage = -1;
    /**
     * While true, delete marks show on the books and taps on books are ignored.
     */
    private boolean deleteMode;
    private TextView mTVPage;
    private View mEmpty;
    private View mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf);
        for (int id : SLOT_IDS) {
            slots.add(new ShelfBookView(this, findViewById(id), this));
        }
        mTVPage = findViewById(R.id.shelf_page);
        mEmpty = findViewById(R.id.shelf_empty);
        mDone = findViewById(R.id.shelf_done);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shelf_last).setOnClickListener(this);
        findViewById(R.id.shelf_next).setOnClickListener(this);
        mDone.setOnClickListener(this);
        // Books must be loaded before showPage, because it uses their count to clamp the page.
        loadBooks();
        showPage(0);
    }

    /**
     * 书架上的书：下载解压过的，最近下载的在前
     */
    private void loadBooks() {
        try {
            // The true argument sorts descending, so the newest download comes first. A null
            // result and a DbException both leave an empty list, so later code never sees null.
            List<PictureBookBean> all = WisDomApplication.getInstance().getDbUtils()
                    .findAll(Selector.from(PictureBookBean.class).orderBy("downloadTime", true));
            books = all == null ? new ArrayList<PictureBookBean>() : all;
        } catch (DbException e) {
            books = new ArrayList<>();
        }
    }

    /**
     * Ceiling of books/6, but at least 1, so an empty shelf still shows 1/1. For example, 0 books
     * give 1, 6 give 1, and 7 give (7+5)/6 = 2.
     */
    private int pageCount() {
        return Math.max(1, (books.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void showPage(int page) {
        // Clamping lets callers pass a stale index. For example, with 7 books, deleting the only
        // book on page 2 leaves 6, so pageCount becomes 1 and page 1 falls back to 0.
        this.page = Math.max(0, Math.min(page, pageCount() - 1));
        for (int i = 0; i < PAGE_SIZE; i++) {
            int index = this.page * PAGE_SIZE + i;
            ShelfBookView slot = slots.get(i);
            if (index < books.size()) {
                PictureBookBean book = books.get(index);
                slot.setData(book);
                // Newly shown books take the current delete mode, so the marks stay on after a
                // page turn.
                slot.setDelButtonVisible(deleteMode);
                // 不能读的 VIP 书淡一些
                boolean canRead = book.getIsFree() == PictureBookBean.FREE || getUserModule().getIsValid() == 1;
                slot.setBookAlpha(canRead ? 1f : 0.6f);
                slot.startShowAnimal();
            } else {
                // Slots past the last book are cleared; with 8 books, page 2 clears slots 2 to 5.
                slot.resetBookData();
            }
        }
        mEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        // The page is shown one-based, for example "2/3".
        mTVPage.setText((this.page + 1) + "/" + pageCount());
    }

    /**
     * 换页：这页的书先落下，第一本落下后（onHideAnimalEnd）换上那一页
     */
    private void turnTo(int target) {
        // Out-of-range targets, the current page and taps during a pending turn are all dropped,
        // so pressing last or next at either end does nothing.
        if (target < 0 || target >= pageCount() || target == page || nextPage != -1) {
            return;
        }
        nextPage = target;
        boolean anyShown = false;
        // Only slots that hold a book start hiding, and each of them reports back through
        // onHideAnimalEnd.
        for (int i = 0; i < PAGE_SIZE && page * PAGE_SIZE + i < books.size(); i++) {
            slots.get(i).startHideAnimal();
            anyShown = true;
        }
        // If the page held no books, no callback would ever arrive, so the swap happens at once.
        if (!anyShown) {
            onHideAnimalEnd();
        }
    }

    @Override
    public void onHideAnimalEnd() {
        // Every hiding slot calls back, but nextPage is reset on the first call, so the later
        // calls from the same turn change nothing.
        if (nextPage != -1) {
            int target = nextPage;
            nextPage = -1;
            showPage(target);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shelf_last:
                turnTo(page - 1);
                break;
            case R.id.shelf_next:
                turnTo(page + 1);
                break;
            case R.id.shelf_done:
                setDeleteMode(false);
                break;
            default:
                break;
        }
    }

    private void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        mDone.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        for (int i = 0; i < PAGE_SIZE && page * PAGE_SIZE + i < books.size(); i++) {
            slots.get(i).setDelButtonVisible(deleteMode);
        }
    }

    @Override
    public void onBookItemLongClick() {
        setDeleteMode(true);
    }

    @Override
    public void onBookItemClick(final PictureBookBean book) {
        // Taps in delete mode are ignored, and a book that VipUtils rejects is not opened.
        if (deleteMode || !VipUtils.canReadBook(this, book)) {
            return;
        }
        // The presenter fetches the book config after initQuery, and the reader opens only on
        // success. It opens landscape when the config's isAcross equals PictureBookBean.LANDSCAPE.
        // The audio and page callbacks are left empty here.
        new ReadingBookPresenter(this, book, new ReadingBookPresenter.ReadingBookConfigListener() {
            @Override
            public void onGetConfigSuccess(ImageBookConfigBean config) {
                ReadBookFragment.loadActivity(BookShelfActivity.this, ReadBookFragment.READ_TYPE_SELF, book.getType(),
                        book, config, config.getIsAcross() == PictureBookBean.LANDSCAPE);
            }

            @Override
            public void onGetConfigError() {
                ToastUtils.show("书本数据获取失败");
            }

            @Override
            public void onAudioPlayStart() {
            }

            @Override
            public void onAudioPlayStop() {
            }

            @Override
            public void onNextpage() {
            }
        }).initQuery(book.getId());
    }

    @Override
    public void onBookItemDelete(final PictureBookBean book) {
        // Nothing is removed until the user presses the positive button.
        new MaterialDialog.Builder(this)
                .title("提示")
                .titleColor(Color.parseColor("#000000"))
                .content("确定把《" + book.getBookName() + "》从书架上删除吗？")
                .contentColor(Color.parseColor("#000000"))
                .negativeText("取消")
                .positiveText("删除")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        delete(book);
                    }
                })
                .show();
    }

    /**
     * 删除书的记录、下载记录、zip 和解压的目录
     */
    private void delete(PictureBookBean book) {
        SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        DbUtils dbUtils = WisDomApplication.getInstance().getDbUtils();
        try {
            // Both rows are deleted first; the download row is matched by the book's zip URL. On a
            // DbException the files are kept and the shelf is not refreshed.
            dbUtils.delete(PictureBookBean.class, WhereBuilder.b("id", "=", book.getId()));
            dbUtils.delete(DownloadInfoBean.class, WhereBuilder.b("url", "=", book.getZipUrl()));
        } catch (DbException e) {
            ToastUtils.show("删除失败");
            return;
        }
        // File errors are only logged. The shelf is reloaded anyway, because the book's row is
        // already gone.
        try {
            FileUtils.deleteFile(new File(sdFileManager.getBookZipFile(book)));
            FileUtils.deleteFile(new File(sdFileManager.getBookZipFolder(book)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadBooks();
        // When no books are left, delete mode ends and the done button is hidden.
        if (books.isEmpty()) {
            setDeleteMode(false);
        }
        // Redraws the same page index, which showPage clamps if that page no longer exists.
        showPage(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each slot is told through its own onDestroy that the activity is ending.
        for (ShelfBookView slot : slots) {
            slot.onDestroy();
        }
    }
}
