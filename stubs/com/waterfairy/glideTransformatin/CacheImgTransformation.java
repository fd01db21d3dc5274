// Replacement of the outside library com.waterfairy.glideTransformatin (not served by any registry): written from the app's calls.
package com.waterfairy.glideTransformatin;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 3 transformation that hands the decoded picture to a listener (to keep it) and leaves it
 * unchanged. The listener is called on Glide's worker thread.
 */
public class CacheImgTransformation extends BitmapTransformation {
    private final OnGetBitmapListener listener;

    public CacheImgTransformation(Context context, OnGetBitmapListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (listener != null) {
            // A copy, so the listener keeps it after Glide recycles or reuses its own.
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            listener.onGetBitmap(toTransform.copy(config, false));
        }
        return toTransform;
    }

    @Override
    public String getId() {
        // Each instance has its own listener, so results are not shared between instances.
        return "com.waterfairy.glideTransformatin.CacheImgTransformation@" + System.identityHashCode(this);
    }

    public interface OnGetBitmapListener {
        void onGetBitmap(Bitmap bitmap);
    }
}
