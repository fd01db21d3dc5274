/*
 * Drives a book's after-reading quiz through Robolectric. putExamList copies a test exam.json into
 * book 7's folder. openQuiz starts DaYiDaActivity on that book and returns once the pager shows a
 * topic. The helpers page, tag, press and text reach into the current page's views. The first test
 * answers a choice, a classify and an arithmetic topic right, wrong and right, then checks the
 * cached feedback sounds, the order in which media players got their sources, and the result
 * screen; the second checks refused and empty quizzes.
 */
package com.cyrevel.wisdom.structure.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.read.BrowseImageFileActivity;
import com.cyrevel.wisdom.read.R;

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
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaYiDaActivityTest {

    @Test
    public void aBooksQuizAnsweredRightWrongRightScores67() throws Exception {
        List<DataSource> played = new ArrayList<>();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 300 ms duration and no preparation delay, so sounds can be
        // prepared without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Each MediaPlayer created from here on is recorded in creation order; the check near the
        // end compares their data sources with the expected play order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String bookPath = putExamList();
        DaYiDaActivity activity = openQuiz();
        // The counter must show topic 1 of 3, matching the three topics in the copied exam.json.
        assertEquals("第1题/共3题", activity.answerCount.getText().toString());

        // a choice topic: its picture opens, its sound plays, the right option
        View page = page(activity);
        // Tapping the attached picture starts the image viewer; building that activity from the
        // captured intent checks that it was handed exactly one image.
        page.findViewById(R.id.practice_attach_image).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        BrowseImageFileActivity viewer = Robolectric.buildActivity(BrowseImageFileActivity.class, browse).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.browse_image_index)).getText().toString());
        page.findViewById(R.id.practice_attach_audio).performClick();
        assertEquals(View.VISIBLE, activity.audioBoardView.getVisibility());
        // The option is found by its exact text among the flow layout's children, and tapping it
        // selects the answer before submitting.
        tag(page, R.id.practice_choice_flow_layout, "A. 蜂蜜").performClick();
        // The first press submits and marks the answer, turning the button into the next label;
        // the second press moves on to the next topic.
        press(activity.answerButton);
        assertEquals("下一题", activity.answerButton.getText().toString());
        press(activity.answerButton);

        // a classify topic, each in the wrong box
        page = page(activity);
        assertEquals("第2题/共3题", activity.answerCount.getText().toString());
        // Each option is tapped and then a category box; both placements are wrong, so this topic
        // counts as answered wrong.
        tag(page, R.id.option_flow_layout, "小鸟").performClick();
        page.findViewById(R.id.category_view2).performClick();
        tag(page, R.id.option_flow_layout, "小鱼").performClick();
        page.findViewById(R.id.category_view1).performClick();
        press(activity.answerButton);
        press(activity.answerButton);

        // an arithmetic topic typed on the keyboard
        page = page(activity);
        // Keying 7 answers this topic right, as the third feedback sound and the score of two
        // right answers show.
        page.findViewById(R.id.keyboard_button7).performClick();
        press(activity.answerButton);
        // On the last topic the button shows the finish label instead of next, and pressing it
        // closes the quiz.
        assertEquals("完成", activity.answerButton.getText().toString());
        press(activity.answerButton);
        assertTrue(activity.isFinishing());

        // The feedback sounds are cached under the app's root cache folder, each named by the MD5
        // of its file name, and both files must exist after the quiz.
        String cache = WisDomApplication.getInstance().getSDFileManager().getRootPath() + "/cache/";
        String right = cache + MD5Util.getMD5Code("answer_right.mp3");
        String wrong = cache + MD5Util.getMD5Code("answer_error.mp3");
        assertTrue(new File(right).exists() && new File(wrong).exists());
        players.forEach(player -> played.add(player.getDataSource()));
        // The expected order is the first topic's own sound, then one feedback sound for each
        // submitted answer: right, wrong, right.
        assertEquals(Arrays.asList(DataSource.toDataSource(bookPath + "exam/bear.mp3"), DataSource.toDataSource(right),
                DataSource.toDataSource(wrong), DataSource.toDataSource(right)), played);

        // Finishing started the result screen; it is built from that intent so its views can be
        // read.
        Intent result = shadowOf(activity).getNextStartedActivity();
        DaYiDaResultActivity resultActivity = Robolectric.buildActivity(DaYiDaResultActivity.class, result).setup().get();
        // Two of three right gives 2 / 3 × 100 ≈ 66.7, which the screen shows as 67.
        assertEquals("67分", text(resultActivity.findViewById(R.id.result_score)));
        assertEquals("答对2题，共3题", text(resultActivity.findViewById(R.id.result_right_count)));
        // Child 1 of the topic list is the row for the second topic, the one answered wrong.
        assertEquals("第2题 答错", text(((ViewGroup) resultActivity.findViewById(R.id.result_topic_layout)).getChildAt(1)));
        press(resultActivity.findViewById(R.id.result_score_info));
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.text)).contains("在智慧阅读读完一本书"));
    }

    @Test
    public void anUnansweredTopicIsNotSubmittedAndABookWithoutQuestionsSaysSo() throws Exception {
        // Book 7's exam is in place, but no option is chosen before the first press.
        putExamList();
        DaYiDaActivity activity = openQuiz();
        press(activity.answerButton);
        // Submitting without an answer only shows a toast: the button keeps its submit label and
        // the counter stays on topic 1.
        assertEquals("请答题后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals("提交", activity.answerButton.getText().toString());
        assertEquals("第1题/共3题", activity.answerCount.getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaYiDaActivity.class);
        intent.putExtra("tag", 2);
        // This test copies no exam.json for book 8, so opening its quiz ends in the no-questions
        // toast.
        intent.putExtra("data", book("8"));
        DaYiDaActivity empty = Robolectric.buildActivity(DaYiDaActivity.class, intent).setup().get();
        StandInServer.waitFor(() -> "这本书还没有练习题".equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is set on the pager when there are no questions, so page returns null for
        // such a book.
        assertNull(empty.doPracticeViewPager.getAdapter());
        press(empty.answerButton); // nothing to submit
        assertEquals("提交", empty.answerButton.getText().toString());
    }

    /**
     * Builds the bean passed to the quiz. Only the id differs between calls, and it also picks the
     * zip url.
     */
    private static ImageBookConfigBean book(String id) {
        ImageBookConfigBean book = new ImageBookConfigBean();
        book.setId(id);
        book.setBookName("小熊找蜂蜜");
        book.setZipUrl("http://media-host.example/books/book" + id + ".zip");
        return book;
    }

    /** Puts the test's exam list where book 7's files go; returns that folder. */
    private static String putExamList() throws Exception {
        String bookPath = book("7").getRelativePath();
        // The folder is made first so the copy has somewhere to go; Files.copy without options
        // fails if exam.json is already there.
        new File(bookPath).mkdirs();
        try (InputStream in = DaYiDaActivityTest.class.getResourceAsStream("/practice/exam.json")) {
            Files.copy(in, new File(bookPath, "exam.json").toPath());
        }
        return bookPath;
    }

    /** Opens the quiz as ReadLastPageFragment does, and waits for its first topic. */
    private static DaYiDaActivity openQuiz() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaYiDaActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("data", book("7"));
        DaYiDaActivity activity = Robolectric.buildActivity(DaYiDaActivity.class, intent).setup().get();
        // page returns null until the adapter and its current fragment have a view, so this
        // condition holds only once the first topic is shown.
        StandInServer.waitFor(() -> page(activity) != null);
        return activity;
    }

    private static View page(DaYiDaActivity activity) {
        DoHomeworkFragmentViewPagerAdapter adapter = (DoHomeworkFragmentViewPagerAdapter) activity.doPracticeViewPager.getAdapter();
        // Null while no adapter is set or no fragment is current, so callers can poll it.
        return adapter == null || adapter.getCurrentFragment() == null ? null : adapter.getCurrentFragment().getView();
    }

    private static View tag(View page, int flowLayoutId, String text) {
        ViewGroup flowLayout = (ViewGroup) page.findViewById(flowLayoutId);
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            if (text.equals(text(flowLayout.getChildAt(i)))) {
                return flowLayout.getChildAt(i);
            }
        }
        // The failure names the option text the page lacked.
        throw new AssertionError("no tag " + text);
    }

    /** A click that plays the app's press animation before it acts. */
    private static void press(View view) {
        view.performClick();
        // A second of main-looper time lets the press animation end and the action it delays run
        // before the test reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
