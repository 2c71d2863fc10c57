/*
 * Draws the current number of open tabs, centered, on top of the button's image.
 */
package com.belvetia.firedown.ui.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;

public class TabsBrowserButton extends BasicBrowserButton {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the layout constructor exists, so this button is created by inflation.
     */
    public TabsBrowserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 times scaledDensity gives 14sp in pixels, so the count follows the user's font scale.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
        paint.setColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurface));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(String.valueOf(tabManager.tabs.size()), getWidth() / 2f,
                (getHeight() + paint.getTextSize() * 0.7f) / 2, paint);
    }
}
