// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

/** Holds the app's delegate for the screen orientation that pages ask for. */
public class OrientationController {
    public interface OrientationDelegate {
        default GeckoResult<AllowOrDeny> onOrientationLock(int orientation) {
            return null;
        }
    }

    private OrientationDelegate delegate;

    OrientationController() {
    }

    public void setDelegate(OrientationDelegate delegate) {
        this.delegate = delegate;
    }

    public OrientationDelegate getDelegate() {
        return delegate;
    }
}
