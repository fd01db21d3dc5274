/*
 * Walks the picture book grid for the Chinese type: paging, the catalog and grade filter, the
 * series screens, and an album whose purchase stops at an unpaid pay page. A ReadingServer and a
 * logged-in user with isValid 0 are set up before each test. The grid adapter holds mixed
 * IHuiBeanGridBean items, with positions 0–5 for the series row, 6 for the album and the books
 * after it, so item reads entries by data position and the tests cast them to the expected bean.
 * Each screen opened by a tap is built from the intent the previous activity recorded, and the
 * requests sent are checked with lastParams. Server loads are awaited with StandInServer.waitFor;
 * idle moves the main looper ahead, while settle waits real time.
 */
package com.cyrevel.wisdom.structure.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.activity.PayWebViewActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.PictureBookAlbumActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.PictureBookSeriesActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.SeriesSelectActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.AlbumPayTool;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import readingserver.ReadingServer;

/** Browsing the picture books: by type and grade, page by page, by series, by album, and buying an album. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private ReadingServer server;

    @Before
    public void logIn() {
        // A fresh server each test, plus a user with schoolId 210 and isValid 0, so albums stay
        // unpaid.
        server = StandInServer.start();
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson(
                "{\"userId\":\"1001\",\"userCode\":\"13800000001\",\"schoolId\":\"210\",\"isValid\":0}", UserModule.class));
    }

    @Test
    public void aTypeListsItsBooksPageByPageAndAChosenCatalogAndGradeNarrowThem() {
        HuibenGridShowActivity grid = grid();
        RecyclerView list = ((PullRefreshRecyclerView) grid.findViewById(R.id.recycler_view)).getRefreshableView();
        // 6 series entries + 1 album + the first 20 books = 27.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 27); // the series row, the album, then 20 of the 24 books
        assertEquals("四季童谣", ((PictureBookAlbumBean) item(list, 6)).getSeriesName());
        // Pulling up loads the next page, and the remaining 4 of the 24 books bring the count to
        // 27 + 4 = 31.
        grid.onPullUpToRefresh(null);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 31);
        // Position 30 is the last book of the second page.
        assertEquals("小熊过生日", ((PictureBookBean) item(list, 30)).getBookName());

        // Opens the filter panel, whose type and grade rows load from the server.
        grid.findViewById(R.id.img_select).performClick();
        StandInServer.waitFor(() -> ((RecyclerView) grid.findViewById(R.id.recycler_view_age)).getChildCount() == 4);
        // Runs the main looper 1.5 s ahead so that work posted with a delay by the panel is done
        // before the choices are tapped.
        idle(1500);
        choose(grid, R.id.recycler_view_type, "童话");
        choose(grid, R.id.recycler_view_age, "一年级");
        // Applying the filter reloads the list from its first page.
        grid.findViewById(R.id.siv_ensure).performClick();
        // 6 series entries + 2 books = 8, so the album is not in the filtered list and the books
        // are at positions 6 and 7.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 8); // the series row, then the 2 books
        assertEquals("小熊找蜂蜜 月亮船", ((PictureBookBean) item(list, 6)).getBookName() + " " + ((PictureBookBean) item(list, 7)).getBookName());
        // The chosen type and grade are sent as ids in the list request.
        assertEquals("1", server.lastParams("book/queryBookList").get("catalogId"));
        assertEquals("1", server.lastParams("book/queryBookList").get("grade"));
    }

    @Test
    public void theSeriesRowLeadsToAllTheSeriesAndASeriesListsItsBooks() {
        HuibenGridShowActivity grid = grid();
        RecyclerView row = ((PullRefreshRecyclerView) grid.findViewById(R.id.recycler_view)).getRefreshableView();
        StandInServer.waitFor(() -> row.getAdapter().getItemCount() > 0);
        assertEquals("小熊成长绘本", ((SeriesBean) item(row, 0)).getSeriesName());
        // Positions 0–4 hold five of the six series, and position 5 holds the "more" entry.
        assertEquals("更多系列", ((SeriesBean) item(row, 5)).getSeriesName()); // five of the six series, then "more"
        // findViewByPosition returns null for a position that is not laid out; here the row's few
        // items are all on screen.
        row.getLayoutManager().findViewByPosition(5).findViewById(R.id.series_icon).performClick();
        SeriesSelectActivity all = Robolectric.buildActivity(SeriesSelectActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        RecyclerView series = all.findViewById(R.id.recycler_view);
        // The full series screen shows all six.
        StandInServer.waitFor(() -> series.getChildCount() == 6);
        assertEquals("小熊成长绘本", ((TextView) series.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        series.getChildAt(0).findViewById(R.id.series_icon).performClick();
        PictureBookSeriesActivity books = Robolectric.buildActivity(PictureBookSeriesActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView list = ((PullRefreshRecyclerView) books.findViewById(R.id.pullRefushRecyclerView)).getRefreshableView();
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("小熊过生日", ((PictureBookBean) item(list, 2)).getBookName());
        // The first book in the series list opens the introduction for book 8.
        list.getChildAt(0).findViewById(R.id.book_img).performClick(); // a book opens its introduction
        Intent introduce = shadowOf(books).getNextStartedActivity();
        assertEquals(IntroduceBookGZLActivity.class.getName(), introduce.getComponent().getClassName());
        assertEquals(8, introduce.getIntExtra("bookId", 0));
    }

    @Test
    public void anAlbumListsItsBooksLockedAndItsPurchaseStopsUnpaid() throws Exception {
        HuibenGridShowActivity grid = grid();
        RecyclerView list = ((PullRefreshRecyclerView) grid.findViewById(R.id.recycler_view)).getRefreshableView();
        // Waits until position 6, the album, has a laid-out view to tap.
        StandInServer.waitFor(() -> list.getLayoutManager().findViewByPosition(6) != null);
        list.getLayoutManager().findViewByPosition(6).findViewById(R.id.book_img).performClick(); // the album after the series row
        ActivityController<PictureBookAlbumActivity> album = Robolectric.buildActivity(PictureBookAlbumActivity.class,
                shadowOf(grid).getNextStartedActivityForResult().intent).setup();
        PictureBookAlbumActivity albumPage = album.get();
        RecyclerView books = ((PullRefreshRecyclerView) albumPage.findViewById(R.id.pullRefushRecyclerView)).getRefreshableView();
        // Child 0 is the keyword header, and children 1–4 are the books.
        StandInServer.waitFor(() -> books.getChildCount() == 5); // the keywords, then the 4 books
        assertEquals("儿歌·四季　一年级", ((TextView) books.getChildAt(0).findViewById(R.id.tv_keyword)).getText().toString());
        // Locked books carry the 购买后阅读 tag while the pay bar shows the album price.
        assertEquals("购买后阅读", ((TextView) books.getChildAt(1).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(View.VISIBLE, albumPage.findViewById(R.id.rel_pay).getVisibility());
        assertEquals("30.00元", ((TextView) albumPage.findViewById(R.id.text5)).getText().toString());

        books.getChildAt(1).findViewById(R.id.book_img).performClick(); // a locked book leads to buying the album
        ShadowActivity.IntentForResult toPay = shadowOf(albumPage).getNextStartedActivityForResult();
        FragmentLandActivity pay = Robolectric.buildActivity(FragmentLandActivity.class, toPay.intent).setup().get();
        // The pay screen formats the same price as "30.0", unlike the album page's "30.00元".
        assertEquals("30.0", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        pay.findViewById(R.id.bt_to_pay).performClick();
        // peek waits without taking the intent off the queue; the following get takes it.
        StandInServer.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AlbumPayTool.REQUEST_PAY, web.requestCode);
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, web.intent).setup().get();
        String html;
        // The WebView shadow only records the URL, so the order page is fetched directly.
        try (InputStream in = new URL(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("专辑《四季童谣》 ¥30.00") && html.contains("订单未支付"));
        // RESULT_OK is fed back although the order is unpaid, so the outcome depends on the app's
        // own check with the server.
        shadowOf(pay).receiveResult(web.intent, Activity.RESULT_OK, null);
        StandInServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the purchase checked again
        assertFalse(pay.isFinishing()); // unpaid: the pay screen stays
        // Pausing and resuming the album page makes it query the album again, as the wait on
        // queryAlbumInfo shows.
        album.pause();
        album.resume(); // back on the album, which asks again
        StandInServer.waitFor(() -> server.lastParams("book/queryAlbumInfo").get("pageSize").equals("20"));
        // Real time passes so that answers arriving after the request are applied before
        // asserting.
        settle(500);
        assertEquals(View.VISIBLE, albumPage.findViewById(R.id.rel_pay).getVisibility());
        // The first book's cover still carries no object after the new query.
        assertNull(((ScaleImageView) books.getChildAt(1).findViewById(R.id.book_img)).getObject());
    }

    private static HuibenGridShowActivity grid() {
        // TYPE_CHINESE selects the type whose series, album and books the tests expect.
        return Robolectric.buildActivity(HuibenGridShowActivity.class, new Intent().putExtra(HuibenGridShowActivity.TYPE_STR, HuibenGridShowActivity.TYPE_CHINESE)).setup().get();
    }

    private static IHuiBeanGridBean item(RecyclerView list, int position) {
        // Reads the adapter's data list, so positions count data items rather than laid-out
        // children; the cast fails if the list uses another adapter.
        return ((com.cyrevel.wisdom.structure.picturebook.adapter.HuibenGridShowAdapter) list.getAdapter()).getDataList().get(position);
    }

    /** Taps the choice with this name in a row of the filter panel. */
    private static void choose(Activity activity, int row, String name) {
        // Only children that are laid out are checked, and the first one with the exact name is
        // tapped.
        ViewGroup list = activity.findViewById(row);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView choice = list.getChildAt(i).findViewById(R.id.tv_type_name);
            if (name.contentEquals(choice.getText())) {
                choice.performClick();
                return;
            }
        }
        // Fails the test when no choice shows the name.
        throw new AssertionError("no choice " + name);
    }

    /** Lets the app take the answers that come in meanwhile. */
    private static void settle(long millis) {
        // Uses wall-clock time, unlike idle, and lets waitFor process whatever arrives until the
        // deadline has passed.
        long end = System.currentTimeMillis() + millis;
        StandInServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given time, moving the shadow clock forward
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
