/*
 * Shows one grid cell per class with its name and whether the book is authorized for that class,
 * and forwards a tapped cell's bean to OnBookAuthorityListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.wisdom.bean.BookAuthorityBean;
import com.cyrevel.wisdom.read.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的班级，每个班一格：班名和是否已授权这本书；点一格交给 OnBookAuthorityListener
 */
public class PictureBookAuthorizationGridAdapter extends RecycleCommonAdapter<BookAuthorityBean> {
    private OnBookAuthorityListener listener;

    public PictureBookAuthorizationGridAdapter(Context context, List<BookAuthorityBean> datas) {
        super(context, datas, R.layout.item_book_authorization);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // Maps the clicked position to its bean in the base class's data list, so the
                    // listener receives the class record instead of an index.
                    listener.onItemClick(mDatas.get(position));
                }
            }
        });
    }

    public void setListener(OnBookAuthorityListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        // Empties the grid by handing the base class's setData a new empty list.
        setData(new ArrayList<BookAuthorityBean>());
    }

    @Override
    protected void convert(ViewHolder holder, BookAuthorityBean item, int position) {
        // Any nonzero value counts as authorized, so 2 does as well as 1.
        boolean allowed = item.getAllowed() != 0;
        holder.setText(R.id.class_name, item.getClassName());
        TextView state = holder.getView(R.id.class_state);
        state.setText(allowed ? R.string.book_authorized : R.string.book_not_authorized);
        // The cell's selected state mirrors the authorized flag, so a state-dependent background
        // can show it.
        holder.itemView.setSelected(allowed);
    }

    public interface OnBookAuthorityListener {
        void onItemClick(BookAuthorityBean bookAuthorityBean);
    }
}
