/*
 * Shows a message dialog with image buttons for confirm, cancel and help, and reports confirm and
 * cancel to one listener with -1 and -2, DialogInterface's positive and negative button values.
 * The positive text is not drawn as text; it only selects which confirm image appears. The help
 * image opens an EnsureDialog5 on top of this one.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;

public class EnsureDialog4 extends BaseDialog {

    private TextView tvMessage;
    private ImageView imgHelp;
    private ImageView imgCancle;
    private ImageView imgSure;

    public EnsureDialog4(@NonNull Context context, int themeId, String title, String message, final OnClickListener onClickListener) {
        this(context, themeId, title, message, "取消", "确定", onClickListener);
    }

    public EnsureDialog4(@NonNull Context context, String title, String message, final OnClickListener onClickListener) {
        // Uses R.layout.dialog_update, passed through the themeId slot, together with the default
        // cancel and confirm labels.
        this(context, R.layout.dialog_update, title, message, "取消", "确定", onClickListener);
    }

    public EnsureDialog4(@NonNull Context context, String title, String message, String negativeText, String positiveText, final OnClickListener onClickListener) {
        this(context, R.layout.dialog_update, title, message, negativeText, positiveText, onClickListener);
    }

    public EnsureDialog4(@NonNull Context context, int themeId, String title, String message, String negativeText, String positiveText, final OnClickListener onClickListener) {
        super(context, themeId, R.style.dialog);
        // The message view is looked up by the design support library's R.id.message, so the
        // layout must use that id.
        tvMessage = (TextView) findViewById(android.support.design.R.id.message);
        imgHelp = (ImageView) findViewById(R.id.help);
        imgCancle = (ImageView) findViewById(R.id.cancle);
        imgSure = (ImageView) findViewById(R.id.sure);

        // The confirm image depends on the exact positive label: "登录" selects bg_to_login, either
        // purchase label selects bg_to_buy, and any other text, such as the default "确定", keeps
        // the layout's own image.
        if(TextUtils.equals("登录",positiveText)){
            imgSure.setImageResource(R.drawable.bg_to_login);
        }else if(TextUtils.equals("购买会员",positiveText)||TextUtils.equals("购买专辑",positiveText)){
            imgSure.setImageResource(R.drawable.bg_to_buy);
        }

        tvMessage.setText(message);

        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help dialog closes itself through its own button, and this dialog stays open
                // underneath it.
                new EnsureDialog5(context, R.layout.dialog_read_peiying_help, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        imgSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither image dismisses the dialog. The listener receives the dialog as its
                // first argument and must dismiss it.
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog4.this, -1);
                }
            }
        });

        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(EnsureDialog4.this, -2);
                }
            }
        });
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

}
