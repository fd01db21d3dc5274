package com.cyrevel.wisdom.structure.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.login.bean.SchoolBean;

import java.util.List;

/**
 * 一个地区的学校。一行的 id 是学校所在地区的 regionId（"暂无学校"一行为 -1）；点一行交给
 * setOnItemClickListener 的监听。
 */
public class SelectSchoolAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SchoolBean> mDataList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SelectSchoolAdapter(Context context, List<SchoolBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public List<SchoolBean> getDataList() {
        return mDataList;
    }

    public void setDataList(List<SchoolBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDataList.get(position).getRegionId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_region, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(mDataList.get(position).getSchoolName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                }
            }
        });
        return convertView;
    }
}
