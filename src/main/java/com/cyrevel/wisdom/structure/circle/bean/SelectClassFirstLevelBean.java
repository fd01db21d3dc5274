/*
 * Each row is read-only once built: only the constructors set fields and there are no setters.
 */
package com.cyrevel.wisdom.structure.circle.bean;

/**
 * 圈子范围选择（ClassSelectDialog）的第一级：全部、学校、年级、班级。scope 和 scopeId 随帖子
 * 查询发出；年级、班级两组只是标题（scopeId 为空），点开列出下面的年级或班级。
 */
public class SelectClassFirstLevelBean {
    /**
     * Starts empty so a header row from the two-argument constructor has a non-null scope.
     */
    private String scope = "";
    private String title;
    private String scopeId;

    public SelectClassFirstLevelBean(String scope, String title, String scopeId) {
        this.scope = scope;
        this.title = title;
        this.scopeId = scopeId;
    }

    /**
     * 只作标题的一组
     */
    public SelectClassFirstLevelBean(String title, String scopeId) {
        this.title = title;
        this.scopeId = scopeId;
    }

    public String getScope() {
        return scope;
    }

    public String getTitle() {
        return title;
    }

    public String getScopeId() {
        return scopeId;
    }
}
