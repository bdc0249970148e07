/*
 * Draws a round glow from four translucent radial-gradient disks that shrink toward a shared
 * center at (30,30), with a solid disk in the same blue painted last on top. onDraw rebuilds every
 * shader and paint from mColor on each pass, so the fields hold only the last pass's objects.
 */
package com.syrovia.ti.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.syrovia.ti.R;

/**
 * 圆形阴影
 */

public class CirSupView extends View {
    String mColor ;

    Paint mPaint1=null;
    Paint mPaint2=null;
    Paint mPaint3=null;
    Paint mPaint4=null;

    Shader mRadialGradient1 = null;
    Shader mRadialGradient2 = null;
    Shader mRadialGradient3 = null;
    Shader mRadialGradient4 = null;

    public CirSupView(Context context) {
        super(context);

    }

    public CirSupView(Context context, AttributeSet attrs) {
        super(context,attrs);

        context.obtainStyledAttributes(attrs, R.styleable.FrameGradientView).recycle();
        // onDraw parses this value on every pass, and only this constructor sets it.
        mColor="#05ccfd";
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {

//       划圆心的（x,y）坐标    半径r    渐变内圆的颜色value[]    相对位置pos[]    渐变方式
//        CLAMP 截取 内圆以外为白色，REPEAT 重复
       mRadialGradient1 = new RadialGradient(30, 30, 40,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
       // Each gradient reaches 15 px past the circle it fills, e.g. radius 55 for the 40 px
       // circle, so the rim stops short of pure white.
       mRadialGradient2 = new RadialGradient(30, 30, 45,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
       mRadialGradient3 = new RadialGradient(30, 30, 50,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
       mRadialGradient4 = new RadialGradient(30, 30, 55,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);

       mPaint1 = new Paint();
       mPaint1.setShader(mRadialGradient1);// 给画笔设置渐变图案
       mPaint1.setAlpha(100);
       mPaint2 = new Paint();
       mPaint2.setShader(mRadialGradient2);
       mPaint2.setAlpha(80);
       mPaint3 = new Paint();
       mPaint3.setShader(mRadialGradient3);
       mPaint3.setAlpha(60);
       mPaint4 = new Paint();
       mPaint4.setShader(mRadialGradient4);
       mPaint4.setAlpha(45);

        Paint paint1 = new Paint();
        // Opaque ARGB for #05ccfd, the same blue as mColor, so the 20 px disk drawn last covers
        // the gradients inside that radius.
        paint1.setARGB(255, 5, 204, 253);

        //画边缘阴影
        canvas.drawCircle(30, 30, 40, mPaint4);
        canvas.drawCircle(30, 30, 35, mPaint3);
        canvas.drawCircle(30, 30, 30, mPaint2);
        canvas.drawCircle(30, 30, 25, mPaint1);
        canvas.drawCircle(30, 30, 20,paint1);
    }
}
