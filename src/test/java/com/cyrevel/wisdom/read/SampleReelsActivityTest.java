/*
 * Drives SampleReelsActivity under Robolectric against the ReadingServer that is started before
 * each test. A user is logged in by parsing a JSON UserModule, and the screen is chosen by the
 * "type" extra. The helpers lay out the RecyclerView to read each row's title, or find a choice in
 * a row of text views by the start of its text. Every check that depends on a server reply is
 * wrapped in StandInServer.waitFor. The student test uses type 1 and deletes a dubbing; the
 * teacher test uses type 2 and scores a work.
 */
package com.cyrevel.wisdom.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import readingserver.ReadingServer;

/** The works collection: one's own works by kind, a dubbing deleted; a teacher's class works, scored. */
@RunWith(RobolectricTestRunner.class)
public class SampleReelsActivityTest {
    /**
     * Kept so a test can inspect what the server holds after the screen acts, as with dubRecords
     * below.
     */
    private ReadingServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    /**
     * The user is set before the activity is built, so setup() runs create, start and resume with
     * this user already in place.
     */
    private static SampleReelsActivity open(String userJson, int type) {
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson(userJson, UserModule.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleReelsActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SampleReelsActivity.class, intent).setup().get();
    }

    /** The list, laid out as the screen shows it. */
    private static RecyclerView list(SampleReelsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.wo_bian_recyclerview);
        // A measure spec of 0 is UNSPECIFIED with size 0; the fixed 1000 by 2000 layout that
        // follows is what makes the RecyclerView attach child rows, and without it getChildCount
        // stays 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The titles the list shows. */
    private static List<String> titles(SampleReelsActivity activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so a row laid out beyond the 2000 px height would not
        // appear in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.yuan_chuang_item_title)).getText().toString());
        }
        return titles;
    }

    /** The choice of the row whose word starts with text. */
    private static View choice(SampleReelsActivity activity, int row, String text) {
        ViewGroup group = activity.findViewById(row);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Prefix match, first hit wins: "小熊找蜂蜜(" picks a label that continues after the
            // bracket.
            if (((TextView) group.getChildAt(i)).getText().toString().startsWith(text)) {
                return group.getChildAt(i);
            }
        }
        // Throwing instead of returning null makes the test fail with the missing text named.
        throw new AssertionError("no " + text);
    }

    @Test
    public void ownWorksShowByKindAndADubbingIsDeletedInEditMode() {
        SampleReelsActivity activity = open("{\"userId\":\"1002\",\"userType\":\"student\"}", 1);
        // The first list has arrived once this title is shown.
        StandInServer.waitFor(() -> titles(activity).contains("小熊的蜂蜜"));

        activity.samplePeiyin.performClick();
        // After the filter click, exactly one row must remain.
        StandInServer.waitFor(() -> titles(activity).size() == 1);
        assertEquals("配音 86分 《小熊找蜂蜜》", titles(activity).get(0));
        // Edit mode is switched on first, so the row click that follows deletes the work instead
        // of opening it.
        activity.editStateImage.performClick();
        list(activity).getChildAt(0).performClick();
        StandInServer.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.waitFor(() -> titles(activity).isEmpty());
        // The empty dubRecords shows the delete reached the server and not just the list.
        assertTrue(server.dubRecords.isEmpty());
    }

    @Test
    public void aTeacherPicksClassStudentAndBookAndScoresTheWorks() {
        SampleReelsActivity activity = open("{\"userId\":\"1001\",\"userType\":\"teacher\"}", 2);
        StandInServer.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.sample_class_list)).getChildCount() == 2);
        choice(activity, R.id.sample_class_list, "一年级1班").performClick();
        // After a class is picked, both its students (three) and its books (one) must be loaded
        // before a pick is made.
        StandInServer.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.sample_student_list)).getChildCount() == 3
                && ((ViewGroup) activity.findViewById(R.id.sample_book_list)).getChildCount() == 1);
        choice(activity, R.id.sample_student_list, "小明").performClick();
        choice(activity, R.id.sample_book_list, "小熊找蜂蜜(").performClick();
        StandInServer.waitFor(() -> titles(activity).contains("小熊的蜂蜜 《小熊找蜂蜜》"));
        TextView score = activity.findViewById(R.id.sample_score);
        assertEquals("编的评分：未评分", score.getText().toString());

        // Picking 90 on the score bar sends the score, and the label is awaited because it changes
        // only after the reply.
        choice(activity, R.id.sample_score_bar, "90").performClick();
        StandInServer.waitFor(() -> "编的评分：90分".equals(score.getText().toString()));

        choice(activity, R.id.sample_class_list, "一年级2班").performClick();
        // showedToast checks every toast shown, not only the latest, because this class produces
        // two messages in a row.
        StandInServer.waitFor(() -> ShadowToast.showedToast("这个班还没有学生") && ShadowToast.showedToast("这个班还没有作品"));
    }
}
