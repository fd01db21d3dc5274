/*
 * Follows book-list tasks across a student and a teacher: BookListActivity, the student task
 * detail, reading a book through IntroduceBookGZLActivity and FragmentLandActivity, and the
 * teacher's task detail with progress per class and per student. A deletion by the teacher is then
 * checked from a student's side. Robolectric records started activities without launching them, so
 * next takes each recorded intent, checks its target, and the test builds that screen itself. open
 * sets the user before each build, which is how the test changes users. cell and click come from
 * BookListAddTest.
 */
package com.cyrevel.wisdom.structure.bookList;

import static com.cyrevel.wisdom.structure.bookList.BookListAddTest.cell;
import static com.cyrevel.wisdom.structure.bookList.BookListAddTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentLandActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListStudentTaskDetailActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListTeacherTaskDetailActivity;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import readingserver.ReadingServer;

/** The lists and tasks: a student reads a book of a task and the teacher sees who read what; a list deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookListTaskTest {
    /**
     * The same student whose progress the teacher later checks.
     */
    private static final String STUDENT = "{\"userId\":\"1004\",\"userType\":\"student\",\"userName\":\"小刚\",\"isValid\":1}";

    private ReadingServer server;

    @Before
    public void start() {
        server = StandInServer.start();
    }

    private static <T extends Activity> T open(String user, Class<T> type, Intent intent) {
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson(user, UserModule.class));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown lists. */
    private static RecyclerView rows(BookListActivity lists) {
        // The shown list is the first child of frameLayout, a PullRefreshRecyclerView whose inner
        // RecyclerView holds the rows.
        return ((PullRefreshRecyclerView) ((ViewGroup) lists.findViewById(R.id.frameLayout)).getChildAt(0)).getRefreshableView();
    }

    /** The row of the shown lists named name, once it is there. */
    private static View row(BookListActivity lists, String name) {
        // Looked up again after the wait, because the list may rebind rows while it loads.
        StandInServer.waitFor(() -> cell(rows(lists), R.id.task_name, name) != null);
        return cell(rows(lists), R.id.task_name, name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // checking the class name makes a wrong target fail here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aStudentReadsABookOfTheTaskAndTheTeacherSeesWhoReadWhat() {
        // A null intent is enough to open the lists.
        BookListActivity lists = open(STUDENT, BookListActivity.class, null);
        // A student gets no button for adding a list.
        assertEquals(View.GONE, lists.findViewById(R.id.add_book_list).getVisibility());
        assertEquals("已读0/2本", text(row(lists, "月亮和毛毛虫"), R.id.task_progress));
        click(row(lists, "月亮和毛毛虫"));
        // The controller is kept so the task screen can be paused and resumed after reading.
        ActivityController<BookListStudentTaskDetailActivity> taskScreen = Robolectric.buildActivity(BookListStudentTaskDetailActivity.class,
                next(lists, BookListStudentTaskDetailActivity.class)).setup();
        BookListStudentTaskDetailActivity task = taskScreen.get();
        RecyclerView unread = task.findViewById(R.id.student_un_complete_recycler_view);
        StandInServer.waitFor(() -> cell(unread, R.id.book_name, "月亮船") != null);
        // Looked up in the whole window through the decor view.
        assertEquals("(0本)", text(task.getWindow().getDecorView(), R.id.has_complete_num));

        // the book opened from the task, downloaded and read to its end tile
        click(cell(unread, R.id.book_name, "月亮船"));
        IntroduceBookGZLActivity intro = Robolectric.buildActivity(IntroduceBookGZLActivity.class,
                next(task, IntroduceBookGZLActivity.class)).setup().get();
        // The button reads 下载 until the book is downloaded and 开始阅读 after, so each state is
        // awaited before a click.
        StandInServer.waitFor(() -> "下载".equals(text(intro.getWindow().getDecorView(), R.id.tv_download)));
        click(intro.findViewById(R.id.tv_download));
        StandInServer.waitFor(() -> "开始阅读".equals(text(intro.getWindow().getDecorView(), R.id.tv_download)));
        click(intro.findViewById(R.id.tv_download));
        // Reading is started for a result, so its intent comes from the for-result queue.
        FragmentLandActivity reader = Robolectric.buildActivity(FragmentLandActivity.class,
                shadowOf(intro).getNextStartedActivityForResult().intent).setup().get();
        ((GridView) reader.findViewById(R.id.grid_view)).performItemClick(null, 3, 3);
        // lastParams is null until the first such request, hence the null check before get; userId
        // must be this student.
        StandInServer.waitFor(() -> server.lastParams("user/readOverBook") != null && "1004".equals(server.lastParams("user/readOverBook").get("userId")));
        // Pausing and resuming makes the task screen load its books again, so the count reflects
        // the read.
        taskScreen.pause().resume(); // back from reading: the task's books again
        StandInServer.waitFor(() -> "(1本)".equals(text(task.getWindow().getDecorView(), R.id.has_complete_num)));

        // the teacher: the task's class, its students, and one student's books
        BookListActivity teacherLists = open(BookListAddTest.TEACHER, BookListActivity.class, null);
        // The teacher sees one student done and one not, matching this student's 1 of 2 books.
        assertEquals("已完成1人 未完成1人", text(row(teacherLists, "月亮和毛毛虫"), R.id.task_progress));
        click(row(teacherLists, "月亮和毛毛虫"));
        BookListTeacherTaskDetailActivity detail = Robolectric.buildActivity(BookListTeacherTaskDetailActivity.class,
                next(teacherLists, BookListTeacherTaskDetailActivity.class)).setup().get();
        GridView classes = detail.findViewById(R.id.grid_view_class);
        // The grid must be measured and laid out before getChildAt returns a class cell.
        classes.measure(0, 0);
        classes.layout(0, 0, 600, 200);
        click(classes.getChildAt(0));
        RecyclerView students = detail.findViewById(R.id.student_recycler_view);
        StandInServer.waitFor(() -> cell(students, R.id.student_name, "小刚") != null);
        // This student has read 1 of the task's 2 books.
        assertEquals("1/2本", text(cell(students, R.id.student_name, "小刚"), R.id.student_read_num));
        click(cell(students, R.id.student_name, "小刚"));
        // Clicking a student switches the title to that student's name.
        assertEquals("小刚的阅读详情", text(detail.getWindow().getDecorView(), R.id.title));
        RecyclerView read = detail.findViewById(R.id.student_complete_recycler_view);
        RecyclerView notRead = detail.findViewById(R.id.student_un_complete_recycler_view);
        // The read book and the unread one must each appear in their own list.
        StandInServer.waitFor(() -> cell(read, R.id.book_name, "月亮船") != null && cell(notRead, R.id.book_name, "好饿的毛毛虫") != null);
        // Another student has read both books.
        assertEquals("2/2本", text(cell(students, R.id.student_name, "小明"), R.id.student_read_num));
    }

    @Test
    public void aTeacherDeletesAListAndItsStudentSeesItDeleted() {
        BookListActivity lists = open(BookListAddTest.TEACHER, BookListActivity.class, null);
        // A long press asks for confirmation through an EnsureDialog.
        row(lists, "月亮船之夜").performLongClick();
        EnsureDialog ensure = (EnsureDialog) ShadowDialog.getLatestDialog();
        ensure.findViewById(R.id.positive).performClick();
        // The row disappears only after the server deletes the list.
        StandInServer.waitFor(() -> cell(rows(lists), R.id.task_name, "月亮船之夜") == null);

        BookListActivity student = open("{\"userId\":\"1002\",\"userType\":\"student\",\"isValid\":1}", BookListActivity.class, null);
        // The student still sees the list, marked deleted.
        assertEquals("已删除", text(row(student, "月亮船之夜"), R.id.task_state));
        click(row(student, "月亮船之夜"));
        assertEquals("该条书单已经删除了!", ShadowToast.getTextOfLatestToast());
        // Clicking a deleted list shows a toast and starts no screen.
        assertNull(shadowOf(student).getNextStartedActivity());
    }
}
