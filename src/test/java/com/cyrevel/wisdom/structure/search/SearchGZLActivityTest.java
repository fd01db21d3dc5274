/*
 * Tests book search by name against StandInServer. When opened, the list holds a title row and ten
 * hot books. A tap with nothing typed leaves the recorded search request as it was. Searching 小熊
 * finds two books, and the second opens its introduction with book id 221. Searching 恐龙 finds none
 * and empties the list.
 */
package com.cyrevel.wisdom.structure.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import readingserver.ReadingServer;

/** Searching for books by name: the hot books first, two found or none, an empty search refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchGZLActivityTest {

    @Test
    public void aSearchFindsTwoBooksOrNoneAndAnEmptySearchIsRefused() {
        ReadingServer server = StandInServer.start();
        // The user with school 210 is saved through UserModelManger before the activity is built.
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson("{\"userId\":\"1002\",\"schoolId\":\"210\"}", UserModule.class));
        SearchGZLActivity search = Robolectric.buildActivity(SearchGZLActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        SearchGZLAdapter books = (SearchGZLAdapter) list.getAdapter();
        StandInServer.waitFor(() -> books.getItemCount() == 11); // the title and the ten hot books
        // Row 0 is the title row, and the ten books follow it.
        assertEquals(SearchGZLAdapter.TYPE_TITLE, books.getItemViewType(0));

        // The parameters of the last search request, kept to compare by identity after the empty
        // tap.
        Map<String, String> before = server.lastParams("book/searchBook");
        search.findViewById(R.id.img_search).performClick(); // nothing typed: no search
        // Waits 300 ms of wall time so a request from the empty tap would have time to arrive.
        long end = System.currentTimeMillis() + 300;
        StandInServer.waitFor(() -> System.currentTimeMillis() > end);
        // The recorded parameters must be the very same object as before, and the list still holds
        // its 11 rows.
        assertSame(before, server.lastParams("book/searchBook"));
        assertEquals(11, books.getItemCount());

        ((EditText) search.findViewById(R.id.et_search)).setText("小熊");
        search.findViewById(R.id.img_search).performClick();
        StandInServer.waitFor(() -> books.getItemCount() == 2);
        // The results replace the hot list, title row included, and come in this order.
        assertEquals("小熊找蜂蜜 小熊过生日", books.getDataList().get(0).getBookName() + " " + books.getDataList().get(1).getBookName());
        // Rows are clicked only once both are attached to the list.
        StandInServer.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Intent introduce = shadowOf(search).getNextStartedActivity();
        assertEquals(IntroduceBookGZLActivity.class.getName(), introduce.getComponent().getClassName());
        // Tapping the second row opens the introduction with that book's id as an int extra.
        assertEquals(221, introduce.getIntExtra("bookId", 0));

        // Runs what the click posted before the next search.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_search)).setText("恐龙");
        search.findViewById(R.id.img_search).performClick();
        // A search with no result leaves no rows at all.
        StandInServer.waitFor(() -> books.getItemCount() == 0);
    }
}
