// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.view.MotionEvent;

/** Takes the view's input. With no content to scroll, every touch comes back unhandled. */
public class PanZoomController {
    public static final int INPUT_RESULT_UNHANDLED = 0;
    public static final int INPUT_RESULT_HANDLED = 1;
    public static final int INPUT_RESULT_HANDLED_CONTENT = 2;
    public static final int INPUT_RESULT_IGNORED = 3;
    public static final int SCROLLABLE_FLAG_NONE = 0;
    public static final int SCROLLABLE_FLAG_TOP = 1 << 0;
    public static final int SCROLLABLE_FLAG_RIGHT = 1 << 1;
    public static final int SCROLLABLE_FLAG_BOTTOM = 1 << 2;
    public static final int SCROLLABLE_FLAG_LEFT = 1 << 3;
    public static final int OVERSCROLL_FLAG_NONE = 0;
    public static final int OVERSCROLL_FLAG_HORIZONTAL = 1 << 0;
    public static final int OVERSCROLL_FLAG_VERTICAL = 1 << 1;

    public static class InputResultDetail {
        private final int handledResult;
        private final int scrollableDirections;
        private final int overscrollDirections;

        protected InputResultDetail(int handledResult, int scrollableDirections, int overscrollDirections) {
            this.handledResult = handledResult;
            this.scrollableDirections = scrollableDirections;
            this.overscrollDirections = overscrollDirections;
        }

        public int handledResult() { return handledResult; }
        public int scrollableDirections() { return scrollableDirections; }
        public int overscrollDirections() { return overscrollDirections; }
    }

    protected PanZoomController(GeckoSession session) {
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public GeckoResult<InputResultDetail> onTouchEventForDetailResult(MotionEvent event) {
        return GeckoResult.fromValue(new InputResultDetail(INPUT_RESULT_UNHANDLED, SCROLLABLE_FLAG_NONE,
                OVERSCROLL_FLAG_HORIZONTAL | OVERSCROLL_FLAG_VERTICAL));
    }

    public void onMotionEvent(MotionEvent event) {
    }

    public void onMouseEvent(MotionEvent event) {
    }
}
