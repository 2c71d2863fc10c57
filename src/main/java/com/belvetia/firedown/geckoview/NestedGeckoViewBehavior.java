/*
 * Keeps the content view directly under the toolbar. Whenever a GeckoToolbar's translation
 * changes, the child is moved to that translation plus the fixed toolbarHeight. For example, a
 * toolbar at -20 with height 56 puts the content at 36.
 */
package com.belvetia.firedown.geckoview;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NestedGeckoViewBehavior extends CoordinatorLayout.Behavior<View> {
    public final int toolbarHeight;

    public NestedGeckoViewBehavior(Context context, View view, int toolbarHeight) {
        // The behavior is built in code, so no XML attributes are passed.
        super(context, null);
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof GeckoToolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        child.setTranslationY(dependency.getTranslationY() + toolbarHeight);
        return true;
    }
}
