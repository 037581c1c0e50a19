/*
 * A Gson wrapper that reads a list of exam points from the JSON key as.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExampointListVo {
    @SerializedName("as")
    private List<ExamPointVo> as;

    public List<ExamPointVo> getAs() {
        return as;
    }
}
