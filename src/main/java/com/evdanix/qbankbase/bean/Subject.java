package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A subject of the current sku with the modules of its home page. */
public class Subject implements Serializable {
    @SerializedName("a")
    private int subjectCode;
    @SerializedName("b")
    private String subjectName;
    @SerializedName("as")
    private List<Module> modules;

    public int getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<Module> getModules() {
        return modules;
    }

    /** A home-page module (10 chapter … 15 exam point) with the user's wrong-title count in it. */
    public static class Module implements Serializable {
        @SerializedName("a")
        private int moduleId;
        @SerializedName("b")
        private int wrongNum;

        public int getModuleId() {
            return moduleId;
        }

        public int getWrongNum() {
            return wrongNum;
        }
    }
}
