/*
 * Shows picture book covers in one of two modes, chosen by isTop10. In top-ten mode a title row is
 * added at position 0 and every book position shifts by one; otherwise every position is a book.
 * getItemCount, getItemViewType and onBindViewHolder all read the flag. It therefore has to be set
 * before setDataList, whose notifyDataSetChanged makes the list read them again. Clicks on a book
 * cell go to the registered OnItemClickListener.
 */
package com.cyrevel.wisdom.structure.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.R;

import java.util.List;

public class SearchGZLAdapter extends RecyclerView.Adapter<SearchGZLAdapter.ViewHolder> {
    /**
     * Null until the first setDataList; getItemCount treats a null list as zero books.
     */
    private List<PictureBookBean> dataList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * SearchGZLActivity's span lookup compares against this value to give the title row the full
     * width.
     */
    public static int TYPE_TITLE = 1;
    public static int TYPE_BOOK = 2;
    private boolean isTop10 = false;

    public SearchGZLAdapter(Context context) {
        this.context = context;
    }

    public List<PictureBookBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<PictureBookBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_TITLE) {
            layoutId = R.layout.item_gzl_top_10_title;
        } else {
            layoutId = R.layout.item_gzl_search;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Title rows only get their font set; no book data is bound to them.
        if (getItemViewType(position) == TYPE_TITLE) {
            TextView textView = holder.itemView.findViewById(R.id.tv_title);
            FontUtils.setFontType(textView);
        } else {
            ImageView imageView = holder.itemView.findViewById(R.id.iv_album);
            PictureBookBean pictureBookBean;
            // For example, top-ten mode with 10 books gives 11 positions: position 1 binds book 0
            // and position 10 binds book 9.
            if (isTop10) {
                pictureBookBean = dataList.get(position - 1);
            } else {
                pictureBookBean = dataList.get(position);
            }
            // The cover loads asynchronously, and a failed load shows the default photo drawable.
            Glide.with(context).load(pictureBookBean.getBookIcon()).error(R.drawable.default_user_photo).into(imageView);
            // A new listener is set on every bind, so a recycled cell always reports the book it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pictureBookBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Outside top-ten mode, position 0 is an ordinary book.
        if (isTop10 && position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_BOOK;
        }
    }

    @Override
    public int getItemCount() {
        // For example, top-ten mode with a null list gives a count of 1, so only the title shows
        // before any data arrives.
        int count = dataList != null ? dataList.size() : 0;
        if (isTop10) {
            count += 1;
        }
        return count;
    }

    /**
     * Does not refresh the view by itself; callers rely on the setDataList call that follows to
     * trigger the refresh.
     */
    public void setIsTop10(boolean isTop10) {
        this.isTop10 = isTop10;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PictureBookBean bookBean);
    }

    /**
     * Holds no cached child views; onBindViewHolder looks them up with findViewById on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
