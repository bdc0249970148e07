/*
 * Paints a wider shadow behind a white rounded card: radial-gradient circles of radius 30 at the
 * four corners, gradient strips over opaque white along the bottom and both sides, and an opaque
 * white rounded rectangle drawn last over the middle. Sizes come from getWidth and getHeight, and
 * every shader and paint is rebuilt from mColor on each pass.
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
import android.util.AttributeSet;
import android.view.View;

import com.syrovia.ti.R;

public class FrameGradientView2 extends View {

    String mColor;

    Paint mPaint_down=null;
    Paint mPaint_right=null;
    Paint mPaint_left=null;
    Paint mPaint_left_down=null;
    Paint mPaint_right_down=null;
    Paint mPaint_left_top=null;
    Paint mPaint_right_top=null;

    Shader mRadialGradient_left = null;
    Shader mRadialGradient_right = null;
    Shader mRadialGradient_left_top = null;
    Shader mRadialGradient_right_top = null;

    public FrameGradientView2(Context context) {
        super(context);

    }
    /**
     * mColor comes from the frame_shadow_color attribute. It must parse with
     * Color.parseColor, and the one-argument constructor leaves it null.
     */
    public FrameGradientView2(Context context, AttributeSet attrs) {
        super(context,attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameGradientView2);
        mColor = a.getString(R.styleable.FrameGradientView2_frame_shadow_color);
        a.recycle();
    }
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {
        // Worked size: in a 200x100 view the card spans (10,0)-(190,80), since r2.top keeps
        // RectF's default 0, which leaves 10 px side margins, a 20 px bottom margin and no top
        // strip.
        int x = getWidth();
        int y = getHeight();
        //Gradient | LINEAR_GRADIENT  线性渐变
        LinearGradient mLinearGradient_down = new LinearGradient(10,y - 20,10,y,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);
        // The ramp runs from mColor at x=10, the card edge, to white at x=0; the right ramp
        // mirrors it.
        LinearGradient mLinearGradient_left = new LinearGradient(10,0,0,0,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);
        LinearGradient mLinearGradient_right = new LinearGradient(x - 10,0,x,0,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);
        LinearGradient mLinearGradient_top = new LinearGradient(30,30,30,8,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);

//    RADIAL_GRADIENT  半径渐变
//    划圆心的（x,y）坐标    半径r    渐变内圆的颜色value[]    相对位置pos[]    渐变方式
//    CLAMP 截取 内圆以外为白色，REPEAT 重复
        mRadialGradient_left = new RadialGradient(30, y-30, 30,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
        // Each corner gradient shares its circle's center and 30 px radius, so the circle shows
        // the whole ramp from mColor to white.
        mRadialGradient_right = new RadialGradient(x-30, y-30, 30,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);

        mPaint_left_down = new Paint();
        mPaint_left_down.setShader(mRadialGradient_left);// 给画笔设置渐变图案
        // Alpha 60 here, against 100 for the top corners, makes the bottom corners fainter.
        mPaint_left_down.setAlpha(60);
        mPaint_right_down = new Paint();
        mPaint_right_down.setShader(mRadialGradient_right);
        mPaint_right_down.setAlpha(60);

        mRadialGradient_left_top = new RadialGradient(30, 30, 30,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
        mRadialGradient_right_top = new RadialGradient(x-30, 30, 30,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);

        mPaint_left_top = new Paint();
        mPaint_left_top.setShader(mRadialGradient_left_top);// 给画笔设置渐变图案
        mPaint_left_top.setAlpha(100);
        mPaint_right_top = new Paint();
        mPaint_right_top.setShader(mRadialGradient_right_top);
        mPaint_right_top.setAlpha(100);

        mPaint_down = new Paint();
        mPaint_down.setShader(mLinearGradient_down);
        mPaint_down.setAlpha(30);

        mPaint_right = new Paint();
        mPaint_right.setShader(mLinearGradient_right);
        mPaint_right.setAlpha(30);

        mPaint_left = new Paint();
        mPaint_left.setShader(mLinearGradient_left);
        mPaint_left.setAlpha(30);


        // Opaque white for the card; anti-aliasing smooths its rounded corners against the shadow.
        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);

        Paint paint_white = new Paint();
        paint_white.setARGB(255, 255, 255, 255);


        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStrokeWidth(3);// 设置空心圆边框的大小


        //圆边
        RectF r2 = new RectF();
        r2.left = 10;
        r2.right = x -10;
        r2.bottom = y - 20;

        //画边缘阴影
        canvas.drawCircle(x - 30, y - 30, 30, mPaint_right_down);//右下角
        canvas.drawCircle(30, y - 30, 30, mPaint_left_down);//左下角
        canvas.drawCircle(x - 30, 30, 30, mPaint_right_top);//右上角
        // The top circles show only in the side margins and outside the card's 20 px rounded
        // corners, because the card starts at y=0 and covers the rest.
        canvas.drawCircle(30, 30, 30, mPaint_left_top);//左上角

        // Strips begin 30 px in from each corner, the corner radius, and the white base keeps the
        // translucent ramp from blending with what lies behind.
        canvas.drawRect(30, y - 20, x - 30, y, paint_white);// 画矩形下边
        canvas.drawRect(30, y - 20, x - 30, y, mPaint_down);

        canvas.drawRect(x - 10, 30, x, y - 30, paint_white);//画矩形右边
        canvas.drawRect(x - 10, 30, x, y - 30, mPaint_right);

        canvas.drawRect(0, 30, 10, y - 30, paint_white);//画矩形左边
        canvas.drawRect(0, 30, 10, y - 30, mPaint_left);

        //画圆边，此操作就行覆盖，画在上面的图形会覆盖掉下面的图形
        canvas.drawRoundRect(r2, 20, 20, paint);
    }
}
