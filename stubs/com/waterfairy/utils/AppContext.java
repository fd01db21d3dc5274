// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.content.Context;

/**
 * The application context for the utilities that are called without one (ToastUtils, FileUtils):
 * the process's current Application, as the framework's ActivityThread knows it.
 */
final class AppContext {
    private AppContext() {
    }

    static Context get() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application instanceof Context) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        throw new IllegalStateException("no application yet");
    }
}
