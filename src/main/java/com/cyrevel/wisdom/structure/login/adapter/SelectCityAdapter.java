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
import com.waterfairy.widget.recyclerview.expand.ExpandBean;

import java.util.List;

/**
 * 按首字母分组的城市列表：ExpandBean 的对象为 String 的一行是字母标题（id -1，不可点），为 RegionDb 的一行是城市
 * （id 为 regionId，点一行交给 setOnItemClickListener 的监听）。
 */
public class SelectCityAdapter extends BaseAdapter {
    private static final int TYPE_LETTER = 0;
    private static final int TYPE_CITY = 1;
    private final Context mContext;
    private List<ExpandBean> mData;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SelectCityAdapter(Context context, List<ExpandBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setData(List<ExpandBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object object = mData.get(position).getObject();
        return object instanceof RegionDb ? ((RegionDb) object).getRegionId() : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getObject() instanceof RegionDb ? TYPE_CITY : TYPE_LETTER;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_CITY;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Object object = mData.get(position).getObject();
        if (object instanceof RegionDb) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_region, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(((RegionDb) object).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                    }
                }
            });
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_city_letter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.letter)).setText((String) object);
        }
        return convertView;
    }
}
