/*
 * An AppCompatEditText that carries the input method manager and a last-text string for the code
 * using it. Its three constructors match the standard view constructors, so it can be built in
 * code or inflated from layouts.
 */
package com.belvetia.firedown.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class FocusEditText extends AppCompatEditText {
    /**
     * A field initializer runs after the superclass constructor, so getContext() is already set
     * here.
     */
    public final InputMethodManager inputMethodManager =
            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    public String lastText;

    public FocusEditText(Context context) {
        super(context);
    }

    public FocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
