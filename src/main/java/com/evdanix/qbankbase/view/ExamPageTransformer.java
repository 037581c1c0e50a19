package com.evdanix.qbankbase.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages of the exam-point pager: the page leaving shrinks and fades.
 */
public class ExamPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale = position < -1 || position > 1 ? 0.9f : 1 - 0.1f * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + 0.5f * scale);
    }
}
