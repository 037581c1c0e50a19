package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One exam point of any level. Keys a..f are those of Exampoint.ExampointItem; the second level
 * also carries its third-level points, the user's rate, status and paper.
 */
public class ExamPointVo {

    @SerializedName("a")
    private long a;

    @SerializedName("b")
    private String b;

    @SerializedName("c")
    private long c;

    @SerializedName("d")
    private Integer d = 0;

    @SerializedName("e")
    private int e;

    @SerializedName("f")
    private Long f = 0L;

    @SerializedName("g")
    private List<ExamPointVo> subPoints;

    @SerializedName("h")
    private String rightPart = "0";

    @SerializedName("i")
    private int status;

    @SerializedName("j")
    private String userPaperNumber;

    public long getA() {
        return a;
    }

    public long getId() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getName() {
        return b;
    }

    public long getC() {
        return c;
    }

    public Integer getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public int getImportance() {
        return e;
    }

    public Long getF() {
        return f;
    }

    public List<ExamPointVo> getSubPoints() {
        return subPoints;
    }

    public String getRightPart() {
        return rightPart;
    }

    public int getStatus() {
        return status;
    }

    public String getUserPaperNumber() {
        return userPaperNumber;
    }
}
