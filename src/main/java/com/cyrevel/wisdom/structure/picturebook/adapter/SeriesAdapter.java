/*
 * Shows all series as a grid of icons and names on a list that the caller owns. addData appends to
 * that same list and announces only the new range. Each icon carries its SeriesBean and forwards
 * clicks to the listener set through setOnItemClickListener.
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
 * 全部系列（SeriesSelectActivity）：每格一个系列的图标（series_icon，挂着它的 SeriesBean）和名字
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {
    private final Context mContext;
    private final List<SeriesBean> mDataList;
    /**
     * Null until set. Cells bound earlier keep the null listener until they are bound again.
     */
    private ScaleImageView.OnScaleViewClickListener mListener;

    /**
     * @param dataList 由调用方持有，addData 加到这个列表里
     */
    public SeriesAdapter(Context context, List<SeriesBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnItemClickListener(ScaleImageView.OnScaleViewClickListener listener) {
        mListener = listener;
    }

    public void addData(List<SeriesBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // New rows start at the old size. With 10 series, adding 5 inserts rows 10 to 14.
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the list given to the constructor must not be null.
        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_huiben_grid_series, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SeriesBean bean = mDataList.get(position);
        holder.name.setText(bean.getSeriesName());
        holder.icon.setObject(bean);
        // The current listener is attached on every bind, so a listener set later reaches cells
        // once they are rebound.
        holder.icon.setOnScaleViewClickListener(mListener);
        Glide.with(mContext).load(bean.getSeriesIcon()).placeholder(R.drawable.huiben_series_default)
                .error(R.drawable.huiben_series_default).into(holder.icon);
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
