/*
 * Payload type of the BaseModle reply from getCourseList, parsed by Gson into category and sku
 * names plus the course list; courses is null, not empty, when the reply omits it.
 */
package com.telletec.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseListVo implements Serializable {
    private String cateName;
    private String skuName;
    private ArrayList<CoursesVo> courses;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public ArrayList<CoursesVo> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<CoursesVo> courses) {
        this.courses = courses;
    }
}
