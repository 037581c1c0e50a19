/*
 * A Gson model of grouped levels. The outer list holds named groups, and each group holds its own
 * items, with id, name and score e.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Groups of practice items; an item's e is its score, canDo is set on the device. */
public class XqListVo {
    @SerializedName("as")
    private List<AsBeanX> list;

    public List<AsBeanX> getList() {
        return list;
    }

    public static class AsBeanX {
        @SerializedName("a")
        private String name;
        @SerializedName("as")
        private List<AsBean> list;

        public String getName() {
            return name;
        }

        public List<AsBean> getList() {
            return list;
        }
    }

    public static class AsBean {
        @SerializedName("a")
        private long id;
        @SerializedName("b")
        private String name;
        @SerializedName("e")
        private int e;
        /**
         * transient keeps Gson from reading or writing this field, so it is false after parsing
         * until setCanDo is called.
         */
        private transient boolean canDo;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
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
