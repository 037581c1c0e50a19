package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of collected titles.
 */
public class CollectListVo {

    @SerializedName("as")
    private List<CollectListItem> list;

    public List<CollectListItem> getList() {
        return list;
    }

    /**
     * a title id, b content (HTML), c paper type, d paper id, e state (-1 = withdrawn), f title type.
     */
    public static class CollectListItem {
        @SerializedName("a")
        private long a;
        @SerializedName("b")
        private String b;
        @SerializedName("c")
        private int c;
        @SerializedName("d")
        private String d;
        @SerializedName("e")
        private int e;
        @SerializedName("f")
        private int f;

        public long getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public int getC() {
            return c;
        }

        public String getD() {
            return d;
        }

        public int getE() {
            return e;
        }

        public int getF() {
            return f;
        }
    }
}
