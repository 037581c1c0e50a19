package com.evdanix.qbankbase.ui.base;

/** Marker of the question-bank contract views. */
public interface BaseView {
}
