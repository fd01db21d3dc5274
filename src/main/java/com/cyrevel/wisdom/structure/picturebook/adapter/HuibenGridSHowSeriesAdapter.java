/*
 * Shows the series in the filter panel as a grid of icons and names. The adapter itself is the
 * click listener for every icon: it reads the SeriesBean attached to the clicked icon and reports
 * that series id as text to OnClickSeriesListener.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.List;

/**
 * 筛选面板里的系列：每格一个系列的图标和名字，点一下把系列的 id 交给 OnClickSeriesListener
 */
public class HuibenGridSHowSeriesAdapter extends RecyclerView.Adapter<HuibenGridSHowSeriesAdapter.ViewHolder> implements ScaleImageView.OnScaleViewClickListener {
    private final Context mContext;
    /**
     * Held by reference, not copied; a null list shows no cells.
     */
    private final List<SeriesBean> mDataList;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnClickSeriesListener mOnClickSeriesListener;

    public HuibenGridSHowSeriesAdapter(Context context, List<SeriesBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnClickSeries(OnClickSeriesListener listener) {
        mOnClickSeriesListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_huiben_grid_series, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SeriesBean bean = mDataList.get(position);
        holder.name.setText(bean.getSeriesName());
        // The bean is attached to the icon so the click handler can recover it without a position
        // lookup.
        holder.icon.setObject(bean);
        // Every cell shares this adapter as its listener.
        holder.icon.setOnScaleViewClickListener(this);
        Glide.with(mContext).load(bean.getSeriesIcon()).placeholder(R.drawable.huiben_series_default)
                .error(R.drawable.huiben_series_default).into(holder.icon);
    }

    @Override
    public void onScaleViewClick(ScaleImageView scaleImageView) {
        // The bean comes from the view, so a recycled cell reports the series it is currently
        // bound to.
        SeriesBean bean = (SeriesBean) scaleImageView.getObject();
        if (mOnClickSeriesListener != null && bean != null) {
            // The numeric id is turned into a string, for example 12 becomes "12".
            mOnClickSeriesListener.onClickSeries(String.valueOf(bean.getId()));
        }
    }

    public interface OnClickSeriesListener {
        void onClickSeries(String seriesId);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ScaleImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.series_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
