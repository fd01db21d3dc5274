/*
 * Drives the reading-circle screens under Robolectric against the ReadingServer that StandInServer
 * starts before each test. The tests seed and inspect the server's posts, files, dubRecords and
 * request parameters directly. Each test taps views, passes the Intent a tap started to
 * Robolectric.buildActivity to open the next screen, and polls StandInServer.waitFor until the
 * server's answers reach the views. The helpers measure and lay out views before searching them
 * for text, and click idles the main looper so that delayed click handlers run. The current user
 * is saved through UserModelManger, and a test that needs another user calls logIn again partway
 * through.
 */
package com.cyrevel.wisdom.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.circle.ativity.NewMessageActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.PictureBookAlbumActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import readingserver.ReadingServer;

/**
 * The reading circle from its home (HuiBenCircleActivity): banners, posting with a picture, a
 * post opened, praised, replied to and deleted, new messages, a module and one person's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiBenCircleActivityTest {
    /**
     * Base of the attachment URLs; a post's attachUrl JSON is built from it, and the detail page's
     * intents must carry the same full URL.
     */
    private static final String FILES = "http://main.reading-app.example/reading/file/";
    /**
     * A new server is started for each test; its lists are live, so adding to or reading them
     * changes or shows what the app gets next.
     */
    private ReadingServer server;

    @Before
    public void logInAsTheStudent() {
        server = StandInServer.start();
        // Every test starts as student 1002 of school 210; tests that need a teacher or no user
        // overwrite this.
        logIn("{\"userId\":\"1002\",\"userName\":\"小明\",\"userType\":\"student\",\"schoolId\":\"210\"}");
    }

    /**
     * Parses the JSON with Gson into a UserModule and saves it through UserModelManger as the
     * current user for activities built afterwards.
     */
    private static void logIn(String user) {
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson(user, UserModule.class));
    }

    @Test
    public void theBannersShowAndEachOpensWhatItHolds() {
        // setup() runs create, start and resume, so the page's first requests are already sent
        // when get() returns.
        ActivityController<HuiBenCircleActivity> controller = Robolectric.buildActivity(HuiBenCircleActivity.class).setup();
        HuiBenCircleActivity home = controller.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.bannerViewPage);
        // The pager gets its adapter only once the banner data has arrived, so it has no pages
        // before then.
        StandInServer.waitFor(() -> pager.getAdapter() != null);
        // Without a layout pass the pager has no page views as children, and withText would find
        // nothing.
        layout(pager);
        // LinkedHashMap keeps the banners in this order; each banner title maps to the activity
        // its tap must start.
        Map<String, Class<?>> opens = new LinkedHashMap<>();
        opens.put("好书推荐：小熊找蜂蜜", IntroduceBookGZLActivity.class);
        opens.put("小熊成长绘本", HuibenGridShowActivity.class);
        opens.put("春天读书节", LunBoWebActivity.class);
        opens.put("精华帖：欢迎来到绘本圈", HbCircleDetailActivity.class);
        opens.put("专辑：四季童谣", PictureBookAlbumActivity.class);
        Map<String, Intent> opened = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> banner : opens.entrySet()) {
            // The tap goes to the parent of the title TextView, the page view that takes the
            // click.
            View page = (View) withText(pager, banner.getKey()).getParent();
            page.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own tap started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(banner.getValue().getName(), intent.getComponent().getClassName());
            opened.put(banner.getKey(), intent);
            controller.pause().resume(); // back from the page: banners can be tapped again
        }
        // Checks the extra each target reads: bookId as an int, seriesId as a String, and the post
        // as a Parcelable.
        assertEquals(8, opened.get("好书推荐：小熊找蜂蜜").getIntExtra("bookId", 0));
        assertEquals("11", opened.get("小熊成长绘本").getStringExtra("seriesId"));
        HuiBenCirclePostBean post = opened.get("精华帖：欢迎来到绘本圈").getParcelableExtra("HuiBenCirclePostBean");
        assertEquals("欢迎来到绘本圈，和大家说说你读的书吧！", post.getContent());
        // the stand-in serves the link's page, which counts its openings (circle/saveUserBanner)
        StandInServer.waitFor(() -> fetch("circle/activityPage?id=3").contains("<h2>春天读书节</h2><p>已有 1 人次参加</p>"));

        // The banner URL carries the logged-in user's id as a query parameter, so it depends on
        // the user set in logInAsTheStudent.
        String url = opened.get("春天读书节").getStringExtra("url");
        assertTrue(url, url.startsWith("http://main.reading-app.example/circle/activityPage?id=3&") && url.contains("userId=1002"));
        // Builds the web page from the captured intent to check that it loads exactly that URL and
        // shows its fixed title.
        LunBoWebActivity web = Robolectric.buildActivity(LunBoWebActivity.class, opened.get("春天读书节")).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("绘本圈活动", ((TextView) web.findViewById(R.id.titlename)).getText().toString());
    }

    @Test
    public void aPostWithAPictureIsPublishedAndListedThenPagedAndRefreshed() throws Exception {
        HuiBenCircleActivity home = Robolectric.buildActivity(HuiBenCircleActivity.class).setup().get();
        // add_post starts the posting page and passes the circle id as the circleId extra.
        home.findViewById(R.id.add_post).performClick();
        Intent toPost = shadowOf(home).getNextStartedActivity();
        assertEquals("32324", toPost.getStringExtra("circleId"));
        HbCirclePostActivity page = Robolectric.buildActivity(HbCirclePostActivity.class, toPost).setup().get();
        ((EditText) page.findViewById(R.id.commentInput)).setText("今天读了月亮船");
        // getPhoto starts an activity for result; the test answers that request below with a file
        // URI.
        click(page.findViewById(R.id.getPhoto));
        // Temporary copy of a repository image, so the app reads a real file through a file URI.
        File picture = File.createTempFile("moon", ".png");
        Files.copy(new File("stubs/server/files/book9.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // receiveResult needs the exact intent that was started for result, which
        // getNextStartedActivityForResult returns.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        RecyclerView attachments = (RecyclerView) page.findViewById(R.id.attachViewList);
        // Waits for exactly one attachment row with an empty attach_state text before the post is
        // sent.
        StandInServer.waitFor(() -> layout(attachments).getChildCount() == 1
                && ((TextView) attachments.getChildAt(0).findViewById(R.id.attach_state)).getText().length() == 0);
        click(page.findViewById(R.id.commentButton));
        // The posting page finishes once the post has been saved.
        StandInServer.waitFor(page::isFinishing);
        assertEquals("发帖成功!", ShadowToast.getTextOfLatestToast());
        // The newest post is the last entry in server.posts.
        JsonObject saved = server.posts.get(server.posts.size() - 1);
        assertEquals("32324 今天读了月亮船", saved.get("circleId").getAsString() + " " + saved.get("content").getAsString());
        // attachUrl is stored as a JSON string holding an array of objects; the url of the first
        // object is read from it.
        String url = new Gson().fromJson(saved.get("attachUrl").getAsString(), JsonArray.class).get(0).getAsJsonObject().get("url").getAsString();
        // The files map is keyed by the path from /reading/file/ onward, so the host part of the
        // URL is cut off.
        assertTrue(server.files.containsKey(url.substring(url.indexOf("/reading/file/"))));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The new post must reach the home list without a manual refresh.
        StandInServer.waitFor(() -> withText(layout(list), "今天读了月亮船") != null);

        for (int i = 0; i < 20; i++) { // more posts than a page: a pull down shows the first page, a pull up the next
            // These posts have no attachments, so attachUrl is an empty string.
            server.posts.add(post("第" + i + "帖", ""));
        }
        // Lays out the whole window at phone size so the refresh view has a real size for the
        // pull's coordinates.
        View refresh = layoutWindow(home).findViewById(R.id.xrefreshview);
        // A positive dy pulls down, which reloads the first page.
        pull(refresh, 300);
        // The first page holds 20 rows, and the post added last must be among them.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 20 && withText(layoutWindow(home), "第19帖") != null);
        // Scrolls to the last of the 20 rows and lays the window out again, so the pull up starts
        // at the end of the list.
        list.scrollToPosition(19);
        layoutWindow(home);
        pull(refresh, -300);
        // Two pages hold at most 40 rows; if the server has fewer posts than that, every one of
        // them must be listed.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == Math.min(40, server.posts.size()));
    }

    @Test
    public void aPostIsOpenedPraisedRepliedToAndDeleted() {
        // The picture is attachment 0 and the video attachment 1, matching the order in which the
        // attachment views are tapped below.
        JsonObject arranged = post("看我的小熊和视频", "[{\"url\":\"" + FILES + "bg_sky.png\"},{\"url\":\"" + FILES + "bear.mp4\"}]");
        arranged.addProperty("objectType", "record"); // it shares the dubbing 501 too
        // objectContent holds the first dubbing record as a JSON string; the post's book view
        // opens it.
        arranged.addProperty("objectContent", server.dubRecords.get(0).toString());
        // Added before the home page is built, so the first list request already returns it.
        server.posts.add(arranged);
        HuiBenCircleActivity home = Robolectric.buildActivity(HuiBenCircleActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        StandInServer.waitFor(() -> withText(layout(list), "看我的小熊和视频") != null);
        row(list, "看我的小熊和视频").performClick();
        // arranged is the same JsonObject the server keeps, so the view count the server records
        // when the post is opened can be read from it directly.
        StandInServer.waitFor(() -> "1".equals(arranged.get("skimNum").getAsString()));
        // The detail page is built from the intent started by the row tap, which carries the post.
        HbCircleDetailActivity detail = Robolectric.buildActivity(HbCircleDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView postView = layout((RecyclerView) detail.findViewById(R.id.detail_post));
        assertEquals("浏览 1", ((TextView) postView.findViewById(R.id.circle_post_skim)).getText().toString());

        ViewGroup attachments = (ViewGroup) postView.findViewById(R.id.circle_post_attach);
        attachments.getChildAt(0).performClick();
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowseImageFileActivity.class.getName(), pictures.getComponent().getClassName());
        // The picture browser gets the attachments as a Serializable List<AttachBean>, with the
        // picture first.
        assertEquals(FILES + "bg_sky.png", ((List<AttachBean>) pictures.getSerializableExtra("filePathList")).get(0).getUrl());
        attachments.getChildAt(1).performClick();
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Reads the player field directly; its url must be the video attachment's URL.
        assertEquals(FILES + "bear.mp4", video.jcVideoPlayer.url);
        postView.findViewById(R.id.circle_post_book).performClick();
        Intent dubbing = shadowOf(detail).getNextStartedActivity();
        assertEquals(ListenDubActivity.class.getName(), dubbing.getComponent().getClassName());
        // The Parcelable passed to ListenDubActivity is the dubbing record stored in
        // objectContent, id 501.
        assertEquals(501, ((SamplePeiyinBean) dubbing.getParcelableExtra("SamplePeiyinBean")).getId());

        postView.findViewById(R.id.circle_post_praise).performClick();
        // Each poll lays the post view out again, because the praise text changes only after the
        // server's answer arrives.
        StandInServer.waitFor(() -> withText(layout(postView), "赞 1") != null && withText(postView, "赞 1").isSelected());
        // The server stores the praising user's id as the only praiser.
        assertEquals("[\"1002\"]", arranged.get("praisers").toString());

        ((EditText) detail.findViewById(R.id.replay_content)).setText("小熊真可爱");
        detail.findViewById(R.id.replay).performClick();
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.detail_replay_list);
        // A reply row reads the author's name, a full-width colon, then the text.
        StandInServer.waitFor(() -> withText(layout(replies), "小明：小熊真可爱") != null);
        StandInServer.waitFor(() -> withText(layout(postView), "回复 1") != null);
        row(replies, "小明：小熊真可爱").performClick(); // a reply to that reply
        EditText board = (EditText) detail.findViewById(R.id.replay_content);
        // After a reply is tapped, the input hint names that reply's author as the target of the
        // next reply.
        assertEquals("回复:小明", board.getHint().toString());
        board.setText("是呀");
        detail.findViewById(R.id.replay).performClick();
        // A reply to a reply reads author, 回复, target, a full-width colon and the text, and the
        // post's reply count now includes both replies.
        StandInServer.waitFor(() -> withText(layout(replies), "小明 回复 小明：是呀") != null && withText(layout(postView), "回复 2") != null);

        postView.findViewById(R.id.circle_post_delete).performClick();
        // Deleting finishes the detail page; the server no longer holds the post, and the home
        // list drops it.
        StandInServer.waitFor(detail::isFinishing);
        assertFalse(server.posts.contains(arranged));
        StandInServer.waitFor(() -> withText(layout(list), "看我的小熊和视频") == null);
    }

    @Test
    public void aReplyBecomesTheTeachersNewMessage() {
        // Opens the server's first post with the reply board shown.
        HbCircleDetailActivity detail = openDetailOfTheWelcomePost(true);
        ((EditText) detail.findViewById(R.id.replay_content)).setText("老师好，我读完了");
        detail.findViewById(R.id.replay).performClick();
        StandInServer.waitFor(() -> withText(layout((RecyclerView) detail.findViewById(R.id.detail_replay_list)), "小明：老师好，我读完了") != null);

        // Switches to teacher 1001 of the same school; the pages built after this run as that
        // user.
        logIn("{\"userId\":\"1001\",\"userName\":\"王老师\",\"userType\":\"teacher\",\"schoolId\":\"210\"}");
        HuiBenCircleActivity home = Robolectric.buildActivity(HuiBenCircleActivity.class).setup().get();
        TextView news = (TextView) home.findViewById(R.id.circle_text_news);
        // The news bar is shown only once the new-message data has arrived, starting with 最新消息.
        StandInServer.waitFor(() -> news.isShown() && news.getText().toString().startsWith("最新消息"));
        click(news);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewMessageActivity.class.getName(), intent.getComponent().getClassName());
        NewMessageActivity messages = Robolectric.buildActivity(NewMessageActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.new_message_list);
        StandInServer.waitFor(() -> withText(layout(list), "老师好，我读完了") != null);
        // The title shows the count in full-width parentheses; the regex accepts only a positive
        // count.
        assertTrue(((TextView) messages.findViewById(R.id.new_message_title)).getText().toString().matches("新消息（[1-9]\\d*）"));
        // After the message list has been opened, the server reports zero new messages for the
        // teacher.
        assertTrue(fetch("circle/queryNewMessageCount?userId=1001").contains("\"count\":0"));
    }

    @Test
    public void aTeacherChoosesAClassAndAModuleAndSeesOnePersonsPosts() {
        logIn("{\"userId\":\"1001\",\"userName\":\"王老师\",\"userType\":\"teacher\",\"schoolId\":\"210\"}");
        // A student post added before the module page loads its first list.
        server.posts.add(post("一年级1班小明的帖子", ""));
        HuiBenCircleActivity home = Robolectric.buildActivity(HuiBenCircleActivity.class).setup().get();
        // The tap on circle_ailiao starts the module page; the page is then built from that
        // intent.
        click(home.findViewById(R.id.circle_ailiao));
        HbCircleModuleActivity module = Robolectric.buildActivity(HbCircleModuleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The posts list is the RecyclerView inside the pull-to-refresh view.
        RecyclerView list = module.circleRecycleView.getRefreshableView();
        StandInServer.waitFor(() -> withText(layout(list), "一年级1班小明的帖子") != null);

        // The scope dialog appears asynchronously, so the test waits until it is showing.
        module.mSpinner.performClick();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView scopes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.class_select_list);
        // Taps the class header row first, matched by its exact text including full-width spaces
        // and the arrow, and then the row of the class.
        tapRow(scopes, "　班　级　 ▼");
        tapRow(scopes, "一年级2班");
        StandInServer.waitFor(() -> "一年级2班".equals(module.mSpinner.getText().toString()));
        // After the other class is chosen, the list holds exactly one row, posted by the teacher.
        StandInServer.waitFor(() -> names(layout(list)).equals(List.of("王老师")));
        assertTrue(withText(list, "欢迎来到绘本圈，和大家说说你读的书吧！") != null);

        // Switching the module sets the scope back to 全部, as the assertion below checks.
        click(module.findViewById(R.id.circle_module_name));
        click(module.findViewById(R.id.ycq));
        StandInServer.waitFor(() -> withText(layout(list), "我画的森林") != null);
        assertEquals("原创圈 ▼ 全部", ((TextView) module.findViewById(R.id.circle_module_name)).getText() + " " + module.mSpinner.getText());

        // A tap on a poster's photo starts another module page that lists only that person's
        // posts.
        row(list, "我画的森林").findViewById(R.id.circle_post_photo).performClick();
        HbCircleModuleActivity mine = Robolectric.buildActivity(HbCircleModuleActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        RecyclerView theirs = mine.circleRecycleView.getRefreshableView();
        StandInServer.waitFor(() -> withText(layout(theirs), "我画的森林") != null);
        assertTrue(names(theirs).stream().allMatch("小明"::equals));
        assertEquals("TA的帖子", ((TextView) mine.findViewById(R.id.circle_module_name)).getText().toString());
        // The request for one person's posts sends the user id of the photo's owner.
        assertEquals("1002", server.lastParams("circle/queryMySendList").get("userId"));
    }

    @Test
    public void anEmptyPostIsRefusedAndPraiseWaitsForLogIn() {
        // Builds the posting page directly, with the circle id it would get from the home page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HbCirclePostActivity.class).putExtra("circleId", "32324");
        HbCirclePostActivity page = Robolectric.buildActivity(HbCirclePostActivity.class, intent).setup().get();
        int posts = server.posts.size();
        ((EditText) page.findViewById(R.id.commentInput)).setText("   ");
        // Content made only of spaces is refused before any request: a toast is shown,
        // server.posts keeps its size, and the page stays open.
        click(page.findViewById(R.id.commentButton));
        assertEquals("请输入内容...", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.posts.size());
        assertFalse(page.isFinishing());

        server.posts.add(post("我的新书签", ""));
        // Saving null leaves no user logged in.
        UserModelManger.getInstance().saveUserModel(null);
        HuiBenCircleActivity home = Robolectric.buildActivity(HuiBenCircleActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        StandInServer.waitFor(() -> withText(layout(list), "我的新书签") != null);
        // Without a user, praising starts LoginActivity.
        row(list, "我的新书签").findViewById(R.id.circle_post_praise).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.circle_mytiezi));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Each guarded tap started exactly one activity; nothing else is queued.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private HbCircleDetailActivity openDetailOfTheWelcomePost(boolean replyBoard) {
        // Converts the server's first post into the bean that the detail page reads from its
        // HuiBenCirclePostBean extra.
        HuiBenCirclePostBean post = new Gson().fromJson(server.posts.get(0), HuiBenCirclePostBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HbCircleDetailActivity.class)
                .putExtra("HuiBenCirclePostBean", post).putExtra("showReplayBoard", replyBoard);
        return Robolectric.buildActivity(HbCircleDetailActivity.class, intent).setup().get();
    }

    /** A post of the student in the chat module, as the stand-in keeps it. */
    private JsonObject post(String content, String attachUrl) {
        JsonObject post = new JsonObject();
        // The id is "9", then the current number of posts, then nanoTime mod 1000; for example, 5
        // posts and a remainder of 42 give "9542".
        post.addProperty("id", "9" + server.posts.size() + System.nanoTime() % 1000);
        post.addProperty("userId", "1002");
        post.addProperty("userName", "小明");
        post.addProperty("circleId", "32324");
        post.addProperty("content", content);
        post.addProperty("attachUrl", attachUrl);
        post.addProperty("createTime", "2019-06-01 10:00:00");
        post.addProperty("replyNum", 0);
        // skimNum is a string, while replyNum is a number; the detail test compares skimNum as a
        // string.
        post.addProperty("skimNum", "0");
        // Starts with no praisers, so one praise must leave exactly the praising user's id.
        post.add("praisers", new JsonArray());
        return post;
    }

    /** A tap on a view whose page handles it after its press animation. */
    private static void click(View view) {
        view.performClick();
        // idleFor runs main-looper tasks due within the next 400 ms, so a click handler posted
        // after the press animation runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The page laid out on a 480 x 800 screen. */
    private static View layoutWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The same exact 480 x 800 size is given to measure and layout, so the views match that
        // screen.
        decor.layout(0, 0, 480, 800);
        return decor;
    }

    /** A finger pulling the view down (dy above 0) or up and letting go. */
    private static void pull(View view, int dy) {
        // All events share the down time t; moves follow every 10 ms, and the up comes at t + 120.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps; with dy 300 the finger moves 30 px per step until it reaches y +
            // 300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static <T extends View> T layout(T view) {
        // An exact 1000 x 4000 area, tall enough for many list rows to be laid out as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
        return view;
    }

    private static void tapRow(ListView listView, String text) {
        layout(listView);
        // Only the laid-out child rows are searched; each row is assumed to be a TextView, and
        // both the position and id passed are i.
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (text.equals(((TextView) listView.getChildAt(i)).getText().toString())) {
                listView.performItemClick(listView.getChildAt(i), i, i);
                return;
            }
        }
        // A missing row fails the test with the text it looked for.
        throw new AssertionError("no row " + text);
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows attached as children are searched, so rows outside the laid-out area are not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Who posted each row of the list. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must contain a circle_post_user TextView, or the lookup fails.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.circle_post_user)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text, or null if there is none.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's answer to a request made outside the app. */
    private String fetch(String pathAndQuery) {
        // Requests the server's port on the loopback address, decodes the body as UTF-8, and wraps
        // an IOException as unchecked so the method can be called inside waitFor lambdas.
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.port() + "/" + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
