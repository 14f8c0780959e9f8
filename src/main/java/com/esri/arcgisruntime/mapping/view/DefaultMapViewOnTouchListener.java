package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.esri.arcgisruntime.internal.util.MathUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DefaultMapViewOnTouchListener implements MapView.OnTouchListener {
    /**
     * Number of milliseconds after a single tap up to detect a double tap event.
     */
    protected static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Number of milliseconds for a long press to initiate.
     */
    protected static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Number of milliseconds between a tap and pointer down to identify a tap event.
     */
    protected static final int TAP_TIMEOUT = LONG_PRESS_TIMEOUT - 1;

    /**
     * gesture velocity (in dp) to perform fling operation.
     */
    protected static final int FLING_VELOCITY_THRESHOLD_DP = 200;

    public final MapView mMapView;

    /**
     * Stores a pinch to zoom gesture detector which has been attached to MapView to get pinch gestures
     * used to change MapView zooming behavior
     */
    private PinchToZoomGestureDetector mPinchToZoomGestureDetector;

    // Measurement of distance between fingers to recognize a pinch gesture
    private double mInitialPinchDistance = Double.NaN;

    // Stores a previous screen rotation angle measurement
    private double mLastRotationAngle = Double.NaN;

    private boolean mIsGestureInProgress = false;

    private float mLastVelocityX;

    private float mLastVelocityY;

    // Stores a MapView rotation measurement when the current rotation gesture initiated.
    // Used to update the total MapView rotation angle as the gesture progresses.
    private double mLastMapRotation;

    // Stores the last touch event. Used to compute the scroll distance while panning the MapView.
    private MotionEvent mLastEvent;

    private MotionEvent mLastDownEvent;

    private boolean mDoubleTouchDragStarted = false;

    private final ScaleGestureDetector mScaleGestureDetector;

    // stores the event time for the last single pointer up touch event
    private long mLastSinglePointerUpTime;

    // stores the event time for the last single pointer move touch event
    private long mLastScrollTime;

    // stores the event time for the last pinch gesture
    private long mLastPinchTime;

    // stores the lastDoubleTouchDragTime
    private long mLastDoubleTouchDragTime;

    // stores the event time for the last multi pointer tap event
    private long mLastMultiPointerTapTime;

    private boolean mIsDoubleTapEvent;

    private boolean mIsScrolling;

    private boolean mIsInRotation;

    private boolean mIsPinchOnly;

    private final Handler mGestureHandler = new Handler();

    private VelocityTracker mVelocityTracker;

    private Runnable mSingleTapRunnable = new Runnable() {
        @Override
        public void run() {
            DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(mLastEvent);
        }
    };

    private Runnable mLongPressedRunnable = new Runnable() {
        @Override
        public void run() {
            // The velocity is cleared so that lifting the finger after a long press does not carry
            // the velocity from before into a fling.
            mVelocityTracker.clear();
            mLastVelocityX = 0;
            mLastVelocityY = 0;
            DefaultMapViewOnTouchListener.this.onLongPress(mLastEvent);
        }
    };

    /*Magnifier related*/
    private class MagnifierPanTask extends TimerTask {
        // divides the pan delta applied on each timer tick
        private static final int MAGNIFIER_PAN_FACTOR = 6;

        @Override
        public void run() {
            // This runs on the timer thread, not the UI thread, and reads the current pan delta on
            // each tick.
            DefaultMapViewOnTouchListener.this.mMapView.drag(mMagnifierPanDeltaX / MAGNIFIER_PAN_FACTOR,
                    mMagnifierPanDeltaY / MAGNIFIER_PAN_FACTOR);
        }
    }

    private float mScreenWidth;

    private float mScreenHeight;

    private float mScreenWidthScrollThreshold;

    private float mScreenHeightScrollThreshold;

    private float mScreenPinchThreshold;

    private boolean mIsShowMagnifer = false;

    private float mMagnifierPanDeltaX;

    private float mMagnifierPanDeltaY;

    private Timer mTimer;

    private final int mFlingVelocityThreshold;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        mPinchToZoomGestureDetector = new PinchToZoomGestureDetector(mapView);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);

        DisplayMetrics m = context.getResources().getDisplayMetrics();
        mScreenWidth = m.widthPixels;
        mScreenHeight = m.heightPixels;

        // Scroll thresholds are one percent of the screen size; on a 1080 x 1920 screen that is
        // 10.8 px across and 19.2 px down.
        mScreenWidthScrollThreshold = mScreenWidth * 0.01f;
        mScreenHeightScrollThreshold = mScreenHeight * 0.01f;
        mScreenPinchThreshold = (mScreenWidthScrollThreshold + mScreenHeightScrollThreshold) * 2f;

        mFlingVelocityThreshold = (int) (FLING_VELOCITY_THRESHOLD_DP * m.density);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();

        mMapView.collapseAttributionBar();

        boolean consumed = false;

        if (action == MotionEvent.ACTION_DOWN) {
            mMapView.setIsInteracting(true);
        }

        if (pointerCount == 1) {
            consumed = onSinglePointerTouch(event, action);
        }

        else {
            consumed = onMultiPointerTouch(event, action);
        }

        // When a pinch to zoom detector is set, it replaces the scale gesture detector, so onScale
        // runs only while the detector is null.
        if (mPinchToZoomGestureDetector != null) {
            consumed |= mPinchToZoomGestureDetector.onTouchEvent(event);
        } else {
            consumed |= mScaleGestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            mMapView.setIsInteracting(false);
        }

        return consumed;
    }

    private boolean onSinglePointerTouch(MotionEvent event, int action) {
        boolean consumed = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                consumed = onSinglePointerDown(event);
                break;
            case MotionEvent.ACTION_UP:
                consumed = onSinglePointerUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                consumed = onSinglePointerMove(event);
                break;
        }

        // store this event so that we can reference it in the future
        mLastEvent = MotionEvent.obtain(event);

        return consumed;
    }

    private boolean onSinglePointerDown(MotionEvent event) {
        boolean consumed = false;
        mIsGestureInProgress = true;

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }

        mVelocityTracker.addMovement(event);

        // Movement thresholds are measured from this down event rather than from the previous
        // move, so slow drifting still adds up until it passes the threshold.
        mLastDownEvent = MotionEvent.obtain(event);
        long timeNow = mLastDownEvent.getEventTime();

        consumed = onDown(event);

        // check if a single pointer down was quick enough after a single pointer up to
        // signify the beginning of a double tap event
        if (timeNow - mLastSinglePointerUpTime < DOUBLE_TAP_TIMEOUT &&
                timeNow - mLastPinchTime > DOUBLE_TAP_TIMEOUT &&
                timeNow - mLastScrollTime > DOUBLE_TAP_TIMEOUT &&
                timeNow - mLastDoubleTouchDragTime > DOUBLE_TAP_TIMEOUT) {
            // The pending single tap confirmation is cancelled here, so onSingleTapConfirmed never
            // fires for the first tap of a double tap.
            mGestureHandler.removeCallbacks(mSingleTapRunnable);
            // signal the occurrence of a double tap
            mIsDoubleTapEvent = true;
        }
        // if not a double tap, post a runnable to wait for a threshold before initiating a long press
        else {
            // The long press is scheduled only when the down is not part of a double tap; moving
            // beyond the threshold, lifting, or adding a second pointer removes it again.
            mGestureHandler.postDelayed(mLongPressedRunnable, LONG_PRESS_TIMEOUT);
        }
        consumed = true;
        return consumed;
    }

    private boolean onSinglePointerMove(MotionEvent event) {
        boolean consumed = false;

        if (!mIsGestureInProgress) {
            return consumed;
        }

        // when a double tap gesture has been detected and the 2nd finger
        // touch has been held longer than 50 ms, begin the double touch drag gesture.
        if (mIsDoubleTapEvent && (event.getEventTime() - event.getDownTime()) > 50) {
            consumed = onDoubleTouchDrag(event);
            return consumed;
        }

        // update the magnifier if it is in show state, aka showMagnifier has been triggered
        if (mIsShowMagnifer) {
            updateMagnifier(event);
        } else if (hasMovedBeyondThreshold(event)) {
            mVelocityTracker.addMovement(event);
            mVelocityTracker.computeCurrentVelocity(1000);
            mLastVelocityX = mVelocityTracker.getXVelocity();
            mLastVelocityY = mVelocityTracker.getYVelocity();
            float x2 = event.getX();
            float y2 = event.getY();
            // The distance is previous minus current, so moving the finger right gives a negative
            // distanceX, the sign convention onScroll passes to drag.
            float distanceX = mLastEvent.getX() - x2;
            float distanceY = mLastEvent.getY() - y2;
            // remove the long pressed runnable, as we are scrolling now
            mGestureHandler.removeCallbacks(mLongPressedRunnable);
            consumed |= onScroll(mLastEvent, event, distanceX, distanceY);
            mIsScrolling = true;
            mLastScrollTime = event.getEventTime();
        }

        return consumed;
    }

    private boolean onSinglePointerUp(MotionEvent event) {
        boolean consumed = false;

        consumed |= onUp(event);

        // stop the magnifier if we are in show state
        if (mIsShowMagnifer) {
            mMapView.hideMagnifier();
            mIsShowMagnifer = false;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }

        // remove any long pressed runnable
        mGestureHandler.removeCallbacks(mLongPressedRunnable);

        // Check a double tap
        if (event.getEventTime() - mLastSinglePointerUpTime < DOUBLE_TAP_TIMEOUT
                && (event.getEventTime() - mLastScrollTime) > DOUBLE_TAP_TIMEOUT
                && (event.getEventTime() - mLastMultiPointerTapTime) > DOUBLE_TAP_TIMEOUT) {
            consumed |= onDoubleTap(event);
        }
        // add a check for a short elapsed time between down and up, that isn't a scroll, pinch or double touch drag
        // then signal the occurrence of a single tap
        else if ((event.getEventTime() - event.getDownTime()) < TAP_TIMEOUT && !mIsScrolling
                && (event.getEventTime() - mLastMultiPointerTapTime) > 50 && mIsGestureInProgress
                && !mDoubleTouchDragStarted) {
            onSingleTapUp(event);
            // Confirmation waits DOUBLE_TAP_TIMEOUT; a following down that starts a double tap, or
            // any multi pointer event, removes this runnable before it runs.
            mGestureHandler.postDelayed(mSingleTapRunnable, DOUBLE_TAP_TIMEOUT);
            consumed = true;
        }
        // signal the occurrence of a fling
        else if (!mIsDoubleTapEvent &&
                (event.getEventTime() - mLastPinchTime) > DOUBLE_TAP_TIMEOUT) {
            consumed |= onFling(mLastEvent, event, mLastVelocityX, mLastVelocityY);
        }

        // The double tap and scroll flags are cleared on every single up, so each gesture starts
        // from a clean state on the next down.
        resetGestureState();
        // store the last event time so that we can detect double taps in the future
        mLastSinglePointerUpTime = event.getEventTime();
        // when a single pointer up has occurred, signal the end of the gesture.
        mIsGestureInProgress = false;
        mIsDoubleTapEvent = false;
        mIsScrolling = false;

        return consumed;
    }

    private boolean onMultiPointerTouch(MotionEvent event, int action) {
        boolean consumed = false;

        // remove any long press or single tap runnables
        mGestureHandler.removeCallbacks(mLongPressedRunnable);
        mGestureHandler.removeCallbacks(mSingleTapRunnable);

        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
                consumed = onMultiPointerUp(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onSecondPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasMovedBeyondThreshold(event))
                    consumed |= onPinchMove(event);
                break;
        }

        // keep track of the time of the last pinch gesture
        mLastPinchTime = event.getEventTime();

        // store this event so that we can reference it in the future
        mLastEvent = MotionEvent.obtain(event);

        return consumed;
    }

    private void onSecondPointerDown(MotionEvent event) {
        mIsGestureInProgress = true;

        mLastMapRotation = mMapView.getMapRotation();
        // The starting angle is taken at the second down so that rotation deltas are measured from
        // where the fingers first landed.
        mLastRotationAngle = getRotationAngle(event);

        mLastDownEvent = MotionEvent.obtain(event);
    }

    private boolean onPinchMove(MotionEvent event) {
        boolean consumed = false;

        if (mIsGestureInProgress) {
            double[] curMidpoint = getMidpoint(event);
            double[] lastmidpoint = getMidpoint(mLastEvent);

            // A simple "scroll", based on the gesture mid point is called
            mIsScrolling = true;
            // Panning follows the midpoint of the first two pointers; the distance is last minus
            // current, matching the single pointer sign convention.
            consumed |= onScroll(mLastEvent, event, (float) (lastmidpoint[0] - curMidpoint[0]), (float) (lastmidpoint[1] - curMidpoint[1]));

            // during a pinch to zoom gesture, the finger distance will vary
            if (!mIsInRotation) {
                // Get the new pinch distance and check if it exceeds the pinch threshold.
                // If so, the gesture is treated as a pinch only and no rotation starts.
                if (Double.isNaN(mInitialPinchDistance)) {
                    mInitialPinchDistance = getPinchDistance(mLastDownEvent);
                }
                double pinchDistance = Math.abs(getPinchDistance(event) - mInitialPinchDistance);
                // Once the finger distance changes by more than twice the sum of the width and
                // height scroll thresholds, the gesture is locked as a pinch and cannot start a
                // rotation. For a 1080 x 1920 screen that is (10.8 + 19.2) * 2 = 60 px.
                if (pinchDistance > mScreenPinchThreshold) {
                    mIsPinchOnly = true;
                }
            }

            consumed |= onRotate(event, getRotationDelta(event));
        }

        return consumed;
    }

    private boolean onMultiPointerUp(MotionEvent event) {
        boolean consumed = false;

        // A two finger touch released within TAP_TIMEOUT without panning counts as a multi pointer
        // tap, and its time is recorded to suppress the single tap and double tap that the
        // remaining finger's up could otherwise trigger.
        if ((event.getEventTime() - event.getDownTime()) < TAP_TIMEOUT && !mIsScrolling) {
            mLastMultiPointerTapTime = event.getEventTime();
            consumed |= onMultiPointerTap(event);
        } else if (event.getActionIndex() == 0) {
            // When the first pointer lifts, the event location is moved to the remaining pointer
            // so later handling sees where the finger still is.
            event.setLocation(event.getX(1), event.getY(1));
        }

        if (mIsInRotation) {
            // Snap to north if the map rotation falls inside the configured threshold.
            snapRotationToNorth(event);
        }

        // Rotation state is reset and the current map rotation becomes the base, so the next
        // rotation gesture adds to where this one left off.
        mLastRotationAngle = Double.NaN;
        mLastMapRotation = mMapView.getMapRotation();
        mIsGestureInProgress = false;
        mIsInRotation = false;
        mIsPinchOnly = false;
        mInitialPinchDistance = Double.NaN;
        mIsScrolling = false;

        return consumed;
    }

    private void snapRotationToNorth(MotionEvent event) {
        double threshold = mMapView.getInteractionOptions().getSnapToNorthThreshold();
        if (threshold > 0) {
            double mapRotation = mMapView.getMapRotation();
            // The remainder is taken as an absolute value so negative rotations are handled too.
            // With a threshold of 5, a rotation of 357 gives remainder 357 and 360 - 357 = 3,
            // which snaps to 0; a threshold of 0 or less disables snapping.
            double remainder = Math.abs(mapRotation % 360);
            if (remainder < threshold || (360 - remainder) < threshold) {
                double[] curMidpoint = getMidpoint(event);
                mMapView.rotate(0, curMidpoint[0], curMidpoint[1]);
            }
        }
    }

    /**
     * Called when a scroll gesture is registered. This is triggered when a single pointer has moved
     * beyond the scroll threshold, and during a two pointer move with the distance of the gesture mid point.
     * By default, the map is dragged by the given distances, unless the map view uses the location
     * display anchor and more than one pointer is down.
     *
     * @param e1        - previous motion event
     * @param e2        - current motion event
     * @param distanceX - distance along the X axis that has been scrolled
     * @param distanceY - distance along the Y axis that has been scrolled
     * @return true if the map has been dragged, false otherwise.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // nothing to pan if we're anchoring on location
        if (mMapView.isUseLocationDisplayAnchor() && e1.getPointerCount() >= 2) {
            return false;
        }

        mMapView.drag(distanceX, distanceY);

        return true;
    }

    /**
     * Called LONG_PRESS_TIMEOUT ms after a single pointer down if no pointer up or scroll happened.
     *
     * @param e - motion event
     */
    @Override
    public void onLongPress(MotionEvent e) {

        if (mMapView.isMagnifierEnabled()) {
            mIsShowMagnifer = true;
            updateMagnifier(e);
        }
    }

    /* Convenience method to update the magnifier.*/
    private void updateMagnifier(MotionEvent e) {
        // The magnifier is shown unless the touch is closer to the top than the magnifier width
        // and the magnifier cannot pan the map.
        if (!(e.getY() < mMapView.getMagnifierWidth()) || mMapView.canMagnifierPanMap()) {
            mMapView.showMagnifier(new double[]{e.getX(), e.getY()}, true);
            // check if we need to monitor magnifier pan
            if (mMapView.canMagnifierPanMap()) {
                updateMagnifierPanDelta(e);
            }
        }
    }

    /**
     * Called during a single pointer down event followed by a move and then released.
     *
     * @param e1        - previous motion event
     * @param e2        - current up motion event
     * @param velocityX - velocity along the X axis
     * @param velocityY - velocity along the Y axis
     * @return true if the default handling of this event should be suppressed, false otherwise.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean consumed = false;

        // The summed absolute velocity in pixels per second is compared with 200 dp converted to
        // pixels; on a density of 2.0 the threshold is 400.
        if ((Math.abs(velocityX) + Math.abs(velocityY)) > mFlingVelocityThreshold) {

            // The velocity is divided by 3 before it is passed to fling, which shortens the throw.
            mMapView.fling(velocityX / 3f, velocityY / 3f);

            consumed = true;
        }

        return consumed;
    }

    /**
     * Scaling event. Zooms the map by the detector's scale factor around its focus point.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // A scale factor above 1 means the fingers spread apart; dividing the map scale by it
        // zooms in. A factor of 2 at scale 10000 gives 5000.
        mMapView.zoomToScale(mMapView.getMapScale() / scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        return true;
    }

    /**
     * Called when two pointers move inside the bounds of a view.
     * A rotation starts once the rotation delta exceeds 10 degrees, unless the gesture
     * has been recognized as a pinch only.
     *
     * @param event         - current motion event
     * @param rotationDelta is the rotation in degrees calculated since the
     *                      rotation gesture started, or 0 if no start angle is known.
     * @return true if the default handling of this event should be suppressed, false otherwise
     */
    @Override
    public boolean onRotate(MotionEvent event, double rotationDelta) {
        boolean consumed = false;

        double[] midPoint = getMidpoint(event);

        // Once a rotation has begun it continues for the rest of the gesture; it begins only when
        // the delta exceeds 10 degrees and the gesture is not locked as a pinch.
        if (mIsInRotation || (!mIsPinchOnly && (Math.abs(rotationDelta) > 10))) {
            if (!mIsInRotation) {
                // The first crossing of the threshold re-bases the start angle without rotating,
                // so the map does not jump by the 10 degrees already turned.
                mLastRotationAngle = getRotationAngle(event);
                mIsInRotation = true;
            } else {
                mMapView.rotate(mLastMapRotation + rotationDelta, midPoint[0], midPoint[1]);
                consumed = true;
            }
        }

        return consumed;
    }

    /**
     * Called when a quick multi pointer tap occurs inside the bounds of a view.
     * <p>
     * By default, this method calls zoomOutAnimated(double x, double y), passing in the mid
     * point of the pointer coordinates.
     * </p>
     *
     * @param event current up motion event
     * @return true if the default handling of this event should be suppressed, false otherwise.
     */
    @Override
    public boolean onMultiPointerTap(MotionEvent event) {
        double[] midPoint = getMidpoint(event);
        mMapView.zoomOutAnimated(midPoint[0], midPoint[1]);

        return true;
    }

    /**
     * Called when a double tap event occurs inside the bounds of a view.
     * <p>
     * By default, this method calls zoomInAnimated(double x, double y), passing in the tap coordinates.
     * </p>
     *
     * @param event - current up motion event
     * @return true if the default handling of this event should be suppressed, false otherwise.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        mMapView.zoomInAnimated(event.getX(), event.getY());

        return true;
    }

    /**
     * Called when a double tap + drag event occurs inside the bounds of a view.
     * <p>
     * By default, this method calls zoomToScale, passing in a scale calculated
     * using the change in the y axis using the mid-point of the view as the focus point.
     * </p>
     *
     * @param event - current motion event
     * @return true if the default handling of this event should be suppressed, false otherwise.
     */
    @Override
    public boolean onDoubleTouchDrag(MotionEvent event) {
        boolean consumed = false;
        mDoubleTouchDragStarted = true;

        // The vertical movement since the last event, as a fraction of screen height, is clamped
        // to plus or minus 0.25, so one event changes the scale by at most 75 percent. Dragging up
        // by 10 percent of the height gives 1.3, which raises the scale and zooms out.
        double change = 1.0 + 3.0 * (double) MathUtils.clamp((mLastEvent.getY() - event.getY()) / mScreenHeight, -0.25f, 0.25f);
        double newScale = mMapView.getMapScale() * change;
        // The zoom centres on the middle of the screen, not the finger, so the anchor stays fixed
        // while dragging.
        mMapView.zoomToScale(newScale, mScreenWidth / 2d, mScreenHeight / 2d);

        // keep track of the time of the last double touch drag gesture
        mLastDoubleTouchDragTime = event.getEventTime();

        consumed = true;

        return consumed;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    public void setPinchToZoomGestureDetector(PinchToZoomGestureDetector mIOnPinchToZoom) {
        this.mPinchToZoomGestureDetector = mIOnPinchToZoom;
    }

    public PinchToZoomGestureDetector getPinchToZoomGestureDetector() {
        return mPinchToZoomGestureDetector;
    }

    private void resetGestureState() {
        // take care of magnifier gesture completion.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mDoubleTouchDragStarted = false;
    }

    /**
     * Checks if a motion event indicates movement beyond a threshold.
     *
     * @param event The motion event which may indicate movement.
     * @return true if a movement is detected on one of the pointers and false otherwise.
     */
    private boolean hasMovedBeyondThreshold(MotionEvent event) {
        // Each pointer index is checked against the down event; the down event must have at least
        // as many pointers as this event, which the second pointer down provides.
        for (int pointerId = 0; pointerId < event.getPointerCount(); ++pointerId) {
            if (Math.abs(mLastDownEvent.getX(pointerId) - event.getX(pointerId)) > mScreenWidthScrollThreshold ||
                    Math.abs(mLastDownEvent.getY(pointerId) - event.getY(pointerId)) > mScreenHeightScrollThreshold) {
                return true;
            }
        }

        return false;
    }

    /*
     * Convenience method to get the distance leading up to a pinch to zoom gesture.
     * It is used to get the measurement between the first 2 fingers on the screen at the beginning of a gesture,
     * and then to get the same measurement with the same fingers as the gesture progresses.
     */
    private double getPinchDistance(MotionEvent event) {
        double size = event.getX(1) - event.getX(0);
        double width = event.getY(1) - event.getY(0);
        return Math.sqrt(size * size + width * width);
    }

    /*
     * Convenience method to get a rotation angle measurement between
     * the first 2 fingers touching the screen.
     */
    private double getRotationAngle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /*
     * Convenience method to get the current rotation angle delta when
     * a touch rotate event is occurring.
     */
    private double getRotationDelta(MotionEvent event) {
        double angle = getRotationAngle(event);
        // The delta is 0 until a start angle is known, which keeps rotation from beginning while
        // no angle has been measured.
        return !Double.isNaN(mLastRotationAngle) ? mLastRotationAngle - angle : 0;
    }

    //Returns the midpoint of the first two pointers of the event.
    private double[] getMidpoint(MotionEvent event) {
        return new double[]{(event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2};
    }

    private void updateMagnifierPanDelta(MotionEvent event) {
        int magnifierHalfWidth = mMapView.getMagnifierWidth() / 2;
        // we are checking whether the x and y location of the event is close to
        // any edge of the screen and twist the screen offset for panning
        // the magnifier
        if (event.getX() < magnifierHalfWidth) {
            // A pan delta is set only when it is zero, so it keeps its first value while the
            // finger stays near the same edge and resets when the finger leaves it.
            if (mMagnifierPanDeltaX == 0) {
                mMagnifierPanDeltaX = -event.getX();
            }
        } else if (event.getX() > mMapView.getWidth() - magnifierHalfWidth) {
            if (mMagnifierPanDeltaX == 0) {
                mMagnifierPanDeltaX = mMapView.getWidth() - event.getX();
            }
        } else {
            mMagnifierPanDeltaX = 0;
        }

        if (event.getY() < 2 * magnifierHalfWidth) {
            if (mMagnifierPanDeltaY == 0) {
                // The top band is a full magnifier width tall, and the delta is offset by half the
                // width, so the upward pan begins sooner than at the other edges.
                mMagnifierPanDeltaY = -event.getY() + magnifierHalfWidth;
            }
        } else if (event.getY() > mMapView.getHeight() - magnifierHalfWidth) {
            if (mMagnifierPanDeltaY == 0) {
                mMagnifierPanDeltaY = mMapView.getHeight() - event.getY();
            }
        } else {
            mMagnifierPanDeltaY = 0;
        }

        if (Math.abs(mMagnifierPanDeltaX) > 0.0f || Math.abs(mMagnifierPanDeltaY) > 0.0f) {
            // if the timer is not instantiated yet, use it for
            // about 60 fps movements of the magnifier panning
            if (mTimer == null) {
                mTimer = new Timer();
                // The task runs every 16 ms, about 60 times a second, each tick dragging the map
                // by one sixth of the pan delta; the timer is cancelled when both deltas return to
                // zero or the finger lifts.
                mTimer.schedule(new MagnifierPanTask(), 0, 16);
            }
        } else {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }
}
