package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

/**
 * Confirmation dialog with a title, on a layout the caller may give (it must hold the views
 * title, message, negative and positive). A button reports BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE
 * (-2) to the listener; the dialog stays open until the listener dismisses it. An empty negative
 * text hides the negative button. A caller may keep an object on the dialog with setObject.
 */
public class EnsureDialog2 extends BaseDialog {
    private TextView tvMessage;
    private Object object;

    public EnsureDialog2(@NonNull Context context, int layoutId, String title, String message, final DialogInterface.OnClickListener onClickListener) {
        this(context, layoutId, title, message, "取消", "确定", onClickListener);
    }

    public EnsureDialog2(@NonNull Context context, String title, String message, String negativeText, String positiveText, final DialogInterface.OnClickListener onClickListener) {
        this(context, R.layout.dialog_ensure2, title, message, negativeText, positiveText, onClickListener);
    }

    public EnsureDialog2(@NonNull Context context, int layoutId, String title, String message, String negativeText, String positiveText, final DialogInterface.OnClickListener onClickListener) {
        super(context, layoutId, R.style.dialog);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvMessage = (TextView) findViewById(R.id.message);
        TextView positive = (TextView) findViewById(R.id.positive);
        TextView negative = (TextView) findViewById(R.id.negative);

        tvTitle.setText(title);
        tvMessage.setText(message);
        positive.setText(positiveText);
        if (TextUtils.isEmpty(negativeText)) {
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(negativeText);
        }

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog2.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog2.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
