package com.evdanix.qbankbase.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The exam-point cards: the card in the middle at full size, its neighbours smaller and fainter.
 */
public class ExamPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
