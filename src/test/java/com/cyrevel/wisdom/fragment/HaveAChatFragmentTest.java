/*
 * Drives the book chat screen through the real path a reader takes: the book's introduction, a
 * download, the reader, its end page and the chat button. open sets the shared activity and page
 * fields that every later lookup searches. Posted and deleted comments are checked twice: on
 * screen through text and row, and in server.chats, the list StandInServer keeps of what was sent.
 * For voice posts, Microphone replaces the recorder service bound by the app and writes VOICE into
 * the recording file. The uploaded audio can then be fetched and compared byte for byte. Clicks
 * and touches idle the main looper before the test checks toasts or views.
 */
package com.cyrevel.wisdom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevel.audiorecord.RecorderService;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import readingserver.ReadingServer;

/** The book chat, opened from the reader's end page: its comments listed, a text or a recorded voice posted, one's own deleted. */
@RunWith(RobolectricTestRunner.class)
public class HaveAChatFragmentTest {
    /** What the stand-in microphone "records": bytes of a voice. */
    private static final byte[] VOICE = new byte[3000];

    static {
        // Every one of the 3000 bytes is 7; the voice test compares the downloaded upload with
        // this array.
        Arrays.fill(VOICE, (byte) 7);
    }

    private ReadingServer server;
    private FragmentActivity activity;
    /**
     * Root view of the chat screen's window, set by open; searches from here cover both the input
     * bar and the list.
     */
    private View page;

    @Before
    public void logInAsTheStudent() {
        server = StandInServer.start();
        UserModule user = new UserModule();
        // Posted comments must carry this id, as the first test asserts.
        user.setUserId("1002");
        UserModelManger.getInstance().saveUserModel(user);
    }

    @Test
    public void theCommentsAreListedAndATextIsPostedThenDeleted() throws Exception {
        open(8);
        // Waits for a comment that comes from the server's data, so the list has loaded before
        // anything is checked.
        StandInServer.waitFor(() -> row("小朋友们，说说小熊是怎么找到蜂蜜的？") != null);
        assertNotNull(text(page, "小熊最后找到蜂蜜了吗？你喜欢吃蜂蜜吗？"));
        // This comment was already on the server, and its row's delete button is GONE; the row
        // posted below is deleted through the same id.
        assertEquals(View.GONE, row("小朋友们，说说小熊是怎么找到蜂蜜的？").findViewById(R.id.chat_item_delete).getVisibility());

        ((EditText) page.findViewById(R.id.chat_input_text)).setText("小熊用鼻子闻到了蜂蜜");
        send();
        StandInServer.waitFor(() -> row("小熊用鼻子闻到了蜂蜜") != null);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // A successful post clears the input.
        assertEquals("", ((EditText) page.findViewById(R.id.chat_input_text)).getText().toString());
        // The newest entry is the one just posted; three fields are joined with spaces so one
        // assertion checks user, book and text.
        JsonObject mine = server.chats.get(server.chats.size() - 1);
        assertEquals("1002 8 小熊用鼻子闻到了蜂蜜", mine.get("userId").getAsString() + " " + mine.get("bookId").getAsString()
                + " " + mine.get("content").getAsString());

        row("小熊用鼻子闻到了蜂蜜").findViewById(R.id.chat_item_delete).performClick();
        StandInServer.waitFor(() -> row("小熊用鼻子闻到了蜂蜜") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A JsonObject is equal to another only when all its members are, so -1 means no entry
        // with this content remains on the server.
        assertEquals(-1, server.chats.indexOf(mine));
        // Deleting one comment leaves the other rows in place.
        assertNotNull(row("小朋友们，说说小熊是怎么找到蜂蜜的？"));

        page.findViewById(R.id.reading_chat_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordedVoiceIsUploadedAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so recording is not stopped by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Microphone microphone = Robolectric.buildService(Microphone.class).create().get();
        // Any bind to the RecorderService component now receives this Microphone's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecorderService.class), microphone.onBind(null));
        open(9);
        // The switch moves the input to voice mode, which shows the record button.
        page.findViewById(R.id.input_switch).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.chat_record).getVisibility());

        View record = page.findViewById(R.id.chat_record);
        touch(record, MotionEvent.ACTION_DOWN);
        // The press is held for 2 s of looper time; touch reads SystemClock, which moves with the
        // looper, so the release comes 2000 ms after the press and the label reads 2″.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(record, MotionEvent.ACTION_UP);
        microphone.onUnbind(null); // the system ends the unbound service's recording
        assertEquals("2″", ((TextView) page.findViewById(R.id.chat_voice_time)).getText().toString());

        send();
        // The posted voice comment shows as a play row with its length.
        StandInServer.waitFor(() -> text(page, "▶ 2″") != null);
        JsonObject voice = server.chats.get(server.chats.size() - 1);
        // Book 9, 2 seconds and empty text join to "9 2 " with a trailing space.
        assertEquals("9 2 ", voice.get("bookId").getAsString() + " " + voice.get("audioTime").getAsString() + " " + voice.get("content").getAsString());
        // Fetches the uploaded file from audioUrl; it must hold VOICE unchanged. Arrays.toString
        // gives a readable difference on failure.
        try (InputStream in = new URL(voice.get("audioUrl").getAsString()).openStream()) {
            assertEquals(Arrays.toString(VOICE), Arrays.toString(in.readAllBytes()));
        }
        // After posting, the screen stays in voice mode.
        assertEquals(View.VISIBLE, page.findViewById(R.id.chat_record).getVisibility());
    }

