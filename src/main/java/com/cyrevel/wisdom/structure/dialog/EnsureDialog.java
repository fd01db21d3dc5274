package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

/**
 * Confirmation dialog: a message with a negative and a positive button. A button reports
 * BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2) to the listener and then closes the dialog. An
 * empty negative text leaves only the positive button. A caller may keep an object on the
 * dialog with setTag and read it back in the listener.
 */
public class EnsureDialog extends BaseDialog {
    private Object tag;

    public EnsureDialog(@NonNull Context context, String message, final DialogInterface.OnClickListener onClickListener) {
        this(context, message, "取消", "确定", onClickListener);
    }

    public EnsureDialog(@NonNull Context context, String message, String negativeText, String positiveText, final DialogInterface.OnClickListener onClickListener) {
        super(context, R.layout.dialog_ensure, R.style.dialog);
        TextView tvMessage = (TextView) findViewById(R.id.message);
        TextView positive = (TextView) findViewById(R.id.positive);
        TextView negative = (TextView) findViewById(R.id.negative);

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
                onButtonClick(onClickListener, DialogInterface.BUTTON_POSITIVE);
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(onClickListener, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    private void onButtonClick(DialogInterface.OnClickListener onClickListener, int which) {
        if (onClickListener != null) {
            onClickListener.onClick(EnsureDialog.this, which);
        }
        dismiss();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
