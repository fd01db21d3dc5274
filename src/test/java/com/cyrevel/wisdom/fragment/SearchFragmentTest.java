/*
 * Covers the home screen's search panel, added over BaseActivity the way HomeFragment adds it.
 * @Before starts the server, saves a user with a school and deletes every stored SearchRecordBean.
 * Each test therefore begins with no past searches. Results are read from the panel's adapter
 * through names, and past searches from the children of ll_search_record through records. Searches
 * answer asynchronously, so each step waits on the adapter's item count before checking.
 */
package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.db.SearchRecordBean;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home screen's search panel: hot books, books found by name, past searches kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private BaseActivity home;

    @Before
    public void openHome() throws Exception {
        StandInServer.start();
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson("{\"userId\":\"1002\",\"schoolId\":\"210\"}", UserModule.class));
        // Clears past searches so records starts empty in every test.
        WisDomApplication.getInstance().getCacheDbUtils().deleteAll(SearchRecordBean.class);
        home = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void thePanelShowsHotBooksFindsTwoOrNoneAndKeepsThePastSearches() {
        SearchFragment panel = open();
        StandInServer.waitFor(() -> panel.getAdapter().getItemCount() == 11); // the title and ten hot books
        // The adapter's data list starts with the first hot book.
        assertEquals("小熊找蜂蜜", panel.getAdapter().getDataList().get(0).getBookName());

        search(panel, "小熊");
        StandInServer.waitFor(() -> panel.getAdapter().getItemCount() == 2);
        assertEquals(List.of("小熊找蜂蜜", "小熊过生日"), names(panel));
        // The heading reports how many books were found, here 2.
        assertEquals("找到2本绘本", text(panel, R.id.tv_search_book_title));
        search(panel, "恐龙");
        StandInServer.waitFor(() -> panel.getAdapter().getItemCount() == 0);
        assertEquals("没有找到相关绘本", text(panel, R.id.tv_search_book_title));

        panel.getView().findViewById(R.id.iv_search_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the panel pops its back-stack entry, leaving none.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        SearchFragment again = open();
        // Past searches are listed newest first: 小熊 was searched, then 恐龙.
        assertEquals(List.of("恐龙", "小熊"), records(again));
        ((ViewGroup) again.getView().findViewById(R.id.ll_search_record)).getChildAt(1).performClick();
        StandInServer.waitFor(() -> again.getAdapter().getItemCount() == 2);
        assertEquals(List.of("小熊", "恐龙"), records(again));
        again.getView().findViewById(R.id.tv_clear_record).performClick();
        // Clearing removes every past search.
        assertEquals(List.of(), records(again));
    }

    @Test
    public void theClassificationPanelFiltersTheBooksShown() {
        SearchFragment panel = open();
        StandInServer.waitFor(() -> panel.getAdapter().getItemCount() == 11);
        panel.getView().findViewById(R.id.tv_classify).performClick();
        // The classification panel appears in its own container over the search panel.
        StandInServer.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.search_classify_container) != null);
        RecyclerView catalogs = home.findViewById(R.id.classify_recyclerview);
        StandInServer.waitFor(() -> catalogs.getChildCount() == 8); // all, then the seven catalogs
        assertEquals("童话", ((TextView) catalogs.getChildAt(1)).getText().toString());
        // Child 1 is the first catalog, after the "all" entry.
        catalogs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a catalog removes the classification panel.
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.search_classify_container));
        assertEquals(List.of("小熊找蜂蜜", "月亮船", "小熊过生日"), names(panel));
        // The heading joins the catalog name and its book count.
        assertEquals("童话 · 3本", text(panel, R.id.tv_search_book_title));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchFragment panel = open();
        StandInServer.waitFor(() -> panel.getAdapter().getItemCount() == 11);
        search(panel, "  ");
        // A blank word is refused with a toast, is not stored as a past search, and leaves the hot
        // list of 11 shown.
        assertEquals("请输入要搜索的绘本名称", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), records(panel));
        assertEquals(11, panel.getAdapter().getItemCount());
    }

    /** As HomeFragment opens it: over the home screen, on the back stack. */
    private SearchFragment open() {
        // 16 / 9f is float division, about 1.778; 16 / 9 would give the integer 1.
        SearchFragment panel = SearchFragment.newInstance(16 / 9f);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).addToBackStack("search").commit();
        // The commit runs on the main looper, so idling it is needed before getView returns the
        // panel's view.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /**
     * Does not idle or wait; callers wait on the adapter themselves.
     */
    private static void search(SearchFragment panel, String word) {
        ((EditText) panel.getView().findViewById(R.id.et_search_word)).setText(word);
        panel.getView().findViewById(R.id.tv_search).performClick();
    }

    private static List<String> names(SearchFragment panel) {
        List<String> names = new ArrayList<>();
        for (PictureBookBean book : panel.getAdapter().getDataList()) {
            names.add(book.getBookName());
        }
        return names;
    }

    /**
     * Reads every child of the past-search list as a TextView, in display order.
     */
    private static List<String> records(SearchFragment panel) {
        ViewGroup list = panel.getView().findViewById(R.id.ll_search_record);
        List<String> records = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            records.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return records;
    }

    private static String text(SearchFragment panel, int id) {
        View view = panel.getView().findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