    @Test
    public void emptyCommentsAreRefusedAndAGuestIsSentToLogIn() throws Exception {
        open(10);
        // Server count taken before the refused sends, to show that neither reached the server.
        int chats = server.chats.size();
        ((EditText) page.findViewById(R.id.chat_input_text)).setText("   ");
        send();
        assertEquals("你还没写下你的想法哦！", ShadowToast.getTextOfLatestToast());

        // Granted so the switch below can enter voice mode, as in the voice test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.input_switch).performClick();
        send();
        // Sending in voice mode with nothing recorded gives the second refusal.
        assertEquals("你还没录下你的想法哦！", ShadowToast.getTextOfLatestToast());
        // Runs anything still queued on the main looper before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chats, server.chats.size());

        // With no saved user, the same send starts LoginActivity instead of posting.
        UserModelManger.getInstance().saveUserModel(null);
        send();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The recorder service, with a microphone that records VOICE into the recording's file. */
    public static class Microphone extends RecorderService {
        @Override
        public void setOnProgressListener(onRecordMessageListener listener, String path) {
            // Runs the service's own handling of the path first, then fills the file at that path
            // with VOICE; an IOException is rethrown unchecked so the test fails.
            super.setOnProgressListener(listener, path);
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(VOICE);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Opens the book's chat as a reader does: downloaded from its introduction, read to its end page, 聊一聊. */
    private void open(int bookId) throws ClassNotFoundException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceBookGZLActivity.class).putExtra("bookId", bookId);
        IntroduceBookGZLActivity intro = Robolectric.buildActivity(IntroduceBookGZLActivity.class, intent).setup().get();
        TextView download = intro.findViewById(R.id.tv_download);
        // Waits for the book's name so the introduction has loaded before the first click.
        StandInServer.waitFor(() -> ((TextView) intro.findViewById(R.id.tv_book_name)).length() > 0);
        // The first click downloads; the label then changes, and the second click starts the
        // reader for a result.
        download.performClick();
        StandInServer.waitFor(() -> "开始阅读".equals(download.getText().toString()));
        download.performClick();
        Intent read = shadowOf(intro).getNextStartedActivityForResult().intent;
        // The reader's class is taken from the started intent, then that activity is built.
        Activity reader = Robolectric.buildActivity(Class.forName(read.getComponent().getClassName()).asSubclass(Activity.class), read).setup().get();
        GridView thumbnails = reader.findViewById(R.id.grid_view);
        // The last thumbnail is the end page; with 5 items, end is 4 and is passed as both
        // position and id.
        int end = thumbnails.getAdapter().getCount() - 1;
        thumbnails.performItemClick(null, end, end);
        StandInServer.waitFor(() -> reader.findViewById(R.id.have_a_chart) != null);
        reader.findViewById(R.id.have_a_chart).performClick();
        Intent chat = shadowOf(reader).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), chat.getComponent().getClassName());
        activity = Robolectric.buildActivity(FragmentActivity.class, chat).setup().get();
        PullRefreshRecyclerView list = (PullRefreshRecyclerView) activity.findViewById(R.id.reading_chat_pullrecyclerview);
        // The root view is kept so searches reach every view of the chat window, not only the
        // list.
        page = list.getRootView();
        // Waits until the list has its adapter, meaning the comments request has answered.
        StandInServer.waitFor(() -> list.getRefreshableView().getAdapter() != null);
    }

    /** The send button, whose (ButterKnife) click is taken again once the main looper has run. */
    private void send() {
        page.findViewById(R.id.reading_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row holding the comment's text, or null. */
    private View row(String content) {
        TextView text = text(page, content);
        // A comment's text view sits directly in its row, so the row is its parent.
        return text == null ? null : (View) text.getParent();
    }

    /**
     * Searches depth-first and returns the first match in child order. EditText is skipped so
     * typed input never counts as a posted comment. isShown requires the view and all its
     * ancestors to be visible, so hidden or removed rows are not matched. A view that is not a
     * ViewGroup fails the loop's condition at once.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the point (1, 1) lies inside the view, with no
        // meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool after dispatch; the event must not be used afterwards.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
