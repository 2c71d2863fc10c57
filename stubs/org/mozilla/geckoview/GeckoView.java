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

    protected GeckoSession mSession;
    private ActivityContextDelegate activityContextDelegate;
    private int coverColor = Color.WHITE;
    private int dynamicToolbarMaxHeight;
    private int verticalClipping;

    public GeckoView(Context context) {
        super(context);
        init();
    }

    public GeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Attaches an open session, releasing the one shown before. */
    public void setSession(GeckoSession session) {
        if (!session.isOpen()) {
            throw new IllegalArgumentException("Session must be open before attaching");
        }
        releaseSession();
        mSession = session;
    }

    public GeckoSession getSession() {
        return mSession;
    }

    public GeckoSession releaseSession() {
        GeckoSession session = mSession;
        mSession = null;
        return session;
    }

    public GeckoResult<Bitmap> capturePixels() {
        if (mSession == null) {
            return GeckoResult.fromException(new IllegalStateException("Display must be created before pixels can be captured"));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(coverColor);
        return GeckoResult.fromValue(bitmap);
    }

    public void coverUntilFirstPaint(int color) {
        coverColor = color;
        setBackgroundColor(color);
    }

    public void setDynamicToolbarMaxHeight(int height) {
        dynamicToolbarMaxHeight = height;
    }

    public void setVerticalClipping(int clippingHeight) {
        verticalClipping = clippingHeight;
    }

    public void setActivityContextDelegate(ActivityContextDelegate delegate) {
        activityContextDelegate = delegate;
    }

    public ActivityContextDelegate getActivityContextDelegate() {
        return activityContextDelegate;
    }

    public PanZoomController getPanZoomController() {
        return mSession == null ? null : mSession.getPanZoomController();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            requestFocus();
        }
        if (mSession == null) {
            return false;
        }
        mSession.getPanZoomController().onTouchEvent(event);
        return true;
    }
}
