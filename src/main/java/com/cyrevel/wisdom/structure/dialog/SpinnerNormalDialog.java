/*
 * Builds a dropdown-style list in code, without a layout file. A full-screen LinearLayout uses
 * padding to place a fixed-width ListView at a caller-given left and top. Each item supplies its
 * display text, a tag used to detect whether it is the current selection, and an object passed to
 * the listener. A pick different from the current tag is reported, and any pick or outside tap
 * closes the dialog.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrevel.wisdom.read.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpinnerNormalDialog extends Dialog {

    public interface OnSpinnerSelectListener {
        void onSelect(ISpinnerData spinnerData);
    }

    public SpinnerNormalDialog(@NonNull Context context, int left, int top, int width,
                               @Nullable List<? extends ISpinnerData> spinnerDataList,
                               @Nullable ISpinnerData selectSpinnerData,
                               @Nullable OnSpinnerSelectListener onSpinnerSelectListener) {
        super(context, R.style.dialog2);
        LinearLayout rootView = new LinearLayout(context);
        addContentView(rootView, new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT));
        // The root fills the screen, so its left and top padding act as the list's screen offset
        // in pixels.
        rootView.setPadding(left, top, 0, 0);
        ListView listView = new ListView(context);
        listView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dp60));
        rootView.addView(listView);
        // addView has just given the list default LinearLayout params, so this cast holds, and
        // only the width is overridden.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = width;
        listView.setLayoutParams(layoutParams);
        listView.setBackgroundResource(R.drawable.bg_spinner_normal);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp10);
        listView.setPadding(padding, padding, padding, padding);
        // A null list gives an empty adapter, so the popup shows only the padded background.
        ArrayList<String> nickNames = spinnerDataListToStringList(spinnerDataList);
        listView.setAdapter(new ArrayAdapter(context, R.layout.item_list_view_book_detail_width_line, android.support.v4.R.id.text, nickNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null list there are no rows, so this guard only protects the get() below.
                if (spinnerDataList != null) {
                    ISpinnerData spinnerData = spinnerDataList.get(position);
                    // TextUtils.equals treats two null tags as equal. An item whose tag matches
                    // the current selection, null included, does not fire the listener.
                    if (selectSpinnerData == null || !TextUtils.equals(spinnerData.getTag(), selectSpinnerData.getTag())) {
                        if (onSpinnerSelectListener != null) {
                            // The listener gets the item's getObject() result, not the list entry
                            // itself.
                            onSpinnerSelectListener.onSelect(spinnerData.getObject());
                        }
                    }
                    dismiss();
                }
            }
        });
        // Taps on the padded area around the list land on the root and close the dialog.
        rootView.setOnClickListener(v -> dismiss());
    }

    /**
     * Maps each item to its getContent() text in list order, which lets a clicked position index
     * back into spinnerDataList.
     */
    private ArrayList<String> spinnerDataListToStringList(List<? extends ISpinnerData> spinnerDataList) {
        ArrayList<String> dataList = new ArrayList<>();
        if (spinnerDataList != null) {
            for (int i = 0; i < spinnerDataList.size(); i++) {
                dataList.add(spinnerDataList.get(i).getContent());
            }
        }
        return dataList;
    }

    /**
     * getContent is the shown text, getTag identifies an item for the same-selection check, and
     * getObject is what onSelect receives.
     */
    public interface ISpinnerData {
        String getContent();

        String getTag();

        ISpinnerData getObject();
    }
}
