/*
 * Swipe-to-refresh layout whose spinner is stopped by page-load progress. A value of 100 or more
 * ends refreshing; lower values leave the spinner as it is.
 */
package com.belvetia.firedown.geckoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class GeckoSwipeRefreshLayout extends SwipeRefreshLayout {
    public GeckoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressRefreshing(int progress) {
        if (progress >= 100)
            setRefreshing(false);
    }
}
