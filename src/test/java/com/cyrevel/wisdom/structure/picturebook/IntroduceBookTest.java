/*
 * Exercises IntroduceBookGZLActivity against a ReadingServer with a logged-in student whose
 * isValid is 0, set before each test. It covers the detail shown, collecting, the series lookup
 * through BookDetailPresenter, downloading and unpacking book 8 into the download folder and the
 * xUtils tables, reading it in FragmentLandActivity to the end tile, posting and deleting a
 * comment, and a download refused without a network. MediaPlayer runs as Robolectric's shadow with
 * a 300 ms duration, so each page sound ends quickly and the automatic page turn follows. Taps go
 * through press, which runs the main looper one second ahead after each click, and longer waits
 * poll with StandInServer.waitFor. open, press, idle and text are package-private, so other
 * classes in the package can call them.
 */
package com.cyrevel.wisdom.structure.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.presenter.BookDetailPresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.dialog.IntroduceGZLCommentDialog;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.practice.DaYiDaActivity;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.waterfairy.widget.NoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import readingserver.ReadingServer;

/** A book's introduction: its detail and series, collecting, the download into the shelf table, and reading it to the end. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceBookTest {
    private ReadingServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson("{\"userId\":\"1002\",\"userType\":\"student\",\"isValid\":0}", UserModule.class));
    }

    @Test
    public void aBookIsDownloadedUnpackedAndReadToItsLastPageWithTheRecordSaved() throws Exception {
        // Every player created is recorded, so the last element is the one playing the current
        // page.
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // MediaInfo(300, 0) gives each source a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        IntroduceBookGZLActivity intro = open(8);
        assertEquals("4.0", text(intro, R.id.tv_score));
        assertEquals("小熊在森林里一路找蜂蜜。", text(intro, R.id.book_desc));
        // The authorize label is hidden for this book.
        assertEquals(View.GONE, intro.findViewById(R.id.tv_authorize).getVisibility());

        press(intro.findViewById(R.id.iv_collect));
        StandInServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        List<PictureBookAlbumBean> series = new ArrayList<>();
        // A separate presenter on the same activity; only jumpAlbumActivity records anything, and
        // the wait below ends once it has been called.
        BookDetailPresenter detail = new BookDetailPresenter(intro);
        detail.setOnBooKDetailQueryListener(new BookDetailPresenter.OnBooKDetailQueryListener() {
            public void onSuccess(String bookType) {
            }

            public void onFailed(String message) {
            }

            public void jumpAlbumActivity(PictureBookAlbumBean album) {
                series.add(album);
            }
        });
        detail.queryBookDetail("8", true);
        StandInServer.waitFor(() -> !series.isEmpty());
        assertEquals("小熊成长绘本", series.get(0).getSeriesName());

        // Once download and unpacking finish, the same button changes to 开始阅读.
        press(intro.findViewById(R.id.tv_download));
        StandInServer.waitFor(() -> "开始阅读".equals(text(intro, R.id.tv_download)));
        File folder = new File(WisDomApplication.getInstance().getSDFileManager().getDownLoadPath(), "book8");
        // Unpacked files are stored under the MD5 of their original names, so p4.png is looked up
        // by that hash.
        assertTrue(new File(folder, MD5Util.getMD5Code("p4.png")).isFile());
        assertTrue(new File(folder, "exam.json").isFile());
        // The book itself is saved to the shelf table alongside its download record.
        assertNotNull(WisDomApplication.getInstance().getDbUtils().findFirst(Selector.from(PictureBookBean.class).where("id", "=", 8)));
        DownloadInfoBean record = WisDomApplication.getInstance().getDbUtils().findFirst(Selector.from(DownloadInfoBean.class).where("url", "like", "%book8.zip"));
        assertEquals(3, record.getUnZipState());
        // The download is also reported to the server, which may happen after the label changes,
        // hence the wait.
        StandInServer.waitFor(() -> server.lastParams("user/downLoadBook") != null);

        // 开始阅读: the landscape reader, page audio from the unpacked folder, the thumbnails jump
        press(intro.findViewById(R.id.tv_download));
        Intent read = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(FragmentLandActivity.class.getName(), read.getComponent().getClassName());
        FragmentLandActivity reader = Robolectric.buildActivity(FragmentLandActivity.class, read).setup().get();
        assertEquals("1/4", text(reader, R.id.page_num));
        // The first page's sound comes from the unpacked folder, matched by hashed name against
        // the newest player's source.
        assertEquals(DataSource.toDataSource(new File(folder, MD5Util.getMD5Code("p1.mp3")).getPath()), played.get(played.size() - 1).getDataSource());
        // the page's sound ends, and a second later the next page turns
        StandInServer.waitFor(() -> "2/4".equals(text(reader, R.id.page_num)));
        assertEquals(DataSource.toDataSource(new File(folder, MD5Util.getMD5Code("p2.mp3")).getPath()), played.get(played.size() - 1).getDataSource());
        StandInServer.waitFor(() -> server.lastParams("user/parentingReading") != null);
        // The reading report carries isParent "1".
        assertEquals("1", server.lastParams("user/parentingReading").get("isParent"));
        GridView thumbnails = reader.findViewById(R.id.grid_view);
        // Thumbnail 0 jumps back to the first page, as the pager index and the "1/4" label show.
        thumbnails.performItemClick(null, 0, 0);
        assertEquals(0, ((NoScrollViewPager) reader.findViewById(R.id.view_pager_no_scroll)).getCurrentItem());
        assertEquals("1/4", text(reader, R.id.page_num));

        // the end tile: the last page with the recommended books, the reading saved, a medal
        thumbnails.performItemClick(null, 4, 4);
        // recommended returns -1 while the list or its adapter is missing, so the wait covers the
        // end page being built as well as its two books.
        StandInServer.waitFor(() -> recommended(reader) == 2);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.frameLayout2).getVisibility());
        assertEquals("8", server.lastParams("user/readOverBook").get("bookId"));
        // started uses up the recorded intents as it scans, so the quiz check below only sees
        // intents started after this.
        StandInServer.waitFor(() -> started(reader, MedalShowActivity.class));
        press(reader.findViewById(R.id.da_yi_da)); // the book's quiz, from the unpacked exam.json
        assertTrue(started(reader, DaYiDaActivity.class));
    }

    @Test
    public void aCommentIsPostedListedAndDeletedOnTheIntroduction() {
        // Book 9 is used so that the comment does not depend on book 8's download state.
        IntroduceBookGZLActivity intro = open(9);
        // Opens the comment tab whose list the posted comment must appear in.
        press(intro.findViewById(R.id.iv_pinglun));
        RecyclerView comments = ((PullRefreshRecyclerView) intro.findViewById(R.id.recycle_view)).getRefreshableView();
        press(intro.findViewById(R.id.tv_comment));
        IntroduceGZLCommentDialog dialog = (IntroduceGZLCommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("月亮船好美");
        dialog.findViewById(R.id.iv_commit).performClick();
        StandInServer.waitFor(() -> comments.getChildCount() > 0 && "月亮船好美".equals(commentText(comments, 0)));
        // Posting closes the comment dialog.
        assertFalse(dialog.isShowing());
        // Taken after the post so the delete is checked against the list that already holds the
        // new comment.
        int count = comments.getAdapter().getItemCount();

        View delete = comments.getChildAt(0).findViewById(R.id.comment_del);
        // The delete button is shown on the user's own comment.
        assertEquals(View.VISIBLE, delete.getVisibility()); // one's own comment
        delete.performClick();
        StandInServer.waitFor(() -> comments.getAdapter().getItemCount() == count - 1);
    }

    @Test
    public void aDownloadWithoutNetworkIsReported() {
        IntroduceBookGZLActivity intro = open(10);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the download is refused before any request, so the toast can
        // be checked right after press.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        press(intro.findViewById(R.id.tv_download));
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("下载", text(intro, R.id.tv_download));
        // Nothing was written to the download folder.
        assertFalse(new File(WisDomApplication.getInstance().getSDFileManager().getDownLoadPath(), "book10.zip").exists());
    }

    static IntroduceBookGZLActivity open(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceBookGZLActivity.class).putExtra("bookId", bookId);
        IntroduceBookGZLActivity intro = Robolectric.buildActivity(IntroduceBookGZLActivity.class, intent).setup().get();
        // The book name is set only once the detail has been loaded from the server.
        StandInServer.waitFor(() -> !text(intro, R.id.tv_book_name).isEmpty());
        return intro;
    }

    /** Whether the activity (among those started since) is of the class. */
    private static boolean started(android.app.Activity from, Class<?> activity) {
        // Each call takes intents off the shadow's queue: the ones before a match are dropped, and
        // all of them are dropped when there is no match.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (activity.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static String commentText(RecyclerView comments, int position) {
        // Position counts laid-out children, not adapter items.
        return ((TextView) comments.getChildAt(position).findViewById(R.id.comment_content)).getText().toString();
    }

    private static int recommended(FragmentLandActivity reader) {
        RecyclerView list = reader.findViewById(R.id.recycler_view);
        // -1 means the end page's list or its adapter is not there yet, which keeps it apart from
        // an empty list.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void press(View view) {
        view.performClick();
        // One second of looper time runs the click's posted work and short delays.
        idle(1);
    }

    static void idle(int seconds) {
        // Counts in seconds, unlike BrowseTest's idle, which takes milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
