/*
 * A generic Gson wrapper that reads a list of T from the JSON key as.
 */
package com.evdanix.qbankbase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ASList<T> {
    @SerializedName("as")
    private List<T> as;

    public List<T> getAs() {
        return as;
    }
}
