/*
 * Binds each MyReadingBean to an item_my_reading row showing name, catalog text, last time and
 * count text. The cover is loaded by Glide, with default_book_image as placeholder and error
 * image. A click on a row passes that row's bean to an optional OnItemClickListener. The list is
 * kept by reference, so the caller must call the notify methods after changing it.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;

import java.util.List;

/**
 * 我的阅读：每本读过的书（封面、书名、分类、最近一次阅读、次数），点一本交给 OnItemClickListener
 */
public class MyReadingAdapter extends RecyclerView.Adapter<MyReadingAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MyReadingBean> mList;
    /**
     * May be set before or after binding. It is read when the click happens, so a later setter
     * still reaches rows that are already bound.
     */
    private OnItemClickListener onItemClickListener;

    public MyReadingAdapter(Context context, List<MyReadingBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_reading, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener below captures the bean bound to this row at bind time.
        final MyReadingBean bean = mList.get(position);
        holder.name.setText(bean.getBookName());
        holder.catalog.setText(bean.getCatalogNameStr());
        holder.time.setText(bean.getLastTime());
        holder.times.setText(bean.getTimesStr());
        Glide.with(mContext).load(bean.getBookIcon()).placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called on it.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MyReadingBean item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, catalog, time, times;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.book_icon);
            name = (TextView) itemView.findViewById(R.id.book_name);
            catalog = (TextView) itemView.findViewById(R.id.book_catalog);
            time = (TextView) itemView.findViewById(R.id.read_time);
            times = (TextView) itemView.findViewById(R.id.read_times);
            // Fonts are set once per holder; the four texts keep them through rebinding.
            FontUtils.setFontType(name);
            FontUtils.setFontType(catalog);
            FontUtils.setFontType(time);
            FontUtils.setFontType(times);
        }
    }
}
