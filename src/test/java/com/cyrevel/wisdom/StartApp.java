/*
 * Opens one activity the way a launcher would, lets it settle, then records what its screen shows.
 * The activity is the one named by the start.activity property, or the package's launch activity
 * when that property is absent. StandInServer is started first so the activity's requests get
 * answers. The main looper is then pumped while real time passes. rootViews collects every window
 * on screen with the activity's decor view first. That one list feeds both the text dump of
 * visible views and the picture, so the two files show the same windows in the same order.
 */
package com.cyrevel.wisdom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: opens the launcher activity that the manifest names (or the activity given
 * by -Dstart.activity=...) as a person opening the app, against the server stand-in, and writes
 * what the screen shows to target/start: screen.txt (the view tree) and screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // An absent property reads as "", which picks the package's launch intent below.
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // The class comes from the intent's component; asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Each pass sleeps 50 ms of real time so other threads can deliver replies, then advances
        // the paused main looper by 100 ms so posted callbacks run: 30 passes give about 1.5 s
        // real and 3 s looper time.
        for (int i = 0; i < 30; i++) { // let the server's answers arrive
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        File dir = new File("target/start");
        dir.mkdirs();
        List<View> roots = rootViews(activity);
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            for (View root : roots) {
                dump(root, 0, out);
            }
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Areas no window covers come out white in the PNG instead of transparent.
        canvas.drawColor(Color.WHITE);
        for (View root : roots) { // windows over the activity (dialogs) are drawn centred on it
            // save and restore keep one root's offset from adding onto the next.
            canvas.save();
            // A 600x300 dialog over a 960x540 decor is offset by (180, 120); the decor itself gets
            // (0, 0).
            canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("START: " + type.getName() + " - the screen is in " + dir.getAbsolutePath()
                + " (screen.txt, screen.png)");
    }

    /**
     * Reads WindowManagerGlobal's hidden mViews, which holds the root view of each window added.
     * It copies the list so the reordering leaves the platform's list untouched. Removing and then
     * inserting at index 0 puts the decor first exactly once, so it is dumped first and drawn
     * underneath any dialog.
     */
    @SuppressWarnings("unchecked")
    private static List<View> rootViews(Activity activity) throws Exception {
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) field.get(WindowManagerGlobal.getInstance()));
        roots.remove(activity.getWindow().getDecorView());
        roots.add(0, activity.getWindow().getDecorView());
        return roots;
    }

    /**
     * Skips a view that is not VISIBLE, together with its whole subtree. Each line is indented two
     * spaces per depth, then gives the simple class name, the id's entry name (or the raw number
     * when the resource lookup throws), and any non-empty text. A TextView with id title and text
     * Hi at depth 2 prints as "    TextView #title "Hi"". Children follow in child order at depth
     * + 1.
     */
    private static void dump(View view, int depth, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
