/*
 * Binds a list of TaskTeacherBean to rows of item_book_list_show, one row per element, in list
 * order. The list and the teacher flag come in through the constructor and stay fixed. The list is
 * kept as passed, so a caller that changes it, also through getDataList, must notify the adapter.
 * Taps hand the bound bean to OnItemClickListener. Long presses go to a plain
 * View.OnLongClickListener, which has to read the row's position from the view's tag.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.widget.BookListCompleteProgress;

import java.util.ArrayList;

/**
 * The book lists, one row each: name, books and end time, state, and how far it is done (for a
 * teacher the share of students who finished, for a student the share of books read). A row's
 * long press reaches the listener with the row's position as the view's tag.
 */
public class BookListShowAdapter extends RecyclerView.Adapter<BookListShowAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, and may be null, which getItemCount turns into zero rows.
     */
    private ArrayList<TaskTeacherBean> mDataList;
    private boolean isTeacher;
    private OnItemClickListener onItemClickListener;
    /**
     * Read at bind time, so it must be set before rows are bound; rows bound earlier keep the old
     * listener until they are bound again.
     */
    private View.OnLongClickListener onLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(TaskTeacherBean bean);
    }

    public BookListShowAdapter(Context context, ArrayList<TaskTeacherBean> dataList, boolean isTeacher) {
        this.context = context;
        this.mDataList = dataList;
        this.isTeacher = isTeacher;
    }

    public ArrayList<TaskTeacherBean> getDataList() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Maps the status constant to its label; a status that matches none of the four named
     * constants falls to the default "going" label.
     */
    private String getState(TaskTeacherBean bean) {
        switch (bean.getTaskStatus()) {
            case TaskTeacherBean.STATE_DELETE:
                return context.getString(R.string.book_list_state_delete);
            case TaskTeacherBean.STATE_NOT_SEND:
                return context.getString(R.string.book_list_state_not_send);
            case TaskTeacherBean.STATE_COMPLETE:
                return context.getString(R.string.book_list_state_complete);
            case TaskTeacherBean.STATE_NOT_COMPLETE:
                return context.getString(R.string.book_list_state_not_complete);
            default:
                return context.getString(R.string.book_list_state_going);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_list_show, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskTeacherBean bean = mDataList.get(position);
        holder.tvName.setText(bean.getTaskName());
        holder.tvInfo.setText(context.getString(R.string.book_list_info, bean.getBookNum(), bean.getEndTime()));
        holder.tvState.setText(getState(bean));
        // The teacher line is formatted from finished and unfinished counts, the student line from
        // books read out of the list's book count.
        if (isTeacher) {
            holder.tvProgress.setText(context.getString(R.string.book_list_teacher_progress, bean.getFinishNum(), bean.getUnFinishNum()));
        } else {
            holder.tvProgress.setText(context.getString(R.string.book_list_student_progress, bean.getReadNum(), bean.getBookNum()));
        }
        holder.progress.setProgress(bean.getProgress());
        // The tag is the adapter position at bind time, from which a long-click listener recovers
        // the row; for example, the third row carries 2.
        holder.itemView.setTag(position);
        // The listener captures this row's bean and reads onItemClickListener only at tap time, so
        // a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position in
        // it.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvInfo, tvState, tvProgress;
        BookListCompleteProgress progress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.task_name);
            tvInfo = (TextView) itemView.findViewById(R.id.task_info);
            tvState = (TextView) itemView.findViewById(R.id.task_state);
            tvProgress = (TextView) itemView.findViewById(R.id.task_progress);
            progress = (BookListCompleteProgress) itemView.findViewById(R.id.complete_progress);
        }
    }
}
