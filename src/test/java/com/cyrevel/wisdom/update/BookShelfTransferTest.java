/*
 * Tests the one-time move of books from old per-folder databases into the application's database,
 * run through UpdateManger.updateData with a listener that records each outcome in heard.
 * oldDatabase() writes a database file in a folder under the SD root, and book() builds a book
 * whose zip URL comes from a file name. The first test checks the move, that a book already
 * present is not added twice, the new download row and the stored version, and then that a second
 * run of the same version moves nothing. The second test checks a version change when there are no
 * old folders.
 */
package com.cyrevel.wisdom.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.preferences.SettingSharedPreferences;
import com.cyrevel.wisdom.structure.picturebook.bean.DownloadInfoBean;
import com.cyrevel.wisdom.structure.utils.update.UpdateManger;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The move of old per-folder bookshelf databases into wisdomConfig_2.db, started as the app's
 * start starts it: UpdateManger.getInstance().updateData(listener) once the application is up.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTransferTest {

    /**
     * The application, and its SDFileManager whose root and download paths locate the old and new
     * files.
     */
    private final WisDomApplication app = WisDomApplication.getInstance();
    private final SDFileManager sd = app.getSDFileManager();
    /**
     * Outcomes in call order, each "success <hasNewBook>" or "error".
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void oldBooksMoveOnceIntoTheOneDatabaseAfterAnUpdate() throws Exception {
        // Book 1 is already in the new database, so only book 2 is new and there are 2 books after
        // the move, not 3.
        app.getDbUtils().save(book(1, "book1.zip"));
        File oldDb = oldDatabase("user42", book(1, "book1.zip"), book(2, "book2.zip"));

        start();
        // One success with hasNewBook true, and the old database file is deleted.
        assertEquals("[success true]", heard.toString());
        assertFalse(oldDb.exists());
        assertEquals(2, app.getDbUtils().findAll(PictureBookBean.class).size());
        List<DownloadInfoBean> rows = app.getDbUtils().findAll(DownloadInfoBean.class);
        // Only book 2 gets a download row. Its save path is its zip name under the download path,
        // and its state and unzip state are both 5.
        assertEquals(1, rows.size());
        assertEquals("http://books.example/zip/book2.zip", rows.get(0).getUrl());
        assertEquals(new File(sd.getDownLoadPath(), "book2.zip").getAbsolutePath(), rows.get(0).getSavePath());
        assertEquals(5, rows.get(0).getState());
        assertEquals(5, rows.get(0).getUnZipState());
        // After the move the stored version is 1.0.0; a later run with that same version reports
        // hasNewBook false.
        assertEquals("1.0.0", SettingSharedPreferences.getInstance().getVersion());

        // the next start of the same version moves nothing, even from an old file found again
        oldDb = oldDatabase("user43", book(3, "book3.zip"));
        // The second run reports success false, leaves the user43 file in place and does not add
        // book 3.
        start();
        assertEquals("[success true, success false]", heard.toString());
        assertTrue(oldDb.exists());
        assertEquals(2, app.getDbUtils().findAll(PictureBookBean.class).size());
    }

    @Test
    public void aLaterVersionChangeWithNoOldFoldersEndsInSuccessWithNothingMoved() throws Exception {
        // Stores 1.0.0 and sets the package's versionName to 1.1.0 through the shadow, so the
        // stored and installed versions differ.
        SettingSharedPreferences.getInstance().setVersion("1.0.0");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";

        start();
        // With no old folders the run still reports success true, adds nothing and stores 1.1.0.
        assertEquals("[success true]", heard.toString());
        assertTrue(app.getDbUtils().findAll(PictureBookBean.class).isEmpty());
        assertTrue(app.getDbUtils().findAll(DownloadInfoBean.class).isEmpty());
        assertEquals("1.1.0", SettingSharedPreferences.getInstance().getVersion());
    }

    private void start() {
        // The checks run straight after start(), so the listener has been called by the time
        // updateData returns.
        UpdateManger.getInstance().updateData(new UpdateManger.OnUpdateListener() {
            @Override
            public void onUpdateSuccess(boolean hasNewBook) {
                heard.add("success " + hasNewBook);
            }

            @Override
            public void onUpdateError() {
                heard.add("error");
            }
        });
    }

    /** An old app's database: <root>/<folder>/cache/wisdomConfig.db holding the books. */
    private File oldDatabase(String folder, PictureBookBean... books) throws Exception {
        // The old layout is <root>/<folder>/cache, and the database is made there under the name
        // wisdomConfig.db.
        String dir = new File(sd.getRootPath(), folder + "/cache").getAbsolutePath();
        DbUtils old = DbUtils.create(app, dir, "wisdomConfig.db");
        for (PictureBookBean book : books) {
            old.save(book);
        }
        return new File(dir, "wisdomConfig.db");
    }

    private static PictureBookBean book(int id, String zip) {
        PictureBookBean book = new PictureBookBean();
        book.setId(id);
        book.setBookName("book " + id);
        book.setZipUrl("http://books.example/zip/" + zip);
        return book;
    }
}
