/*
 * Binds one shared ViewHolder class to two layouts. Series cards use the series layout, and every
 * other show type uses the book layout. The view type is whatever getShowType returns, but binding
 * chooses its branch with instanceof. SeriesBean goes to bindSeries, PictureBookAlbumBean gets the
 * album text, and anything else is cast to PictureBookBean. The caller owns and edits the list
 * that getDataList returns.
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
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.picturebook.bean.SeriesBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.List;

/**
 * 绘本格子：一个列表里混着系列卡片、专辑和绘本，按 getShowType 分成三种格子（view type 即 showType）。
 * 绘本和专辑的封面是 book_img，系列卡片是 series_icon；封面上挂着它的数据（ScaleImageView.getObject），
 * 点击交给 OnScaleViewClickListener。空的系列卡片（SeriesBean.TYPE_EMPTY）只占位，不能点。
 * 列表由调用方持有并修改，改后调用 notifyDataSetChanged。
 */
public class HuibenGridShowAdapter extends RecyclerView.Adapter<HuibenGridShowAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * This is the caller's list itself, so edits made by the caller show after a notify call.
     */
    private final List<IHuiBeanGridBean> mDataList;
    private final ScaleImageView.OnScaleViewClickListener mListener;

    public HuibenGridShowAdapter(Context context, List<IHuiBeanGridBean> dataList, ScaleImageView.OnScaleViewClickListener listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<IHuiBeanGridBean> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The show type is used directly as the view type. This requires a non-null list once any
        // item is counted.
        return mDataList.get(position).getShowType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than SHOW_TYPE_SERIES, albums included, inflates the book layout.
        int layoutId = viewType == IHuiBeanGridBean.SHOW_TYPE_SERIES ? R.layout.item_huiben_grid_series : R.layout.item_huiben_grid_book;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IHuiBeanGridBean bean = mDataList.get(position);
        if (bean instanceof SeriesBean) {
            bindSeries(holder, (SeriesBean) bean);
            return;
        }
        String icon;
        if (bean instanceof PictureBookAlbumBean) {
            PictureBookAlbumBean album = (PictureBookAlbumBean) bean;
            // 专辑记下在列表中的位置，专辑页返回已购买时据此更新这一格
            album.setItemPos(position);
            icon = album.getSeriesIcon();
            holder.name.setText(album.getSeriesName());
            // A paid album shows the paid label. An unpaid one shows its book count through a
            // format string, for example a count of 8 is filled into huiben_album_count.
            holder.tag.setText(album.getIsPay() ? mContext.getString(R.string.huiben_album_paid)
                    : mContext.getString(R.string.huiben_album_count, album.getCount()));
            // The selected state marks paid albums and free books, so the layout can style them
            // apart.
            holder.tag.setSelected(album.getIsPay());
        } else {
            PictureBookBean book = (PictureBookBean) bean;
            icon = book.getBookIcon();
            holder.name.setText(book.getBookName());
            holder.tag.setText(book.getIsFree() == PictureBookBean.FREE ? R.string.huiben_free : R.string.huiben_vip);
            holder.tag.setSelected(book.getIsFree() == PictureBookBean.FREE);
        }
        // The whole bean is attached, so the click listener can tell book from album by its type.
        holder.icon.setObject(bean);
        holder.icon.setOnScaleViewClickListener(mListener);
        Glide.with(mContext).load(icon).placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image).into(holder.icon);
    }

    private void bindSeries(ViewHolder holder, SeriesBean series) {
        // The bean is attached before the empty check, so a recycled icon never keeps the previous
        // cell's bean.
        holder.icon.setObject(series);
        if (series.getType() == SeriesBean.TYPE_EMPTY) {
            // INVISIBLE rather than GONE, so the empty card still takes up its grid slot.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.icon.setOnScaleViewClickListener(null);
            holder.icon.setClickable(false);
            return;
        }
        // Needed because a recycled holder may last have shown an empty card and still be
        // invisible.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.name.setText(series.getSeriesName());
        holder.icon.setOnScaleViewClickListener(mListener);
        // The "more" card shows a local drawable and loads nothing.
        if (series.getType() == SeriesBean.TYPE_MORE) {
            holder.icon.setImageResource(R.drawable.huiben_series_more);
        } else {
            Glide.with(mContext).load(series.getSeriesIcon()).placeholder(R.drawable.huiben_series_default)
                    .error(R.drawable.huiben_series_default).into(holder.icon);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ScaleImageView icon;
        final TextView name;
        final TextView tag;

        ViewHolder(View itemView) {
            super(itemView);
            ScaleImageView book = itemView.findViewById(R.id.book_img);
            // The book layout is tried first. Series cells have no book_img, so their holder takes
            // series_icon instead.
            icon = book != null ? book : (ScaleImageView) itemView.findViewById(R.id.series_icon);
            name = itemView.findViewById(R.id.tv_name);
            tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
