package com.syrovia.ti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 解决GridView 显示不全
 */
public class CanDoBlankGridView extends GridView {
    public CanDoBlankGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CanDoBlankGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanDoBlankGridView(Context context) {
        this(context, null);
    }

    /**
     * Measures the grid as tall as all its rows so it shows every item inside a scrolling parent
     * instead of scrolling itself.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in the low 30 bits. Integer.MAX_VALUE >> 2 = 536870911 fits
        // there, and AT_MOST lets the grid take any height up to it.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    public interface OnTouchInvalidPositionListener {
        /**
         * methed to be called when an invalid position is touhed
         * @param motionEvent masked action of the motion event
         * @return return true if the event is consumed
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    OnTouchInvalidPositionListener mTouchInvalidPosListener;

    /**
     * listener interface
     *
     * @param listener listener to the events
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    /**
     * to trigger the listener
     * @param event motion event
     * @return the same as super.onTouchEvent()
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, touch handling is exactly the GridView default.
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        // Touches on empty space, such as past the last item, still go through super first. The
        // listener's return value then decides whether the event counts as consumed.
        if (pointToPosition((int)event.getX(), (int)event.getY()) == INVALID_POSITION) {
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }

        return super.onTouchEvent(event);
    }
}
