/*
 * Reads a VIP book as a user without VIP. The book's introduction is opened, the book is
 * downloaded, and reading opens a portrait reader. The test checks that the sound and works
 * controls are locked and that no media player is created. It also checks that the sound lock
 * leads to the VIP page and that ten minutes of main-looper time start the eye-protection screen.
 */
package com.cyrevel.wisdom.structure.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentActivity;
import com.cyrevel.wisdom.structure.activity.FragmentPortActivity;
import com.cyrevel.wisdom.structure.pay.VipIntroduceActivity;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reading a VIP book without VIP, and the eye-protection clock while reading. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {

    @Test
    public void aVipBooksSoundStaysLockedAndTheEyeClockCallsARest() {
        StandInServer.start();
        // The user is parsed from JSON with isValid 0, the state this test treats as having no
        // VIP.
        WisDomApplication.getInstance().setUserModule(new Gson().fromJson("{\"userId\":\"1002\",\"userType\":\"student\",\"isValid\":0}", UserModule.class));
        UserSharedPreferences.savaString(RuntimeEnvironment.getApplication(), "eyeProtectTime", "1"); // 10 minutes
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Records every media player created from here on; none may appear while reading.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceBookGZLActivity.class).putExtra("bookId", 9);
        IntroduceBookGZLActivity intro = Robolectric.buildActivity(IntroduceBookGZLActivity.class, intent).setup().get();
        // The introduction loads from the server, and the book name showing means its details have
        // arrived.
        StandInServer.waitFor(() -> "月亮船".equals(text(intro, R.id.tv_book_name)));
        // The first tap downloads the book. The same button then shows the start-reading label,
        // and a second tap opens the reader for a result.
        intro.findViewById(R.id.tv_download).performClick();
        StandInServer.waitFor(() -> "开始阅读".equals(text(intro, R.id.tv_download)));
        intro.findViewById(R.id.tv_download).performClick();
        Intent read = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(FragmentPortActivity.class.getName(), read.getComponent().getClassName()); // a portrait book

        FragmentPortActivity reader = Robolectric.buildActivity(FragmentPortActivity.class, read).setup().get();
        // Both lock icons are shown for this user.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.siv_switch_sound_lock).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.siv_yuan_chuang_lock).getVisibility());
        assertTrue(played.isEmpty()); // no page sound without VIP
        reader.findViewById(R.id.siv_switch_sound_lock).performClick();
        // Tapping the sound lock starts the VIP introduction instead of playing sound.
        assertEquals(VipIntroduceActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        reader.findViewById(R.id.siv_auto_play).performClick(); // turn the pages by hand
        // Ten minutes of main-looper time reach the eye-protection limit set above, so the reader
        // starts the rest screen for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Intent rest = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(FragmentActivity.class.getName(), rest.getComponent().getClassName());
        // The rest screen is FragmentActivity with TAG_EYE_PROTECT as its tag extra.
        assertEquals(FragmentActivity.TAG_EYE_PROTECT, rest.getIntExtra("tag", 0));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
