/*
 * Starts the app from the package's launcher intent and drives MainActivity in a 960 by 540
 * landscape mdpi configuration. It covers the background music played through BGMPlayTool, the
 * entries on the home page and on HomeFragmentGZL, log-in through LoginActivity, and the back key.
 * Each test gets a new activity from setUp, which closeTheApp destroys; time moves only through
 * idle(), and every MediaPlayer created lands in players in creation order. Entries are checked by
 * the intent they start, which assertOpens takes off Robolectric's queue of started activities.
 */
package com.cyrevel.wisdom.structure.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.fragment.SearchFragment;
import com.cyrevel.wisdom.read.HuiBenCircleActivity;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.dialog.LoginDialog;
import com.cyrevel.wisdom.structure.home.activity.MainActivity;
import com.cyrevel.wisdom.structure.home.fragment.HomeFragment;
import com.cyrevel.wisdom.structure.home.fragment.HomeFragmentGZL;
import com.cyrevel.wisdom.structure.picturebook.activity.HuibenGridShowActivity;
import com.cyrevel.wisdom.structure.shelf.BookShelfActivity;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterGZLActivity;
import com.cyrevel.wisdom.structure.utils.BGMPlayTool;
import com.cyrevel.wisdom.structure.vipCard.InviteDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app opened through its launcher: the home page, its music, its entries and the way back out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openTheAppThroughItsLauncher() {
        StandInServer.start();
        // A 600,000 ms duration keeps the background music playing for the whole of a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry must resolve to MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    @After
    public void closeTheApp() {
        // Destroying the activity each time keeps one test's screen from running on into the next.
        controller.pause().stop().destroy();
    }

    @Test
    public void theHomePagePlaysItsMusicWhichItsButtonTurnsOffAndOnAndThenItsWelcome() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment);
        // Before any log-in the Chinese boat shows and the school boat is hidden.
        assertTrue(activity.findViewById(R.id.home_boat_chinese).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.home_boat_school).getVisibility());
        // The first player created is the background music.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Turning the music off ends that player; turning it on again creates a new player at
        // index 1 rather than restarting the old one.
        activity.findViewById(R.id.home_play_bgm).performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(BGMPlayTool.getInstance().isOpen());
        activity.findViewById(R.id.home_play_bgm).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertTrue(BGMPlayTool.getInstance().isOpen());

        idle(8500); // Duozai comes out at 6 s and greets 2 s later
        // The last player created is the welcome sound, read from the audio folder of the app's
        // cache.
        ShadowMediaPlayer welcome = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(FileUtils.getCache(1, 2) + "/audio/welcome.mp3"), welcome.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, welcome.getState());
    }

    @Test
    public void eachEntryOpensItsScreenThroughTheLogInWhereTheHomePageAsksForIt() {
        idle(6500); // the entries answer once the opening scene is over
        // Without a user these two entries lead to the log-in screen, while the others open their
        // screens directly.
        assertOpens(R.id.home_user_logo, LoginActivity.class);
        assertOpens(R.id.home_boat_book_list, LoginActivity.class);
        assertOpens(R.id.home_book_shelf, BookShelfActivity.class);
        assertOpens(R.id.home_boat_circle, HuiBenCircleActivity.class);
        // The Chinese and English boats open the same grid screen, told apart by the type extra.
        assertEquals("Chinese", assertOpens(R.id.home_boat_chinese, HuibenGridShowActivity.class).getStringExtra("type"));
        assertEquals("English", assertOpens(R.id.home_boat_english, HuibenGridShowActivity.class).getStringExtra("type"));
        click(R.id.home_red_package);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The account and password are checked by the server that setUp started.
        logIn("13800000002", "123456");
        StandInServer.waitFor(() -> activity.findViewById(R.id.home_boat_school).isShown()); // 小明's school has its own books
        assertEquals("school", assertOpens(R.id.home_boat_school, HuibenGridShowActivity.class).getStringExtra("type"));
        // Once logged in, the same two entries open the user centre and the book list.
        assertOpens(R.id.home_user_logo, UserCenterGZLActivity.class);
        assertOpens(R.id.home_boat_book_list, BookListActivity.class);
    }

    @Test
    public void backClosesTheSearchPanelFirstAndTwiceLeavesTheApp() {
        idle(6500);
        click(R.id.home_search);
        // The search panel is a fragment put into frameLayout2.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout2) instanceof SearchFragment);

        // The first back only removes the panel; of the next two presses, the first leaves the
        // activity running and the second finishes it.
        pressBack();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout2));
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGzlHomePageAsksForTheLogInInADialogAndOpensItsEntries() {
        // commitNow swaps in the GZL home page at once, so its views can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, HomeFragmentGZL.newInstance()).commitNow();
        assertEquals("点击登录", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        // On this page the log-in is a dialog over the page, not LoginActivity.
        click(R.id.rel_user_name);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("text", assertOpens(R.id.view_button_2, HuibenGridShowActivity.class).getStringExtra("type"));
        assertOpens(R.id.view_button_5, HuiBenCircleActivity.class);

        // The music button toggles BGMPlayTool's open state.
        click(R.id.iv_music);
        assertFalse(BGMPlayTool.getInstance().isOpen());
        click(R.id.iv_music);
        assertTrue(BGMPlayTool.getInstance().isOpen());
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only what the last
     * tap started; the intent is returned so callers can check its extras.
     */
    private Intent assertOpens(int entry, Class<? extends Activity> screen) {
        click(entry);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Logs in on the LoginActivity that the user logo opens, and comes back to the home page. */
    private void logIn(String account, String password) {
        Intent intent = assertOpens(R.id.home_user_logo, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(account);
        ((EditText) login.findViewById(R.id.login_psd)).setText(password);
        // After the log-in screen finishes, pausing and resuming the home activity plays out its
        // return from that screen.
        login.findViewById(R.id.login_btn).performClick();
        StandInServer.waitFor(login::isFinishing);
        controller.pause().resume();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(600); // a tap is taken once every 500 ms
    }

    private void pressBack() {
        // A full press, down then up, the same pair the device sends for one key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
