package com.cyrevel.wisdom.structure.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.wisdom.database.RegionDb;
import com.cyrevel.wisdom.read.R;

import java.util.List;

/**
 * 地区列表（区县，或搜索到的城市）。一行的 id 是地区的 regionId；点一行交给 setOnItemClickListener 的监听。
 */
public class SelectAreaAdapter extends BaseAdapter {
    private final Context mContext;
    private List<RegionDb> mDataList;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SelectAreaAdapter(Context context, List<RegionDb> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setDataList(List<RegionDb> dataList) {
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
        ((TextView) convertView.findViewById(R.id.name)).setText(mDataList.get(position).getName());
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
