package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the user's wrong titles. */
public class ErrorListVo {
    @SerializedName("as")
    private List<ErrorListItem> as;

    public List<ErrorListItem> getAs() {
        return as;
    }

    /** a title key, b title html, c paper type, d wrong count, e paper id, f -1 when withdrawn, g group id. */
    public static class ErrorListItem {
        @SerializedName("a")
        private long a;
        @SerializedName("b")
        private String b;
        @SerializedName("c")
        private Integer c;
        @SerializedName("d")
        private int d;
        @SerializedName("e")
        private long e;
        @SerializedName("f")
        private int f;
        @SerializedName("g")
        private long g;

        public long getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public Integer getC() {
            return c;
        }

        public int getD() {
            return d;
        }

        public long getE() {
            return e;
        }

        public int getF() {
            return f;
        }

        public long getG() {
            return g;
        }
    }
}
