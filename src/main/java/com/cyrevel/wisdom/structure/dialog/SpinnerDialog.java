/*
 * Shows a list of class names in a popup placed at caller-given left and top margins. When the
 * user picks a class different from the current one, it reports that class through a listener. Row
 * positions map straight back to the bean list, so the displayed names must come out in the same
 * order. Picking a row or tapping outside the list always dismisses.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDialog extends Dialog {
    private PercentRelativeLayout mRootView;

    public SpinnerDialog(@NonNull Context context, int leftMargin, int topMargin,
                         List<UserModule.ClassInfoListBean> classInfoListBeans,
                         UserModule.ClassInfoListBean selectClassInfo,
                         OnSpinnerSelectListener listener) {
        super(context, R.style.dialog2);
        this.mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.spinner_layout, null);
        addContentView(mRootView, new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT));
        // Positions the layout's first child. The layout must have one, and its params must be
        // RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getChildAt(0).getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        ListView listView = (ListView) mRootView.findViewById(R.id.list_view);
        // The row at position i is read back as classInfoListBeans.get(i). This assumes the
        // conversion yields one name per bean, in order.
        ArrayList<String> nickNames = DataTransUtils.classInfoTransToStringList(classInfoListBeans);
        listView.setAdapter(new ArrayAdapter(context, R.layout.item_list_view_book_detail, android.support.v4.R.id.text, nickNames));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserModule.ClassInfoListBean classInfoListBean = classInfoListBeans.get(position);
            // Classes are compared by classId. With no current selection, any pick fires the
            // listener, while re-picking the current class only closes the popup.
            if (selectClassInfo == null || !classInfoListBean.getClassId().equals(selectClassInfo.getClassId())) {
                if (listener != null) {
                    listener.onSelect(classInfoListBean);
                }
            }
            // Dismisses whether or not the listener ran.
            dismiss();
        });
        mRootView.setOnClickListener(v -> dismiss());
    }

    /**
     * The callback receives the bean picked from the list.
     */
    public interface OnSpinnerSelectListener {
        void onSelect(UserModule.ClassInfoListBean classInfoListBean);
    }
}
