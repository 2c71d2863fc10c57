/*
 * Animator update listener that works only when built with id 1. On each frame it sets the
 * toolbar's height to the animator's current Integer value and relayouts it. Once the animated
 * fraction reaches 1, it clears the toolbar's collapsed flag.
 */
package ui;

import android.animation.ValueAnimator;

import com.belvetia.firedown.geckoview.GeckoToolbar;

public final class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final GeckoToolbar toolbar;
    public final int id;

    public ToolbarAnimationListener(GeckoToolbar toolbar, int id) {
        this.toolbar = toolbar;
        this.id = id;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (id != 1)
            return;
        toolbar.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        toolbar.requestLayout();
        if (animation.getAnimatedFraction() == 1f)
            toolbar.collapsed = false;
    }
}
