package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of wrong titles.
 */
public class ErrorListVo {

    @SerializedName("as")
    private List<ErrorListItem> as;

    public List<ErrorListItem> getAs() {
        return as;
    }

    /**
     * a title id, b content (HTML), c paper type, d times answered wrong, e paper id,
     * f state (-1 = withdrawn), g title type.
     */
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
        private String e;
        @SerializedName("f")
        private int f;
        @SerializedName("g")
        private int g;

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

        public String getE() {
            return e;
        }

        public int getF() {
            return f;
        }

        public int getG() {
            return g;
        }
    }
}
