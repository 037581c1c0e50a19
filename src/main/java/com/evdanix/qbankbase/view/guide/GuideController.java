/*
 * Draws a dimmed full-window layer over the activity's decor view, leaves a rounded rectangle
 * around one target view clear, and places inflated overlay layouts above or below that rectangle.
 * GuideBuilder writes the package-private fields, and show reads them once to build the Layer.
 * Changing them afterwards affects only what the Layer reads again, which is the corner radius,
 * the touch switches and the cancelable flag. show adds the layer and takes focus, so the Back key
 * reaches it. dismiss removes the layer, and a second call does nothing until show runs again.
 */
package com.evdanix.qbankbase.view.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A guide over the activity's window; made by GuideBuilder. */
public class GuideController {
    /**
     * View id looked up in the activity passed to show; if no view has it, the clear rectangle is
     * empty at (0,0).
     */
    int targetId;
    /**
     * Top byte of the dim colour. The default 150 gives 0x96000000.
     */
    int alpha = 150;
    int cornerRadius;
    boolean overlayTarget;
    /**
     * Padding in dp, ordered left, top, right, bottom. The value -1 means unset, and pad then uses
     * allPadding for that side.
     */
    final int[] padding = {-1, -1, -1, -1};
    int allPadding;
    boolean outsideTouchable;
    boolean cancelable;
    boolean checkLocationInWindow;
    GuideBuilder.GuideBuilderListener listener;
    final List<GuideOverlayConfig> overlays = new ArrayList<>();
    private ViewGroup decor;
    private Layer layer;

    /**
     * Package-private, so instances come from GuideBuilder, which fills the fields below.
     */
    GuideController() {
    }

    /** Back dismisses the guide. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Locate the target in the window rather than on the screen. */
    public void setCheckLocationInWindow(boolean check) {
        this.checkLocationInWindow = check;
    }

    /**
     * Builds the clear rectangle, inflates each overlay next to it, and adds the layer over the
     * whole decor view. For example, a target at (100,200) that is 80x40 px, with allPadding 4 dp
     * and density 2, gives 8 px per side and a rect of (92,192,188,248).
     */
    public void show(Activity activity) {
        View target = activity.findViewById(targetId);
        decor = (ViewGroup) activity.getWindow().getDecorView();
        Rect rect = new Rect();
        if (target != null) {
            int[] location = new int[2];
            if (checkLocationInWindow) {
                target.getLocationInWindow(location);
            } else {
                target.getLocationOnScreen(location);
            }
            float density = activity.getResources().getDisplayMetrics().density;
            rect.set(location[0] - pad(0, density), location[1] - pad(1, density), location[0] + target.getWidth() + pad(2, density), location[1] + target.getHeight() + pad(3, density));
        }
        // The rect is made before the overlays because every overlay margin is measured from it.
        layer = new Layer(activity, rect);
        for (GuideOverlayConfig config : overlays) {
            // Inflating with the layer as parent but not attached gives the view
            // FrameLayout.LayoutParams, which the cast below relies on.
            View overlay = LayoutInflater.from(activity).inflate(config.layoutId, layer, false);
            float density = activity.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) overlay.getLayoutParams();
            lp.leftMargin = rect.left + (int) ((config.fitPosition + config.xOffset) * density);
            if (config.anchor == GuideOverlayConfig.ANCHOR_ABOVE) {
                // Measuring with unspecified specs gives the overlay's wanted height, so its
                // bottom edge sits on the rect's top. Without this, getMeasuredHeight would still
                // be 0.
                overlay.measure(0, 0);
                lp.topMargin = rect.top - overlay.getMeasuredHeight() + (int) (config.yOffset * density);
            } else {
                lp.topMargin = rect.bottom + (int) (config.yOffset * density);
            }
            layer.addView(overlay, lp);
        }
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus lets the layer receive key events, so the Back handling in dispatchKeyEvent can
        // run.
        layer.setFocusableInTouchMode(true);
        layer.requestFocus();
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * A side set on its own (>= 0, so 0 counts) wins over allPadding; -1 falls back. Example:
     * padding top 0 with allPadding 6 gives 0.
     */
    private int pad(int side, float density) {
        return (int) ((padding[side] >= 0 ? padding[side] : allPadding) * density);
    }

    public void dismiss() {
        // Setting layer to null makes repeated calls no-ops, so onDismiss fires once per show.
        if (layer != null && decor != null) {
            decor.removeView(layer);
            layer = null;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /** The dim layer with the target's rectangle left clear. */
    class Layer extends FrameLayout {
        /**
         * Window-space rect, the same one used for the overlays, reused for both drawing and hit
         * tests.
         */
        private final RectF clear;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context, Rect rect) {
            super(context);
            setWillNotDraw(false);
            clear = new RectF(rect);
            paint.setColor(alpha << 24);
        }

        /**
         * With even-odd fill, the inner rounded rect lies inside two contours, so it stays
         * unfilled. Only the area outside the target is dimmed.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            float radius = cornerRadius * getResources().getDisplayMetrics().density;
            path.addRoundRect(clear, radius, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        /**
         * Reached only when no overlay child took the event. Returning false lets the event go on
         * to the views under the layer. Returning true for the down event is what makes the later
         * up event arrive here.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (overlayTarget && clear.contains(event.getX(), event.getY())) {
                return false;
            }
            if (outsideTouchable) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }

        /**
         * Dismisses on the release of Back, not the press. Any other key takes the normal
         * dispatch.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (cancelable && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
