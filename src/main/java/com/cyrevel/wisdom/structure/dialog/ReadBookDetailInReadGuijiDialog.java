/*
 * Shows a list of strings in a popup whose first child is shifted right by a caller-given pixel
 * margin. Tapping anywhere on the root layout outside the list closes the dialog.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrevel.wisdom.read.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ReadBookDetailInReadGuijiDialog extends Dialog {
    private PercentRelativeLayout mRootView;

    public ReadBookDetailInReadGuijiDialog(@NonNull Context context, int marginLeft, List<String> stringList) {
        super(context, R.style.dialog2);
        mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_read_book_detail, null);
        addContentView(mRootView, new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT));
        // The layout must have at least one child whose params are RelativeLayout params. Only the
        // first child is moved, so the list inside it moves with it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getChildAt(0).getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        ListView listView = (ListView) mRootView.findViewById(R.id.list_view);
        // Each string becomes one row, shown in the text view inside the row layout.
        listView.setAdapter(new ArrayAdapter(context, R.layout.item_list_view_book_detail, android.support.v4.R.id.text, stringList));
        // Taps that reach the full-screen root, not a list row, dismiss the dialog.
        mRootView.setOnClickListener(v -> dismiss());
    }
}
