/*
 * A GeckoView that turns its own touch drags into nested-scroll events for its CoordinatorLayout
 * parent, so behaviors such as the toolbar one can react. Every event is then still passed to
 * Gecko's pan-zoom controller. The controller's later answer about how it handled the touch is
 * copied into inputResultDetail, where other code can read it.
 */
package com.belvetia.firedown.geckoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import gecko.InputResultDetail;

import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.PanZoomController;

public class NestedGeckoView extends GeckoView {
    public final InputResultDetail inputResultDetail = new InputResultDetail();

    /**
     * Raw screen Y of the previous touch event, used to compute each move's delta. Screen
     * coordinates do not shift when this view itself is translated by its behavior.
     */
    public float lastY;

    public NestedGeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public InputResultDetail getInputResultDetail() {
        return inputResultDetail;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PanZoomController controller = getPanZoomController();
        // Without a controller Gecko cannot take input, so plain View handling is used instead.
        if (controller == null)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                lastY = event.getRawY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int[] consumed = new int[2];
                // A finger moving up gives a positive dy; for example, lastY 500 and a raw Y of
                // 470 give 30. The fraction is truncated on every event.
                int dy = (int) (lastY - event.getRawY());
                dispatchNestedPreScroll(0, dy, consumed, null);
                // Whatever the parent did not consume in the pre-scroll is offered as unconsumed.
                // This view reports zero consumed because Gecko does its own scrolling.
                dispatchNestedScroll(0, 0, 0, dy - consumed[1], null);
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // Runs for every action, including ones the switch ignores. The result arrives later, so
        // the fields reflect the last event Gecko finished with.
        controller.onTouchEventForDetailResult(event).accept(detail -> {
            inputResultDetail.handledResult = detail.handledResult();
            inputResultDetail.scrollableDirections = detail.scrollableDirections();
        });
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
