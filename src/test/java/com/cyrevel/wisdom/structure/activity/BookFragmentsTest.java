/*
 * Exercises pages of FragmentActivity chosen by the "tag" extra: posting a book comment with a
 * star rating, a teacher's class authorisation list reached from IntroduceBookGZLActivity, and a
 * circle post's replies with a voice clip. setUp starts the ReadingServer and logs in a student. A
 * test may call logIn again, which replaces the UserModule for screens built after it. open points
 * any intent at FragmentActivity and builds it through setup. What the app sent is checked with
 * server.lastParams for the request path.
 */
package com.cyrevel.wisdom.structure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.IntroduceGZLCommentDialog;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import readingserver.ReadingServer;

/** The pages FragmentActivity holds: a book's comment with stars, a teacher's class authorisation, a post's replies. */
@RunWith(RobolectricTestRunner.class)
public class BookFragmentsTest {
    /**
     * Read through lastParams to see the parameters of the last request sent to a given path.
     */
    private ReadingServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        logIn("{\"userId\":\"1002\",\"userType\":\"student\"}");
    }

    @Test
    public void aCommentWithStarsIsPostedAndAnEmptyOneRefused() {
        // A bare Intent is enough here, because open sets its target class.
        FragmentActivity page = open(new Intent().putExtra("tag", FragmentActivity.TAG_POST_COMMENT).putExtra("bookId", "9"));
        EditText input = page.findViewById(R.id.commentInput);
        // The empty comment is refused before any request, so the toast is asserted without
        // waiting.
        page.findViewById(R.id.commentButton).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // a drag that ends past the last star gives five stars
        idle();
        View stars = page.findViewById(R.id.book_star_layout);
        int[] at = new int[2];
        // The touch coordinates are built from the view's position on screen plus small offsets.
        stars.getLocationOnScreen(at);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        // The lift lands 40% of the width past the left edge plus the width; with a width of 500
        // that is at[0] + 700, beyond the last star.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + stars.getWidth() * 1.4f, at[1] + 1, 0));
        input.setText("月亮船真美");
        page.findViewById(R.id.commentButton).performClick();
        // The page finishes only after the server accepts the comment, so finishing marks success.
        StandInServer.waitFor(page::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The score parameter carries the five stars from the drag.
        assertEquals("5", server.lastParams("user/saveUserComment").get("score"));

        // The dialog has its own empty check, and its toast text ends in "!", unlike the page's.
        IntroduceGZLCommentDialog dialog = new IntroduceGZLCommentDialog(page, "9", null);
        dialog.show();
        dialog.findViewById(R.id.iv_commit).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeacherAuthorisesTheBookForAClass() {
        logIn("{\"userId\":\"1001\",\"userType\":\"teacher\"}");
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), IntroduceBookGZLActivity.class).putExtra("bookId", 8);
        IntroduceBookGZLActivity introduction = Robolectric.buildActivity(IntroduceBookGZLActivity.class, intro).setup().get();
        // The introduction is ready once the book name has loaded; only then is the authorise view
        // clicked.
        StandInServer.waitFor(() -> ((TextView) introduction.findViewById(R.id.tv_book_name)).getText().length() > 0);
        introduction.findViewById(R.id.tv_authorize).performClick(); // shown to teachers only
        // Robolectric records the started activity instead of launching it, so the test reads that
        // intent and builds the page itself.
        Intent authorize = shadowOf(introduction).getNextStartedActivity();
        assertEquals(FragmentActivity.TAG_AUTHORIZATION, authorize.getIntExtra("tag", 0));
        // The parcelled book is kept to reopen the authorisation page later.
        PictureBookBean book = authorize.getParcelableExtra("data");
        FragmentActivity page = open(authorize);
        RecyclerView classes = page.findViewById(R.id.recycle_view);
        // The adapter is set only once the classes arrive; two classes are expected.
        StandInServer.waitFor(() -> classes.getAdapter() != null && classes.getChildCount() == 2);
        assertEquals("一年级1班 未授权", cell(classes, 0));
        classes.getChildAt(0).performClick();
        // The state text flips only after the server confirms, hence the wait.
        StandInServer.waitFor(() -> cell(classes, 0).equals("一年级1班 已授权"));

        // A fresh page loads its state again from the server, showing the authorisation was stored
        // there.
        FragmentActivity again = open(new Intent().putExtra("tag", FragmentActivity.TAG_AUTHORIZATION).putExtra("data", book));
        RecyclerView reloaded = again.findViewById(R.id.recycle_view);
        StandInServer.waitFor(() -> reloaded.getAdapter() != null && reloaded.getChildCount() == 2);
        assertEquals("一年级1班 已授权", cell(reloaded, 0));
        assertEquals("一年级2班 未授权", cell(reloaded, 1));

        logIn("{\"userId\":\"1002\",\"userType\":\"student\"}");
        FragmentActivity student = open(new Intent().putExtra("tag", FragmentActivity.TAG_AUTHORIZATION).putExtra("data", book));
        // A student gets no classes, so the empty view is shown.
        StandInServer.waitFor(() -> student.findViewById(R.id.recycle_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPostsRepliesListTheRecordedVoiceAndTakeANewReply() {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Every data source reports a 300 ms duration and no preparation delay, so a player can be
        // prepared on any URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Collects the shadow of each created player; the last one belongs to the most recent
        // click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        FragmentActivity page = open(new Intent().putExtra("tag", FragmentActivity.TAG_CIRCLE_COMMENT).putExtra("circleId", "5001"));
        RecyclerView replies = ((PullRefreshRecyclerView) page.findViewById(R.id.reading_chat_pullrecyclerview)).getRefreshableView();
        StandInServer.waitFor(() -> replies.getChildCount() == 1);
        TextView voice = replies.getChildAt(0).findViewById(R.id.comment_audio);
        assertEquals("3″", voice.getText().toString());
        voice.performClick();
        // The newest player must have been given the reply's recorded voice URL.
        assertEquals(DataSource.toDataSource("http://books.example/reading/books/8/p1.mp3"), played.get(played.size() - 1).getDataSource());

        page.findViewById(R.id.reading_chat_send).performClick();
        // An empty reply is refused before any request.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) page.findViewById(R.id.input_content_switch)).setText("小熊好勇敢");
        page.findViewById(R.id.reading_chat_send).performClick();
        // The new reply appears as the second row only after the server returns it.
        StandInServer.waitFor(() -> replies.getChildCount() == 2);
        assertEquals("小熊好勇敢", ((TextView) replies.getChildAt(1).findViewById(R.id.comment_content)).getText().toString());
        // A successful send clears the input.
        assertTrue(((EditText) page.findViewById(R.id.input_content_switch)).getText().toString().isEmpty());
    }

    private static FragmentActivity open(Intent intent) {
        // setClass lets an intent recorded from another activity, as well as a bare one, open
        // FragmentActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    private static String cell(RecyclerView list, int position) {
        View item = list.getChildAt(position);
        // Joins the class name and its state with one space, as in "一年级1班 未授权".
        return ((TextView) item.findViewById(R.id.class_name)).getText() + " " + ((TextView) item.findViewById(R.id.class_state)).getText();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Package-private and static; replaces the user for every screen built after the call.
     */
    static void logIn(String user) {
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson(user, UserModule.class));
    }
}
