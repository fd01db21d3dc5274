// Replacement of the outside library com.cyrevel.fresco (not served by any registry): written from the app's calls.
package com.cyrevel.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 图片加载：交给 Fresco 的 SimpleDraweeView（应用需先 Fresco.initialize）。
 */
public class ImageLoader {

    /**
     * Shows the image of an http(s)/file/content/res uri or of a local file path in the view;
     * null or "" clears it.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
        } else if (url.startsWith("/")) {
            view.setImageURI(Uri.fromFile(new File(url)));
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}
