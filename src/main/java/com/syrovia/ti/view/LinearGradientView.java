/*
 * Fills the whole view with a faint vertical fade between the line_color attribute's color and
 * transparent white, rebuilding the shader and paint on every draw.
 */
package com.syrovia.ti.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import com.syrovia.ti.R;

public class LinearGradientView extends View {
	Paint mPaint = null;
	Shader mRadialGradient = null;

	public LinearGradientView(Context context) {
		super(context);
	}

	String mColor;

	boolean mDire;

	public LinearGradientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LinearGradientView);
		mColor = ta.getString(R.styleable.LinearGradientView_line_color);
		// line_dire defaults to true when the attribute is absent.
		mDire = ta.getBoolean(R.styleable.LinearGradientView_line_dire, true);
		ta.recycle();
	}

	LinearGradient linearGradient;

	@Override
	protected void onDraw(Canvas canvas) {
		int x = getWidth();
		int y = getHeight();
		// true puts mColor at the top fading to transparent at the bottom; false reverses it. The
		// gradient spans exactly 0 to the height, so REPEAT tiling never shows.
		if (mDire) {
			linearGradient = new LinearGradient(0, 0, 0, y, new int[] {
					Color.parseColor(mColor), Color.parseColor("#00ffffff") },
					null, TileMode.REPEAT);
		} else {
			linearGradient = new LinearGradient(0, 0, 0, y, new int[] {
					Color.parseColor("#00ffffff"), Color.parseColor(mColor) },
					null, TileMode.REPEAT);
		}
		mPaint = new Paint();
		mPaint.setShader(linearGradient);
		// Alpha 30 of 255 keeps the whole fill faint.
		mPaint.setAlpha(30);

		canvas.drawRect(0, 0, x, y, mPaint);
	}
}
