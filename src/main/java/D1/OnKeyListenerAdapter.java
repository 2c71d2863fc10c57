package D1;

import android.view.KeyEvent;
import android.view.View;

import M4.AutoCompleteHandler;

import com.belvetia.firedown.ui.AutoCompleteEditText;

/** Merged key listener; id 1: the address field's keys. */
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
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // ENTER keeps the completion as typed text and submits; its key up is swallowed too.
            if (down) {
                AutoCompleteHandler.accept(view);
                if (view.commitListener != null)
                    view.commitListener.onSearchSubmitted();
            }
            return true;
        }
        // DEL with a completion shown removes just the completion.
        return keyCode == KeyEvent.KEYCODE_DEL && down && view.removeCompletion(view.getText());
    }
}
