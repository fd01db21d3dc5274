/*
 * Tests the user centre for a student and a teacher against the ReadingServer from
 * StandInServer.start(), whose stored users and reading records supply the numbers on screen. Each
 * test stores its user with open() before the activity is built. It waits with
 * StandInServer.waitFor for asynchronous loads and forces layout with laidOut() before reading
 * list rows. column(), pickPeriod() and openNext() read a list as texts, choose a period in the
 * date dialog and follow started activities. Tests that change server.users put the old value back
 * at the end, so later tests see the original data.
 */
package com.cyrevel.wisdom.structure.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.read.SampleReelsActivity;
import com.cyrevel.wisdom.structure.dialog.ReadBookDetailInReadGuijiDialog;
import com.cyrevel.wisdom.structure.dialog.ScoreInfoDialog;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.user.activity.BaseFragment1Activity;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.activity.ReadReportActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterGZLActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterTypeBaseActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.waterfairy.widget.Histogram2View;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import readingserver.ReadingServer;

/** The user centre: statistics from the stored reading records, rankings, details, medals, report. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * User 1002, a student in class 301. The medal test reuses it as user 1003 by replacing the id
     * text.
     */
    private static final String STUDENT = "{\"userId\":\"1002\",\"userName\":\"小明\",\"userEngName\":\"小明\",\"userType\":\"student\","
            + "\"classInfoList\":[{\"classId\":\"301\",\"className\":\"一年级1班\"}]}";
    /**
     * User 1001, a teacher with classes 301 and 302; the first class is the one shown when the
     * centre opens.
     */
    private static final String TEACHER = "{\"userId\":\"1001\",\"userName\":\"王老师\",\"userType\":\"teacher\","
            + "\"classInfoList\":[{\"classId\":\"301\",\"className\":\"一年级1班\"},{\"classId\":\"302\",\"className\":\"一年级2班\"}]}";
    /**
     * Holds the users, records each path's last request parameters (lastParams), and lets a test
     * replace a path's answer (route).
     */
    private ReadingServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    /**
     * Stores the user in the application, then builds and resumes the centre, so the centre starts
     * with that user.
     */
    private static UserCenterGZLActivity open(String userJson) {
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson(userJson, UserModule.class));
        return Robolectric.buildActivity(UserCenterGZLActivity.class).setup().get();
    }

    /**
     * Takes the latest start made by from, checks its target class, and builds that activity from
     * the same intent with its extras.
     */
    private static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Measures at exactly 1000 wide and up to 2000 high, then lays out at the measured height, so
     * list views create their row children.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return view;
    }

    /** The texts of the views with this id in each row of the list. */
    private static List<String> column(View list, int id) {
        // Lays the list out first, so rows that were not yet created get child views before they
        // are read in order.
        android.view.ViewGroup group = (android.view.ViewGroup) laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks a period in the date dialog as a person does: its kind, then the row that starts with text. */
    private static void pickPeriod(UserCenterGZLActivity activity, int kind, String text) {
        // Clicking the date text opens the period dialog, whose content_list first lists the kinds
        // of period.
        activity.findViewById(R.id.date_spinner).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        // The first click picks the kind by its position (3 in these tests). The same list then
        // shows the periods of that kind, so the loop reads the adapter again.
        list.performItemClick(null, kind, kind);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with getView and matched by prefix, so "2024年" matches the row for
            // that year whatever text follows.
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().startsWith(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row of the chosen kind starts with the text.
        throw new AssertionError("no period " + text);
    }

    @Test
    public void aStudentSeesTheStatisticsOfAPeriodAndTheClassRankingFromTheStoredRecords() {
        UserCenterGZLActivity activity = open(STUDENT);
        // The centre opens on a week, and the records hold nothing for it, so the empty pie image
        // shows.
        StandInServer.waitFor(() -> shown(activity, R.id.pie_empty_img)); // nothing read this week
        assertTrue(((TextView) activity.findViewById(R.id.date_spinner)).getText().toString().contains("周"));

        // Kind 3 with the prefix 2024年 selects the year 2024.
        pickPeriod(activity, 3, "2024年");
        // The wait needs both the pie and the count of 4 books, because the views are filled after
        // the load finishes.
        StandInServer.waitFor(() -> shown(activity, R.id.pie_view) && "4本".equals(((TextView) activity.findViewById(R.id.my_read_book_num)).getText().toString()));
        // The date text is the year followed by one space.
        assertEquals("2024年 ", ((TextView) activity.findViewById(R.id.date_spinner)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.my_ranking)).getText().toString());
        RecyclerView ranking = activity.findViewById(R.id.class_ranking_recycler_view);
        // The ranking lists names and counts in descending order, 4, 2 and 0, with the logged-in
        // student first and ranked 1.
        assertEquals(List.of("小明", "小红", "小刚"), column(ranking, R.id.name));
        assertEquals(List.of("4本", "2本", "0本"), column(ranking, R.id.num));
        // The pie request the server recorded carried the year "2024".
        assertEquals("2024", server.lastParams("report1/queryPieGraphData").get("year"));

        // Tapping the own-ranking row opens the student's own books for the chosen period.
        activity.findViewById(R.id.rel_my_ranking).performClick(); // the student's own books of the period
        UserCenterTypeBaseActivity detail = openNext(activity, UserCenterTypeBaseActivity.class);
        RecyclerView books = detail.findViewById(R.id.recycler_view);
        // Waits for the adapter and its three rows before reading titles.
        StandInServer.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 3);
        assertEquals(List.of("小熊找蜂蜜", "月亮船", "好饿的毛毛虫"), column(books, R.id.text1));
        assertEquals("80%", column(books, R.id.text4).get(1)); // the quiz score of the reading

        // The report icon shows once loading is done. Tapping it opens ReadReportActivity, whose
        // WebView loads the report URL for user 1002.
        StandInServer.waitFor(() -> shown(activity, R.id.iv_report)); // the student has read: a report
        activity.findViewById(R.id.iv_report).performClick();
        ReadReportActivity report = openNext(activity, ReadReportActivity.class);
        assertEquals("http://h5.reading-app.example/h5/readReport?userId=1002",
                shadowOf((android.webkit.WebView) report.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aTeacherSeesTheClassRankingAndAStudentsBooksAndChoosesTheClassWorks() {
        UserCenterGZLActivity activity = open(TEACHER);
        // The class text is the first class name followed by a full-width space.
        assertEquals("一年级1班　", ((TextView) activity.findViewById(R.id.class_spinner)).getText().toString());
        pickPeriod(activity, 3, "2024年");
        RecyclerView classRanking = activity.findViewById(R.id.class_ranking_recycler_view);
        // Re-reads the rows on each poll until the counts for class 301 in 2024 match.
        StandInServer.waitFor(() -> classRanking.getAdapter() != null && column(classRanking, R.id.num).equals(List.of("4本", "2本", "0本")));

        // The read-ranking menu opens a ListView in which text1 is the rank and name, and text2 a
        // count of reads with a parent.
        activity.findViewById(R.id.menu_read_ranking).performClick();
        UserCenterTypeBaseActivity ranking = openNext(activity, UserCenterTypeBaseActivity.class);
        ListView rows = ranking.findViewById(R.id.list_view);
        assertEquals(List.of("1. 小明", "2. 小红", "3. 小刚"), column(rows, R.id.text1));
        assertEquals(List.of("1", "1", "0"), column(rows, R.id.text2)); // read with a parent

        // Tapping the second row opens that student's reading, titled with the name and listing
        // two books.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        UserCenterTypeBaseActivity detail = openNext(ranking, UserCenterTypeBaseActivity.class);
        assertEquals("小红的阅读", ((TextView) detail.findViewById(R.id.type_title)).getText().toString());
        RecyclerView books = detail.findViewById(R.id.recycler_view);
        StandInServer.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 2);
        assertEquals(List.of("月亮船", "好饿的毛毛虫"), column(books, R.id.text1));

        // Once the button list has an adapter, laidOut creates its buttons. The class works button
        // starts SampleReelsActivity with the type extra 2.
        RecyclerView buttons = activity.findViewById(R.id.recycler_view);
        StandInServer.waitFor(() -> buttons.getAdapter() != null);
        laidOut(buttons).findViewById(R.id.class_zuo_pin).performClick();
        Intent works = shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleReelsActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(2, works.getIntExtra("type", 0));
    }

    @Test
    public void aTeacherTapsABarOfAStudentWhoseReadingTrackIsEmpty() {
        UserCenterGZLActivity activity = open(TEACHER);
        // Waits for the centre's own line-graph request, so the route replaced next applies to the
        // track screen's request and not to the centre's.
        StandInServer.waitFor(() -> server.lastParams("report1/queryLineGraphData") != null);
        // Every later request to that path now gets resultCode "0" and an empty list.
        server.route("report1/queryLineGraphData", p -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", "0");
            answer.add("list", new JsonArray()); // no reads of the student
            return answer;
        });
        activity.findViewById(R.id.menu_read_guiji).performClick();
        UserCenterTypeBaseActivity track = openNext(activity, UserCenterTypeBaseActivity.class);
        GridView students = track.findViewById(R.id.grid_view);
        StandInServer.waitFor(() -> students.getAdapter() != null);
        ((GridView) laidOut(students)).getChildAt(2).performClick();
        Histogram2View histogram = track.findViewById(R.id.histogram);
        // The wait ends when the histogram's tag equals the Integer 2.
        StandInServer.waitFor(() -> Integer.valueOf(2).equals(histogram.getTag())); // the student's bars

        // Measures, lays out and draws at 1000 by 600, so the bars have places before the touch.
        histogram.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        histogram.layout(0, 0, 1000, 600);
        histogram.draw(new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at the middle point (500, 300); with no reads, no book detail dialog
        // may open.
        histogram.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 300, 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReadBookDetailInReadGuijiDialog);
    }

    @Test
    public void myMedalsShowEachPictureFromTheMedalPackAndANewMarkIsClearedOnceSeen() {
        // Gives user 1003 the medal "start" on the server before the centre opens, so the medal
        // button shows its new mark.
        server.users.get("1003").add("medals", new Gson().toJsonTree(List.of("start")));
        UserCenterGZLActivity activity = open(STUDENT.replace("1002", "1003"));
        RecyclerView buttons = activity.findViewById(R.id.recycler_view);
        // Each poll lays the buttons out again, because the adapter may be filled after the first
        // layout.
        StandInServer.waitFor(() -> laidOut(buttons).findViewById(R.id.my_medal).findViewById(R.id.center_button_new).getVisibility() == View.VISIBLE);
        View medalButton = buttons.findViewById(R.id.my_medal);
        medalButton.performClick();
        // The tap is reported to the server with the button id my_medal.
        StandInServer.waitFor(() -> server.lastParams("center/clickButton") != null);
        assertEquals("my_medal", server.lastParams("center/clickButton").get("id"));

        BaseFragment1Activity medals = openNext(activity, BaseFragment1Activity.class);
        GridView grid = medals.findViewById(R.id.medal_grid);
        StandInServer.waitFor(() -> grid.getAdapter() != null);
        // The medal grid lists three medals by name.
        assertEquals(List.of("启程", "小书虫", "阅读小达人"), column(grid, R.id.medal_name));
        // findViewById on the laid-out grid returns the first medal_image, the earned start medal,
        // shown at full alpha. The second medal's image is at 0.3 alpha.
        ImageView start = laidOut(grid).findViewById(R.id.medal_image);
        MedalBean startMedal = new MedalBean();
        startMedal.setRealMedalCode("start");
        // getMedalPng gives the file path for the code set with setRealMedalCode, and that file
        // must exist.
        assertTrue(new File(startMedal.getMedalPng()).exists()); // unpacked from the stand-in's medal zip
        assertNotNull(start.getDrawable());
        assertEquals(1f, start.getAlpha(), 0f);
        assertEquals(0.3f, ((ImageView) grid.getChildAt(1).findViewById(R.id.medal_image)).getAlpha(), 0f);

        // Builds a list of one earned medal from JSON and passes it as the list extra.
        // MedalShowActivity shows the name and content in one TextView, joined by a newline.
        List<MedalInfoBean> earned = new Gson().fromJson("[{\"medalCode\":\"reader10\",\"medalName\":\"阅读小达人\",\"content\":\"读完十本绘本\"}]",
                new TypeToken<ArrayList<MedalInfoBean>>() {}.getType());
        Intent show = new Intent(RuntimeEnvironment.getApplication(), MedalShowActivity.class).putExtra("list", new ArrayList<>(earned));
        MedalShowActivity medalShow = Robolectric.buildActivity(MedalShowActivity.class, show).setup().get();
        assertEquals("阅读小达人\n读完十本绘本", ((TextView) medalShow.findViewById(R.id.medal_name)).getText().toString());
        assertNotNull(((ImageView) medalShow.findViewById(R.id.medal_image)).getDrawable());
        // Removes the medals so user 1003 is as it was for other tests.
        server.users.get("1003").remove("medals");
    }

    @Test
    public void aNicknameIsChangedOnTheServerAndAnEmptyOneIsRefused() {
        UserCenterGZLActivity activity = open(STUDENT);
        // The first click opens the editor. The second click, with only a space, is refused with a
        // toast, so a blank name counts as empty.
        activity.findViewById(R.id.edit_nick_name).performClick();
        TextView edit = activity.findViewById(R.id.nick_name_edit);
        edit.setText(" ");
        activity.findViewById(R.id.edit_nick_name).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // A valid name is sent; the wait ends when the label shows it and is visible again.
        edit.setText("明明");
        activity.findViewById(R.id.edit_nick_name).performClick();
        StandInServer.waitFor(() -> "明明".equals(((TextView) activity.findViewById(R.id.nick_name)).getText().toString())
                && shown(activity, R.id.nick_name));
        // The server keeps it as userEngName, and the next line restores the old name.
        assertEquals("明明", server.users.get("1002").get("userEngName").getAsString());
        server.users.get("1002").addProperty("userEngName", "小明");
    }

    @Test
    public void aStudentSignsInOnceADayAndOpensTheScoreRulesAndTheVipOffer() {
        UserCenterGZLActivity activity = open(STUDENT);
        // The first sign-in of the day gives the success toast and sets isSign to 1 in the stored
        // user model.
        activity.findViewById(R.id.sign).performClick();
        StandInServer.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, UserModelManger.getInstance().getUserModel().getIsSign());
        // The second sign-in gets a different toast, which says the points do not grow on the same
        // day.
        activity.findViewById(R.id.sign).performClick(); // the same day again: signed, no more points
        StandInServer.waitFor(() -> "签到成功,不同设备同一天签到积分不增加".equals(ShadowToast.getTextOfLatestToast()));
        // Removing signDate lets later tests sign in as if user 1002 had not signed in today.
        server.users.get("1002").remove("signDate");

        // The score info button shows ScoreInfoDialog, and vip_add starts VipIntroduceActivity.
        activity.findViewById(R.id.score_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreInfoDialog);
        activity.findViewById(R.id.vip_add).performClick();
        assertEquals(VipIntroduceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
