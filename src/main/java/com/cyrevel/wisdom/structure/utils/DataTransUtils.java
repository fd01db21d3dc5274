/*
 * Converts reading-statistics beans into the entry lists that the pie and histogram widgets draw,
 * and converts user and class beans into plain string lists. Each method is a stateless static
 * loop over its input. The pie methods read their palette from the color_pie string array through
 * the application instance, so the application must exist before they are called.
 */
package com.cyrevel.wisdom.structure.utils;

import android.graphics.Color;

import com.waterfairy.widget.HistogramEntity;
import com.waterfairy.widget.PieView2.PieViewDataBean;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DataTransUtils {

    /**
     * Builds one pie slice per sub-bean, using its count as the ratio and its catalog name as the
     * label; null input yields an empty list.
     */
    public static List<PieViewDataBean> transToPieData2(List<UserReadTypeBean.SubBean> user) {
        String[] stringArray = WisDomApplication.getInstance().getResources().getStringArray(R.array.color_pie);
        List<PieViewDataBean> list = new ArrayList<>();
        for (int i = 0; user != null && i < user.size(); i++) {
            UserReadTypeBean.SubBean subBean = user.get(i);
            PieViewDataBean pieViewDataBean = new PieViewDataBean();
            pieViewDataBean.setRatio(subBean.getCount());
            // Colours cycle through the palette by index modulo its length: with 5 colours, the
            // sixth slice (i = 5) reuses colour 0. Each entry must be a string that
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            pieViewDataBean.setColor(Color.parseColor(stringArray[i % stringArray.length]));
            pieViewDataBean.setName(subBean.getCatalogName());
            list.add(pieViewDataBean);
        }
        return list;
    }

    /**
     * Works like transToPieData2 but over top-level type beans, labelled by their type string.
     */
    public static List<PieViewDataBean> transToPieData1(ArrayList<UserReadTypeBean> data) {
        String[] stringArray = WisDomApplication.getInstance().getResources().getStringArray(R.array.color_pie);
        List<PieViewDataBean> list = new ArrayList<>();
        for (int i = 0; data != null && i < data.size(); i++) {
            UserReadTypeBean subBean = data.get(i);
            PieViewDataBean pieViewDataBean = new PieViewDataBean();
            pieViewDataBean.setRatio(subBean.getCount());
            pieViewDataBean.setColor(Color.parseColor(stringArray[i % stringArray.length]));
            pieViewDataBean.setName(subBean.getTypeStr());
            list.add(pieViewDataBean);
        }
        return list;
    }

    public static List<HistogramEntity> transToHistogramData(ArrayList<UserReadGuiJiBean> subBeans) {
        List<HistogramEntity> list = new ArrayList<>();
        // Null or empty input becomes seven zero-height bars labelled "0", so the chart still
        // draws a fixed row of bars instead of nothing.
        if (subBeans == null || subBeans.size() == 0) {
            for (int i = 0; i < 7; i++) {
                list.add(new HistogramEntity(0, "0"));
            }
        } else {
            // Otherwise there is one bar per bean, in input order, with the bean's count as the
            // value and its time string as the label.
            for (int i = 0; i < subBeans.size(); i++) {
                UserReadGuiJiBean subBean = subBeans.get(i);
                HistogramEntity histogramEntity = new HistogramEntity(subBean.getCount(), subBean.getTime());
                list.add(histogramEntity);
            }
        }
        return list;
    }

    /**
     * Returns the book names of the bean's book list in order, or null when the bean is null or
     * its list is null or empty, so callers must test for null rather than for an empty list.
     */
    public static List<String> transStudentGuiJiToStringList(UserReadGuiJiBean userReadGuiJiBean) {
        if (userReadGuiJiBean != null) {
            ArrayList<UserReadGuiJiBean.SubBean> bookList = userReadGuiJiBean.getBookList();
            if (bookList != null && bookList.size() > 0) {
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < bookList.size(); i++) {
                    strings.add(bookList.get(i).getBookName());
                }
                return strings;
            }
        }

        return null;
    }

    //班级信息转string
    public static ArrayList<String> classInfoTransToStringList(List<UserModule.ClassInfoListBean> classInfoListBeans) {
        ArrayList<String> strings = new ArrayList<>();
        if (classInfoListBeans != null) {
            for (int i = 0; i < classInfoListBeans.size(); i++) {
                strings.add(classInfoListBeans.get(i).getClassName());
            }
        }
        return strings;
    }
}
