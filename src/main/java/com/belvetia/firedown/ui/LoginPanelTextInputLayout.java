package com.belvetia.firedown.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/** The input field of a login's user name or password. */
public class LoginPanelTextInputLayout extends TextInputLayout {

    public LoginPanelTextInputLayout(Context context) {
        super(context);
    }

    public LoginPanelTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginPanelTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
