/*
 * Shows a two-step picker for a reporting period. The list starts with four level-1 entries, and
 * tapping one at position 0 to 3 replaces the list with week, month, quarter or year entries from
 * DateSelectTool, in reversed order. Tapping a level-2 entry passes its text, year, season, month
 * and week to the listener and closes the dialog. A tap on the root view closes the dialog without
 * reporting anything. mDataBeanList is the one list that the click handler indexes into and that
 * setData refills.
 */
package com.cyrevel.wisdom.structure.user.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.user.adapter.DateSelectAdapter;
import com.cyrevel.wisdom.structure.user.manager.DateSelectTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DateSelectDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG="dateSelectDialog";
    private TextView mTitle;

    private ListView mLVDate;
    private DateSelectAdapter mDateSelectAdapter;
    private OnDateSelectListener onDateSelectListener;


    public DateSelectDialog(@NonNull Context context) {
        super(context, R.layout.dialog_select_date, R.style.dialog);
        mTitle = (TextView) findViewById(android.support.v4.R.id.title);
        mLVDate = (ListView) findViewById(R.id.content_list);

        // getDefaultData also assigns mDataBeanList, so the adapter starts with the same list
        // object that later clicks read from.
        mDateSelectAdapter = new DateSelectAdapter(context, getDefaultData());
        mLVDate.setAdapter(mDateSelectAdapter);
        mLVDate.setOnItemClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
    }

    /**
     * Assigned in getDefaultData during construction; setData changes this object instead of
     * replacing it.
     */
    private List<DataBean> mDataBeanList;

    private List<DataBean> getDefaultData() {
        mDataBeanList = new ArrayList<>();
        DataBean item1 = new DataBean("选择周","1",1);
        DataBean item2 = new DataBean("选择月","2",1);
        DataBean item3 = new DataBean("选择季度","3",1);
        DataBean item4 = new DataBean("选择年","4",1);
        mDataBeanList.add(item1);
        mDataBeanList.add(item2);
        mDataBeanList.add(item3);
        mDataBeanList.add(item4);
        return mDataBeanList;
    }

    public void setData(List<DataBean> dataBeen) {
        // Removing the list's own elements empties it while the same list object is kept, and
        // notifyDataSetChanged then refreshes the view.
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(dataBeen);
        mDateSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataBean dataBean = mDataBeanList.get(position);
        // Only level 2 marks a final choice. The DataBean(content, year) constructor sets that
        // level, while the default entries use level 1.
        if(dataBean.getLevel()==2){
            dataBean.toString();
            if(onDateSelectListener!=null){
                onDateSelectListener.onDateSelect(dataBean.getContent(),dataBean.getYear(),dataBean.getSeason(),dataBean.getMonth(),dataBean.getWeek());
            }
            dismiss();
        }else {

            List<DataBean> dataBeens=new ArrayList<>();
            // The position, not the tag, picks the period, so this depends on the order built in
            // getDefaultData. A position above 3 leaves the new list empty, which clears the
            // dialog.
            switch (position){
                case 0:
                    dataBeens = DateSelectTool.getWeek();
                    break;
                case 1:
                    dataBeens = DateSelectTool.getMonth();
                    break;
                case 2:
                    dataBeens = DateSelectTool.getQuarter();
                    break;
                case 3:
                    dataBeens = DateSelectTool.getYear();
                    break;
            }
            // Reverses, in place, the list that DateSelectTool returned, before it is copied into
            // mDataBeanList.
            Collections.reverse(dataBeens);
            setData(dataBeens);
        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    public interface OnDateSelectListener {
        void onDateSelect(String selectContent, int year, int season, int month, int week);
    }

    /**
     * Returns the dialog so calls can be chained; with no listener set, a final choice still
     * dismisses the dialog.
     */
    public DateSelectDialog setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
        return this;
    }

    /**
     * One row of the picker. Its setters return the bean so values can be chained after
     * construction, and numeric fields that are never set stay 0.
     */
    public static class DataBean {
        private String content;
        /**
         * Set only by the three-argument constructor; this dialog never reads tag or date.
         */
        private String tag;
        private int level;
        private int year;
        private int month;
        private int week;
        private int season;
        private long date;

        public int getSeason() {
            return season;
        }

        public DataBean setSeason(int season) {
            this.season = season;
            return this;
        }

        public int getYear() {
            return year;
        }

        public DataBean setYear(int year) {
            this.year = year;
            return this;
        }

        public int getMonth() {
            return month;
        }

        public DataBean setMonth(int month) {
            this.month = month;
            return this;
        }

        public int getWeek() {
            return week;
        }

        public DataBean setWeek(int week) {
            this.week = week;
            return this;
        }

        public long getDate() {
            return date;
        }

        public DataBean setDate(long date) {
            this.date = date;
            return this;
        }

        public DataBean(String content, String tag, int level) {
            this.content = content;
            this.tag = tag;
            this.level = level;
        }
        public DataBean(String content,int year){
            this.content=content;
            this.year=year;
            this.level=2;
        }

        public int getLevel() {
            return level;
        }

        public DataBean setLevel(int level) {
            this.level = level;
            return this;
        }

        public String getContent() {
            return content;
        }

        public DataBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public DataBean setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Formats year-season-month-week, so year 1 and season 2 with no month or week give
         * "1-2-0-0".
         */
        @Override
        public String toString() {
            return year+"-"+season+"-"+month+"-"+week;
        }
    }
}
