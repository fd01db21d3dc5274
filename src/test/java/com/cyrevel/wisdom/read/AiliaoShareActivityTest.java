/*
 * Covers sharing a read book or a work to the circle, and the QQ and WeChat share buttons. @Before
 * saves student 1002, and each test checks server.posts, the list StandInServer keeps of posted
 * shares. Shares open through open with a ShareBean, or through ShareTool for a work. A result
 * dialog is awaited with waitForDialog and then dismissed by one of its buttons. Books listens on
 * the default EventBus for recommended-book events from two ReadingSharePresenter classes in
 * different packages. click idles the main looper after a button so the handling it posts has run.
 */
package com.cyrevel.wisdom.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.RecommendBooksEvent;
import com.cyrevel.wisdom.presenter.ReadingSharePresenter;
import com.cyrevel.wisdom.structure.activity.FragmentPortActivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import readingserver.ReadingServer;

/** Sharing a finished reading or a work: to the circle, QQ and WeChat, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AiliaoShareActivityTest {
    private ReadingServer server;

    @Before
    public void logInAsTheStudent() {
        // Kept so tests can read server.posts.
        server = StandInServer.start();
        UserModule user = new UserModule();
        user.setUserId("1002");
        UserModelManger.getInstance().saveUserModel(user);
    }

    @Test
    public void aFinishedBookIsSharedToTheCircleWhichThenShowsIt() {
        AiliaoShareActivity activity = open(new ShareBean(ShareBean.TYPE_SHARE_BOOK).setBookId("8").setBookName("小熊找蜂蜜"));
        ((EditText) activity.findViewById(R.id.dub_share_text)).setText("小熊好可爱");
        activity.findViewById(R.id.dub_share_peiyin).performClick();
        // The share is posted asynchronously; the dialog appears only after the server answers.
        Dialog dialog = waitForDialog();

        JsonObject post = server.posts.get(server.posts.size() - 1);
        // Five fields joined with spaces: a book share is posted to circle 32324 as type book with
        // the book's id.
        assertEquals("1002 32324 book 8 小熊好可爱", post.get("userId").getAsString() + " " + post.get("circleId").getAsString()
                + " " + post.get("objectType").getAsString() + " " + post.get("objectId").getAsString() + " " + post.get("content").getAsString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.positive).performClick();
        // The dialog's positive button finishes the share page and starts the circle screen with
        // its id.
        assertTrue(activity.isFinishing());
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals("32324", circle.getStringExtra("circleId"));

        // Builds the circle screen from the started intent to show the post arrived.
        HbCircleModuleActivity module = Robolectric.buildActivity(HbCircleModuleActivity.class, circle).setup().get();
        View content = module.getWindow().getDecorView();
        StandInServer.waitFor(() -> text(content, "小熊好可爱") != null);
        assertNotNull(text(content, "《小熊找蜂蜜》"));
        assertEquals("爱聊圈 ▼", ((TextView) module.findViewById(R.id.circle_module_name)).getText().toString());
    }

    @Test
    public void theSharePresentersSaveTheShareAndBringBackTheOtherBooks() {
        AiliaoShareActivity activity = open(new ShareBean(ShareBean.TYPE_SHARE_BOOK).setBookId("9").setBookName("月亮船"));
        Books books = new Books();
        // Registered before either request, so neither event can be missed.
        EventBus.getDefault().register(books);
        new ReadingSharePresenter(activity).gerRecommendBooks("9");
        // Fully qualified because both presenter classes share a simple name.
        new com.cyrevel.wisdom.structure.share.presenter.ReadingSharePresenter(activity).gerRecommendBooks("8");
        StandInServer.waitFor(() -> books.names.size() == 2);
        // Unregistered so later events do not reach this subscriber.
        EventBus.getDefault().unregister(books);
        // The two answers can arrive in either order, so they are sorted before comparing.
        Collections.sort(books.names);
        assertEquals(List.of("小熊找蜂蜜 好饿的毛毛虫", "月亮船 好饿的毛毛虫"), books.names); // the two most read of its type

        List<String> heard = new ArrayList<>();
        com.cyrevel.wisdom.structure.share.presenter.ReadingSharePresenter presenter =
                new com.cyrevel.wisdom.structure.share.presenter.ReadingSharePresenter(activity);
        // The listener records successes as given and failures with a prefix, so one list shows
        // which path ran.
        presenter.setOnsSaveSendInfoLisnter(new com.cyrevel.wisdom.structure.share.presenter.ReadingSharePresenter.OnsSaveSendInfoLisnter() {
            @Override
            public void onSuccess(String info) {
                heard.add(info);
            }

            @Override
            public void onFailed(String info) {
                heard.add("failed " + info);
            }
        });
        presenter.shareToAiliao("1002", "推荐月亮船", "9");
        StandInServer.waitFor(() -> heard.size() == 1);
        assertEquals("发布成功", heard.get(0));
        // The shared text reaches the server as the newest post's content.
        assertEquals("推荐月亮船", server.posts.get(server.posts.size() - 1).get("content").getAsString());
    }

    @Test
    public void qqAndWeChatShareOnlyWithTheirAppsAndEndAsTheStandInsAnswer() {
        AiliaoShareActivity activity = open(new ShareBean(ShareBean.TYPE_SHARE_BOOK).setBookId("8").setBookName("小熊找蜂蜜"));
        click(activity, R.id.dub_share_wx);
        // With neither app installed, each button shows its own toast.
        assertEquals("还没有安装微信呢", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.dub_share_qq);
        assertEquals("还没有安装QQ呢", ShadowToast.getTextOfLatestToast());

        // Registers both package names with the package manager so the buttons go on to share.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        int posts = server.posts.size();
        click(activity, R.id.dub_share_pyq);
        click(activity, R.id.dub_share_qq);
        // The QQ share then ends on the toast the test waits for, without any post.
        StandInServer.waitFor(() -> "未安装QQ，无法使用QQ登录或分享".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait cannot be met by this toast.
        ShadowToast.reset();
        click(activity, R.id.dub_share_qqkj);
        StandInServer.waitFor(() -> "未安装QQ，无法使用QQ登录或分享".equals(ShadowToast.getTextOfLatestToast()));
        // The page stays open and nothing is posted for these shares.
        assertFalse(activity.isFinishing());
        assertEquals(posts, server.posts.size());
    }

    @Test
    public void aWorkIsSharedFromTheSharePageOnlyWithSomethingSaid() {
        Activity works = Robolectric.buildActivity(BaseActivity.class).setup().get();
        WorkBookBean book = new WorkBookBean();
        book.setId("10");
        book.setBookName("好饿的毛毛虫");
        MyZuoPinBean work = new MyZuoPinBean();
        work.setTitle("我的蝴蝶");
        work.setModeType("image");
        work.setContent("http://main.reading-app.example/reading/file/butterfly.png");
        List<Boolean> opened = new ArrayList<>();
        // ShareTool reports through the callback; a single true is expected, and a
        // FragmentPortActivity is started.
        new ShareTool().share(works, false, book, work, opened::add);
        assertEquals(List.of(true), opened);
        Intent intent = shadowOf(works).getNextStartedActivity();
        assertEquals(FragmentPortActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(FragmentPortActivity.class, intent).setup().get();
        EditText said = (EditText) page.findViewById(R.id.dub_share_text);
        // The share text starts as the work's title.
        assertEquals("我的蝴蝶", said.getText().toString());
        said.setText("");
        int posts = server.posts.size();
        page.findViewById(R.id.dub_share_peiyin).performClick();
        // Empty text is refused with a toast before anything is posted.
        assertEquals("你还什么都没说哦！", ShadowToast.getTextOfLatestToast());

        said.setText("看我画的蝴蝶");
        page.findViewById(R.id.dub_share_peiyin).performClick();
        Dialog dialog = waitForDialog();
        assertEquals(posts + 1, server.posts.size());
        // The new post is at index posts, the count taken before sharing.
        JsonObject post = server.posts.get(posts);
        assertEquals("32322 看我画的蝴蝶", post.get("circleId").getAsString() + " " + post.get("content").getAsString());
        // The work's image is attached as a JSON array with a single entry of its type and URL.
        assertEquals("[{\"fileType\":\"image\",\"url\":\"http://main.reading-app.example/reading/file/butterfly.png\"}]",
                post.get("attachUrl").getAsString());
        // ShareTool.content is static and holds the text that was shared.
        assertEquals("看我画的蝴蝶", ShareTool.content);
        dialog.findViewById(R.id.negative).performClick();
        // The negative button finishes the page without starting another activity.
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** What a subscriber of the recommended books hears: each list's book names. */
    public static class Books {
        /**
         * One entry per event heard, in arrival order.
         */
        final List<String> names = new ArrayList<>();

        @Subscribe
        public void onBooks(RecommendBooksEvent event) {
            StringBuilder line = new StringBuilder();
            for (PictureBookBean book : event.getPictureBookBeanList()) {
                // Adds a space only before names after the first: ["A", "B"] gives "A B".
                line.append(line.length() == 0 ? "" : " ").append(book.getBookName());
            }
            names.add(line.toString());
        }
    }

    private static AiliaoShareActivity open(ShareBean shareBean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiliaoShareActivity.class);
        intent.putExtra("shareBean", shareBean);
        return Robolectric.buildActivity(AiliaoShareActivity.class, intent).setup().get();
    }

    /** A share button, whose (ButterKnife) click is taken again once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog waitForDialog() {
        // Reset first so a dialog from an earlier step cannot satisfy the wait.
        ShadowDialog.reset();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first shown, non-editable TextView whose text equals the given
     * text; returns null if there is none.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
