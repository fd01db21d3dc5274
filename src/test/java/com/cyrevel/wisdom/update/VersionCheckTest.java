package com.cyrevel.wisdom.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyrevel.wisdom.StandInServer;
import com.google.gson.JsonObject;
import com.waterfairy.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import readingserver.ReadingServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Test
    public void aNewerVersionOnTheServerIsAnUpdateAndTheSameVersionIsNot() {
        ReadingServer server = StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject version = server.data().getAsJsonObject("version");

        version.addProperty("versionCode", 1);
        assertEquals(Boolean.FALSE, check(activity));

        version.addProperty("versionCode", 2);
        assertEquals(Boolean.TRUE, check(activity));
    }

    private static Boolean check(Activity activity) {
        // A fresh reference for each call, so the second check cannot return the first check's
        // answer.
        AtomicReference<Boolean> hasNewVersion = new AtomicReference<>();
        UpdateManager.getInstance().checkVersion(activity, activity.getPackageName(),
                (hasNew, isForce) -> hasNewVersion.set(hasNew));
        // The reference stays null until the callback runs, so polling for non-null waits for
        // checkVersion's answer. Only hasNew is kept; isForce is ignored.
        StandInServer.waitFor(() -> hasNewVersion.get() != null);
        return hasNewVersion.get();
    }
}
