package com.evdanix.qbankbase.bean;

/**
 * The entries of the list filters: a paper type and its label.
 */
public class QbankListFilterVo {

    public static class FilterItem {
        private Integer type;
        private String name;

        public FilterItem(Integer type, String name) {
            this.type = type;
            this.name = name;
        }

        public Integer getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
