/*
 * Checks the user presenters against StandInServer while logged in as teacher 1001. The callbacks
 * of every request append to the shared heard list. Each test waits on that list's size, which
 * also fixes the order of asynchronous answers. JUnit creates a new instance for each test, so
 * heard starts empty every time.
 */
package com.cyrevel.wisdom.presenter;

import static org.junit.Assert.assertEquals;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.im.OnUpdateUserDataListener;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The daily sign-in and the refresh of the user's data and classes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserPresentersTest {
    private BaseActivity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void logInAsTheTeacher() {
        StandInServer.start();
        WisDomApplication.getInstance().setUserModule(
                new Gson().fromJson("{\"userId\":\"1001\",\"userType\":\"teacher\"}", UserModule.class));
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void theDailySignInSucceedsOnceADay() {
        // Listener events are recorded as signed or refused.
        UserSigninPresenter presenter = new UserSigninPresenter(activity);
        presenter.setOnSignLisnter(new UserSigninPresenter.OnSignLisnter() {
            @Override
            public void onSignSuccess() {
                heard.add("signed");
            }

            @Override
            public void onSignError() {
                heard.add("refused");
            }
        });
        presenter.signIn("1001");
        // Waiting before the second sign-in keeps the two answers in call order.
        StandInServer.waitFor(() -> heard.size() == 1);
        presenter.signIn("1001");
        StandInServer.waitFor(() -> heard.size() == 2);
        // The first sign-in of the day is accepted and the second is refused.
        assertEquals(List.of("signed", "refused"), heard);
    }

    @Test
    public void theUserAndTheTeachersClassesAreRefreshedFromTheServer() {
        new QueryUserinfoPresenter(activity).queryUserInfo("1001", new OnUpdateUserDataListener() {
            @Override
            public void onUpdate(UserModule userModule) {
                // Records the refreshed name, or the error message, so one size check covers both
                // outcomes.
                heard.add(userModule.getUserName());
            }

            @Override
            public void onUpdateError(String message) {
                heard.add(message);
            }
        });
        StandInServer.waitFor(() -> heard.size() == 1);
        assertEquals("王老师", heard.get(0));
        // The refresh also updates the user saved in UserModelManger, not only the listener's
        // copy.
        assertEquals("实验小学", UserModelManger.getInstance().getUserModel().getSchoolName());

        new QueryTeacherClassPresenter(activity).queryTeacherClass("1001");
        // The classes arrive asynchronously; the list is null until they do.
        StandInServer.waitFor(() -> UserModelManger.getInstance().getUserModel().getClassInfoList() != null);
        // Class names are joined with 、 in the order the server gives.
        assertEquals("一年级1班、一年级2班", UserModelManger.getInstance().getUserModel().getClassNameStr());
    }
}
