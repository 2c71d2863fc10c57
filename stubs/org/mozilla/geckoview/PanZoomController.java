// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.view.MotionEvent;

/** Takes the view's input. With no content to scroll, every touch comes back unhandled. */
public class PanZoomController {
    public static class InputResultDetail {
        InputResultDetail() {
        }

        /**
         * Always 0 (unhandled) here; GeckoView reports each touch's real outcome.
         */
        public int handledResult() { return 0; }
        public int scrollableDirections() { return 0; }
    }

    PanZoomController() {
    }

    public GeckoResult<InputResultDetail> onTouchEventForDetailResult(MotionEvent event) {
        return GeckoResult.fromValue(new InputResultDetail());
    }
}
