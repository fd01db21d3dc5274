/*
 * Drives BookListAddActivity as a teacher. Students are chosen in the activity's own list, books
 * are picked on an added fragment page (catalogue selection or search), and the list is then
 * either sent to a class or saved as a draft. Each click goes through click, which idles the main
 * looper past the screen's click guard. cell lays the list out before searching it and returns
 * null while a row is absent, so it can serve as a waitFor condition. BookListTaskTest reuses
 * TEACHER, click and cell. Sent data is checked with server.lastParams by request path.
 */
package com.cyrevel.wisdom.structure.bookList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.wisdom.structure.bookList.activity.BookListAddActivity;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSearchFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSelectFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import readingserver.ReadingServer;

/** A teacher makes a book list from the catalogue and gives it to a class; what is refused. */
@RunWith(RobolectricTestRunner.class)
public class BookListAddTest {
    /**
     * Package-private, so BookListTaskTest can log in the same teacher.
     */
    static final String TEACHER = "{\"userId\":\"1001\",\"userType\":\"teacher\",\"userName\":\"王老师\"}";
    private ReadingServer server;
    private BookListAddActivity activity;

    @Before
    public void open() {
        server = StandInServer.start();
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson(TEACHER, UserModule.class));
        // Built after the user is set, so the screen loads this teacher's students.
        activity = Robolectric.buildActivity(BookListAddActivity.class).setup().get();
    }

    /** Clicks the view, then lets the screen's half-second click guard pass. */
    static void click(View view) {
        view.performClick();
        // 600 ms exceeds the 500 ms guard by 100 ms; without the wait, a second click in the same
        // test could be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The list laid out as the screen shows it. */
    static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs give the list a definite 1000 by 2000 size, so rows are attached when it
        // is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The cell of the list whose view textId reads text, or null. */
    static View cell(RecyclerView list, int textId, String text) {
        // Laid out again on every call, so rows bound after new data are seen.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(textId);
            // A child without that view is skipped instead of failing.
            if (name != null && text.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view of the editor's page of that type, once it is there. */
    View page(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment is skipped until its view exists; the first match of the type, or a
            // subclass, is returned.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The books of a page. */
    static RecyclerView books(View page) {
        View list = page.findViewById(R.id.recycler_view);
        // One page holds a plain RecyclerView and another a PullRefreshRecyclerView under the same
        // id, so the wrapper is unwrapped.
        return list instanceof RecyclerView ? (RecyclerView) list : ((PullRefreshRecyclerView) list).getRefreshableView();
    }

    /** From the shown list, searches for the keyword and picks the book of that name. */
    private void pickBySearch(String keyword, String name) {
        click(activity.findViewById(R.id.img_search));
        // The search page appears only after the fragment is created, so it is awaited before its
        // views are used.
        StandInServer.waitFor(() -> page(BookListAddFromSearchFragment.class) != null);
        View search = page(BookListAddFromSearchFragment.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        click(search.findViewById(R.id.bt_search));
        StandInServer.waitFor(() -> cell(books(search), R.id.book_name, name) != null);
        // A book is picked by clicking its image inside the cell, not the cell itself.
        click(cell(books(search), R.id.book_name, name).findViewById(R.id.image));
        // Confirms the picks back to the activity, which closes the picking page.
        click(activity.findViewById(R.id.add_ensure));
    }

    @Test
    public void aTeacherPicksBooksAndGivesTheListToAClass() {
        RecyclerView students = activity.findViewById(R.id.recycler_view);
        // Students load from the server, so the list is awaited before the first click.
        StandInServer.waitFor(() -> cell(students, R.id.check_student, "小明") != null);
        click(activity.findViewById(R.id.select));
        StandInServer.waitFor(() -> page(BookListAddFromSelectFragment.class) != null
                && cell(books(page(BookListAddFromSelectFragment.class)), R.id.book_name, "小熊找蜂蜜") != null);
        click(cell(books(page(BookListAddFromSelectFragment.class)), R.id.book_name, "小熊找蜂蜜").findViewById(R.id.image));
        click(activity.findViewById(R.id.add_ensure));
        // The count text shows that exactly one book came back from the picking page.
        assertEquals("共添加1本", ((TextView) activity.findViewById(R.id.tv_add_book_num)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_book_list_title)).setText("小熊的故事");
        // Picking the whole-class cell selects every student of that class.
        click(cell(students, R.id.check_student, "全班(一年级1班)"));
        click(activity.findViewById(R.id.book_list_send));
        StandInServer.waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // These are the parameters of the last shareListInfo request; its userIds are
        // comma-separated and compared below as a set, so their order does not matter.
        Map<String, String> sent = server.lastParams("task/shareListInfo");
        assertEquals("8", sent.get("bookIds"));
        // the whole class: every student of 一年级1班 in the stand-in's data
        assertEquals(java.util.Set.of("1002", "1003", "1004"), java.util.Set.of(sent.get("userIds").split(",")));
    }

    @Test
    public void aListWithoutBooksOrStudentsIsRefusedAndADraftIsSavedWithoutStudents() {
        ((EditText) activity.findViewById(R.id.et_book_list_title)).setText("空书单");
        // A title alone is refused: no book is picked yet.
        click(activity.findViewById(R.id.book_list_send));
        assertEquals("请选择书籍", ShadowToast.getTextOfLatestToast());

        pickBySearch("月亮", "月亮船");
        click(activity.findViewById(R.id.book_list_send));
        // With a book but no students, sending is refused with a different message.
        assertEquals("请选择班级学生", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.book_list_save)); // a draft needs no students
        StandInServer.waitFor(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The draft carries the searched book's id.
        assertEquals("9", server.lastParams("task/saveListInfo").get("bookIds"));
    }
}
