/*
 * Draws a virtual mouse pointer over a GeckoView and drives it with D-pad keys, turning key
 * presses into synthetic mouse MotionEvents at cursorPosition. Arrow keys pass through
 * dispatchKeyEvent into handleCursorKey, which records a per-axis direction in moveDelta, restarts
 * repeatTicker on the shared handler and sends a hover move. The center key becomes a down, move
 * and up sequence that shares one downTime, so holding it while steering acts as a drag. Pushing
 * up past the top edge hands focus to the toolbar found during onLayout, choosing the control
 * nearest the cursor's x. Gaining focus starts the ticker, while losing focus or detaching stops
 * it.
 */
package com.belvetia.firedown.geckoview;

import ui.CursorCallback;
import ui.CursorCoordinatesListener;
import ui.CursorState;
import ui.CursorTicker;
import ui.ToolbarAnimationListener;
import utils.UiUtils;

import resources.DrawableUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belvetia.firedown.R;

public class CursorGeckoView extends NestedGeckoView implements CursorCoordinatesListener {

    /**
     * Start time of the current synthetic press; every event of one press shares it, and hover
     * moves reuse it as their event time.
     */
    public long downTime;

    /**
     * True between a center-key down and its up, so repeated downs are sent as ACTION_MOVE instead
     * of new presses.
     */
    public boolean pressed;

    public Drawable cursorDrawable;

    /**
     * Contact size given to synthetic press and release events; hover moves use the drawable width
     * instead.
     */
    public float touchSize;

    public CursorState cursorState;

    /**
     * Derived from the display width in init.
     */
    public float horizontalStep = 0;

    public int verticalStep = 100;

    /**
     * Held direction per axis, each -1, 0 or 1; changed only in handleCursorKey, where -100 leaves
     * an axis unchanged.
     */
    public final Point moveDelta = new Point(0, 0);

    public final PointF scratchPoint = new PointF();

    public final Handler handler = new Handler();

    /**
     * Pointer position in this view's coordinates; it is the draw anchor and the coordinates of
     * every synthetic event.
     */
    public final PointF cursorPosition = new PointF(0f, 0f);

    /**
     * Cleared when a key is released and when focus is lost.
     */
    public final PointF scrollDelta = new PointF(0f, 0f);

    public GeckoToolbar toolbar;

    public final CursorTicker repeatTicker = new CursorTicker(this, 0);

    /**
     * Wall-clock time of the last arrow key handled, repeats included.
     */
    public long lastKeyTime = System.currentTimeMillis();

    public CursorGeckoView(Context context) {
        this(context, null);
        init();
    }

