package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the user's collected titles. */
public class CollectListVo {
    @SerializedName("as")
    private List<CollectListItem> list;

    public List<CollectListItem> getList() {
        return list;
    }

    /** a title key, b title html, c paper type, d paper id, e -1 when withdrawn, f group id. */
    public static class CollectListItem {
        @SerializedName("a")
        private long a;
        @SerializedName("b")
        private String b;
        @SerializedName("c")
        private int c;
        @SerializedName("d")
        private long d;
        @SerializedName("e")
        private int e;
        @SerializedName("f")
        private long f;

        public long getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public int getC() {
            return c;
        }

        public long getD() {
            return d;
        }

        public int getE() {
            return e;
        }

        public long getF() {
            return f;
        }
    }
}
