/*
 * Paints a soft shadow around a white rounded card. onDraw sizes everything from getWidth and
 * getHeight: radial-gradient circles at the four corners, then linear-gradient strips along each
 * edge, each laid over an opaque white strip, and last an opaque white rounded rectangle that
 * covers the middle so only the outer margin of the shadow shows. Every shader and paint is
 * rebuilt from mColor on each pass.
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

public class FrameGradientView extends View {

    String mColor ;

    Paint mPaint_top=null;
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


    int mWide;

    public FrameGradientView(Context context) {
        super(context);

    }

    /**
     * mColor comes from the frame_color attribute. Color.parseColor needs a form like
     * "#rrggbb" or "#aarrggbb". The one-argument constructor leaves mColor null, so only this
     * constructor gives a drawable view.
     */
    public FrameGradientView(Context context, AttributeSet attrs) {
        super(context,attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameGradientView);
        mColor = a.getString(R.styleable.FrameGradientView_frame_color);
        a.recycle();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {
        // Worked size: in a 200x100 view the card below spans (5,2)-(195,90), which leaves shadow
        // margins of 5 px left and right, 2 px at the top and 10 px at the bottom.
        int x = getWidth();
        int y = getHeight();

        //Gradient | LINEAR_GRADIENT  线性渐变
        LinearGradient mLinearGradient_down = new LinearGradient(10,y - 10,10,y,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);
        // Start and end are swapped so mColor sits at x=5, beside the card, and fades to white at
        // the outer edge x=0; the right ramp mirrors this.
        LinearGradient mLinearGradient_left = new LinearGradient(5,0,0,0,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);
        LinearGradient mLinearGradient_right = new LinearGradient(x - 5,0,x,0,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);
        // This ramp runs 2 px upward, from y=10 to y=8; REPEAT tiles it, so the 2 px top strip at
        // y 0..2 still spans one full cycle.
        LinearGradient mLinearGradient_top = new LinearGradient(10,10,10,8,new int[] {Color.parseColor(mColor),Color.parseColor("#ffffffff")}, null, Shader.TileMode.REPEAT);


//       | RADIAL_GRADIENT  半径渐变
//       划圆心的（x,y）坐标    半径r    渐变内圆的颜色value[]    相对位置pos[]    渐变方式
//        CLAMP 截取 内圆以外为白色，REPEAT 重复
         mRadialGradient_left = new RadialGradient(15, y-20, 20,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
         // The bottom corner gradients sit 5 px nearer the outer edge than the circles they fill,
         // (15,y-20) against (20,y-20) on the left, so the mColor core leans outward.
         mRadialGradient_right = new RadialGradient(x-15, y-20, 20,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);

        mPaint_left_down = new Paint();
        mPaint_left_down.setShader(mRadialGradient_left);// 给画笔设置渐变图案
        mPaint_left_down.setAlpha(45);
        mPaint_right_down = new Paint();
        mPaint_right_down.setShader(mRadialGradient_right);
        mPaint_right_down.setAlpha(45);

        // Top corners use a 25 px radius centered 22 px in from both edges, matching the circles
        // drawn below.
        mRadialGradient_left_top = new RadialGradient(22, 22, 25,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);
        mRadialGradient_right_top = new RadialGradient(x-22, 22, 25,new int[] {Color.parseColor(mColor),Color.WHITE}, null, Shader.TileMode.REPEAT);

        mPaint_left_top = new Paint();
        mPaint_left_top.setShader(mRadialGradient_left_top);// 给画笔设置渐变图案
        mPaint_left_top.setAlpha(100);
        mPaint_right_top = new Paint();
        mPaint_right_top.setShader(mRadialGradient_right_top);
        mPaint_right_top.setAlpha(100);

        mPaint_top = new Paint();
        mPaint_top.setShader(mLinearGradient_top);
        // Paint alpha scales the shader output, so the strips at 30 shade more faintly than any
        // corner.
        mPaint_top.setAlpha(30);

        mPaint_down = new Paint();
        mPaint_down.setShader(mLinearGradient_down);
        mPaint_down.setAlpha(30);

        mPaint_right = new Paint();
        mPaint_right.setShader(mLinearGradient_right);
        mPaint_right.setAlpha(30);

        mPaint_left = new Paint();
        mPaint_left.setShader(mLinearGradient_left);
        mPaint_left.setAlpha(30);


        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);

        Paint paint_white = new Paint();
        paint_white.setARGB(255, 255, 255, 255);


        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStrokeWidth(3);// 设置空心圆边框的大小


        //圆边
        RectF r2 = new RectF();
        r2.left = 5;
        r2.top = 2;
        r2.right = x -5;
        r2.bottom = y - 10;

        //画边缘阴影
        canvas.drawCircle(x - 20, y - 20, 20, mPaint_right_down);//右下角

        // Corners are drawn before the strips, so where a strip overlaps a corner circle, its
        // white base repaints that part of the circle.
        canvas.drawCircle(20, y - 20, 20, mPaint_left_down);//左下角

        canvas.drawCircle(x - 22, 22, 25, mPaint_right_top);//右上角

        canvas.drawCircle(22, 22, 25, mPaint_left_top);//左上角

        // White goes down first and the translucent gradient over it, so the gradient blends with
        // white and not with what lies behind the view.
        canvas.drawRect(20, 0, x - 20, 2, paint_white);// 画矩形上边
        canvas.drawRect(20, 0, x - 20, 2, mPaint_top);

        canvas.drawRect(20, y - 10, x - 20, y, paint_white);// 画矩形下边
        canvas.drawRect(20, y - 10, x - 20, y, mPaint_down);

        canvas.drawRect(x - 5, 20, x, y-20, paint_white);//画矩形右边
        canvas.drawRect(x - 5, 20, x, y-20, mPaint_right);

        canvas.drawRect(0, 20, 10, y-20, paint_white);//画矩形左边
        canvas.drawRect(0, 20, 10, y-20, mPaint_left);

        //画圆边，此操作就行覆盖，画在上面的图形会覆盖掉下面的图形
        canvas.drawRoundRect(r2, 20, 20, paint);
    }
}
