/*
 * Handles hardware keys for the autocomplete field: Enter accepts any pending completion and
 * notifies the commit listener, and Delete first tries to strip a pending completion. Only an
 * instance built with id 1 reacts; any other id passes every key through.
 */
package D1;

import android.view.KeyEvent;
import android.view.View;

import M4.AutoCompleteHandler;

import com.belvetia.firedown.ui.AutoCompleteEditText;

public final class OnKeyListenerAdapter implements View.OnKeyListener {
    public final AutoCompleteEditText view;
    public final int id;

    public OnKeyListenerAdapter(AutoCompleteEditText view, int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (id != 1)
            return false;
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        // Enter is consumed on both press and release so the field's default action never runs,
        // while accepting and submitting happen only once, on the press.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (down) {
                AutoCompleteHandler.accept(view);
                if (view.commitListener != null)
                    view.commitListener.onSearchSubmitted();
            }
            return true;
        }
        // Delete is consumed only on the press, and only when removeCompletion reports a removal;
        // otherwise the key reaches the field's normal deletion.
        return keyCode == KeyEvent.KEYCODE_DEL && down && view.removeCompletion(view.getText());
    }
}
