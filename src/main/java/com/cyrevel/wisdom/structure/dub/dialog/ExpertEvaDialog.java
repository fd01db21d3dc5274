/*
 * Shows an evaluation result in a dialog: either three circular scores (integrity, accuracy,
 * fluency) or, for a one-word result, only the HTML-formatted text built from the result bean,
 * with the content panel pushed down by a caller-given top margin. The constructor positions the
 * panel, fills the views, then lets a background tap or back press close the dialog.
 */
package com.cyrevel.wisdom.structure.dub.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.media.sing.ExpertResultBean;
import com.cyrevel.wisdom.structure.widget.CircleProgressView;

public class ExpertEvaDialog extends BaseDialog {
    private TextView mContent;
    private CircleProgressView mProgressView1;
    private CircleProgressView mProgressView2;
    private CircleProgressView mProgressView3;
    private LinearLayout mContentView;
    private int top;

    public ExpertEvaDialog(@NonNull Context context, int top, ExpertResultBean resultBean) {
        super(context, R.layout.dialog_expert_eva, R.style.dialog2);
        this.top = top;
        // setTop and setView both use fields assigned in initView, so those views must already be
        // looked up when the constructor reaches these calls.
        setTop();
        setView(resultBean);
        setCanClickBGDismiss(true);
        setCancelable(true);
    }

    private void setView(ExpertResultBean resultBean) {
        if (resultBean.isOneWord()) {
            findViewById(R.id.lin_progress_score).setVisibility(View.GONE);
        } else {
            mProgressView1.setProgress(resultBean.getIntegrity());
            mProgressView2.setProgress(resultBean.getAccuracy());
            mProgressView3.setProgress(resultBean.getFluency());
        }
        mContent.setText(Html.fromHtml(resultBean.toString()));
    }

    private void setTop() {
        // The cast requires the content view's parent to be a RelativeLayout; the margin is taken
        // as pixels, as all LayoutParams margins are.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        params.topMargin = top;
        mContentView.setLayoutParams(params);
    }

    @Override
    protected void initView() {
        mContent = findViewById(R.id.content);
        mProgressView1 = findViewById(R.id.integrity);
        mProgressView2 = findViewById(R.id.accuracy);
        mProgressView3 = findViewById(R.id.fluency);
        mContentView = findViewById(R.id.content_view);
    }
}
