/*
 * Checks EyeProtectDialog: the chosen rest time is saved in UserSharedPreferences and the chosen
 * dot is redrawn. It also checks the eye-protect rest page of FragmentActivity, which finishes
 * with RESULT_OK when closed, both when first built and after recreate.
 */
package com.cyrevel.wisdom.structure.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.activity.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Eye protection: the time chosen in the dialog, and the rest page that sends the reader back with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class EyeProtectTest {

    @Test
    public void theChosenTimeIsSavedAndTheRestPageReturnsToTheBook() {
        // A plain BaseActivity serves as the dialog's host and as the preference context.
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EyeProtectDialog dialog = new EyeProtectDialog(activity, 0);
        dialog.show();
        ViewGroup dots = dialog.findViewById(R.id.content_view);
        assertEquals(11, dots.getChildCount()); // off, 10, 20, 30, 40, 60 minutes and the lines between
        // The 11 children alternate dot and line, so dots sit at even indices; index 4 is the
        // third dot, with off as the first.
        dots.getChildAt(4).performClick(); // 20 minutes
        // The saved value "2" is that dot's position among the dots, counting off as 0.
        assertEquals("2", UserSharedPreferences.getString(activity, "eyeProtectTime", "0"));
        // Only the chosen dot gets the selected background; the next dot keeps the unselected one.
        assertEquals(R.drawable.bg_eye_protect_circle, shadowOf(dots.getChildAt(4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_eye_protect_circle_not_select, shadowOf(dots.getChildAt(6).getBackground()).getCreatedFromResId());

        Intent rest = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("tag", FragmentActivity.TAG_EYE_PROTECT);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class, rest).setup().get();
        page.findViewById(R.id.rest_close).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click guard opens again
        // Finishing is checked only after the looper has run, because the close takes effect after
        // the click is handled.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Rebuilt after a rotation, the page still closes.
        ActivityController<FragmentActivity> again = Robolectric.buildActivity(FragmentActivity.class, rest).setup();
        // recreate destroys the page and builds a new instance, as after a rotation, so
        // again.get() must be read anew.
        again.recreate();
        again.get().findViewById(R.id.rest_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.get().isFinishing());
    }
}
