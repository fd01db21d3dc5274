/*
 * Carries a result code and three option lists for picture books (series, catalog categories, age
 * grades), and turns them into ISelectType lists for filter pickers. The age and category builders
 * copy the stored list behind a leading "all" entry whose value is null, and return null when the
 * stored list is null. The fee builder returns a fixed three-entry list and reads no stored data.
 * Each ISelectType gives a display name, a value string and a fixed key string; GradeBean and
 * CatalogBean also act as SpinnerNormalDialog entries, which show the same name and carry a tag.
 */
package com.cyrevel.wisdom.structure.picturebook.bean;

import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;

import java.util.ArrayList;
import java.util.List;

public class CatalogGrade {
    private String resultCode;
    //套系类型
    private List<SeriesBean> seriesList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<SeriesBean> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<SeriesBean> seriesList) {
        this.seriesList = seriesList;
    }

    //绘本类型
    private List<CatalogBean> catalogList;

    public List<CatalogBean> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<CatalogBean> catalogList) {
        this.catalogList = catalogList;
    }

    //年龄阶段
    private List<GradeBean> gradeList;

    public List<GradeBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeBean> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * Returns null rather than an empty list when gradeList was never set. Otherwise it builds a
     * new list, so the stored list is not modified: the "全部年龄" entry with a null grade comes
     * first, then the grades in stored order, e.g. two grades give three entries.
     */
    public List<ISelectType> getAgeDataList() {
        List<GradeBean> gradeList = getGradeList();
        if (gradeList == null) {
            return null;
        }
        List<ISelectType> list = new ArrayList<>();
        list.add(new GradeBean("全部年龄", null));
        list.addAll(gradeList);
        return list;
    }

    /**
     * Same shape as getAgeDataList. The leading "全部分类" entry uses the one-argument constructor, so
     * its id stays 0 and its getTypeContent returns null like the other "all" entries.
     */
    public List<ISelectType> getTypeDataList() {
        List<CatalogBean> catalogList = getCatalogList();
        if (catalogList == null) {
            return null;
        }
        List<ISelectType> list = new ArrayList<>();
        list.add(new CatalogBean("全部分类"));
        list.addAll(catalogList);
        return list;
    }

    /**
     * A new list is built on every call. Its values are null for all fees, "1" for free and "0"
     * for VIP, matching the isFree comment in VipBean.
     */
    public List<ISelectType> getVipDataList() {
        List<ISelectType> list = new ArrayList<>();
        list.add(new VipBean("全部资费", null));
        list.add(new VipBean("免费", "1"));
        list.add(new VipBean("VIP", "0"));
        return list;
    }

    /**
     * Lets the three filter kinds share one list: getType tells which filter an entry belongs to,
     * and getTypeContent gives its value, which is null for each "all" entry built in this class.
     */
    public interface ISelectType {
        String getName();//用户展示使用的数据

        String getTypeContent();//实际使用的数据

        String getType();//类型名称
    }

    /**
     * Both interfaces read the same two fields: getName and getContent return gradeName, while
     * getTypeContent and getTag return grade.
     */
    public static class GradeBean implements ISelectType, SpinnerNormalDialog.ISpinnerData {
        private String gradeName;
        private String grade;

        public GradeBean(String gradeName, String grade) {
            this.gradeName = gradeName;
            this.grade = grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        @Override
        public String getName() {
            return gradeName;
        }

        @Override
        public String getTypeContent() {
            return grade;
        }

        @Override
        public String getContent() {
            return gradeName;
        }

        @Override
        public String getTag() {
            return grade;
        }

        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }

        @Override
        public String getType() {
            return "grade";
        }
    }

    public static class VipBean implements ISelectType {
        private String name;
        private String isFree;//0是收费，1是免费,null是全部

        public VipBean(String name, String isFree) {
            this.name = name;
            this.isFree = isFree;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getTypeContent() {
            return isFree;
        }

        @Override
        public String getType() {
            return "isFree";
        }
    }

    public static class CatalogBean implements ISelectType, SpinnerNormalDialog.ISpinnerData {
        private String catalogName;

        private long id;
        private String logoUrl;

        public CatalogBean(String catalogName, long id, String logoUrl) {
            this.catalogName = catalogName;
            this.id = id;
            this.logoUrl = logoUrl;
        }

        /**
         * Used for the "all" entry, so id stays 0 and logoUrl stays null.
         */
        public CatalogBean(String catalogName) {
            this.catalogName = catalogName;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        @Override
        public String getName() {
            return catalogName;
        }

        @Override
        public String getTypeContent() {
            // An id of 0, as left by the one-argument constructor, maps to null; any other id
            // becomes its decimal string, e.g. 12 gives "12".
            if (id == 0) {
                return null;
            }
            return "" + id;
        }

        @Override
        public String getContent() {
            return catalogName;
        }

        @Override
        public String getTag() {
            // Unlike getTypeContent this does not special-case 0, so the "all" entry's tag is "0",
            // not null.
            return id + "";
        }

        @Override
        public SpinnerNormalDialog.ISpinnerData getObject() {
            return this;
        }

        @Override
        public String getType() {
            return "catalogId";
        }
    }
}
