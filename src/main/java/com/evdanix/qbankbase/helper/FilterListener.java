package com.evdanix.qbankbase.helper;

/** The choice of a filter popup: the paper type picked. */
public interface FilterListener {
    void onFilterSelected(int type);
}
