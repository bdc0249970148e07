/*
 * Grid that measures tall enough for all its rows and, once a listener is set, passes touches
 * outside any item to it to decide consumption.
 */
package com.syrovia.ti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CanDoBlankGridView extends GridView {

	OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public CanDoBlankGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CanDoBlankGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CanDoBlankGridView(Context context) {
		this(context, null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted to fit the other
		// 30; AT_MOST with this bound lets the grid report its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}

		// Disabled view still consumes the touch when clickable, without acting on it.
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}

		int position = pointToPosition((int) event.getX(), (int) event.getY());
		// super still runs so the grid's own touch handling sees the event, but the listener's
		// result for the masked action decides consumption.
		if (position == INVALID_POSITION) {
			super.onTouchEvent(event);
			return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
		}

		return super.onTouchEvent(event);
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @return return true if the event is consumed, otherwise false
		 */
		boolean onTouchInvalidPosition(int event);
	}
}
