package com.evdanix.qbankbase.view.guide;

/** Builds a first-use guide: a dim layer with the target view left clear and overlay layouts beside it. */
public class GuideBuilder {
    final GuideController guide = new GuideController();

    public interface GuideBuilderListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetViewId(int id) {
        guide.targetId = id;
        return this;
    }

    /** Dim layer alpha, 0..255. */
    public GuideBuilder setAlpha(int alpha) {
        guide.alpha = alpha;
        return this;
    }

    public GuideBuilder setCornerRadius(int dp) {
        guide.cornerRadius = dp;
        return this;
    }

    /** true: a touch on the target passes through the guide. */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        guide.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setHighlightPaddingLeft(int dp) {
        guide.padding[0] = dp;
        return this;
    }

    public GuideBuilder setHighlightPaddingTop(int dp) {
        guide.padding[1] = dp;
        return this;
    }

    public GuideBuilder setHighlightPaddingBottom(int dp) {
        guide.padding[3] = dp;
        return this;
    }

    /** Padding of the clear area on all sides; a side set on its own keeps its own value. */
    public GuideBuilder setHighlightPadding(int dp) {
        guide.allPadding = dp;
        return this;
    }

    /** true: touches pass to the screen under the guide; false: a tap on the guide dismisses it. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        guide.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideBuilderListener listener) {
        guide.listener = listener;
        return this;
    }

    public GuideBuilder addOverlay(GuideOverlayConfig config) {
        guide.overlays.add(config);
        return this;
    }

    public GuideController createGuide() {
        return guide;
    }
}
