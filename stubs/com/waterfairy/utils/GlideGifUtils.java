// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Plays a GIF resource in an ImageView through Glide.
 */
public class GlideGifUtils {
    /**
     * @param gifResId     the GIF
     * @param defaultResId shown until the GIF is loaded, and if it cannot be
     * @param listener     told when the load ends (may be null)
     * @param maxLoopCount how often the GIF plays: 0 as the GIF itself says (usually for ever),
     *                     n &gt; 0 n times, then it stays on its last frame
     */
    public static void setGif(Context context, ImageView imageView, int gifResId, int defaultResId,
                              RequestListener<Integer, GlideDrawable> listener, int maxLoopCount) {
        Glide.with(context)
                .load(gifResId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(defaultResId)
                .error(defaultResId)
                .listener(listener)
                .into(new GlideDrawableImageViewTarget(imageView, maxLoopCount));
    }
}
