/*
 * Moves the cursor of a CursorGeckoView by its current moveDelta, clamps it to the view's bounds
 * and redraws the view. It then reposts itself every 16 ms while any delta is non-zero. Instances
 * built with an id other than 0 do nothing.
 */
package ui;

import android.graphics.Point;
import android.graphics.PointF;

import com.belvetia.firedown.geckoview.CursorGeckoView;

public final class CursorTicker implements Runnable {
    public final CursorGeckoView view;
    public final int id;

    public CursorTicker(CursorGeckoView view, int id) {
        this.view = view;
        this.id = id;
    }

    @Override
    public void run() {
        if (id != 0)
            return;
        Point delta = view.moveDelta;
        PointF p = view.cursorPosition;
        p.set(Math.max(0, Math.min(view.getWidth(), p.x + delta.x * view.horizontalStep / 5)),
                Math.max(0, Math.min(view.getHeight(), p.y + delta.y * view.verticalStep / 5f)));
        view.invalidate();
        if (delta.x != 0 || delta.y != 0)
            view.handler.postDelayed(this, 16);
    }
}
