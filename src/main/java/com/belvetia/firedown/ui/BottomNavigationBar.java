/*
 * Bottom bar whose inflated buttons report every click through one NavigationListener, passing the
 * clicked view's id and the view. It also creates a hidden, styled badge, keeps the tabs button
 * and registers a layout change listener on the back button.
 */
package com.belvetia.firedown.ui;

import androidx.core.content.ContextCompat;

import M4.LayoutChangeListener;
import M4.NavigationListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvetia.firedown.R;
import com.belvetia.firedown.ui.browser.TabsBrowserButton;

import com.google.android.material.badge.BadgeDrawable;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {

    public BadgeDrawable badge;

    public NavigationListener listener;

    public TabsBrowserButton tabsButton;

    public BottomNavigationBar(Context context) {
        super(context);
        initView(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_navigation, this, true);

        // With attachToRoot true the inflated view is this bar, so this is the layout's first
        // child; only its direct children get the click listener.
        ViewGroup menuBar = (ViewGroup) ((ViewGroup) view).getChildAt(0);

        for (int i = 0, len = menuBar.getChildCount(); i < len; i++) {
            View subView = menuBar.getChildAt(i);
            subView.setOnClickListener(this);
        }

        View backView = view.findViewById(R.id.toolbar_back_button);
        tabsButton = (TabsBrowserButton) view.findViewById(R.id.navigation_tabs);

        // The badge is created hidden and given its colour and offsets here, but this class never
        // attaches it to a view.
        badge = BadgeDrawable.create(context);
        badge.setVisible(false);

        int color = ContextCompat.getColor(context, R.color.fontNavigationBar);

        badge.setBackgroundColor(color);

        int offsetTop = getResources().getDimensionPixelOffset(R.dimen.bottom_navigation_badge_text_size);
        int offsetEnd = getResources().getDimensionPixelOffset(R.dimen.bottom_navigation_badge_offset);

        badge.setVerticalOffset(offsetTop);
        badge.setHorizontalOffset(offsetEnd);

        // The listener receives the bar and the back button and is called whenever the back
        // button's layout changes.
        backView.addOnLayoutChangeListener(new LayoutChangeListener(this, backView));

    }

    @Override
    public void onClick(View v) {
        // Clicks that happen before setListener is called are dropped.
        if (listener != null) {
            listener.onNavigationItemSelected(v.getId(), v);
        }
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

}
