/*
 * Image dialog whose picture is set after construction through setImage and which dismisses itself
 * when the know view is tapped.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.read.R;

public class FeedBackSuccessDialog extends BaseDialog implements View.OnClickListener {
    public FeedBackSuccessDialog(@NonNull Context context) {
        super(context, R.layout.dialog_image);
        findViewById(R.id.tv_know).setOnClickListener(this);
    }

    /**
     * Loads a drawable resource id through Glide into the img view and returns this, so a caller
     * can write new FeedBackSuccessDialog(ctx).setImage(id).show().
     */
    public FeedBackSuccessDialog setImage(int rsID) {
        Glide.with(getContext())
                .load(rsID)
                .into((ImageView) findViewById(R.id.img));
        return this;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
