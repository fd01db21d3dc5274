/*
 * Lists TaskResultStudentBean rows from item_book_list_task_student: the name, a "read of total"
 * text and a completion ring. The type chosen at construction decides whether rows take taps. In
 * TYPE_SELECT mode, the listener receives the tapped student; it is set through the chaining
 * setter and may be set before or after binding.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.widget.BookListCompleteProgress;

import java.util.ArrayList;

/**
 * The students of a task: name, books read of the task's books, and that share as a ring. With
 * type TYPE_SELECT a tap on a student reaches the OnStudentClickListener.
 */
public class BoolListTaskDetailStudentAdapter extends RecyclerView.Adapter<BoolListTaskDetailStudentAdapter.ViewHolder> {
    /**
     * Only TYPE_SELECT changes behaviour; any other value, TYPE_SHOW included, leaves rows without
     * a click listener.
     */
    public static final int TYPE_SHOW = 0, TYPE_SELECT = 1;
    private Context context;
    private ArrayList<TaskResultStudentBean> mDataList;
    private int type;
    private OnStudentClickListener onStudentClickListener;

    public interface OnStudentClickListener {
        void onStudentSelect(TaskResultStudentBean studentBean);
    }

    public BoolListTaskDetailStudentAdapter(Context context, ArrayList<TaskResultStudentBean> dataList) {
        this(context, dataList, TYPE_SHOW);
    }

    public BoolListTaskDetailStudentAdapter(Context context, ArrayList<TaskResultStudentBean> dataList, int type) {
        this.context = context;
        this.mDataList = dataList;
        this.type = type;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor; the field is read at
     * tap time, not bind time.
     */
    public BoolListTaskDetailStudentAdapter setOnStudentClickListener(OnStudentClickListener onStudentClickListener) {
        this.onStudentClickListener = onStudentClickListener;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_list_task_student, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskResultStudentBean bean = mDataList.get(position);
        holder.tvName.setText(bean.getUserName());
        holder.tvReadNum.setText(context.getString(R.string.book_list_read_num, bean.getReadNum(), bean.getBookNum()));
        // The float cast comes before the division, so readNum 3 of bookNum 4 gives 0.75 rather
        // than the integer 0; bookNum 0 gives 0 in place of the NaN or Infinity a float division
        // by zero would produce.
        holder.progress.setProgress(bean.getBookNum() == 0 ? 0 : (float) bean.getReadNum() / bean.getBookNum());
        // Because type is fixed per adapter, recycled holders either all get a listener or none
        // do, so no else branch has to clear one.
        if (type == TYPE_SELECT) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStudentClickListener != null) {
                        onStudentClickListener.onStudentSelect(bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvReadNum;
        BookListCompleteProgress progress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.student_name);
            tvReadNum = (TextView) itemView.findViewById(R.id.student_read_num);
            progress = (BookListCompleteProgress) itemView.findViewById(R.id.complete_progress);
        }
    }
}
