// Replacement of the outside library com.waterfairy.glideTransformatin (not served by any registry): written from the app's calls.
package com.waterfairy.glideTransformatin;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 3 transformation: cuts the picture to a circle as large as its own shorter side,
 * whatever size the target asks for (the view scales it).
 */
public class BitmapCircleAutoTransformation extends BitmapTransformation {

    public BitmapCircleAutoTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapCircleTransformation.circle(pool, toTransform, Math.min(toTransform.getWidth(), toTransform.getHeight()));
    }

    @Override
    public String getId() {
        return "com.waterfairy.glideTransformatin.BitmapCircleAutoTransformation";
    }
}
