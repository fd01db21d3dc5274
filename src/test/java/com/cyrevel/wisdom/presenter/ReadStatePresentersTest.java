/*
 * Checks the reading-state requests end to end through StandInServer. The single test reads a
 * teacher's first-class parent-reading count, then acts as a student: it asks for a reading type,
 * commits a reading-aloud record and loads book 8's config. Finally it reads the count again and
 * expects one more. parentReadings switches the global user to the teacher each time it runs. The
 * student must therefore be set again before the student's requests.
 */
package com.cyrevel.wisdom.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.ReadStateClassBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.read.model.ReadModel;
import com.cyrevel.wisdom.structure.read.presenter.ReadPresenterListener;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The reading-state queries: a class's readings as a teacher sees them, a book's config for reading, a reading-aloud record. */
@RunWith(RobolectricTestRunner.class)
public class ReadStatePresentersTest {

    @Test
    public void aParentReadingShowsInTheTeachersClassAndARecordIsSaved() {
        StandInServer.start();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Baseline taken first; this call leaves the teacher as the current user.
        int before = parentReadings(activity);
        // The requests below run with the student as the current user.
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson("{\"userId\":\"1002\",\"userType\":\"student\"}", UserModule.class));
        // The listener does nothing; this request's effect is checked only through the count at
        // the end.
        new ReadModel(new ReadPresenterListener() {
            public void onDownloadAudio(int pos) {
            }

            public void onRequestMedalSuccess(ArrayList<MedalInfoBean> list) {
            }
        }).requestReadType("1", "8");
        List<String> recordIds = new ArrayList<>();
        // The callback stores the objectId the server gives the saved record; the test waits for
        // it and requires it to be non-empty.
        new BookRecordPresenter(activity).commit("1002", "8", "小熊找蜂蜜", "http://books.example/reading/books/8/p1.mp3", 30, "",
                (bookActionId, resourceUrl, objectId) -> recordIds.add(objectId));
        StandInServer.waitFor(() -> !recordIds.isEmpty());
        assertFalse(recordIds.get(0).isEmpty());

        List<ImageBookConfigBean> configs = new ArrayList<>();
        new ReadingBookPresenter(activity, new PictureBookBean(), new ReadingBookPresenter.ReadingBookConfigListener() {
            public void onGetConfigSuccess(ImageBookConfigBean config) {
                configs.add(config);
            }

            public void onGetConfigError() {
            }

            public void onAudioPlayStart() {
            }

            public void onAudioPlayStop() {
            }

            public void onNextpage() {
            }
        }).initQuery(8);
        StandInServer.waitFor(() -> !configs.isEmpty());
        assertEquals(4, configs.get(0).getImageBookPageBeanList().size());

        // The student's reading adds exactly one parent reading to the teacher's first class.
        assertEquals(before + 1, parentReadings(activity));
    }

    /** The parent readings of the teacher's first class, as QueryReadStateinfoPresenter gets them. */
    private static int parentReadings(BaseActivity activity) {
        // Replaces the current user with the teacher, a change the caller keeps.
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson("{\"userId\":\"1001\",\"userType\":\"teacher\"}", UserModule.class));
        QueryReadStateinfoPresenter states = new QueryReadStateinfoPresenter(activity);
        states.queryClassStateInfo("210", "1001");
        // Waits until exactly two classes have arrived; the first one named 一年级1班 is read.
        StandInServer.waitFor(() -> states.getReadStateClassList().size() == 2);
        ReadStateClassBean first = states.getReadStateClassList().get(0);
        assertEquals("一年级1班", first.getClassName());
        return first.getParentReading();
    }
}
