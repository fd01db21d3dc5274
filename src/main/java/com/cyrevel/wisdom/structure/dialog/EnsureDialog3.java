/*
 * Builds a confirm dialog with one or two buttons over a layout resource and fills its title and
 * message. A tap on the positive or negative view reports to one DialogInterface.OnClickListener
 * with -1 or -2, the platform values of BUTTON_POSITIVE and BUTTON_NEGATIVE. The three shorter
 * constructors only fill in defaults and pass everything to the full one, with "取消" and "确定" as
 * the default negative and positive text. Getters expose the message and button views so callers
 * can restyle them after construction.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

public class EnsureDialog3 extends BaseDialog {
    private TextView positive;
    private TextView negative;
    private TextView tvMessage;

    public EnsureDialog3(@NonNull Context context, int themeId, String title, String message, final DialogInterface.OnClickListener onClickListener) {
        this(context, themeId, title, message, "取消", "确定", onClickListener);
    }

    /**
     * The int that reaches the full constructor as themeId is a layout resource here, and
     * BaseDialog receives it as its second argument.
     */
    public EnsureDialog3(@NonNull Context context, String title, String message, final DialogInterface.OnClickListener onClickListener) {
        this(context, R.layout.dialog_update_txt_center, title, message, "取消", "确定", onClickListener);
    }

    public EnsureDialog3(@NonNull Context context, String title, String message, String negativeText, String positiveText, final DialogInterface.OnClickListener onClickListener) {
        this(context, R.layout.dialog_update_txt_center, title, message, negativeText, positiveText, onClickListener);
    }

    public EnsureDialog3(@NonNull Context context, int themeId, String title, String message, String negativeText, String positiveText, final DialogInterface.OnClickListener onClickListener) {
        super(context, themeId, R.style.dialog);

        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvMessage = (TextView) findViewById(R.id.message);

        // An empty or null negativeText switches to the single-button row: the positive view
        // becomes positive2, lin_1 is hidden and lin_2 is shown. The negative view is still looked
        // up and wired below, only with empty text.
        if (TextUtils.isEmpty(negativeText)) {
            positive = (TextView) findViewById(R.id.positive2);
            findViewById(R.id.lin_1).setVisibility(View.GONE);
            findViewById(R.id.lin_2).setVisibility(View.VISIBLE);
        } else {
            positive = (TextView) findViewById(R.id.positive);
        }
        negative = (TextView) findViewById(R.id.negative);

        tvTitle.setText(title);
        tvMessage.setText(message);
        positive.setText(positiveText);
        negative.setText(negativeText);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener both buttons do nothing. Nothing here dismisses the dialog,
                // so the listener has to dismiss it through its first argument.
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog3.this, -1);
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog3.this, -2);
                }
            }
        });
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    public TextView getPositive() {
        return positive;
    }

    public TextView getNegative() {
        return negative;
    }

}
