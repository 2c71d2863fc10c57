package M4;

import android.text.Editable;
import android.view.KeyEvent;

import com.belvetia.firedown.ui.AutoCompleteEditText;

/** The address field's own back-key and selection handling, used while no other is set. */
public final class AutoCompleteHandler implements KeyPreImeListener {

    public final AutoCompleteEditText view;

    public AutoCompleteHandler(AutoCompleteEditText view) {
        this.view = view;
    }

    /** Back leaves the field (which drops the completion); the keyboard still gets the key. */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            view.clearFocus();
        return false;
    }

    /** A cursor the user moves off the completion's start keeps the completion as typed text. */
    public void onSelectionChanged(int selStart, int selEnd) {
        Editable text = view.getText();
        if (view.updating || text == null)
            return;
        int start = text.getSpanStart(view.noCopySpan);
        if (start > -1 && (selStart != start || selEnd != start))
            accept(view);
    }

    /** Keeps a shown completion as typed text: only its spans go. */
    public static void accept(AutoCompleteEditText view) {
        Editable text = view.getText();
        text.removeSpan(view.noCopySpan);
        text.removeSpan(view.highlightSpan);
        view.completion = null;
        view.originalLength = text.length();
        view.setCursorVisible(true);
    }
}