    public CursorGeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The pointer is drawn after the children, so it sits on top of the page content.
        super.dispatchDraw(canvas);
        if (hasFocus()) {
            int saved = canvas.save();
            // The bounds set in init run from -width/2 to width/2 and from -height to 0, so after
            // this translate the drawable's bottom-center lands on cursorPosition.
            canvas.translate(cursorPosition.x, cursorPosition.y);
            cursorDrawable.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is consumed here and never reaches super or the children.
        if (keyCode == event.KEYCODE_BACK) {
            return true;
        } else {
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {                      
                        // At the left edge the key goes to normal dispatch, which lets focus leave
                        // the view instead of moving the cursor further.
                        if (cursorPosition.x <= 0) {
                            return super.dispatchKeyEvent(event);
                        } else {
                            handleCursorKey(event, -1, -100, true /* down */);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Release zeroes only the x axis; y stays as it is, so a vertical key that
                        // is still held keeps moving the cursor.
                        handleCursorKey(event, 0, -100, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The right edge stops 10 pixels short of the width.
                        if (cursorPosition.x >= getWidth() - 10) {
                            return super.dispatchKeyEvent(event);
                        } else {
                            handleCursorKey(event, 1 /* right */, -100, true /* down */);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCursorKey(event, 0, -100, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (cursorPosition.y <= 0) {
                            // Focus goes to the toolbar before the event reaches default dispatch.
                            moveFocusAlongToolbar();
                            return super.dispatchKeyEvent(event);
                        } else {
                            handleCursorKey(event, -100, -1, true /* down */);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCursorKey(event, -100, 0, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (cursorPosition.y >= getHeight()) {
                            return super.dispatchKeyEvent(event);
                        } else {
                            handleCursorKey(event, -100, 1, true /* down */);
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCursorKey(event, -100, 0, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleCursorKey(event, 1 /* right */, -1, true /* down */);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Diagonal keys skip the edge checks, and their release clears both axes.
                        handleCursorKey(event, 0, 0, false /* up */);
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleCursorKey(event, -1, -1, true /* down */);

                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCursorKey(event, 0, 0, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleCursorKey(event, 1, 1, true /* down */);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCursorKey(event, 0, 0, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleCursorKey(event, -1, 1, true /* down */);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleCursorKey(event, 0, 0, false /* up */);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    int deviceId = event.getDeviceId();
                    int action = event.getAction();
                    int source = event.getSource();

                    // A release sends ACTION_UP with the saved downTime, which ends the gesture
                    // that began on the first down.
                    if (action == MotionEvent.ACTION_UP) {
                        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
                        coords[0] = new MotionEvent.PointerCoords();
                        coords[0].x = cursorPosition.x;
                        coords[0].y = cursorPosition.y;
                        coords[0].pressure = 1;
                        coords[0].size = 1;

                        coords[0].touchMinor = touchSize;
                        coords[0].touchMajor = touchSize;
                        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[1];
                        props[0] = new MotionEvent.PointerProperties();
                        props[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
                        props[0].id = 0;
                        MotionEvent moveEvent = MotionEvent.obtain(
                                downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                1,
                                props,
                                coords,
                                0,
                                0,
                                1.0f,
                                1.0f,
                                deviceId,
                                0,
                                source,
                                0);
                        dispatchTouchEvent(moveEvent);
                        moveEvent.recycle();
                        setCursorState(CursorState.EMPTY);
                        invalidate();
                        pressed = false;
                        return true;
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Key auto-repeat sends more downs while the key is held; only the first
                        // one (pressed false) takes a new start time.
                        downTime = pressed ? downTime : SystemClock.uptimeMillis();
                        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
                        coords[0] = new MotionEvent.PointerCoords();
                        coords[0].x = cursorPosition.x;
                        coords[0].y = cursorPosition.y;
                        coords[0].pressure = 1;
                        coords[0].size = 1;

                        coords[0].touchMinor = touchSize;
                        coords[0].touchMajor = touchSize;

                        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[1];
                        props[0] = new MotionEvent.PointerProperties();
                        props[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
                        props[0].id = 0;
                        long downTimeValue = downTime;

                        // On the first down the event time equals the down time and the action is
                        // ACTION_DOWN; later repeats become ACTION_MOVE at the current time, so
                        // moving the cursor while the key is held drags.
                        MotionEvent moveEvent = MotionEvent.obtain(
                                downTimeValue,
                                !pressed ? downTimeValue : SystemClock.uptimeMillis(),
                                pressed ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN,
                                1,
                                props,
                                coords,
                                0,
                                0,
                                1.0f,
                                1.0f,
                                deviceId,
                                0,
                                source,
                                0);
                        dispatchTouchEvent(moveEvent);
                        moveEvent.recycle();
                        setCursorState(CursorState.PRESSED);
                        invalidate();
                        pressed = true;
                        return true;
                    }
                }
            }
        }
        // Keys not handled above, and center-key actions other than up or down, get default
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds a one-pointer mouse hover event at cursorPosition with the event's device and source,
     * so the page can react as if a mouse hovered there.
     */
    public final void dispatchHoverMove(KeyEvent event) {
        int deviceId = event.getDeviceId();
        int source = event.getSource();
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
        coords[0] = new MotionEvent.PointerCoords();
        coords[0].x = cursorPosition.x;
        coords[0].y = cursorPosition.y;
        coords[0].pressure = 1;
        coords[0].size = 1;

        coords[0].touchMinor = cursorDrawable.getIntrinsicWidth();
        coords[0].touchMajor = cursorDrawable.getIntrinsicWidth();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[1];
        props[0] = new MotionEvent.PointerProperties();
        props[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        props[0].id = 0;
        MotionEvent moveEvent = MotionEvent.obtain(
                downTime,
                downTime,
                MotionEvent.ACTION_HOVER_MOVE,
                1,
                props,
                coords,
                0,
                0,
                1.0f,
                1.0f,
                deviceId,
                0,
                source,
                0);

        // Hover actions are delivered through the generic motion path, not the touch path.
        dispatchGenericMotionEvent(moveEvent);

        moveEvent.recycle();
    }

    /**
     * Shows the toolbar and gives focus to the control closest to the cursor's x, or to its
     * default control when none is found.
     */
    public final void moveFocusAlongToolbar() {
        toolbar.show();
        toolbar.cursorPosition = (int) cursorPosition.x;
        View nextFocus = null;
        // At exactly x 0 focus moves one step right from the toolbar's focused child; at exactly
        // the toolbar width it moves one step left.
        if ((int) cursorPosition.x == 0) {
            nextFocus = FocusFinder.getInstance().findNextFocus(toolbar, toolbar.getFocusedChild(), View.FOCUS_RIGHT);
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        } else if ((int) cursorPosition.x == toolbar.getWidth()) {
            nextFocus = FocusFinder.getInstance().findNextFocus(toolbar, toolbar.getFocusedChild(), View.FOCUS_LEFT);
            if (nextFocus != null) {
                nextFocus.requestFocus();
            }
        } else {
            Rect cursorPositionRect = new Rect();
            toolbar.getLocalVisibleRect(cursorPositionRect);
            // The search rect spans from the toolbar's visible left edge to the cursor x, so
            // searching right finds the first focusable control after that point.
            cursorPositionRect.set(cursorPositionRect.left, cursorPositionRect.top, (int) cursorPosition.x, cursorPositionRect.bottom);
            nextFocus = FocusFinder.getInstance().findNextFocusFromRect(toolbar, cursorPositionRect, View.FOCUS_RIGHT);
            if (nextFocus != null) {
                Rect viewRect = new Rect();
                nextFocus.getGlobalVisibleRect(viewRect);
                // The control's hit range is widened by clickSpace on both sides; for example,
                // with clickSpace 10 and a control at 200 to 260, any x from 190 to 270 focuses
                // it, while x 150 moves one step left.
                int left = viewRect.left - toolbar.clickSpace;
                int right = viewRect.right + toolbar.clickSpace;
                if (((int) cursorPosition.x) >= left && ((int) cursorPosition.x) <= right) {
                    nextFocus.requestFocus();
                } else if (((int) cursorPosition.x) < left) {
                    nextFocus = FocusFinder.getInstance().findNextFocus(toolbar, nextFocus, View.FOCUS_LEFT);
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                    }
                } else if (((int) cursorPosition.x) > right) {
                    nextFocus = FocusFinder.getInstance().findNextFocus(toolbar, nextFocus, View.FOCUS_RIGHT);
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                    }
                }
            } else {
                toolbar.defaultFocusView.requestFocus();
            }
        }
    }

    /**
     * Updates moveDelta from a key and sends a hover move; dx or dy of -100 leaves that axis as it
     * was.
     */
    public final void handleCursorKey(KeyEvent event, int dx, int dy, boolean onKeyDown) {
        final KeyEvent.DispatcherState dispatcher = getKeyDispatcherState();
        // Without a dispatcher state the key cannot be tracked, so the key is ignored.
        if (dispatcher == null) {
            return;
        }
        lastKeyTime = System.currentTimeMillis();
        // On release, moveDelta is still set below, so the released axis is zeroed by the caller's
        // 0 argument.
        if (!onKeyDown) {
            dispatcher.handleUpEvent(event);
            scrollDelta.set(0, 0);
        } else if (dispatcher.isTracking(event)) {
            dispatchHoverMove(event);
            return;
        } else {
            // Restart the repeating ticker while the key is held.
            handler.removeCallbacks(repeatTicker);
            handler.post(repeatTicker);
            // Tracking makes later repeats of this key report isTracking, which sends them to the
            // branch above.
            dispatcher.startTracking(event, this);
        }
        // -100 keeps the current value on that axis.
        moveDelta.set(dx == -100 ? moveDelta.x : dx, dy == -100 ? moveDelta.y : dy);
        dispatchHoverMove(event);
    }

    public final void init() {
        // The layout editor has no window service or runtime drawable, so setup is skipped there.
        if (isInEditMode()) {
            return;
        }
        // A ViewGroup skips its own drawing by default; clearing that flag lets the view take part
        // in drawing.
        setWillNotDraw(false);
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Both steps come from the display width. size.x / 25 is integer division, so a 1920 wide
        // display gives 76, not 76.8, and 1920 / 15 gives 128.
        horizontalStep = size.x / 25;
        verticalStep = (int) ((float) size.x / (float) 15);
        downTime = 0;
        touchSize = 20.0f;
        cursorDrawable = DrawableUtils.getDrawable(getContext(), R.drawable.cursor_drawable);
        int width = cursorDrawable.getIntrinsicWidth();
        int height = cursorDrawable.getIntrinsicHeight();
        // Bounds place the drawable above and centered on its anchor, so the pointer's
        // bottom-center is the hot spot.
        cursorDrawable.setBounds(-width / 2, -height, width / 2, 0);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnFocusChangeListener(null);
        // Passing null clears every pending post on this handler, including the ticker, so nothing
        // runs after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // A collapsed auto-hide toolbar is animated open from collapsedSize to expandedSize
            // over 200 ms when the view gains focus.
            if (toolbar != null && toolbar.collapsed && toolbar.autoHide) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(toolbar.collapsedSize, toolbar.expandedSize);
                valueAnimator.addUpdateListener(new ToolbarAnimationListener(toolbar, 1));
                valueAnimator.setDuration(200);
                valueAnimator.start();
            }
            // Posted without a prior remove, unlike handleCursorKey.
            handler.post(repeatTicker);
        } else {
            // Losing focus clears pending scroll and stops the ticker, so the cursor does not keep
            // moving while unfocused.
            scrollDelta.y = 0;
            scrollDelta.x = 0;
            handler.removeCallbacks(repeatTicker);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The toolbar is looked up again on every layout pass and may be null; when found, this
        // view registers as its coordinates listener.
        View v = (View) getParent();
        toolbar = UiUtils.findToolbar(v);
        if (toolbar != null) {
            toolbar.setCoordinatesListener(this);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }
        // Every size change recenters the pointer, for example a 1920 by 1080 view puts it at
        // (960, 540).
        cursorPosition.set((float) w / 2.0f, (float) h / 2.0f);
    }

    public void setCallback(CursorCallback callback) {
    }

    public void setCursorState(CursorState state) {
        // An unchanged state returns early, so the drawable's state set is not replaced again.
        if (cursorState == state) {
            return;
        }
        switch (state) {
            case HOVER:
                cursorDrawable.setState(new int[]{android.R.attr.state_hovered});
                break;
            case PRESSED:
                cursorDrawable.setState(new int[]{android.R.attr.state_pressed});
                break;
            case EMPTY:
            // EMPTY and any other value fall back to the empty state set.
            default:
                cursorDrawable.setState(new int[]{android.R.attr.state_empty});
                break;
        }
        cursorState = state;
    }
}
