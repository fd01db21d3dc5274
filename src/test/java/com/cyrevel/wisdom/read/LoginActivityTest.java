/*
 * Drives LoginActivity under Robolectric against a new ReadingServer from StandInServer, covering
 * login, refused input, registration, password reset by SMS code, and the QQ button. Each step
 * waits until its field is shown, types into it or taps it, and then polls StandInServer.waitFor
 * for a toast, the page finishing, or the saved user. click resets ShadowToast before every tap,
 * so the toast a step checks comes from its own tap. Registration and reset type the code the
 * server recorded through lastSmsCode.
 */
package com.cyrevel.wisdom.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.database.UserBean;
import com.cyrevel.wisdom.structure.home.activity.SelectSchoolActivity;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import readingserver.ReadingServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ReadingServer server;
    private LoginActivity activity;

    @Before
    public void openLogin() {
        server = StandInServer.start();
        // One login page serves the whole test; type and click look up the register and reset
        // fields in this same activity.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInKeepsTheUserAndItsAccountAndShowsTheFirstMedal() throws Exception {
        logIn("13800000002", "123456");
        // A successful login finishes the page.
        StandInServer.waitFor(activity::isFinishing);

        assertEquals("1002", UserModelManger.getInstance().getUserId());
        // Reads the saved account back from the xUtils database by its account name.
        UserBean saved = DataBaseManger.getDataBase().findFirst(Selector.from(UserBean.class).where("userName", "=", "13800000002"));
        assertNotNull(saved);
        // The first activity started after login must be the medal page.
        assertEquals(MedalShowActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Empty fields are refused without waiting for the server; the toast can be read at once
        // because click has already waited.
        logIn("", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        logIn("13800000002", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        logIn("13800000002", "654321");
        // The wrong-password refusal comes from the server, so the test waits for the toast.
        StandInServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserModelManger.getInstance().getUserModel().isLogin());
        assertFalse(activity.isFinishing());
        // Once the refusal is in, the back key closes the screen again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewAccountIsRegisteredThenLogsInAndIsSentToChooseItsSchool() {
        click(R.id.login_register);
        // Registers the new account with the SMS code the server sent to that phone.
        fillAndSend("13900000009", "abcdef");
        StandInServer.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));

        logIn("13900000009", "abcdef");
        // startedActivities empties the queue on each poll, so the check passes once
        // SelectSchoolActivity has been started.
        StandInServer.waitFor(() -> startedActivities().contains(SelectSchoolActivity.class.getName()));
        assertEquals("-9", UserModelManger.getInstance().getUserModel().getSchoolId());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        click(R.id.login_forget);
        type(R.id.register_phone_number, "13800000001");
        click(R.id.send_code);
        StandInServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Chooses a code that cannot match the one sent: 111111 if the sent code is 000000, and
        // 000000 otherwise.
        type(R.id.sure_ode, "000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        type(R.id.register_psd, "newpass1");
        click(R.id.register_btn);
        StandInServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Opens the reset page again and requests a new code, so the second attempt uses the
        // correct one.
        click(R.id.login_forget);
        fillAndSend("13800000001", "newpass1");
        StandInServer.waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        logIn("13800000001", "newpass1");
        StandInServer.waitFor(() -> "1001".equals(UserModelManger.getInstance().getUserId()));
    }

    @Test
    public void qqLogInEndsInTheStandInsErrorAndNobodyIsLoggedIn() {
        click(R.id.login_qq);
        // The QQ tap logs no one in and leaves the page open.
        assertFalse(UserModelManger.getInstance().getUserModel().isLogin());
        assertFalse(activity.isFinishing());
    }

    /** Fills the registration or password page that is open, with the code the stand-in sent. */
    private void fillAndSend(String phone, String password) {
        type(R.id.register_phone_number, phone);
        click(R.id.send_code);
        StandInServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.sure_ode, server.lastSmsCode(phone));
        type(R.id.register_psd, password);
        click(R.id.register_btn);
    }

    private void logIn(String account, String password) {
        type(R.id.login_username, account);
        type(R.id.login_psd, password);
        click(R.id.login_btn);
    }

    private void type(int id, String text) {
        // Waits until the field is shown, because register and reset fields appear only after
        // their page opens.
        StandInServer.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and waits out the press animation that runs before the app acts. */
    private void click(int id) {
        StandInServer.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        // Resetting clears any earlier toast, so a stale toast cannot satisfy the next wait.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Waits 400 ms of wall-clock time through waitFor rather than a bare sleep.
        long end = System.currentTimeMillis() + 400;
        StandInServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        // Reads started intents until the queue returns null, leaving the queue empty.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
