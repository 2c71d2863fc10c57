package com.belvetia.firedown.geckoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh around the page. */
public class GeckoSwipeRefreshLayout extends SwipeRefreshLayout {

    public GeckoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The reload spinner stops once the page has loaded. */
    public void setProgressRefreshing(int progress) {
        if (progress >= 100)
            setRefreshing(false);
    }
}
