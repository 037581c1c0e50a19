// Stand-in for NavigationTabStrip (com.gigamole.navigationtabstrip), served by no registry: a row of
// equally wide titles with a rounded strip under the selected one. Tapping a title selects its page
// of the ViewPager; a page change slides the strip there. Only the members the app calls.
package com.gigamole.navigationtabstrip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {

    private static final int INACTIVE_COLOR = Color.GRAY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stripBounds = new RectF();
    private String[] titles = new String[0];
    private float stripWeight;
    private float cornersRadius;
    private int animationDuration = 350;
    private int stripColor = Color.RED;
    private ViewPager viewPager;
    private int index;
    private float stripPosition;
    private ValueAnimator animator;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        stripWeight = 3 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitles(String... titles) {
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    public void setStripWeight(float stripWeight) {
        this.stripWeight = stripWeight;
        invalidate();
    }

    public void setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setStripColor(int stripColor) {
        this.stripColor = stripColor;
        invalidate();
    }

    /** Follows the pager's page and moves it when a title is tapped. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The strip starts moving only once a page is selected, then slides from where it
                // stands. It does not follow a drag as the library's strip does from the pager's
                // scroll offset.
                select(position);
            }
        });
        index = viewPager.getCurrentItem();
        stripPosition = index;
        invalidate();
    }

    private void select(int position) {
        if (animator != null) {
            animator.cancel();
        }
        index = position;
        animator = ValueAnimator.ofFloat(stripPosition, position);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stripPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = Math.max(0, Math.min(titles.length - 1, (int) (event.getX() / (getWidth() / (float) titles.length))));
            if (viewPager != null) {
                viewPager.setCurrentItem(position, true);
            }
            if (position != index) {
                select(position);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float baseline = (getHeight() - stripWeight) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            // The selected title takes the strip color here. The library colors titles with
            // separate active and inactive colors that the app can set.
            textPaint.setColor(i == index ? stripColor : INACTIVE_COLOR);
            canvas.drawText(titles[i] == null ? "" : titles[i], tabWidth * i + tabWidth / 2, baseline, textPaint);
        }
        stripPaint.setColor(stripColor);
        float left = tabWidth * stripPosition + tabWidth / 4;
        stripBounds.set(left, getHeight() - stripWeight, left + tabWidth / 2, getHeight());
        canvas.drawRoundRect(stripBounds, cornersRadius, cornersRadius, stripPaint);
    }
}
