/*
 * Draws a white rounded panel with a soft grey shadow around its border, sized to the view on each
 * draw. onDraw builds new gradient shaders and paints on every call and stores them in the fields.
 * It then paints shaded circles at the four corners and shaded strips along the four edges, and
 * covers the middle with the rounded panel so only the outer shading stays visible. All colors
 * used in drawing are fixed literals.
 */
package com.syrovia.ti.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import com.syrovia.ti.R;

public class HomeHeaderView extends View {
	/**
	 * Paints and shaders for each edge and corner; onDraw reassigns every one on each call, so
	 * between draws they only hold the last draw's objects.
	 */
	Paint mPaint_top = null;
	Paint mPaint_down = null;
	Paint mPaint_right = null;
	Paint mPaint_left = null;
	Paint mPaint_left_down = null;
	Paint mPaint_right_down = null;
	Paint mPaint_left_top = null;
	Paint mPaint_right_top = null;
	Shader mRadialGradient_left = null;
	Shader mRadialGradient_right = null;
	Shader mRadialGradient_left_top = null;
	Shader mRadialGradient_right_top = null;

	/**
	 * Code-only constructor reads no attributes, so mColor stays null.
	 */
	public HomeHeaderView(Context context) {
		super(context);
	}

	String mColor;

	/**
	 * Inflation constructor reads frame_color from the FrameGradientView styleable; recycle must
	 * come after the read because it returns the TypedArray for reuse.
	 */
	public HomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.FrameGradientView);
		mColor = ta.getString(R.styleable.FrameGradientView_frame_color);
		ta.recycle();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDraw(Canvas canvas) {
		int x = getWidth();
		int y = getHeight();
		// Each gradient ramps from black to light grey over a few pixels, and REPEAT tiles it past
		// that span; this one covers the bottom 10 pixels, matching the bottom strip drawn later.
		LinearGradient down = new LinearGradient(10, y - 10, 10, y,
				new int[] { Color.parseColor("#000000"),
						Color.parseColor("#eeeeee") }, null, TileMode.REPEAT);
		LinearGradient left = new LinearGradient(5, 0, 0, 0, new int[] {
				Color.parseColor("#000000"), Color.parseColor("#eeeeee") },
				null, TileMode.REPEAT);
		LinearGradient right = new LinearGradient(x - 5, 0, x, 0, new int[] {
				Color.parseColor("#000000"), Color.parseColor("#eeeeee") },
				null, TileMode.REPEAT);
		// Ramps from black at y=10 up to light grey at y=0, but the top strip is only 2 pixels
		// tall, so only the lightest fifth of the ramp shows.
		LinearGradient top = new LinearGradient(10, 10, 10, 0, new int[] {
				Color.parseColor("#000000"), Color.parseColor("#eeeeee") },
				null, TileMode.REPEAT);
		mRadialGradient_left = new RadialGradient(15, y - 20, 20, new int[] {
				Color.parseColor("#000000"), Color.parseColor("#eeeeee") },
				null, TileMode.REPEAT);
		mRadialGradient_right = new RadialGradient(x - 15, y - 20, 20,
				new int[] { Color.parseColor("#000000"),
						Color.parseColor("#eeeeee") }, null, TileMode.REPEAT);
		mPaint_left_down = new Paint();
		mPaint_left_down.setShader(mRadialGradient_left);
		// Paint alpha scales the shader output: 45 of 255 for the bottom corners, 100 for the top
		// corners and 60 for the edges.
		mPaint_left_down.setAlpha(45);
		mPaint_right_down = new Paint();
		mPaint_right_down.setShader(mRadialGradient_right);
		mPaint_right_down.setAlpha(45);

		mRadialGradient_left_top = new RadialGradient(22, 22, 25, new int[] {
				Color.parseColor("#000000"), Color.parseColor("#eeeeee") },
				null, TileMode.REPEAT);
		mRadialGradient_right_top = new RadialGradient(x - 22, 22, 25,
				new int[] { Color.parseColor("#000000"),
						Color.parseColor("#eeeeee") }, null, TileMode.REPEAT);
		mPaint_left_top = new Paint();
		mPaint_left_top.setShader(mRadialGradient_left_top);
		mPaint_left_top.setAlpha(100);
		mPaint_right_top = new Paint();
		mPaint_right_top.setShader(mRadialGradient_right_top);
		mPaint_right_top.setAlpha(100);
		mPaint_top = new Paint();
		mPaint_top.setShader(top);
		mPaint_top.setAlpha(60);
		mPaint_down = new Paint();
		mPaint_down.setShader(down);
		mPaint_down.setAlpha(60);
		mPaint_right = new Paint();
		mPaint_right.setShader(right);
		mPaint_right.setAlpha(60);
		mPaint_left = new Paint();
		mPaint_left.setShader(left);
		mPaint_left.setAlpha(60);
		Paint paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		Paint paint_white = new Paint();
		paint_white.setARGB(255, 255, 255, 255);
		paint.setAntiAlias(true); // 设置画笔的锯齿效果
		paint.setStrokeWidth(3); // 线的宽度

		// Inset panel bounds: for a 300x100 view it spans (5,2) to (295,90), leaving the outer 5
		// pixels at left and right, 2 at top and 10 at bottom for the shading to show.
		RectF r2 = new RectF(); // RectF对象
		r2.left = 5;
		r2.top = 2;
		r2.right = x - 5;
		r2.bottom = y - 10;

		// Corner circles go first so the strips and the panel drawn after them paint over their
		// inner parts.
		canvas.drawCircle(x - 20, y - 20, 20, mPaint_right_down);
		canvas.drawCircle(20, y - 20, 20, mPaint_left_down);
		canvas.drawCircle(x - 22, 22, 25, mPaint_right_top);
		canvas.drawCircle(22, 22, 25, mPaint_left_top);

		// Strips run from 20 to x-20, leaving the ends to the corner circles; each is filled white
		// first so the translucent gradient on top blends against white rather than whatever lies
		// behind the view.
		canvas.drawRect(20, 0, x - 20, 2, paint_white);
		canvas.drawRect(20, 0, x - 20, 2, mPaint_top);

		canvas.drawRect(20, y - 10, x - 20, y, paint_white);
		canvas.drawRect(20, y - 10, x - 20, y, mPaint_down);

		canvas.drawRect(x - 5, 20, x, y - 20, paint_white);
		canvas.drawRect(x - 5, 20, x, y - 20, mPaint_right);

		canvas.drawRect(0, 20, 10, y - 20, paint_white);
		canvas.drawRect(0, 20, 10, y - 20, mPaint_left);

		// Drawn last, opaque white with corner radius 20, hiding everything inside the inset
		// bounds.
		canvas.drawRoundRect(r2, 20, 20, paint); // 绘制圆角矩形

	}
}
