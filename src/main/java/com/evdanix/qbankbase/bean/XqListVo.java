package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Levels, in stages: each stage (a name, b its levels) holds levels with their best score e.
 */
public class XqListVo {

    @SerializedName("as")
    private List<AsBeanX> list;

    public List<AsBeanX> getList() {
        return list;
    }

    public static class AsBeanX {
        @SerializedName("a")
        private String name;
        @SerializedName("b")
        private List<AsBean> list;

        public String getName() {
            return name;
        }

        public List<AsBean> getList() {
            return list;
        }
    }

    /**
     * a level id, b name, e best score; canDo is set on the app side.
     */
    public static class AsBean {
        @SerializedName("a")
        private long a;
        @SerializedName("b")
        private String b;
        @SerializedName("e")
        private int e;

        private boolean canDo;

        public long getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public int getE() {
            return e;
        }

        public boolean isCanDo() {
            return canDo;
        }

        public void setCanDo(boolean canDo) {
            this.canDo = canDo;
        }
    }
}
