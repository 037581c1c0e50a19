/*
 * Holds the paper types offered by the filter, each an int type with a display name. They are
 * built through the constructor or parsed, and nothing here changes them afterwards.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

public class QbankListFilterVo {
    private List<FilterItem> list;

    public List<FilterItem> getList() {
        return list;
    }

    /** A paper type of the filter popups; -1 is all types. */
    public static class FilterItem {
        private int type;
        private String name;

        public FilterItem(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
