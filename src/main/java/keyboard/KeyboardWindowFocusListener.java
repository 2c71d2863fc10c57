/*
 * Waits for the window to regain focus while its view is focused, then posts a ViewRunnable for
 * that view.
 */
package keyboard;

import android.view.View;
import android.view.ViewTreeObserver;

import task.ViewRunnable;

public class KeyboardWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final View view;

    public KeyboardWindowFocusListener(View view) {
        this.view = view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both conditions must hold; after posting ViewRunnable(view, 6) the listener removes
        // itself, so it runs at most once.
        if (hasFocus && view.hasFocus()) {
            view.post(new ViewRunnable(view, 6));
            view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }
}
