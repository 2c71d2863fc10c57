/*
 * Wraps the input method's connection so a soft-keyboard delete first removes a pending inline
 * completion; only when nothing was removed does the deletion reach the wrapped connection.
 */
package M4;

import android.view.inputmethod.InputConnection;

import com.belvetia.firedown.ui.AutoCompleteEditText;

public final class InputConnectionWrapper extends android.view.inputmethod.InputConnectionWrapper {
    public final AutoCompleteEditText view;

    public InputConnectionWrapper(AutoCompleteEditText view, InputConnection target) {
        super(target, false);
        this.view = view;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return view.removeCompletion(view.getText()) || super.deleteSurroundingText(beforeLength, afterLength);
    }
}
