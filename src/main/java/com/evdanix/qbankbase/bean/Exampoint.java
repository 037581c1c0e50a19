/*
 * Maps a response whose "as" array lists exam points. Gson reads each point into an ExampointItem
 * with an id, a name, a child value, a frequency, an importance value and a heat value under keys
 * "a" to "f". Callers reach the list and items only through plain getters and setters; no method
 * here computes or checks anything.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Exampoint {

    @SerializedName("as")
    private List<ExampointItem> exampointList;

    public List<ExampointItem> getExampointList() {
        return exampointList;
    }

    public void setExampointList(List<ExampointItem> exampointList) {
        this.exampointList = exampointList;
    }

    /**
     * Accessor names such as getePointId keep the lowercase e after get. Gson reads the fields
     * directly, so renaming accessors, or the ePontHot field itself, leaves the JSON keys
     * untouched.
     */
    public static class ExampointItem{

        @SerializedName("a")
        private long ePointId;

        @SerializedName("b")
        private String ePointName;

        /**
         * Id, child and heat are longs, while frequency and importance are ints. A JSON number
         * beyond the int range under "d" or "e" makes Gson fail the parse rather than truncate the
         * value.
         */
        @SerializedName("c")
        private long ePointChild;

        @SerializedName("d")
        private int ePointFrequency;

        @SerializedName("e")
        private int ePointImport;

        @SerializedName("f")
        private long ePontHot;

        public long getePointId() {
            return ePointId;
        }

        public void setePointId(long ePointId) {
            this.ePointId = ePointId;
        }

        public String getePointName() {
            return ePointName;
        }

        public void setePointName(String ePointName) {
            this.ePointName = ePointName;
        }

        public long getePointChild() {
            return ePointChild;
        }

        public void setePointChild(long ePointChild) {
            this.ePointChild = ePointChild;
        }

        public int getePointFrequency() {
            return ePointFrequency;
        }

        public void setePointFrequency(int ePointFrequency) {
            this.ePointFrequency = ePointFrequency;
        }

        public int getePointImport() {
            return ePointImport;
        }

        public void setePointImport(int ePointImport) {
            this.ePointImport = ePointImport;
        }

        public long getePontHot() {
            return ePontHot;
        }

        public void setePontHot(long ePontHot) {
            this.ePontHot = ePontHot;
        }

    }

}
