/*
 * CoordinatorLayout behaviour that slides the bottom bar opposite to the GeckoToolbar and tells
 * the nested Gecko view how much dynamic toolbar height remains. onLayoutChild looks up the Gecko
 * view on each layout pass, and onDependentViewChanged uses it whenever the toolbar moves.
 */
package com.belvetia.firedown.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belvetia.firedown.R;
import com.belvetia.firedown.geckoview.GeckoToolbar;
import com.belvetia.firedown.geckoview.NestedGeckoView;

import m2.LayoutUtils;

public final class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationBar> {

    public final int toolbarHeight;

    public NestedGeckoView geckoView;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_tab_height) * 2;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
        return dependency instanceof GeckoToolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
        boolean change = false;
        if (dependency instanceof GeckoToolbar) {
            float currentTranslation = child.getTranslationY();
            float dependencyTranslation = dependency.getTranslationY();
            //Makes this a reversed translation animation of the dependency
            float newTranslation = -dependencyTranslation;
            // Example: a toolbar at -30 puts the bar at +30; with a tab height of 56 px,
            // toolbarHeight is 112 and the Gecko view's maximum becomes 82.
            child.setTranslationY(newTranslation);
            // Skipped until onLayoutChild has found the Gecko view.
            if(geckoView != null)
                geckoView.setDynamicToolbarMaxHeight((int) (toolbarHeight + dependencyTranslation));
            // A change is reported only when the bar's translation actually moved.
            change = currentTranslation != newTranslation;
        }
        return change;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, BottomNavigationBar child, View dependency) {
        child.setTranslationY(0);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationBar child, int layoutDirection) {
        geckoView = LayoutUtils.findGeckoView(parent);
        // False leaves the layout of the bar itself to the coordinator's default.
        return false;
    }
}
