/*
 * Fills a grid with one TextView per TeacherClassBean from item_grid_choice, marking the class at
 * selectPos as selected. Every click, including one on the class already selected, sets selectPos,
 * asks the grid to redraw and then passes the class bean to the optional listener. Nothing outside
 * the adapter can block clicks or set the selection.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

/**
 * 老师的班级网格：点一个班（选中的显示为选中状态）交给 OnClickClassListener
 */
public class TeacherClassSelectAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<TeacherClassBean> mList;
    private OnClickClassListener onClickClassListener;
    /**
     * -1 means no class is selected until the first click.
     */
    private int selectPos = -1;

    public TeacherClassSelectAdapter(Context context, ArrayList<TeacherClassBean> list) {
        mContext = context;
        mList = list == null ? new ArrayList<TeacherClassBean>() : list;
    }

    public void setOnItemClickListener(OnClickClassListener onClickClassListener) {
        this.onClickClassListener = onClickClassListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The class id is used as the item id, not the position.
        return mList.get(position).getClassId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_grid_choice, parent, false);
            FontUtils.setFontType(textView);
        }
        final TeacherClassBean classBean = mList.get(position);
        textView.setText(classBean.getClassName());
        // Reset on each call so a recycled view does not keep another class's selection.
        textView.setSelected(position == selectPos);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no check against the current selection, so clicking the same class
                // again reports it again.
                selectPos = position;
                notifyDataSetChanged();
                if (onClickClassListener != null) {
                    onClickClassListener.onClickClass(classBean);
                }
            }
        });
        return textView;
    }

    public interface OnClickClassListener {
        void onClickClass(TeacherClassBean classBean);
    }
}
