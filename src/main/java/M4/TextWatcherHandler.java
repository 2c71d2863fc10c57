package M4;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvetia.firedown.ui.AutoCompleteEditText;

/**
 * Passes the user's edits of the address field on. An edit drops the shown completion first, so the typed text is
 * what is left; a deletion asks for no new completion, so the deleted part does not come straight back.
 */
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
        // Programmatic edits (setText(text, false), completions) are not the user's.
        if (view.updating)
            return;
        view.removeCompletion(s);
        String text = s.toString();
        view.originalLength = text.length();
        if (view.textChangedListener != null)
            view.textChangedListener.onFindTextChanged(text, text);
        if (!deleted && view.filterListener != null)
            view.filterListener.queryVisited(text);
    }
}
