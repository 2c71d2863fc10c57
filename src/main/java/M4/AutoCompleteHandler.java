/*
 * Keeps an AutoCompleteEditText's inline completion consistent: releasing Back clears focus,
 * moving the selection off the completion accepts it, and accept() turns the suggested text into
 * typed text.
 */
package M4;

import android.text.Editable;
import android.view.KeyEvent;

import com.belvetia.firedown.ui.AutoCompleteEditText;

public final class AutoCompleteHandler implements KeyPreImeListener {
    public final AutoCompleteEditText view;

    public AutoCompleteHandler(AutoCompleteEditText view) {
        this.view = view;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            view.clearFocus();
        // Returns false so the Back key still travels on after focus is cleared.
        return false;
    }

    public void onSelectionChanged(int selStart, int selEnd) {
        Editable text = view.getText();
        if (view.updating || text == null)
            return;
        int start = text.getSpanStart(view.noCopySpan);
        // getSpanStart gives -1 when no completion is attached. With a completion starting at 5, a
        // selection of (5,5) keeps it, while (7,7) or (5,9) accepts it.
        if (start > -1 && (selStart != start || selEnd != start))
            accept(view);
    }

    /**
     * The text itself is untouched; only the two spans are dropped, so the suggested suffix stays
     * as typed text and originalLength then counts the whole string.
     */
    public static void accept(AutoCompleteEditText view) {
        Editable text = view.getText();
        text.removeSpan(view.noCopySpan);
        text.removeSpan(view.highlightSpan);
        view.completion = null;
        view.originalLength = text.length();
        view.setCursorVisible(true);
    }
}
