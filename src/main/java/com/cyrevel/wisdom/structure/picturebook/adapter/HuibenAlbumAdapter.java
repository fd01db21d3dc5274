/*
 * Lists an album's books below one header row that holds the album keyword. The adapter owns a
 * private copy of the books, so adapter position p maps to book p - 1. setData replaces the books,
 * addData appends them, setKeyWord redraws only the header, and setIsPay rebinds every cell so
 * that each one switches between its locked and readable look. Every book item must be a
 * PictureBookBean, because binding casts to it.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.picturebook.bean.IHuiBeanGridBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑的绘本：第 0 行是专辑的关键词（占满一行），下面每格一本书。
 * 专辑未购买时书都锁着：封面上不挂书（getObject 为 null，点击时页面打开购买），并标出 "购买后阅读"。
 */
public class HuibenAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BOOK = 1;

    private final Context mContext;
    /**
     * Filled by copying. Later changes to the caller's list are not seen until setData or addData
     * is called.
     */
    private final List<IHuiBeanGridBean> mDataList = new ArrayList<>();
    private final ScaleImageView.OnScaleViewClickListener mListener;
    private String mKeyWord;
    /**
     * Defaults to false, so cells start locked until setIsPay(true).
     */
    private boolean isPay;

    public HuibenAlbumAdapter(Context context, List<IHuiBeanGridBean> dataList, ScaleImageView.OnScaleViewClickListener listener) {
        mContext = context;
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mListener = listener;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        // Position 0 is always the header, so only that row is redrawn.
        notifyItemChanged(0);
    }

    public void setIsPay(boolean isPay) {
        // A repeated value is ignored, which avoids a full rebind when payment state is reported
        // again unchanged.
        if (this.isPay != isPay) {
            this.isPay = isPay;
            notifyDataSetChanged();
        }
    }

    public void setData(List<? extends IHuiBeanGridBean> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends IHuiBeanGridBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // This is the count before adding, including the header, which is exactly where the new
        // rows start. With 3 books the count is 4, so adding 2 inserts rows 4 and 5.
        int start = getItemCount();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        // The extra row is the header. It is present even with no books, so an empty album still
        // shows one row.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_HEAD ? R.layout.item_huiben_album_head : R.layout.item_huiben_grid_book;
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ((TextView) view.findViewById(R.id.tv_keyword)).setText(mKeyWord);
            return;
        }
        // Subtract one to skip the header. A non-PictureBookBean item throws here.
        PictureBookBean book = (PictureBookBean) mDataList.get(position - 1);
        ((TextView) view.findViewById(R.id.tv_name)).setText(book.getBookName());
        TextView tag = view.findViewById(R.id.tv_tag);
        tag.setText(isPay ? R.string.huiben_album_read : R.string.huiben_album_locked);
        tag.setSelected(isPay);
        ScaleImageView icon = view.findViewById(R.id.book_img);
        // A locked cell carries null, and the listener is still attached, so the click handler
        // receives a view with no book.
        icon.setObject(isPay ? book : null);
        icon.setOnScaleViewClickListener(mListener);
        Glide.with(mContext).load(book.getBookIcon()).placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image).into(icon);
    }
}
