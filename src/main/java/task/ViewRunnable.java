/*
 * Runnable that asks the input method manager to show the soft keyboard for the given view, but
 * only when built with id 6; any other id does nothing.
 */
package task;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewRunnable implements Runnable {
    public final View view;

    public final int id;

    public ViewRunnable(View view, int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 6)
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
}
