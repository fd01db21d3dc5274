/*
 * Adapts DateSelectDialog.DataBean items to single TextViews from item_date_select, reusing a
 * convertView directly as the TextView. The list is stored as given and never null-checked, so a
 * null list makes getCount throw.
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
import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;

import java.util.List;

/**
 * DateSelectDialog 的一行：时间段的文字，":" 之后的日期范围另起一行显示
 */
public class DateSelectAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<DateSelectDialog.DataBean> mList;

    public DateSelectAdapter(Context context, List<DateSelectDialog.DataBean> list) {
        mContext = context;
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_date_select, parent, false);
            FontUtils.setFontType(textView);
        }
        // replace changes every ASCII colon, so "A:B" shows as two lines, A and B. A full-width
        // colon "：" is left alone.
        textView.setText(mList.get(position).getContent().replace(":", "\n"));
        return textView;
    }
}
