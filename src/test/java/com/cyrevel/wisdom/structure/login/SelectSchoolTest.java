/*
 * Drives SelectSchoolActivity under Robolectric against a ReadingServer started per test. It
 * checks that picking a city, an area and a school updates the user's server record, shows a toast
 * and sets the "user" preferences flag, while placeholder rows, skipping, choosing again and a
 * server refusal change none of these. Each test calls start first, which creates a server record
 * with schoolId "-9" and saves the same id as the logged-in user; most then call open, which waits
 * until the region table has been filled and the city list shows 北京市. The view, click and row
 * helpers poll with StandInServer.waitFor because fragments and list rows appear only after
 * asynchronous loads, and view finds pages by the fragment tags "register", "selectArea" and
 * "selectSchool". The last test adds a SQLite trigger so that the region fill fails partway
 * through.
 */
package com.cyrevel.wisdom.structure.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.database.RegionDb;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog2;
import com.cyrevel.wisdom.structure.home.activity.SelectSchoolActivity;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import readingserver.ReadingServer;

@RunWith(RobolectricTestRunner.class)
public class SelectSchoolTest {

    @Test
    public void choosingCityAreaAndSchoolSavesTheSchoolToTheUser() {
        ReadingServer server = start("u1");
        SelectSchoolActivity activity = open();

        // Letters are counted from A at 0, so index 13 lands on N, the group holding 南京市; row only
        // finds rows that are laid out and shown, so the list has to be at that group first.
        tapLetter(activity.findViewById(R.id.abc_bar), 13); // N
        click(view(activity, "register", R.id.recycler_view), "南京市");
        click(view(activity, "selectArea", R.id.list_view), "玄武区");
        click(view(activity, "selectSchool", R.id.list_view), "玄武区书香小学");
        // Tapping the school opens a confirmation dialog, and its message starts with the chosen
        // school's name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("玄武区书香小学"));
        dialog.findViewById(R.id.positive).performClick(); // 确认选择
        // The page finishes only after the server has answered the save, so the test polls instead
        // of asserting right away.
        StandInServer.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("学校选择成功", ShadowToast.getTextOfLatestToast());
        // getUserId returns the id that start saved ("u1"), which is also the key of the server
        // record.
        JsonObject user = server.users.get(UserModelManger.getInstance().getUserId());
        // The school and region ids are read back from the record the server updated from the save
        // request.
        assertEquals("301", user.get("schoolId").getAsString());
        assertEquals("玄武区书香小学", user.get("schoolName").getAsString());
        assertEquals(320102, user.get("regionId").getAsInt());
        // The flag is read from the same "user" preferences file the app writes.
        assertTrue(prefs().getBoolean("hasSetRegion", false));
    }

    @Test
    public void searchAndPlaceholdersLeadNowhereAndSkipSavesNothing() {
        ReadingServer server = start("u2");
        SelectSchoolActivity activity = open();
        ListView search = view(activity, "register", R.id.recycler_view_search);

        // "xyz" matches no city, so the search list shows only its placeholder row.
        type(activity, "xyz");
        StandInServer.waitFor(() -> row(search, "未查询到相关城市") != null);
        type(activity, "chengdu"); // 成都 has no areas in the region table
        click(search, "成都市");
        ListView areas = view(activity, "selectArea", R.id.list_view);
        // Tapping the placeholder opens no school page, as the null lookup on the next line shows.
        click(areas, "没有获取到地区数据");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("selectSchool"));

        // The area page's back button returns to the city page, so the search box can be used
        // again.
        activity.getSupportFragmentManager().findFragmentByTag("selectArea").getView().findViewById(R.id.back).performClick();
        type(activity, "北京");
        click(search, "北京市");
        click(view(activity, "selectArea", R.id.list_view), "海淀区"); // no school on the server
        ListView schools = view(activity, "selectSchool", R.id.list_view);
        StandInServer.waitFor(() -> row(schools, "该地区暂无学校可供选择") != null);
        // instanceof is false for null as well as for any other dialog type, so this holds whether
        // or not some earlier dialog is still the latest one.
        click(schools, "该地区暂无学校可供选择");
        assertFalse(ShadowDialog.getLatestDialog() instanceof EnsureDialog2);

