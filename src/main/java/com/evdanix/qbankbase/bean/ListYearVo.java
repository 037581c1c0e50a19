/*
 * Wraps a Gson-read "as" array of Year entries, each holding one int under key "a".
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListYearVo {

    @SerializedName("as")
    private List<Year> as;

    public List<Year> getAs() {
        return as;
    }

    public void setAs(List<Year> as) {
        this.as = as;
    }

    public static class Year{
        @SerializedName("a")
        private int a;

        /**
         * This is Year's only constructor, so there is no no-arg one and Gson builds entries
         * without running any constructor.
         */
        public Year(int a) {
            this.a = a;
        }

        public int getA() {
            return a;
        }

        public void setA(int a) {
            this.a = a;
        }
    }

}
