/*
 * Serializable pair of a path string and its length, kept as a boxed Double that stays null until
 * set.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/** NavCalc深度搜索的结果：找到的路径（",id,id"）及最短长度 */
public class GoalPathBean implements Serializable {
    private String goalPath;
    private Double minx;

    public String getGoalPath() {
        return goalPath;
    }

    public void setGoalPath(String goalPath) {
        this.goalPath = goalPath;
    }

    public Double getMinx() {
        return minx;
    }

    public void setMinx(Double minx) {
        this.minx = minx;
    }
}
