/*
 * Shows each TaskResultBookBeanTask as a cover image and a name from item_book_list_task_book, in
 * list order. The list and the listener arrive together in the constructor and are kept as passed.
 * A tap hands the bound book to onStudentSelect, and a null listener makes taps do nothing.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultBookBeanTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The books of a task for one student (read or not yet), as covers with names; a tap reaches the
 * OnStudentClickListener with the book.
 */
public class BoolListTaskDetailBookAdapter extends RecyclerView.Adapter<BoolListTaskDetailBookAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TaskResultBookBeanTask> mDataList;
    /**
     * Fixed at construction and has no setter, so a listener can only be given through the
     * constructor.
     */
    private OnStudentClickListener onStudentClickListener;

    public interface OnStudentClickListener {
        void onStudentSelect(TaskResultBookBeanTask bean);
    }

    public BoolListTaskDetailBookAdapter(Context context, ArrayList<TaskResultBookBeanTask> dataList, OnStudentClickListener onStudentClickListener) {
        this.context = context;
        this.mDataList = dataList;
        this.onStudentClickListener = onStudentClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_list_task_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskResultBookBeanTask bean = mDataList.get(position);
        holder.tvName.setText(bean.getBookName());
        // Cover comes from getBookIcon, with default_book_image shown while it loads and when it
        // fails; Picasso replaces any earlier request aimed at the same recycled ImageView, so a
        // late cover from a former row does not land here.
        Picasso.with(context).load(bean.getBookIcon()).placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image).into(holder.ivIcon);
        // A new listener is set on every bind and captures this bean, so after recycling a tap
        // reports the book now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStudentClickListener != null) {
                    onStudentClickListener.onStudentSelect(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.book_icon);
            tvName = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
