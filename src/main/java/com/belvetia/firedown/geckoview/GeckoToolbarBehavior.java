/*
 * Slides the attached toolbar view up and down with vertical nested scrolls from its
 * CoordinatorLayout siblings. Its translation always stays between minus its own height (fully
 * hidden) and zero (fully shown).
 */
package com.belvetia.firedown.geckoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import gecko.ToolbarOffsetAnimator;

public class GeckoToolbarBehavior extends CoordinatorLayout.Behavior<View> {
    public static final class OffsetHelper {
        public final ToolbarOffsetAnimator animator = new ToolbarOffsetAnimator();
    }

    public final OffsetHelper offsetHelper = new OffsetHelper();

    public GeckoToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target,
                                       int axes, int type) {
        // Only gestures with a vertical component are accepted, so horizontal-only scrolls never
        // reach onNestedPreScroll.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed,
                                  int type) {
        // Scrolling content up (positive dy) moves the toolbar up. For example, height 56,
        // translation -20 and dy 50 give -70, which is clamped to -56. consumed is left untouched,
        // so the scrolling view still receives the full dy.
        child.setTranslationY(Math.max(-child.getHeight(), Math.min(0, child.getTranslationY() - dy)));
    }
}
