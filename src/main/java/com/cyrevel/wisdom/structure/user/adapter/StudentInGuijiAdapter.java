/*
 * Fills a grid with one TextView per student from item_grid_choice, marking the selected one
 * through setSelected. lastPos holds the selected position and is changed both by the page,
 * through setLastPos, and by clicks. canClick lets the page block clicks. A valid click moves the
 * selection, asks the whole grid to redraw and then reports the student's id and name.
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
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.ArrayList;

/**
 * 阅读轨迹页的学生网格：点一个学生（选中的显示为选中状态）交给 OnClickListener；
 * setCanClick(false) 时不响应（上一个学生的数据还在加载）
 */
public class StudentInGuijiAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<StudentInfoBean> mList;
    private OnClickListener onClickListener;
    private boolean canClick = true;
    /**
     * -1 selects nothing, since no position equals it.
     */
    private int lastPos = -1;

    public StudentInGuijiAdapter(Context context, ArrayList<StudentInfoBean> list) {
        mContext = context;
        mList = list == null ? new ArrayList<StudentInfoBean>() : list;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * 选中的学生；-1 为不选
     */
    public void setLastPos(int lastPos) {
        // Does not redraw, so the caller needs notifyDataSetChanged for the new selection to show.
        this.lastPos = lastPos;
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
        // The user id is used as the item id in place of the position.
        return mList.get(position).getUserId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_grid_choice, parent, false);
            FontUtils.setFontType(textView);
        }
        final StudentInfoBean student = mList.get(position);
        textView.setText(student.getUserName());
        // Set on every call because a recycled view may still be selected from another position.
        textView.setSelected(position == lastPos);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the already selected student again does nothing. While canClick is
                // false, no click moves the selection or reaches the listener.
                if (!canClick || position == lastPos) {
                    return;
                }
                lastPos = position;
                // lastPos is already updated before the listener runs.
                notifyDataSetChanged();
                if (onClickListener != null) {
                    onClickListener.onClickPos(student.getUserId(), student.getUserName());
                }
            }
        });
        return textView;
    }

    public interface OnClickListener {
        void onClickPos(long id, String studentName);
    }
}
