package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.widget.BookListSelectBookCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Books as covers with a check box. A source page (select, collect, search) checks books here, and
 * its ensure commits them into mAllSelectBookHashMap, the books the list being edited holds (null
 * until something is committed; BookListPresenter resets it for each list). Without canSelect the
 * covers only show the chosen books, and a long press reaches the listener with the cover's book
 * (getObject) and position (getObject1).
 */
public class BookListSelectBookAdapter extends RecyclerView.Adapter<BookListSelectBookAdapter.ViewHolder> implements BookListSelectBookCheckBox.OnBookCheckListener {
    public static HashMap<Long, BookListBookBean> mAllSelectBookHashMap;

    private Context context;
    private ArrayList<BookListBookBean> mDataList;
    private boolean canSelect;
    /**
     * The books checked on this page and not yet committed; onResume drops what was not committed.
     */
    private HashSet<Long> mSelectIds = new HashSet<>();
    private View.OnLongClickListener onLongClickListener;

    public BookListSelectBookAdapter(Context context, ArrayList<BookListBookBean> dataList) {
        this(context, dataList, true);
    }

    public BookListSelectBookAdapter(Context context, ArrayList<BookListBookBean> dataList, boolean canSelect) {
        this.context = context;
        this.mDataList = dataList;
        this.canSelect = canSelect;
        readSelect();
    }

    private void readSelect() {
        mSelectIds.clear();
        if (mAllSelectBookHashMap != null) {
            mSelectIds.addAll(mAllSelectBookHashMap.keySet());
        }
    }

    public void setData(ArrayList<BookListBookBean> dataList) {
        this.mDataList = dataList;
    }

    public void resetList() {
        mDataList = null;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Commits this page's checks: a checked book joins the list, an unchecked one leaves it.
     */
    public void addToAll() {
        if (mDataList == null) {
            return;
        }
        if (mAllSelectBookHashMap == null) {
            mAllSelectBookHashMap = new HashMap<>();
        }
        for (BookListBookBean bean : mDataList) {
            if (mSelectIds.contains(bean.getId())) {
                if (!mAllSelectBookHashMap.containsKey(bean.getId())) {
                    bean.setSelect(true);
                    mAllSelectBookHashMap.put(bean.getId(), bean);
                }
            } else {
                mAllSelectBookHashMap.remove(bean.getId());
            }
        }
    }

    /**
     * The page is shown again: its checks show the list's books as they are now.
     */
    public void onResume() {
        readSelect();
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        if (mDataList != null && pos >= 0 && pos < mDataList.size()) {
            mSelectIds.remove(mDataList.remove(pos).getId());
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_list_select_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookListBookBean bean = mDataList.get(position);
        holder.checkBox.setObject(bean);
        holder.checkBox.setObject1(position);
        holder.checkBox.setImage(bean.getBookIcon());
        holder.tvName.setText(bean.getBookName());
        holder.checkBox.setCanSelect(true);
        holder.checkBox.setSelectState(canSelect && mSelectIds.contains(bean.getId()));
        holder.checkBox.setCanSelect(canSelect);
        holder.checkBox.setOnBookCheckListener(this);
        holder.checkBox.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onCheck(BookListSelectBookCheckBox view, boolean isSelect) {
        long id = ((BookListBookBean) view.getObject()).getId();
        if (isSelect) {
            mSelectIds.add(id);
        } else {
            mSelectIds.remove(id);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BookListSelectBookCheckBox checkBox;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (BookListSelectBookCheckBox) itemView.findViewById(R.id.book_check_box);
            tvName = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
