/*
 * Keeps the whole tree in expandBeans and a flat list of the visible rows in rows; refreshRows
 * rebuilds rows from the tree and the expanded set, and both the adapter and the click handler
 * read rows by position. setData has to come first: until then the list is empty and no listener
 * is set, and each call collapses every group. A row with children only toggles; a row without
 * children goes to the listener.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waterfairy.widget.recyclerview.expand.ExpandBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.circle.bean.ClassBean;
import com.cyrevel.wisdom.structure.circle.bean.SelectClassFirstLevelBean;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 圈子的范围选择，放在 left、bottom（像素）处：第一级是全部、学校、年级、班级（ExpandBean 包着
 * SelectClassFirstLevelBean），有下一级的点一下展开或收起，下一级是老师所带的年级（ClassBean）
 * 或班级（ClassBean.ClassListBean）。点到一项就把它的标题、范围和 id 交给监听；点列表外关闭。
 */
public class ClassSelectDialog extends Dialog {
    /**
     * Scope for a grade row (a ClassBean); every other row that is not a first-level bean gets
     * SCOPE_CLASS.
     */
    private static final String SCOPE_GRADE = "grade";
    private static final String SCOPE_CLASS = "class";

    private final ListView listView;
    private final RowAdapter adapter = new RowAdapter();
    /**
     * Visible rows in display order: each top-level bean, followed by its children while it is
     * open; only refreshRows changes it.
     */
    private final List<ExpandBean> rows = new ArrayList<>();
    /**
     * Top-level beans currently open, matched through ExpandBean's equals and hashCode as HashSet
     * requires.
     */
    private final Set<ExpandBean> expanded = new HashSet<>();
    private List<ExpandBean> expandBeans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickItem(String title, String scope, String scopeId);
    }

    /**
     * bottom becomes the list's top margin and left its left margin, so the list's top-left corner
     * sits at that pixel point in the dialog.
     */
    public ClassSelectDialog(@NonNull Context context, int left, int bottom) {
        super(context, R.style.dialog2);
        PercentRelativeLayout rootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_class_select, null);
        addContentView(rootView, new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT));
        listView = (ListView) rootView.findViewById(R.id.class_select_list);
        // The layout must give the list RelativeLayout params, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = bottom;
        listView.setAdapter(adapter);
        // Looks the row up in rows, not expandBeans, so positions stay correct while a group is
        // open.
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(rows.get(position)));
        // A tap on the root outside the list closes the dialog; taps on rows go to the list's own
        // listener instead.
        rootView.setOnClickListener(v -> dismiss());
    }

    /**
     * 换一棵树（各组都收起）
     */
    public void setData(List<ExpandBean> expandBeans, OnItemClickListener onItemClickListener) {
        // A null tree becomes an empty list, so refreshRows never iterates null.
        this.expandBeans = expandBeans == null ? new ArrayList<ExpandBean>() : expandBeans;
        this.onItemClickListener = onItemClickListener;
        expanded.clear();
        refreshRows();
    }

    private void onRowClick(ExpandBean bean) {
        // A bean with children only opens or closes and never reaches the listener, so group
        // headers such as 年级 and 班级 cannot be chosen themselves.
        if (!bean.getChildren().isEmpty()) {
            // remove returns false when the group was closed, so this one step closes an open
            // group and opens a closed one.
            if (!expanded.remove(bean)) {
                expanded.add(bean);
            }
            refreshRows();
            return;
        }
        // A click before setData has given a listener does nothing.
        if (onItemClickListener != null) {
            onItemClickListener.onClickItem(title(bean), scope(bean), scopeId(bean));
        }
    }

    private void refreshRows() {
        rows.clear();
        // Only top-level beans are walked and only one level of children is added, so a child's
        // own children never show.
        for (ExpandBean bean : expandBeans) {
            rows.add(bean);
            if (expanded.contains(bean)) {
                rows.addAll(bean.getChildren());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the text by the wrapped object's class; an object of any other class gives an empty
     * title.
     */
    private static String title(ExpandBean bean) {
        Object object = bean.getObject();
        if (object instanceof SelectClassFirstLevelBean) {
            return ((SelectClassFirstLevelBean) object).getTitle();
        } else if (object instanceof ClassBean) {
            return ((ClassBean) object).getGradeName();
        } else if (object instanceof ClassBean.ClassListBean) {
            return ((ClassBean.ClassListBean) object).getClassName();
        }
        return "";
    }

    private static String scope(ExpandBean bean) {
        Object object = bean.getObject();
        if (object instanceof SelectClassFirstLevelBean) {
            return ((SelectClassFirstLevelBean) object).getScope();
        }
        // A ClassBean row gives grade; anything else, a ClassListBean or an unknown object, gives
        // class.
        return object instanceof ClassBean ? SCOPE_GRADE : SCOPE_CLASS;
    }

    private static String scopeId(ExpandBean bean) {
        Object object = bean.getObject();
        if (object instanceof SelectClassFirstLevelBean) {
            return ((SelectClassFirstLevelBean) object).getScopeId();
        } else if (object instanceof ClassBean) {
            return ((ClassBean) object).getGrade();
        } else if (object instanceof ClassBean.ClassListBean) {
            // The long class id goes out as text, e.g. 1203 becomes "1203".
            return String.valueOf(((ClassBean.ClassListBean) object).getClassId());
        }
        return "";
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one; the item layout's root must be a TextView
            // for this cast.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view_book_detail, parent, false));
            ExpandBean bean = rows.get(position);
            String title = title(bean);
            if (!bean.getChildren().isEmpty()) {
                // Groups carry an arrow: ▲ while open, ▼ while closed, e.g. a closed 年级 group
                // shows as "年级 ▼".
                title += expanded.contains(bean) ? " ▲" : " ▼";
            }
            textView.setText(title);
            // Level-0 rows stay transparent and deeper rows get a light green fill, setting
            // children apart from their group.
            textView.setBackgroundColor(bean.getLevel() == 0 ? Color.TRANSPARENT : 0xFFE8F5E9);
            return textView;
        }
    }
}
