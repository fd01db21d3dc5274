package com.cyrevel.wisdom.application;

import java.io.File;

/**
 * The application under Robolectric (which takes Test + the manifest's application class): the
 * same, with the native library folder a device gives every app, so that Fresco's SoLoader starts.
 */
public class TestWisDomApplication extends WisDomApplication {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            File libs = new File(getApplicationInfo().dataDir == null ? System.getProperty("java.io.tmpdir") : getApplicationInfo().dataDir, "lib");
            libs.mkdirs();
            getApplicationInfo().nativeLibraryDir = libs.getPath();
        }
        super.onCreate();
    }
}
