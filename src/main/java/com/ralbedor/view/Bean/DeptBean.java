/*
 * Serializable department record: code, name, DEPT_PY, DEPT_ENAME, SDEPT_CODE, icon, hotdeptsort
 * and type, all as strings, plus a list of DeptBean children. The accessors only store and return
 * values. ChildDeptList is a separate String field, and nothing here syncs it with the deptBeans
 * list.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeptBean implements Serializable {
    private String DEPT_CODE;
    private String DEPT_NAME;
    private String DEPT_PY;
    private String DEPT_ENAME;
    private String SDEPT_CODE;
    private String ChildDeptList;
    private String Icon;
    private String hotdeptsort;
    private String type;
    /**
     * Starts as an empty list, so getDeptBeans never returns null unless setDeptBeans is given
     * null.
     */
    private ArrayList<DeptBean> deptBeans = new ArrayList<DeptBean>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDEPT_CODE() {
        return DEPT_CODE;
    }

    public void setDEPT_CODE(String DEPT_CODE) {
        this.DEPT_CODE = DEPT_CODE;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getDEPT_PY() {
        return DEPT_PY;
    }

    public void setDEPT_PY(String DEPT_PY) {
        this.DEPT_PY = DEPT_PY;
    }

    public String getDEPT_ENAME() {
        return DEPT_ENAME;
    }

    public void setDEPT_ENAME(String DEPT_ENAME) {
        this.DEPT_ENAME = DEPT_ENAME;
    }

    public String getSDEPT_CODE() {
        return SDEPT_CODE;
    }

    public void setSDEPT_CODE(String SDEPT_CODE) {
        this.SDEPT_CODE = SDEPT_CODE;
    }

    public String getChildDeptList() {
        return ChildDeptList;
    }

    public void setChildDeptList(String childDeptList) {
        ChildDeptList = childDeptList;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getHotdeptsort() {
        return hotdeptsort;
    }

    public void setHotdeptsort(String hotdeptsort) {
        this.hotdeptsort = hotdeptsort;
    }

    /**
     * Returns the live list, so a caller's adds and removes change this department's children.
     */
    public ArrayList<DeptBean> getDeptBeans() {
        return deptBeans;
    }

    /**
     * Replaces the list reference outright; the earlier list, including the initial empty one, is
     * dropped.
     */
    public void setDeptBeans(ArrayList<DeptBean> deptBeans) {
        this.deptBeans = deptBeans;
    }
}