        // The skip button on the school page is the only way out here, and it must be visible.
        View jump = activity.getSupportFragmentManager().findFragmentByTag("selectSchool").getView().findViewById(R.id.jump);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick(); // 跳过
        // Skipping finishes the page at once, without waiting for any server answer.
        assertTrue(activity.isFinishing());
        // The record still has the "-9" that start put there, so skipping sent no school.
        assertEquals("-9", server.users.get("u2").get("schoolId").getAsString());
        assertFalse(prefs().getBoolean("hasSetRegion", false));
    }

    @Test
    public void reChoosingSendsNothingAndARefusalKeepsThePageOpen() {
        ReadingServer server = start("u3");
        // Without a record on the server, the save request is refused with the 用户不存在 toast that
        // the test waits for below.
        server.users.remove("u3"); // the server does not know this user
        SelectSchoolActivity activity = open();
        type(activity, "hangzhou");
        click(view(activity, "register", R.id.recycler_view_search), "杭州市");
        click(view(activity, "selectArea", R.id.list_view), "西湖区");
        ListView schools = view(activity, "selectSchool", R.id.list_view);

        // lastParams gives the last parameter map sent to that path, or null if nothing was sent
        // yet; assertSame later compares by identity, so any new request, even with equal values,
        // would fail the test.
        Map<String, String> before = server.lastParams("hyun/user/modifyUserInfo");
        click(schools, "西湖区绘本小学");
        // Choosing again closes the dialog without sending anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick(); // 重新选择
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(before, server.lastParams("hyun/user/modifyUserInfo"));

        click(schools, "西湖区绘本小学");
        // Confirming sends the save even though the server will refuse it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        StandInServer.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.lastParams("hyun/user/modifyUserInfo");
        // The refused request still carried the logged-in id and the chosen school's id.
        assertEquals("u3", sent.get("userId"));
        assertEquals("501", sent.get("schoolId"));
        // After a refusal the page stays open and the success flag stays unset.
        assertFalse(activity.isFinishing());
        assertFalse(prefs().getBoolean("hasSetRegion", false));
    }

    @Test
    public void aRegionFillCutOffPartwayLeavesNothingAndTheNextOpenFillsAgain() throws Exception {
        start("u4");
        DbUtils db = DataBaseManger.getDataBase();
        // The trigger can only be created on an existing table, so this query runs first to create
        // it.
        assertNull(db.findFirst(Selector.from(RegionDb.class))); // creates the empty table
        // The trigger aborts only the insert whose region_id is 320000, so rows saved before it
        // have already gone in when the fill fails.
        db.getDatabase().execSQL("CREATE TRIGGER cut BEFORE INSERT ON RegionDb WHEN NEW.region_id = 320000"
                + " BEGIN SELECT RAISE(ABORT, 'disk full'); END"); // the save of 江苏省 fails
        SelectSchoolActivity activity = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        // The latest dialog existing but no longer showing is taken as the end of the failed fill
        // attempt.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // No row is left, so the rows inserted before the abort were not kept.
        assertNull(db.findFirst(Selector.from(RegionDb.class)));
        activity.finish();

        // With the trigger dropped, open can only see 北京市 if the next start of the page fills the
        // table again.
        db.getDatabase().execSQL("DROP TRIGGER cut");
        SelectSchoolActivity again = open();
        tapLetter(again.findViewById(R.id.abc_bar), 13); // N
        click(view(again, "register", R.id.recycler_view), "南京市");
    }

    /** The stand-in with a user record (no school yet), logged in as that user. */
    private static ReadingServer start(String userId) {
        // Every call starts the server afresh, so records from earlier tests are gone.
        ReadingServer server = StandInServer.start();
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        // "-9" is the value the skip test expects to find unchanged.
        record.addProperty("schoolId", "-9");
        server.users.put(userId, record);
        UserModule user = new UserModule();
        user.setUserId(userId);
        // Saving the model makes this id the logged-in user that the page sends with its save
        // request.
        UserModelManger.getInstance().saveUserModel(user);
        return server;
    }

    /** Opens the page and waits for the city list (the region table is filled on first use). */
    private static SelectSchoolActivity open() {
        // setup() takes the activity through create, start and resume, so its first page is
        // attached.
        SelectSchoolActivity activity = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        ListView cities = view(activity, "register", R.id.recycler_view);
        // The city rows appear only after the region table has been filled, so 北京市 showing marks
        // the page as ready.
        StandInServer.waitFor(() -> row(cities, "北京市") != null);
        return activity;
    }

    /** A view of the page (fragment) with the tag, once it is open. */
    private static <T extends View> T view(SelectSchoolActivity activity, String tag, int id) {
        // Both checks are needed, because a fragment can be found by its tag before its view has
        // been created.
        StandInServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // The cast to T is unchecked; a caller asking for the wrong view type gets a
        // ClassCastException at the point of assignment.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static void type(SelectSchoolActivity activity, String text) {
        // The search box is on the register page, and its results are read from that page's
        // recycler_view_search list.
        EditText search = view(activity, "register", R.id.search);
        search.setText(text);
    }

    /** Taps the row showing the text, once it is on screen. */
    private static void click(ListView list, String text) {
        // Polls until the row is on screen, then looks it up again because the lambda's result is
        // not kept.
        StandInServer.waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    /**
     * Only the list's current children are scanned, so rows that are not laid out are never found,
     * and the first match wins when two rows show the same text.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // isShown filters out rows of a hidden list, so the search list and the city list can
            // hold the same text without mixing them up.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                    && child.isShown()) {
                return child;
            }
        }
        return null;
    }

    /** Touches the letter bar on its index-th letter (of A-Z). */
    private static void tapLetter(View bar, int index) {
        // Each of the 26 letters gets height/26 of the bar, and adding 0.5 aims at the middle of
        // the band: with a 520 px bar and index 13, y = 520 × 13.5 / 26 = 270.
        float y = bar.getHeight() * (index + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap; if the bar has not been laid
        // out, its height is 0 and the touch lands at the top.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }

    private static android.content.SharedPreferences prefs() {
        // This is the same "user" preferences file the app writes to, read through the application
        // instance.
        return WisDomApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
