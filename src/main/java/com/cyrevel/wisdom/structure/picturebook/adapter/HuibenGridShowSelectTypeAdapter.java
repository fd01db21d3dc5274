/*
 * Holds one row of single-choice filter options and remembers the chosen index. The first item is
 * selected at the start. Clicking an item moves the selection and redraws the old and new cells.
 * setmDataList swaps in a new option list while keeping the same choice by its content value.
 * getType is how callers read the current choice.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.picturebook.bean.CatalogGrade;

import java.util.List;

/**
 * 筛选面板的一行选项（分类、年级或资费），单选：点一项选中它，getType 给出选中的一项。
 * 开始时选中第一项（"全部…"）。
 */
public class HuibenGridShowSelectTypeAdapter extends RecyclerView.Adapter<HuibenGridShowSelectTypeAdapter.ViewHolder> {
    private final Context mContext;
    private List<CatalogGrade.ISelectType> mDataList;
    /**
     * Index into mDataList. It starts at 0 and can point past the end of an empty list, which
     * getType treats as no selection.
     */
    private int mSelectPos;

    public HuibenGridShowSelectTypeAdapter(Context context, List<CatalogGrade.ISelectType> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * 换一组选项。选中的仍是与原先所选的值（getTypeContent）相同的一项，没有时选第一项。
     */
    public void setmDataList(List<CatalogGrade.ISelectType> dataList) {
        // The old choice is read before the list is replaced.
        CatalogGrade.ISelectType selected = getType();
        mSelectPos = 0;
        if (selected != null && dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // The match is by content value, and TextUtils.equals treats two nulls as equal.
                // If the old choice had content "3" and the new list holds "3" at index 4, the
                // selection becomes 4; with no match it falls back to 0.
                if (TextUtils.equals(dataList.get(i).getTypeContent(), selected.getTypeContent())) {
                    mSelectPos = i;
                    break;
                }
            }
        }
        // Only the list and the index change here; the method itself calls no notify method.
        mDataList = dataList;
    }

    /**
     * 选中的一项；没有选项时为 null
     */
    public CatalogGrade.ISelectType getType() {
        // An empty list gives index 0 >= 0, so the result is null, as it is for a null list.
        if (mDataList == null || mSelectPos >= mDataList.size()) {
            return null;
        }
        return mDataList.get(mSelectPos);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_huiben_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(mDataList.get(position).getName());
        holder.name.setSelected(position == mSelectPos);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is used instead of the bound one, because the
                // holder may have moved since it was bound.
                int pos = holder.getAdapterPosition();
                // A cell in mid-change has no position, and clicking the chosen item again does
                // nothing.
                if (pos == RecyclerView.NO_POSITION || pos == mSelectPos) {
                    return;
                }
                int old = mSelectPos;
                mSelectPos = pos;
                // Both cells are redrawn, so the old one loses its selected look and the new one
                // gains it.
                notifyItemChanged(old);
                notifyItemChanged(pos);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_type_name);
        }
    }
}
