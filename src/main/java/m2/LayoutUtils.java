/*
 * Searches a view tree depth-first for the first view of a given class, with a shortcut that looks
 * for the NestedGeckoView under a CoordinatorLayout.
 */
package m2;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belvetia.firedown.geckoview.NestedGeckoView;

public final class LayoutUtils {
    /**
     * The view itself is tested before its children, and children are visited in index order, so
     * the first match in pre-order wins; null comes back when nothing matches.
     */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static NestedGeckoView findGeckoView(CoordinatorLayout parent) {
        return find(parent, NestedGeckoView.class);
    }
}
