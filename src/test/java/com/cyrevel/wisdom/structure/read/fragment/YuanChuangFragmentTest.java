/*
 * Tests the reader's works on a book as FragmentPortActivity shows them. Before each test,
 * openTheWorksOfABook starts StandInServer, sets a student user and waits until the existing work
 * 小熊的蜂蜜 is listed. The helpers find views through the window, lay out the works list so its rows
 * exist, read the row titles and open a row by title. One test saves, opens and deletes a written
 * work. Another saves a drawing with a background, colour, pen size and one stroke, then opens it
 * in the image viewer; the last checks that empty works are refused.
 */
package com.cyrevel.wisdom.structure.read.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyrevel.ui.SketchView;
import com.cyrevel.wisdom.StandInServer;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentPortActivity;
import com.google.gson.Gson;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.waterfairy.imageselect.activity.ImageShowPortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import readingserver.ReadingServer;

/**
 * The reader's own works on a book, as reading opens them (FragmentPortActivity, tag 2): a written
 * and a drawn work saved and listed, opened and deleted; empty works refused.
 */
@RunWith(RobolectricTestRunner.class)
public class YuanChuangFragmentTest {
    /**
     * The instance returned by start; its lastParams and files show what the app sent.
     */
    private ReadingServer server;
    /**
     * The reader activity hosting the works, built fresh before each test.
     */
    private FragmentPortActivity activity;

    @Before
    public void openTheWorksOfABook() {
        server = StandInServer.start();
        WisDomApplication.getInstance().setUserModule(
                new Gson().fromJson("{\"userId\":\"1002\",\"userType\":\"student\"}", UserModule.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentPortActivity.class)
                .putExtra("tag_for_direction", 2).putExtra("bookId", "8").putExtra("bookName", "小熊找蜂蜜");
        activity = Robolectric.buildActivity(FragmentPortActivity.class, intent).setup().get();
        // The existing work being listed means the list has loaded.
        StandInServer.waitFor(() -> titles().contains("小熊的蜂蜜"));
    }

    private View find(int id) {
        // Looks up through the activity window's decor view, so views inside its fragments are
        // found too.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private void click(int id) {
        click(find(id));
    }

    /** A tap, then what it posts (ButterKnife's clicks take the next tap only after that). */
    private static void click(View view) {
        view.performClick();
        // Running what the click posted lets the next click in a test be taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = (RecyclerView) find(R.id.yuan_chuang_list);
        // The list is measured and laid out in a 1000 × 2000 box on each call so its rows are
        // bound as children before they are read; only rows inside that box are seen.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private List<String> titles() {
        RecyclerView list = list();
        List<String> titles = new ArrayList<>();
        // Titles follow the order of the laid-out rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.yuan_chuang_item_title)).getText().toString());
        }
        return titles;
    }

    private void open(String title) {
        // A missing title gives indexOf -1, getChildAt then returns null, and the click throws.
        click(list().getChildAt(titles().indexOf(title)));
    }

    @Test
    public void aWrittenWorkIsSavedListedOpenedAndDeleted() {
        // No tab is chosen first, so add opens the written-work form.
        click(R.id.yuan_chuang_add);
        ((EditText) find(R.id.bian_title)).setText("春天来了");
        ((EditText) find(R.id.bian_content)).setText("小熊在春天醒来，去找蜂蜜。");
        // Saving uploads the work, and the new title appearing in the list means the upload
        // finished.
        click(R.id.save);
        StandInServer.waitFor(() -> titles().contains("春天来了"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The last saveData request must carry modeType text for a written work.
        assertEquals("text", server.lastParams("user/saveData").get("modeType"));

        // Opening the row shows the work's text in the content view.
        open("春天来了");
        assertEquals("小熊在春天醒来，去找蜂蜜。", ((TextView) find(R.id.content)).getText().toString());
        click(R.id.del);
        // Confirming the dialog's positive button deletes the work; the list then lacks it but
        // keeps the existing one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        StandInServer.waitFor(() -> !titles().contains("春天来了"));
        assertTrue(titles().contains("小熊的蜂蜜"));
    }

    @Test
    public void aDrawingIsSavedWithItsNameListedAndOpenedInTheImageViewer() {
        // Switching to the drawing tab makes add open the canvas.
        click(R.id.tab_hua);
        click(R.id.yuan_chuang_add);

        click(R.id.bg_img); // the backgrounds of the book
        // The background picker lists the book's backgrounds, and two tappable images must appear
        // before the first is chosen.
        StandInServer.waitFor(() -> images(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() == 2);
        images(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.reading_hua_color); // a colour from the picker becomes the pen's and a recent colour
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ColorPicker) popup.getContentView().findViewById(R.id.stroke_color_picker)).setColor(Color.BLUE);
        popup.dismiss();
        // The chosen colour is added to the recent colours, so that list holds exactly one.
        assertEquals(1, ((RecyclerView) popup.getContentView().findViewById(R.id.rv_color)).getAdapter().getItemCount());
        SketchView canvas = (SketchView) find(R.id.hua_canvas);
        assertEquals(Color.BLUE, canvas.getStrokeColor());
        // The big pen is marked selected after its tap.
        click(R.id.hua_pan_big);
        assertTrue(find(R.id.hua_pan_big).isSelected());
        // The canvas has a width only after layout, and the stroke below needs it.
        StandInServer.waitFor(() -> canvas.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // One stroke goes down at (20, 20), moves to (120, 90) 10 ms later and lifts there at 20
        // ms, so the canvas has something to save.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        click(find(R.id.frameLayout_2).findViewById(R.id.save)); // the drawing's own save

        // Saving a drawing asks for its name in a MaterialDialog with an input field.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("我的小熊");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        StandInServer.waitFor(() -> titles().contains("我的小熊"));
        // A drawing is sent with modeType image.
        assertEquals("image", server.lastParams("user/saveData").get("modeType"));

        open("我的小熊");
        // An image work is shown in the img view, which must be visible.
        ImageView picture = (ImageView) find(R.id.img);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowPortActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the image url, and the part from /reading/file/ on must be a key of the
        // server's files; substring throws if that part is missing.
        String url = viewer.getStringExtra("url");
        assertTrue(server.files.containsKey(url.substring(url.indexOf("/reading/file/"))));
    }

    @Test
    public void emptyWorksAreRefused() {
        click(R.id.yuan_chuang_add);
        // Saving with no title is refused first; with a title but no content the second toast
        // follows.
        click(R.id.save);
        assertEquals("还没输入标题呢!", ShadowToast.getTextOfLatestToast());
        ((EditText) find(R.id.bian_title)).setText("只有标题");
        click(R.id.save);
        assertEquals("还没输入内容呢!", ShadowToast.getTextOfLatestToast());
        // back_add leaves the form before the tab is switched.
        click(R.id.back_add);

        click(R.id.tab_hua);
        click(R.id.yuan_chuang_add);
        // Saving an untouched canvas is refused with a toast.
        click(find(R.id.frameLayout_2).findViewById(R.id.save));
        assertEquals("没有作品可以上传!", ShadowToast.getTextOfLatestToast());
        // The refused title-only work never reaches the list.
        assertFalse(titles().contains("只有标题"));
    }

    /** The pictures under root that can be tapped. */
    private static List<View> images(View root) {
        // Walks the tree depth first and keeps each ImageView that has a click listener, in view
        // order.
        List<View> images = new ArrayList<>();
        if (root instanceof ImageView && root.hasOnClickListeners()) {
            images.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                images.addAll(images(((ViewGroup) root).getChildAt(i)));
            }
        }
        return images;
    }
}
