/*
 * Binds a list to a RecyclerView with one item layout for every row, so a subclass only fills each
 * row in convert. onCreateViewHolder inflates the layout into a ViewHolder. onBindViewHolder calls
 * convert with the item at that position, then attaches a click listener that reports the row's
 * current position to the registered OnItemClickListener. ViewHolder caches child views by id, so
 * later binds skip findViewById.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 RecyclerView 适配器：每项用同一个布局，子类在 convert 里填数据；
 * 点击一项交给 OnItemClickListener（setOnItemClickListener 返回适配器本身，可接着 setAdapter）。
 */
public abstract class RecycleCommonAdapter<T> extends RecyclerView.Adapter<RecycleCommonAdapter.ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    private OnItemClickListener onItemClickListener;

    public RecycleCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and get never see null. A non-null
        // list is kept as given, so a caller's later changes to it show only after a notify call.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mLayoutId = layoutId;
    }

    public RecycleCommonAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because rows can
                // move without being rebound. With items a, b, c, removing b through
                // notifyItemRemoved leaves c's holder bound at 2 while its adapter position is now
                // 1.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example during a
                // removal, and such clicks are dropped.
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 把 item 的数据填进 holder 的视图
     */
    protected abstract void convert(ViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            // On a miss the view is looked up once and cached. An id that is not in the layout
            // caches null, so it is searched for again on every call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }
    }
}
