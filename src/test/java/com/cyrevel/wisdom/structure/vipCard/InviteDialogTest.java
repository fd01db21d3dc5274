/*
 * Tests InviteDialog shown over a plain Activity, with a share app's package installed through the
 * shadow package manager so that it shows as installed. With a logged-in user, the share tap first
 * has the server give the user an invite code, then the test waits for the failure toast. With no
 * user, the share tap starts LoginActivity instead. open() builds the host activity and keeps it
 * in the field that the second test reads.
 */
package com.cyrevel.wisdom.structure.vipCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import readingserver.ReadingServer;

@RunWith(RobolectricTestRunner.class)
public class InviteDialogTest {

    @Test
    public void theInvitationIsMadeOnTheServerThenHandedToWeChat() {
        ReadingServer server = StandInServer.start();
        // A user with id 1002 and user code 13800000002.
        WisDomApplication.getInstance().setUserModule(
                new Gson().fromJson("{\"userId\":\"1002\",\"userCode\":\"13800000002\"}", UserModule.class));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the package makes it appear to code that asks the package manager which apps
        // are present.
        shadowOf(WisDomApplication.getInstance().getPackageManager()).installPackage(weChat);
        InviteDialog dialog = open();

        dialog.findViewById(R.id.share_wx).performClick();
        // The WeChat stand-in answers as when WeChat can't take the share.
        StandInServer.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server's record for user 1002 now has an inviteCode.
        assertTrue(server.users.get("1002").has("inviteCode"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogInInsteadOfSharing() {
        StandInServer.start();
        // A null user module means no one is logged in.
        WisDomApplication.getInstance().setUserModule(null);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(WisDomApplication.getInstance().getPackageManager()).installPackage(qq);
        InviteDialog dialog = open();

        dialog.findViewById(R.id.share_qq).performClick();
        // The login start is made from the host activity, so that activity's shadow holds it.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Set by open(); null until open() runs.
     */
    private Activity activity;

    private InviteDialog open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InviteDialog dialog = new InviteDialog(activity);
        // Showing the dialog creates its views, so findViewById can find its share buttons.
        dialog.show();
        return dialog;
    }
}
