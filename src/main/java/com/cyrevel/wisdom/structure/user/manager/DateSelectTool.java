/*
 * Builds the period lists the date dialog offers, each ordered oldest to newest, so the last entry
 * is always the current period. Weeks and months step a Calendar back from now() and then forward.
 * Quarters count down arithmetically. Years run from FIRST_YEAR up to the current year.
 */
package com.cyrevel.wisdom.structure.user.manager;

import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 阅读统计可选的时间段（DateSelectDialog 的第二级），由早到晚，最后一项是当前的周/月/季度/年。
 * 周按 ISO 周计（周一开始，含 1 月 4 日的一周为第 1 周），year 为该周所属的年；
 * 文字 ":" 之后是日期范围，选中后页面上只显示 ":" 之前的部分。
 */
public class DateSelectTool {
    /**
     * 可选的周、月、季度的个数
     */
    private static final int WEEK_COUNT = 12, MONTH_COUNT = 12, QUARTER_COUNT = 8;
    /**
     * 最早可选的年份
     */
    private static final int FIRST_YEAR = 2017;

    /**
     * Monday as the first day and at least 4 days in week 1 give ISO week numbers for WEEK_OF_YEAR
     * and getWeekYear.
     */
    private static Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        return calendar;
    }

    public static List<DateSelectDialog.DataBean> getWeek() {
        List<DateSelectDialog.DataBean> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.CHINA);
        Calendar calendar = now();
        // Moves to the Monday of the current week, because the first day of the week is Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Steps back 11 weeks, so the loop yields 12 weeks ending with the current one.
        calendar.add(Calendar.WEEK_OF_YEAR, -(WEEK_COUNT - 1));
        for (int i = 0; i < WEEK_COUNT; i++) {
            int week = calendar.get(Calendar.WEEK_OF_YEAR);
            // The week-based year, not YEAR: a Monday in the last days of December can belong to
            // week 1 of the next year, and the label uses that next year.
            int year = calendar.getWeekYear();
            String monday = format.format(calendar.getTime());
            // Adds 6 days to reach the Sunday for the range text, then 1 more so the next pass
            // starts on the following Monday.
            calendar.add(Calendar.DAY_OF_YEAR, 6);
            String sunday = format.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            list.add(new DateSelectDialog.DataBean(year + "年第" + week + "周:" + monday + "-" + sunday, year).setWeek(week));
        }
        return list;
    }

    public static List<DateSelectDialog.DataBean> getMonth() {
        List<DateSelectDialog.DataBean> list = new ArrayList<>();
        Calendar calendar = now();
        // Day 1 keeps every month step on a day that exists, so adding months never clamps the
        // date.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -(MONTH_COUNT - 1));
        for (int i = 0; i < MONTH_COUNT; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            list.add(new DateSelectDialog.DataBean(year + "年" + month + "月", year).setMonth(month));
            calendar.add(Calendar.MONTH, 1);
        }
        return list;
    }

    public static List<DateSelectDialog.DataBean> getQuarter() {
        List<DateSelectDialog.DataBean> list = new ArrayList<>();
        Calendar calendar = now();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based: month index 7 gives 7 / 3 + 1 = 3, and the label reads 7-9月.
        int season = calendar.get(Calendar.MONTH) / 3 + 1;
        for (int i = 0; i < QUARTER_COUNT; i++) {
            // Inserting at index 0 while counting down leaves the current quarter last and the
            // oldest first.
            list.add(0, new DateSelectDialog.DataBean(year + "年第" + season + "季度:" + (season * 3 - 2) + "-" + season * 3 + "月", year).setSeason(season));
            // Going below quarter 1 wraps to quarter 4 of the previous year.
            if (--season == 0) {
                season = 4;
                year--;
            }
        }
        return list;
    }

    public static List<DateSelectDialog.DataBean> getYear() {
        List<DateSelectDialog.DataBean> list = new ArrayList<>();
        // Both ends are inclusive; if the current year were before FIRST_YEAR, the list would be
        // empty.
        for (int year = FIRST_YEAR; year <= now().get(Calendar.YEAR); year++) {
            list.add(new DateSelectDialog.DataBean(year + "年", year));
        }
        return list;
    }
}
