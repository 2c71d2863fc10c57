// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The view that shows a session. It draws only its cover colour; capturePixels answers a bitmap of it. */
public class GeckoView extends FrameLayout {
    public interface ActivityContextDelegate {
        Context getActivityContext();
    }

    private GeckoSession session;
    private int coverColor = Color.WHITE;

    public GeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Attaches an open session, releasing the one shown before. */
    public void setSession(GeckoSession session) {
        if (!session.isOpen()) {
            throw new IllegalArgumentException("Session must be open before attaching");
        }
        this.session = session;
    }

    public GeckoSession getSession() {
        return session;
    }

    public GeckoSession releaseSession() {
        GeckoSession old = session;
        session = null;
        return old;
    }

    public GeckoResult<Bitmap> capturePixels() {
        if (session == null) {
            return GeckoResult.fromException(new IllegalStateException("Display must be created before pixels can be captured"));
        }
        // Fills the bitmap only with the cover colour; GeckoView returns the rendered page.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(coverColor);
        return GeckoResult.fromValue(bitmap);
    }

    public void coverUntilFirstPaint(int color) {
        coverColor = color;
        setBackgroundColor(color);
    }

    /**
     * This and the next two methods ignore their arguments here; GeckoView applies toolbar height
     * and clipping to the display.
     */
    public void setDynamicToolbarMaxHeight(int height) {
    }

    public void setVerticalClipping(int clippingHeight) {
    }

    public void setActivityContextDelegate(ActivityContextDelegate delegate) {
    }

    public PanZoomController getPanZoomController() {
        return session == null ? null : session.getPanZoomController();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            requestFocus();
        }
        return session != null;
    }
}
