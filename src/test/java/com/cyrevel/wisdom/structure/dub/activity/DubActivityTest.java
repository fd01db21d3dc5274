/*
 * Drives the dubbing screen of book 20 through Robolectric against the ReadingServer that
 * StandInServer.start() returns. Each test logs a user in and opens DubActivity, either from the
 * book's introduction or with the book's files copied in. It records pages by feeding PCM from Mic
 * into the app's AudioRecord reads, then checks the screen, the DubDB rows, the files in dubDir()
 * and what the server received. Main-thread time moves only through idle(), which advances the
 * paused main looper, while StandInServer.waitFor waits on a condition for work done off the main
 * thread. Every MediaPlayer the app creates lands in players in creation order.
 */
package com.cyrevel.wisdom.structure.dub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.DubShareActivity;
import com.cyrevel.wisdom.read.ListenDubActivity;
import com.cyrevel.wisdom.read.SampleReelsActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.DubRankDialog;
import com.cyrevel.wisdom.structure.dub.database.DubDB;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.picturebook.activity.IntroduceBookGZLActivity;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.widget.CircleProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import readingserver.ReadingServer;

/**
 * Dubbing book 20 of the stand-in (three English pages; the first test downloads it on its introduction,
 * the others put its files in place, as the app's download managers outlive each test's files): the microphone is
 * Robolectric's AudioRecord, fed by Mic, so the recording reaches the wav SingEvaluateManger
 * writes through the app's own AudioRecord reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DubActivityTest {
    /**
     * One microphone per test instance; setUp installs it as ShadowAudioRecord's source, so
     * whatever say() queued is what the app's recorder reads.
     */
    private final Mic mic = new Mic();
    /**
     * Filled by the create listener set in setUp, so players.get(players.size() - 1) is the player
     * the app set up most recently.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ReadingServer server;
    /**
     * Where the app keeps book 20's downloaded files; openPage copies the page images and sounds
     * here.
     */
    private String bookPath;

    @Before
    public void setUp() {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screen can record and write its wav and mp3 files without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(mic);
        // Every media source reports a 2000 ms duration and no preparation delay, which is why
        // idle(2000) in the first test lets the original audio run to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        bookPath = WisDomApplication.getInstance().getSDFileManager().getDownLoadPath() + "/book20/";
    }

    /** The stand-in is shared by the test classes: book 20's dubbings go again. */
    @After
    public void removeDubbings() {
        // Matches on the bookId field of each stored JSON record, so dubbings of other books stay
        // on the server.
        server.dubRecords.removeIf(record -> record.get("bookId").getAsInt() == 20);
    }

    @Test
    public void aPageIsDubbedScoredSavedAndKeepsItsScoreAcrossPages() throws Exception {
        // isValid is 1 here and 0 in the other tests; the user id 1002 is what the DubDB query
        // below filters on.
        logIn(1);
        DubActivity activity = openFromIntroduction();
        assertEquals("A little cat sits on the mat.", text(activity.mTVEvaluateText));
        // Dismissing the notice hides it and, as the wait below shows, also sends the
        // user/parentingReading request with bookId 20.
        click(activity.mRLDubNoti);
        assertEquals(View.GONE, activity.mRLDubNoti.getVisibility());
        StandInServer.waitFor(() -> server.lastParams("user/parentingReading") != null);
        assertEquals("20", server.lastParams("user/parentingReading").get("bookId"));

        // the original audio plays
        click(activity.mSIVPlaySource);
        // The downloaded page sound is stored under the MD5 code of its name, and the newest
        // player must be reading that file.
        assertEquals(DataSource.toDataSource(bookPath + MD5Util.getMD5Code("p1.mp3")), players.get(players.size() - 1).getDataSource());
        assertEquals(View.VISIBLE, activity.mIVStop.getVisibility());
        // 2000 ms is the duration every player reports, so playback completes and the stop icon
        // hides again.
        idle(2000);
        assertEquals(View.GONE, activity.mIVStop.getVisibility());

        // Two seconds of a 220 Hz tone at amplitude 8000, loud enough that the test expects a
        // score above 60.
        record(activity, Mic.voice(2.0, 8000), () -> {
            // the back key is refused while recording
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("录音中", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        });
        // The recording is over once the record button's label turns to its re-record text, which
        // happens after the evaluation came back.
        StandInServer.waitFor(() -> "重新录音".equals(text(activity.mTVRecord)));
        String score = text(activity.mTVEvaluateScore).trim();
        // The score shown on screen must be the one stored for page position 0 of this book and
        // this user.
        DubDB saved = DataBaseManger.getDataBase().findFirst(Selector.from(DubDB.class)
                .where("bookId", "=", "20").and("position", "=", 0).and("userId", "=", "1002"));
        assertEquals(score, String.valueOf(saved.getScore()));
        assertTrue(saved.getScore() > 60);
        assertEquals("已录1/3", text(activity.mTVDubCount));
        byte[] mp3 = Files.readAllBytes(new File(dubDir(), "record0.mp3").toPath());
        // An MPEG audio frame header starts with the byte 0xFF, so this checks that record0.mp3
        // begins with an mp3 frame and not with raw wav data.
        assertEquals(0xFF, mp3[0] & 0xFF);

        // The evaluation dialog's integrity ring must show the integrity saved with the score.
        click(activity.mLLEva);
        CircleProgressView integrity = ShadowDialog.getLatestDialog().findViewById(R.id.integrity);
        assertEquals(saved.getResultBean().getIntegrity(), integrity.getProgress());
        ShadowDialog.getLatestDialog().dismiss();

        // The second page has no score yet, which the score view shows as a single space.
        click(activity.mSIVPageRight);
        assertEquals("Hello", text(activity.mTVEvaluateText));
        assertEquals(" ", text(activity.mTVEvaluateScore));
        // Without drawn frames the pager never finishes sliding, and the tap back would not land
        // on the first page.
        settle(activity);
        click(activity.mSIVPageLeft);
        // Returning to the first page reloads its saved score, padded with one space on each side.
        assertEquals(" " + score + " ", text(activity.mTVEvaluateScore));
    }

    @Test
    public void aFailedEvaluationSavesNothingAndAFailedConversionIsNeverReportedDone() throws Exception {
        logIn(0);
        DubActivity activity = open();
        click(activity.mRLDubNoti);

        // 32000 zero bytes are one second of silence at 16 kHz and 16 bits; the evaluation rejects
        // it, so nothing is saved, no wav is kept and the count stays at zero.
        record(activity, new byte[32000]);
        StandInServer.waitFor(() -> "评测失败了".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DataBaseManger.getDataBase().findFirst(Selector.from(DubDB.class).where("bookId", "=", "20")));
        assertFalse(new File(dubDir(), "record0.wav").exists());
        assertEquals("已录0/3", text(activity.mTVDubCount));

        // the tool bars come back with a tap on the page; the mp3 can't be written (a folder holds
        // its name): scored, but never reported recorded
        click(activity.viewPager.findViewById(R.id.image));
        File blocked = new File(dubDir(), "record0.mp3");
        // mkdirs runs between the count-down and the stop tap, so the folder is already in place
        // when the app comes to write its mp3.
        record(activity, Mic.voice(2.0, 8000), () -> blocked.mkdirs());
        // Waits until a score is shown and nothing is left at the blocked path.
        StandInServer.waitFor(() -> !text(activity.mTVEvaluateScore).trim().isEmpty() && !blocked.exists());
        // An extra second lets any late step on the main looper run, so the checks below see the
        // final state.
        idle(1000);
        assertEquals(View.VISIBLE, activity.mIVPay.getVisibility());
        assertEquals(View.GONE, activity.mLLEva1.getVisibility());
        assertEquals("已录0/3", text(activity.mTVDubCount));
        assertEquals("点击录音", text(activity.mTVRecord));
    }

    @Test
    public void aDubbingIsSubmittedAndRankedAmongTheBooksDubbings() throws Exception {
        logIn(0);
        // A dubbing of book 20 by another user with a score of 95, so the ranking already has an
        // entry that outranks this user's.
        server.dubRecords.add(new Gson().fromJson("{\"id\":900,\"userId\":1001,\"bookId\":20,\"score\":95,"
                + "\"content\":\"老师的配音\",\"recordContent\":[]}", JsonObject.class));
        // pages 1 and 2 were recorded and scored before
        dubDir().mkdirs();
        // Recordings are named record plus the page index; with two of the three pages done, the
        // counter must read 2/3.
        copy("/dub/p1.mp3", new File(dubDir(), "record0.mp3"));
        copy("/dub/p2.mp3", new File(dubDir(), "record1.mp3"));
        // Saves a score of 90 for page 0 and 80 for page 1, both for the logged-in user 1002.
        for (int page = 0; page < 2; page++) {
            DubDB score = new DubDB();
            score.setBookId("20");
            score.setUserId("1002");
            score.setPosition(page);
            score.setScore(90 - 10 * page);
            DataBaseManger.getDataBase().saveOrUpdate(score);
        }
        // The controller is kept so the page can be stopped for the share screen and restarted
        // afterwards.
        ActivityController<DubActivity> page = openPage();
        DubActivity activity = page.get();
        assertEquals("已录2/3", text(activity.mTVDubCount));
        // the book has dubbings: its ranking opens
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DubRankDialog);
        // Kept across the share screen; the same list is checked again after the page is
        // restarted.
        RecyclerView rank = ShadowDialog.getLatestDialog().findViewById(R.id.dub_rank_list);
        click(activity.mSIVShare);
        // Pausing and stopping the page plays the part of leaving it while the share screen is in
        // front.
        page.pause().stop();

        // The share screen is built from the intent that the dubbing page started.
        DubShareActivity share = Robolectric.buildActivity(DubShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("已配音2页", text(share.findViewById(R.id.dub_share_pages)));
        assertEquals(View.GONE, share.findViewById(R.id.dub_share_score).getVisibility());
        ((EditText) share.findViewById(R.id.dub_share_text)).setText("我读得很开心");
        share.findViewById(R.id.dub_share_submit).performClick();
        StandInServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server appends the submitted dubbing, so it is the last record.
        JsonObject saved = server.dubRecords.get(server.dubRecords.size() - 1);
        assertEquals("我读得很开心", saved.get("content").getAsString());
        // 85 is the mean of the 90 and 80 saved for the two recorded pages.
        assertEquals(85, saved.get("score").getAsInt());
        // Index 1 is the second recorded page, whose pageNo counts from 1.
        JsonObject page2 = saved.getAsJsonArray("recordContent").get(1).getAsJsonObject();
        assertEquals("2", page2.get("pageNo").getAsString());
        assertTrue(page2.get("imageUrl").getAsString().endsWith("/book20/p2.png"));
        // The uploaded file is looked up by the part of its URL from /reading/file/ on, and it
        // must hold exactly the bytes of record1.mp3.
        String recordUrl = page2.get("recordUrl").getAsString();
        assertTrue(Arrays.equals(Files.readAllBytes(new File(dubDir(), "record1.mp3").toPath()),
                server.files.get(recordUrl.substring(recordUrl.indexOf("/reading/file/"))).data));
        // then it is shared: the share page opens on this dubbing
        share.findViewById(R.id.dub_share_share).performClick();
        // The share page receives the dubbing as a ShareBean extra carrying the id that the server
        // assigned to the saved record.
        ShareBean shareBean = (ShareBean) shadowOf(share).getNextStartedActivity().getSerializableExtra("shareBean");
        assertEquals(ShareBean.TYPE_SHARE_ZUO_PIN_PEI_YIN, shareBean.getType());
        assertEquals(saved.get("id").getAsString(), shareBean.getRecordId());

        // back on the dubbing page the ranking has it, below the higher score
        share.finish();
        // Restarting and resuming the page reloads the ranking, which now lists two dubbings: the
        // 95 first, then this user's 85, shown as 85.0.
        page.restart().resume();
        StandInServer.waitFor(() -> rank.getAdapter().getItemCount() == 2 && rank.getChildCount() == 2);
        assertEquals("王老师", text(rank.getChildAt(0).findViewById(R.id.name)));
        assertEquals("小明", text(rank.getChildAt(1).findViewById(R.id.name)));
        assertEquals("85.0", text(rank.getChildAt(1).findViewById(R.id.score)));
    }

    @Test
    public void aRankedDubbingIsListenedToPageByPage() throws Exception {
        logIn(0);
        // Base URL of the server's file path; the record's page sounds and images all point under
        // it.
        String file = "http://main.reading-app.example/reading/file/";
        // A ranked dubbing with two recorded pages, t1 and t2, each paired with book 20's page
        // image.
        server.dubRecords.add(new Gson().fromJson("{\"id\":901,\"userId\":1001,\"bookId\":20,\"score\":95,\"content\":\"老师的配音\","
                + "\"recordContent\":[{\"pageNo\":\"1\",\"recordUrl\":\"" + file + "t1.mp3\",\"imageUrl\":\"" + file + "book20/p1.png\"},"
                + "{\"pageNo\":\"2\",\"recordUrl\":\"" + file + "t2.mp3\",\"imageUrl\":\"" + file + "book20/p2.png\"}]}", JsonObject.class));
        DubActivity activity = open();
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DubRankDialog);
        RecyclerView rank = ShadowDialog.getLatestDialog().findViewById(R.id.dub_rank_list);
        // Waits until the ranking's one row is laid out before tapping it.
        StandInServer.waitFor(() -> rank.getChildCount() == 1);
        rank.getChildAt(0).performClick();

        // The listen screen is built from the intent the dubbing page started; its pages appear
        // only once the record is loaded, hence the wait for peiyin_listen.
        ListenDubActivity listen = Robolectric.buildActivity(ListenDubActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StandInServer.waitFor(() -> listen.findViewById(R.id.peiyin_listen) != null);
        ViewPager pages = listen.findViewById(R.id.view_pager_no_scroll);
        assertEquals(2, pages.getAdapter().getCount());
        // The first page plays its recording as soon as the pages are shown.
        assertEquals(DataSource.toDataSource(file + "t1.mp3"), players.get(players.size() - 1).getDataSource());
        // The next button moves the pager to the second page and starts t2.
        click(listen.findViewById(R.id.dub_next));
        assertEquals(1, pages.getCurrentItem());
        assertEquals(DataSource.toDataSource(file + "t2.mp3"), players.get(players.size() - 1).getDataSource());
        // Each page's image view is tagged with its image URL.
        assertNotNull(pages.findViewWithTag(file + "book20/p2.png"));
    }

    @Test
    public void aDubbingInTheWorksCollectionOpensToListen() {
        logIn(0);
        // A dubbing by the logged-in user 1002, whose book name is the title that the list row
        // must show.
        server.dubRecords.add(new Gson().fromJson("{\"id\":902,\"userId\":1002,\"bookId\":20,\"bookName\":\"The Little Cat\","
                + "\"score\":70,\"recordContent\":[]}", JsonObject.class));
        SampleReelsActivity works = Robolectric.buildActivity(SampleReelsActivity.class).setup().get();
        // The dubbing tab of the works collection lists the user's dubbings.
        click(works.findViewById(R.id.sample_peiyin));
        RecyclerView list = works.findViewById(R.id.wo_bian_recyclerview);
        StandInServer.waitFor(() -> list.getChildCount() > 0
                && text(list.getChildAt(0).findViewById(R.id.yuan_chuang_item_title)).contains("The Little Cat"));
        click(list.getChildAt(0));
        Intent listen = shadowOf(works).getNextStartedActivity();
        assertEquals(ListenDubActivity.class.getName(), listen.getComponent().getClassName());
        // The listen screen gets the whole work as a MyZuoPinBean extra, carrying the server's id
        // 902.
        assertEquals(902, ((MyZuoPinBean) listen.getSerializableExtra("SamplePeiyinBean")).getId());
    }

    /**
     * Stores user 1002 through UserModelManger; isValid is the only field that varies between
     * tests.
     */
    private void logIn(int isValid) {
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson(
                "{\"userId\":\"1002\",\"userName\":\"小明\",\"isValid\":" + isValid + "}", UserModule.class));
    }

    /** Opens the dubbing of book 20 from its introduction, after downloading the book there. */
    private static DubActivity openFromIntroduction() {
        // The introduction takes the book id as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceBookGZLActivity.class).putExtra("bookId", 20);
        IntroduceBookGZLActivity intro = Robolectric.buildActivity(IntroduceBookGZLActivity.class, intent).setup().get();
        TextView download = intro.findViewById(R.id.tv_download);
        // The download button's label moves from its download text to its start-reading text once
        // the book's files are in place.
        StandInServer.waitFor(() -> "下载".equals(text(download)));
        download.performClick();
        StandInServer.waitFor(() -> "开始阅读".equals(text(download)));
        intro.findViewById(R.id.rel_record).performClick();
        Intent dub = shadowOf(intro).getNextStartedActivity();
        assertEquals(DubActivity.class.getName(), dub.getComponent().getClassName());
        // setup() runs create, start and resume, but the pager's adapter is set only once the
        // pages load, hence the wait.
        ActivityController<DubActivity> page = Robolectric.buildActivity(DubActivity.class, dub).setup();
        StandInServer.waitFor(() -> page.get().viewPager.getAdapter() != null);
        return page.get();
    }

    /** Opens the dubbing of book 20 as the book's page does, its files put in place, and waits for its pages. */
    private DubActivity open() throws Exception {
        return openPage().get();
    }

    private ActivityController<DubActivity> openPage() throws Exception {
        // Copies p1 to p3, images under the MD5 code of their names and sounds under their plain
        // names; Files.copy without options fails on an existing target, so this runs once per
        // test.
        new File(bookPath).mkdirs();
        for (String page : new String[]{"p1", "p2", "p3"}) {
            copy("/dub/" + page + ".png", new File(bookPath, MD5Util.getMD5Code(page + ".png")));
            copy("/dub/" + page + ".mp3", new File(bookPath, page + ".mp3"));
        }
        // The book is handed over as a PictureBookBean extra; its name decides dubDir(), and
        // isAcross is sent both in the bean and as its own extra.
        PictureBookBean book = new PictureBookBean();
        book.setId(20);
        book.setBookName("The Little Cat");
        book.setIsAcross(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubActivity.class);
        intent.putExtra("PictureBookBean", book);
        intent.putExtra("isAcross", 1);
        ActivityController<DubActivity> page = Robolectric.buildActivity(DubActivity.class, intent).setup();
        StandInServer.waitFor(() -> page.get().viewPager.getAdapter() != null);
        return page;
    }

    /** Records the current page: the count-down, the voice said into the microphone, stop. */
    private void record(DubActivity activity, byte[] pcm, Runnable whileRecording) {
        // The voice is queued before the record button is tapped, so the app's first reads after
        // the count-down get it.
        mic.say(pcm);
        click(activity.mSIVStartRecord);
        // 3.5 s of looper time covers the count-down before recording starts.
        idle(3500);
        // Waits until the app's recording thread has read every queued byte.
        StandInServer.waitFor(mic::heard);
        whileRecording.run();
        click(activity.mSIVStopRecord);
    }

    private void record(DubActivity activity, byte[] pcm) {
        record(activity, pcm, () -> {
        });
    }

    private static File dubDir() {
        // Recordings are kept under the MD5 code of the book name, the name set in openPage.
        return new File(WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath(), MD5Util.getMD5Code("The Little Cat"));
    }

    /** Draws frames until the pager has slid to its page (Robolectric draws none by itself). */
    private static void settle(DubActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the window size so the whole view tree can be drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Three frames 400 ms apart; each draw followed by idle lets the pager's scroll move on.
        for (int frame = 0; frame < 3; frame++) {
            decor.draw(new Canvas(bitmap));
            idle(400);
        }
    }

    private static void click(View view) {
        view.performClick();
        // 600 ms lets posted work and short animations after the tap run before the next check.
        idle(600);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void copy(String resource, File to) throws Exception {
        // Resources come from the test class path, for example /dub/p1.png.
        try (InputStream in = DubActivityTest.class.getResourceAsStream(resource)) {
            Files.copy(in, to.toPath());
        }
    }

    /** The microphone: what is said comes out of AudioRecord reads, then silence. */
    static class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * volatile because say() and heard() run on the test thread while the app's recording
         * thread reads.
         */
        private volatile byte[] pcm = new byte[0];
        private volatile int position;

        /** A voice of the given length and loudness (16 kHz, 16-bit PCM). */
        static byte[] voice(double seconds, int amplitude) {
            // Two bytes per sample: 2.0 s gives 32000 samples and a 64000-byte array.
            byte[] pcm = new byte[(int) (seconds * 16000) * 2];
            for (int i = 0; i < pcm.length / 2; i++) {
                // A 220 Hz sine; amplitude 8000 stays inside the 16-bit range.
                short sample = (short) (amplitude * Math.sin(i * 2 * Math.PI * 220 / 16000));
                // Little-endian: the low byte first, then the high byte.
                pcm[2 * i] = (byte) sample;
                pcm[2 * i + 1] = (byte) (sample >> 8);
            }
            return pcm;
        }

        void say(byte[] pcm) {
            // Position is reset before the new array is set, so reads start at its first byte.
            position = 0;
            this.pcm = pcm;
        }

        boolean heard() {
            // True once every queued byte has been read, and also for the empty array a new Mic
            // starts with.
            return position >= pcm.length;
        }

        @Override
        public synchronized int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // Hands out at most the requested size; with 64000 bytes queued and 4096-byte reads,
            // the last read returns 2560.
            int length = Math.min(sizeInBytes, pcm.length - position);
            // When all has been read, silence is given as zero bytes read after a 5 ms pause, so a
            // reading loop does not spin.
            if (length <= 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
            System.arraycopy(pcm, position, audioData, offsetInBytes, length);
            position += length;
            return length;
        }
    }
}
