/*
 * Draws the letters A to Z in rows of equal height and turns a touch position into a letter. A
 * down or move event maps the Y position to a row, highlights that row, and calls the listener
 * only when the row changes. Lifting or cancelling clears the highlight.
 */
package com.syrovia.ti.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syrovia.ti.R;

/**
 * 快速索引栏：A..Z 从上到下均分高度，按下/滑动到某个字母时回调一次
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int touchColor;
    private final float maxTextSize;
    /**
     * -1 means no letter is highlighted; onDraw compares each row with it.
     */
    private int touchIndex = -1;
    private OnTouchLetterListener onTouchLetterListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = getResources().getColor(R.color.mine_wenti_text);
        touchColor = getResources().getColor(R.color.theme_main_color);
        // The largest text size, 12 sp, converted to pixels.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        onTouchLetterListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 520 px view gives 20 px rows, so the text size is the smaller of the cap and
        // 16 px.
        float cellHeight = getHeight() / (float) LETTERS.length;
        // 高度不够时字号随格子缩小
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchIndex ? touchColor : normalColor);
            // ascent is negative, so this centres the glyphs vertically in row i.
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Before layout the height is 0, and the division below would fail.
                if (getHeight() <= 0) {
                    break;
                }
                // Example: height 520 and y 130 gives 130*26/520 = 6, which is "G". Touches below
                // the view, such as y 600, give 30 and are clamped to 25, "Z".
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // 只在字母变化时回调
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (onTouchLetterListener != null) {
                        onTouchLetterListener.onTouchLetter(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                break;
        }
        // Always true, so the bar receives the whole gesture, including its moves and the final
        // up.
        return true;
    }

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }
}
