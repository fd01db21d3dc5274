/*
 * Drives the user-centre settings menu and the avatar picker with Robolectric, against the
 * ReadingServer returned by StandInServer.start(). A student is stored in the application before
 * the centre is built. Each test opens a menu row with menu(), follows the activity that row
 * started with next(), and fills fields with type(). It then waits with StandInServer.waitFor for
 * the asynchronous request, and checks both the screen (toasts, dialogs, finishing) and what the
 * server recorded in its feedbacks, users and files.
 */
package com.cyrevel.wisdom.structure.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.ModifyPsdAvtivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.read.UcChangeIconActivity;
import com.cyrevel.wisdom.structure.dialog.FeedBackSuccessDialog;
import com.cyrevel.wisdom.structure.user.activity.FeedBack2Activity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterGZLActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import readingserver.ReadingServer;

/** The settings menu of the user centre (feedback, password, about, rating, log-out) and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The server whose recorded feedbacks, users and files the tests read back after each request.
     */
    private ReadingServer server;
    /**
     * The user centre activity, built and resumed in openUserCentre; menu() clicks in it and
     * next() reads the activities it started.
     */
    private UserCenterGZLActivity center;

    @Before
    public void openUserCentre() {
        // The server starts first, so any request the centre sends while it is being set up
        // reaches it.
        server = StandInServer.start();
        // The logged-in user, parsed with Gson: id 1004, a student in class 301. The password and
        // avatar tests look this id up on the server.
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson(
                "{\"userId\":\"1004\",\"userName\":\"小刚\",\"userType\":\"student\",\"classInfoList\":[{\"classId\":\"301\",\"className\":\"一年级1班\"}]}",
                UserModule.class));
        // setup() runs create, start and resume, so the centre's views exist for findViewById.
        center = Robolectric.buildActivity(UserCenterGZLActivity.class).setup().get();
    }

    /** Opens the settings menu and taps its row of that label. */
    private void menu(String label) {
        // Each call clicks the settings button again, so a fresh menu dialog opens and
        // ShadowDialog.getLatestDialog() returns it.
        center.findViewById(R.id.setting).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched by their view tag, not their text, and the tag must equal the label
            // exactly.
            if (label.equals(rows.getChildAt(i).getTag())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no row's tag matched; the failure names the missing label.
        throw new AssertionError("no row " + label);
    }

    /**
     * Follows the most recent activity start made by the centre and returns the started activity,
     * already resumed.
     */
    private <T extends Activity> T next(Class<T> type) {
        // Robolectric removes the intent from the centre's queue of started activities, so two
        // calls return two different starts.
        Intent intent = shadowOf(center).getNextStartedActivity();
        // Fails unless the intent targets exactly the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new activity the extras the centre passed to
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text directly on the EditText, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        menu("问题反馈");
        FeedBack2Activity feedBack = next(FeedBack2Activity.class);
        // Submitting before a type is chosen or any text is written must be refused with a toast
        // asking for content.
        feedBack.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("请写下你的问题或建议", ShadowToast.getTextOfLatestToast());

        // Chooses the problem type, which the server records as type "2".
        feedBack.findViewById(R.id.feed_back_type_problem).performClick();
        type(feedBack, R.id.feed_back_content, "书翻不了页");
        feedBack.findViewById(R.id.feed_back_submit).performClick();
        // The send is asynchronous, so the test waits until the success dialog is the latest
        // dialog.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedBackSuccessDialog);
        // The last entry of server.feedbacks is the one just sent; its content and type are read
        // as JSON strings.
        assertEquals("书翻不了页", server.feedbacks.get(server.feedbacks.size() - 1).get("content").getAsString());
        assertEquals("2", server.feedbacks.get(server.feedbacks.size() - 1).get("type").getAsString());
        // Closing the success dialog with its button finishes the feedback activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        StandInServer.waitFor(feedBack::isFinishing);
    }

    @Test
    public void thePasswordIsChangedAfterTheChecksAndTheNewOneLogsIn() {
        menu("修改密码");
        ModifyPsdAvtivity modify = next(ModifyPsdAvtivity.class);
        // The confirmation abc124 differs from the new password abc123. The old password 654321 is
        // also not the user's, since the server accepts 123456 later.
        type(modify, R.id.old_psd, "654321");
        type(modify, R.id.new_psd, "abc123");
        type(modify, R.id.sure_psd, "abc124");
        // The mismatch is caught on the device before any request, so the toast is there at once
        // without waiting.
        modify.findViewById(R.id.modify_psd_btn).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.sure_psd, "abc123");
        // With matching new passwords the request goes out; the server rejects the old password,
        // and the activity stays open.
        modify.findViewById(R.id.modify_psd_btn).performClick();
        StandInServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        // With the correct old password 123456 the change succeeds and the activity finishes
        // itself.
        type(modify, R.id.old_psd, "123456");
        modify.findViewById(R.id.modify_psd_btn).performClick();
        StandInServer.waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Clearing the stored user model logs out on the device, so LoginActivity starts with no
        // user.
        UserModelManger.getInstance().saveUserModel(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in with user name 13800000004 and the new password. The wait ends when the stored
        // user id becomes 1004, which shows the server now holds the new password for that
        // account.
        type(login, R.id.login_username, "13800000004");
        type(login, R.id.login_psd, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        StandInServer.waitFor(() -> "1004".equals(UserModelManger.getInstance().getUserId()));
    }

    @Test
    public void aboutAndRatingShowTheAppAndItsStorePage() {
        // The about row shows a dialog, not an activity, and the company text in that dialog is
        // checked.
        menu("关于我们");
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Sample Learning Ltd.", ((TextView) about.findViewById(R.id.about_company)).getText().toString());

        // The rating row starts an ACTION_VIEW intent on a market URI built from the app's own
        // package name.
        menu("给应用评分");
        Intent store = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + center.getPackageName(), store.getDataString());
    }

    @Test
    public void logOutClearsTheUserAndGoesBackToLogIn() {
        // Logging out must start LoginActivity, finish the centre and leave no stored user id.
        menu("退出");
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.isFinishing());
        assertNull(UserModelManger.getInstance().getUserId());
    }

    @Test
    public void aGivenAvatarIsUploadedAndSavedToTheUser() {
        // The avatar starts UcChangeIconActivity for a result, so its intent is taken from the
        // for-result queue.
        center.findViewById(R.id.user_head).performClick();
        Intent change = shadowOf(center).getNextStartedActivityForResult().intent;
        UcChangeIconActivity icons = Robolectric.buildActivity(UcChangeIconActivity.class, change).setup().get();
        RecyclerView list = icons.findViewById(R.id.iconViewList);
        // A RecyclerView creates no child views until it is measured and laid out; the 1000 by
        // 1000 box leaves room for the third icon.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Taps the third icon; the upload and the user update run before the picker finishes.
        list.getChildAt(2).performClick();
        StandInServer.waitFor(icons::isFinishing);

        // The server's user 1004 now holds the new logo URL, which lies under the server's file
        // path.
        String logo = server.users.get("1004").get("logoUrl").getAsString();
        assertTrue(logo.startsWith("http://main.reading-app.example/reading/file/"));
        // The locally stored user model holds the same URL, and the picker returned RESULT_OK.
        assertEquals(logo, UserModelManger.getInstance().getUserModel().getLogoUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());
        // Strips the host from the URL to get the key into server.files; the stored upload must
        // contain at least one byte.
        assertTrue(server.files.get(logo.substring("http://main.reading-app.example".length())).data.length > 0);
    }
}
