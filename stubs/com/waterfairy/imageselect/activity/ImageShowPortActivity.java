// Replacement of the outside library com.waterfairy.imageselect (not served by any registry): written from the app's calls.
package com.waterfairy.imageselect.activity;

/**
 * The same picture viewer as ImageShowLandActivity, in portrait.
 */
public class ImageShowPortActivity extends ImageShowLandActivity {

    @Override
    protected boolean isLand() {
        return false;
    }
}
