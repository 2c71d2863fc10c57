/*
 * Hides the soft keyboard as soon as a touch starts inside the RecyclerView this listener is
 * attached to, but only for an instance built with id 1.
 */
package G1;

import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.ui.AutoCompleteView;

public final class AutoCompleteTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final AutoCompleteView view;
    public final int id;

    public AutoCompleteTouchListener(AutoCompleteView view, int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (id == 1 && e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) rv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rv.getWindowToken(), 0);
        }
        // Always returns false, so the touch is never intercepted and the list still scrolls and
        // handles row clicks as usual.
        return false;
    }
}
