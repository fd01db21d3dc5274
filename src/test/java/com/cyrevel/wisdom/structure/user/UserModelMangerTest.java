/*
 * Checks that a user stored through WisDomApplication.setUserModule is still there after a second
 * onCreate, read back through both UserModelManger and the application. It also checks that
 * storing null and running onCreate again leaves a user who is not logged in.
 */
package com.cyrevel.wisdom.structure.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModelMangerTest {

    @Test
    public void theLoggedInUserIsKeptAcrossARestartUntilLogOut() {
        WisDomApplication app = WisDomApplication.getInstance();
        // A teacher with user id 42, with no other fields.
        app.setUserModule(new Gson().fromJson("{\"userId\":\"42\",\"userType\":\"teacher\"}", UserModule.class));

        app.onCreate(); // the app starts again
        UserModule user = UserModelManger.getInstance().getUserModel();
        assertTrue(user.isLogin());
        assertEquals("42", app.getUserModule().getUserId());
        assertEquals("teacher", user.getUserType());

        // Null is how the user is removed; the second onCreate then loads no logged-in user.
        app.setUserModule(null); // 退出登录
        app.onCreate();
        assertFalse(app.getUserModule().isLogin());
    }
}
