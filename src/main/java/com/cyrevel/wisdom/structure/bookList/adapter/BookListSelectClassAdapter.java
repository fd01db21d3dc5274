/*
 * Shows a whole-class check box at position 0 and one box per student after it, writing the
 * choices into a static map shared by every instance. Because the map spans classes, checking or
 * clearing one class changes only that class's students. getSelectStudentIds joins the chosen ids
 * of all classes. Each click updates the map and rebinds every row, so the whole-class box and the
 * student boxes agree.
 */
package com.cyrevel.wisdom.structure.bookList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The students of one class (bjmc), to give the book list to: the first box takes or leaves the
 * whole class, each other box one student. The chosen students of all classes stay in
 * mSelectStudentHashMap while the list is edited (BookListPresenter resets it for each list).
 */
public class BookListSelectClassAdapter extends RecyclerView.Adapter<BookListSelectClassAdapter.ViewHolder> {
    /**
     * LinkedHashMap keeps ids in the order students were first chosen, and getSelectStudentIds
     * writes them in that order.
     */
    public static final LinkedHashMap<Long, StudentInfoBean> mSelectStudentHashMap = new LinkedHashMap<>();

    private Context context;
    private String bjmc;
    private List<StudentInfoBean> mStudentList;

    public BookListSelectClassAdapter(Context context, String bjmc, List<StudentInfoBean> studentList) {
        this.context = context;
        this.bjmc = bjmc;
        // A null list becomes empty, which leaves only the whole-class row.
        this.mStudentList = studentList == null ? new ArrayList<StudentInfoBean>() : studentList;
    }

    /**
     * The chosen students' ids, comma separated ("" when none).
     */
    public static String getSelectStudentIds() {
        // For example, ids 12 then 7 give "12,7".
        StringBuilder ids = new StringBuilder();
        for (Long id : mSelectStudentHashMap.keySet()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        return ids.toString();
    }

    private boolean isAllSelect() {
        for (StudentInfoBean bean : mStudentList) {
            if (!mSelectStudentHashMap.containsKey(bean.getUserId())) {
                return false;
            }
        }
        // An empty class counts as not all selected, so its whole-class box shows unchecked.
        return !mStudentList.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_list_select_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position == 0) {
            holder.checkBox.setText(context.getString(R.string.book_list_whole_class, bjmc));
            holder.checkBox.setChecked(isAllSelect());
        } else {
            // Student rows are offset by one because row 0 is the whole-class box.
            StudentInfoBean bean = mStudentList.get(position - 1);
            holder.checkBox.setText(bean.getUserName());
            holder.checkBox.setChecked(mSelectStudentHashMap.containsKey(bean.getUserId()));
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read after the CheckBox has toggled itself, so this is the new state.
                boolean checked = ((CheckBox) v).isChecked();
                // subList(position - 1, position) holds just that row's student, so the same loop
                // serves both the whole class and a single student.
                List<StudentInfoBean> students = position == 0 ? mStudentList : mStudentList.subList(position - 1, position);
                for (StudentInfoBean bean : students) {
                    if (checked) {
                        mSelectStudentHashMap.put(bean.getUserId(), bean);
                    } else {
                        mSelectStudentHashMap.remove(bean.getUserId());
                    }
                }
                // Rebinding every row updates the whole-class box when its last student is checked
                // or any student is cleared.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the whole-class box.
        return mStudentList.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_student);
        }
    }
}
