/*
 * Fills a ListView with one four-column row per UserReadRankingBean, using item_read_table_row.
 * Views are inflated only when convertView is null, and the font is set only at that time. Every
 * call then looks the four TextViews up again and rewrites them. The first column reads like "1.
 * name", with the rank taken from the position.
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
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;

import java.util.ArrayList;

/**
 * 阅读排行页的一行：名次和名字、亲子阅读、自主阅读、合计（与 fragment_read_ranking 的表头对应）
 */
public class ClassRankingInDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<UserReadRankingBean> mList;

    public ClassRankingInDetailAdapter(Context context, ArrayList<UserReadRankingBean> list) {
        mContext = context;
        mList = list == null ? new ArrayList<UserReadRankingBean>() : list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_table_row, parent, false);
            // Applied only to newly inflated rows; recycled rows already carry the font.
            for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4}) {
                FontUtils.setFontType((TextView) convertView.findViewById(id));
            }
        }
        // The rank is position + 1, so the list must already be sorted. The two count columns are
        // turned into text with + "" because setText with a bare int is taken as a string resource
        // id.
        UserReadRankingBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText((position + 1) + ". " + bean.getUserName());
        ((TextView) convertView.findViewById(R.id.text2)).setText(bean.getParentReading() + "");
        ((TextView) convertView.findViewById(R.id.text3)).setText(bean.getOwnReading() + "");
        ((TextView) convertView.findViewById(R.id.text4)).setText(bean.getTotalReadingStr());
        return convertView;
    }
}
