package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An exam point: a id, b name, c number of sub points, d importance (stars), e correct rate,
 * f heat, g state of its paper (0 new, 2/4 going on, 100 done), h the user's paper, as sub points.
 */
public class ExamPointVo {
    @SerializedName("a")
    private long id;
    @SerializedName("b")
    private String name;
    @SerializedName("c")
    private Integer childCount;
    @SerializedName("d")
    private Integer importance;
    @SerializedName("e")
    private String rightPart;
    @SerializedName("f")
    private Long hot;
    @SerializedName("g")
    private int status;
    @SerializedName("h")
    private long userPaperNumber;
    @SerializedName("as")
    private List<ExamPointVo> subPoints;

    public ExamPointVo() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getB() {
        return name;
    }

    public Integer getC() {
        return childCount;
    }

    public Integer getD() {
        return importance;
    }

    public Integer getImportance() {
        return importance;
    }

    public String getRightPart() {
        return rightPart;
    }

    public Long getF() {
        return hot;
    }

    public int getStatus() {
        return status;
    }

    public long getUserPaperNumber() {
        return userPaperNumber;
    }

    public List<ExamPointVo> getSubPoints() {
        return subPoints;
    }
}
