/*
 * Tests the bookshelf. Two downloaded books are saved to the app's database, a folder is made for
 * book 10's zip, and the shelf activity is opened. The test checks the books' order and VIP marks,
 * and that tapping the VIP book as a user with isValid 0 starts the pay screen. It also checks
 * that the free book opens a landscape reader, and that deleting it by long press and confirmation
 * removes its database row, its folder and its slot.
 */
package com.cyrevel.wisdom.structure.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.pay.Pay2Activity;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The bookshelf: the downloaded books, a VIP one stopped for a reader without VIP, one read, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {

    @Test
    public void theShelfListsTheBooksStopsAVipBookReadsAndDeletesOne() throws Exception {
        StandInServer.start();
        // isValid 0 is the user state this test treats as having no VIP.
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson("{\"userId\":\"1002\",\"isValid\":0}", UserModule.class));
        DbUtils db = WisDomApplication.getInstance().getDbUtils();
        // Book 9 is not free and has the later download time, while book 10 is free and earlier,
        // so book 9 takes the first slot.
        db.saveOrUpdate(book(9, "月亮船", 0, 2000L));
        db.saveOrUpdate(book(10, "好饿的毛毛虫", 1, 1000L));
        // The folder path comes from a bean for book 10, and the delete check later needs it to
        // match the saved book 10's folder.
        File folder = new File(WisDomApplication.getInstance().getSDFileManager().getBookZipFolder(book(10, "", 1, 0)));
        folder.mkdirs();

        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        // Two seconds of main-looper time let the shelf load and show its books.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View first = shelf.findViewById(R.id.shelf_book_1);
        View second = shelf.findViewById(R.id.shelf_book_2);
        assertEquals(View.VISIBLE, first.getVisibility()); // the latest download first: 月亮船, a VIP book
        assertEquals(View.VISIBLE, first.findViewById(R.id.book_vip_icon).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.book_vip_icon).getVisibility());
        // Only two books are stored, so the third slot is hidden but keeps its space.
        assertEquals(View.INVISIBLE, shelf.findViewById(R.id.shelf_book_3).getVisibility());

        first.findViewById(R.id.book_card).performClick();
        // The VIP book opens the pay screen for a result instead of the reader.
        assertEquals(Pay2Activity.class.getName(), shadowOf(shelf).getNextStartedActivityForResult().intent.getComponent().getClassName());

        second.findViewById(R.id.book_card).performClick();
        // The free book's reader is started some time after the click, so the check waits until it
        // is queued.
        StandInServer.waitFor(() -> shadowOf(shelf).peekNextStartedActivityForResult() != null);
        assertEquals(com.cyrevel.wisdom.structure.activity.FragmentLandActivity.class.getName(),
                shadowOf(shelf).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A long press shows the card's delete button.
        second.findViewById(R.id.book_card).performLongClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.book_del).getVisibility());
        second.findViewById(R.id.book_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(db.findFirst(Selector.from(PictureBookBean.class).where("id", "=", 10)));
        assertFalse(folder.exists());
        assertEquals(View.INVISIBLE, second.getVisibility());
    }

    /**
     * Builds a shelf book whose zip url includes the id; the type is always Chinese.
     */
    private static PictureBookBean book(int id, String name, int isFree, long downloadTime) {
        PictureBookBean book = new PictureBookBean();
        book.setId(id);
        book.setBookName(name);
        book.setIsFree(isFree);
        book.setType("Chinese");
        book.setZipUrl("http://books.example/reading/books/book" + id + ".zip");
        book.setDownloadTime(downloadTime);
        return book;
    }
}
