/*
 * Button that shares the current tab's URL as plain text through a system chooser and then reports
 * the click to the attached handler. Each constructor registers the button as its own click
 * listener, so onClick runs whichever constructor built the view.
 */
package com.belvetia.firedown.ui.browser;

import gecko.GeckoTab;

import controller.BrowserButtonHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.core.app.ShareCompat;


public class ShareBrowserButton extends BasicBrowserButton implements View.OnClickListener {


    public ShareBrowserButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ShareBrowserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ShareBrowserButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }


    @Override
    public final void onClick(View v) {
        GeckoTab browserTab = tabManager.getCurrentTab();
        // With no current tab nothing is shared, but the handler below is still notified.
        if(browserTab != null){
            Context context = getContext();
            ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(context);
            shareBuilder.setType("text/plain");
            shareBuilder.setChooserTitle(getContext().getString(2132017813));
            shareBuilder.setText(browserTab.state.getUrl());
            context.startActivity(shareBuilder.createChooserIntent());
        }
        // listener is cast to BrowserButtonHandler, so a listener of any other type throws
        // ClassCastException here.
        if (listener != null) {
            ((BrowserButtonHandler) listener).onButtonClick(v.getId());
        }
    }
}
