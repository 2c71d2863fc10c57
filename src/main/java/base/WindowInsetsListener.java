/*
 * Pads a view by the system bar insets, so its content sits clear of the status and navigation
 * bars. The constructor accepts only id 0 and throws for any other id.
 */
package base;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public WindowInsetsListener(int id, View view) {
        if (id != 0)
            throw new IllegalArgumentException("Unknown listener " + id);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The padding replaces the view's existing padding on every side.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returning CONSUMED stops these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
