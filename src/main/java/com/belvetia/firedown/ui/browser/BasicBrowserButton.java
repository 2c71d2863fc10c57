/*
 * Base image button for browser toolbar actions, giving every subclass the shared tab manager and
 * a handler slot that the owning code fills in.
 */
package com.belvetia.firedown.ui.browser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import controller.BrowserButtonHandler;

import providers.TabManagerProvider;

import tabs.TabManager;

public class BasicBrowserButton extends AppCompatImageButton {
    /**
     * Every button reads the same process-wide instance, so all of them see the same tabs.
     */
    public final TabManager tabManager = TabManagerProvider.INSTANCE;

    /**
     * Null until the owner assigns it.
     */
    public BrowserButtonHandler listener;

    public BasicBrowserButton(Context context) {
        super(context);
    }

    public BasicBrowserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicBrowserButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
