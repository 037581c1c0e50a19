package com.evdanix.qbankbase.view.guide;

/** A layout shown beside the guide's target. */
public class GuideOverlayConfig {
    public static final int ANCHOR_BELOW = 1;
    public static final int ANCHOR_ABOVE = 2;

    int layoutId;
    int anchor = ANCHOR_BELOW;
    /** dp from the target's left edge */
    int fitPosition;
    int xOffset;
    int yOffset;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /** ANCHOR_BELOW or ANCHOR_ABOVE the target. */
    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setFitPosition(int dp) {
        this.fitPosition = dp;
    }

    public void setXOffset(int dp) {
        this.xOffset = dp;
    }

    public void setYOffset(int dp) {
        this.yOffset = dp;
    }
}
