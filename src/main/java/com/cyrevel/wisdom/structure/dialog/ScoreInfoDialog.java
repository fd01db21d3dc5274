/*
 * Fills a full-screen dialog with HTML text read from an asset file, with a fixed name in that
 * text swapped for the app's name. A tap anywhere on the root closes it. A failed read only logs
 * the error, and the dialog still shows with whatever the layout's text view holds.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waterfairy.utils.AssetsUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.IOException;

public class ScoreInfoDialog extends Dialog implements View.OnClickListener {
    public ScoreInfoDialog(Context context) {
        super(context, R.style.dialog);
        PercentRelativeLayout rootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_score_info, null);
        addContentView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView tvTitle = (TextView) rootView.findViewById(R.id.text_title);
        FontUtils.setFontType(tvTitle);
        TextView tvContent = (TextView) rootView.findViewById(android.support.v4.R.id.text);
        try {
            // Reads the asset at this relative path as one string. An IOException here skips both
            // the replacement and setText.
            String text = AssetsUtils.getText(context, "html/score/score_info.txt");
            // Every occurrence of the Chinese name literal is replaced, so the same asset serves
            // any build whose app name differs.
            text = text.replace("绘本森林", PackageUtils.getAppName());
            // Html.fromHtml turns the markup into styled text.
            tvContent.setText(Html.fromHtml(text));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The dialog itself handles the click, and onClick just dismisses.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
