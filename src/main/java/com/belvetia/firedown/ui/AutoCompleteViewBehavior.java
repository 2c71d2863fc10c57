/*
 * CoordinatorLayout behaviour that keeps the autocomplete overlay aligned with the toolbar:
 * whenever a GeckoToolbar sibling moves, the overlay's vertical translation becomes the toolbar's
 * translation plus a fixed offset.
 */
package com.belvetia.firedown.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belvetia.firedown.geckoview.GeckoToolbar;

public class AutoCompleteViewBehavior extends CoordinatorLayout.Behavior<View> {

    public final int offset;

    public final AutoCompleteView autoCompleteView;

    public AutoCompleteViewBehavior(Context context, View view, int offset) {
        super(context, null);
        // The target is found once, here; if the given tree holds no AutoCompleteView, later
        // toolbar moves change nothing.
        this.autoCompleteView = findAutoCompleteView(view);
        this.offset = offset;
    }

    /**
     * Depth-first search that returns the first AutoCompleteView in child order, or null; a view
     * that is not a ViewGroup ends its branch.
     */
    public static AutoCompleteView findAutoCompleteView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            if (container instanceof AutoCompleteView) {
                return (AutoCompleteView) container;
            } else {
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    AutoCompleteView autoCompleteView = findAutoCompleteView(child);
                    if (autoCompleteView != null) {
                        return autoCompleteView;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof GeckoToolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View view, View dependency) {
        if (autoCompleteView != null) {
            // Example: a toolbar translation of -40 with an offset of 120 puts the overlay at 80.
            // True is returned even when no overlay was found.
            autoCompleteView.setTranslationY(dependency.getTranslationY() + offset);
        }
        return true;
    }


}
