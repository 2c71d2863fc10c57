/*
 * Reacts to user edits of an AutoCompleteEditText: drops any pending completion, records the typed
 * length and notifies listeners. Changes made while view.updating is set are skipped in both
 * callbacks.
 */
package M4;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvetia.firedown.ui.AutoCompleteEditText;

public final class TextWatcherHandler implements TextWatcher {
    public final AutoCompleteEditText view;

    public boolean deleted;

    public TextWatcherHandler(AutoCompleteEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!view.updating)
            deleted = count < before;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.updating)
            return;
        view.removeCompletion(s);
        String text = s.toString();
        view.originalLength = text.length();
        if (view.textChangedListener != null)
            view.textChangedListener.onFindTextChanged(text, text);
        // After a deletion the filter listener is not called, so shortening the text starts no new
        // query.
        if (!deleted && view.filterListener != null)
            view.filterListener.queryVisited(text);
    }
}
