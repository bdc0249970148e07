/*
 * Pages itself on a timer: startAutoScroll posts task, and each tick turns one page in the set
 * direction and posts the next tick after interval, until stopAutoScroll clears isAutoScroll.
 * Through reflection the pager's scroller is replaced by DurationScroller, so automatic turns can
 * be stretched or shortened by a factor while swipes keep their normal length. A touch pauses the
 * timer and lifting resumes it when stopScrollWhenTouch is set. Detaching pauses it without
 * clearing the flag, so attaching resumes it. Settings live in volatile fields that each tick
 * reads fresh.
 */
package com.syrovia.ti.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager。计时器跑在主线程的Handler上，所以各个方法可以在任意线程调用
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * LEFT moves toward lower page indices, RIGHT toward higher ones.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task = this::scrollAndNext;
    private DurationScroller scroller;
    /**
     * Milliseconds between automatic turns.
     */
    private volatile long interval = 1500;
    private volatile int direction = RIGHT;
    private volatile boolean isCycle = true;
    private volatile boolean borderAnimation = true;
    private volatile boolean stopScrollWhenTouch = true;
    /**
     * Multiplies the animation time of automatic turns, e.g. 2.0 doubles it.
     */
    private volatile double autoScrollFactor = 1.0;
    private volatile boolean isAutoScroll = false;
    /**
     * Marks a pause caused by touch, so lifting resumes only that kind of pause; stopping the
     * pager from code keeps it stopped.
     */
    private boolean isStopByTouch = false;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 换上可调时长的Scroller，动画曲线同ViewPager
        try {
            // If the lookup or the assignment throws, the trace is printed and the pager keeps its
            // own scroller, so the factor never applies.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // (t-1)^5+1, e.g. t 0.5 gives 0.96875: fast at the start, slowing toward the end.
            Interpolator interpolator = t -> {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            };
            scroller = new DurationScroller(context, interpolator);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps repeated start calls from stacking timers.
        handler.removeCallbacks(task);
        handler.postDelayed(task, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(task);
    }

    private void scrollAndNext() {
        // Covers a tick that was already queued when the scroll was stopped.
        if (!isAutoScroll) {
            return;
        }
        scrollOnce();
        handler.postDelayed(task, interval);
    }

    /**
     * 按方向翻一页；到头时若循环则回到另一端
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // A null adapter counts as empty. With fewer than two pages nothing moves, but
        // scrollAndNext still reposts the timer.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        // Example: page 4 of 5 moving RIGHT gives 5, which wraps to 0 when cycling; otherwise the
        // pager stays on the last page and keeps ticking.
        int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
        if (scroller != null) {
            // Set just before setCurrentItem, so the startScroll it triggers uses the automatic
            // duration.
            scroller.factor = autoScrollFactor;
        }
        if (next < 0) {
            if (isCycle) {
                // borderAnimation decides whether the wrap to the far end animates or jumps
                // straight there.
                setCurrentItem(count - 1, borderAnimation);
            }
        } else if (next >= count) {
            if (isCycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
        // 手动滑动时用原来的时长
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // Only a touch during automatic scrolling counts as a pause, so the later UP restarts
            // only what the touch stopped.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        // The event is always passed on, so manual swiping still works.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a scroll that was running when the view was detached.
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时暂停计时，isAutoScroll不变，再次显示时继续
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollFactor = factor;
    }

    /**
     * 动画时长乘以factor的Scroller
     */
    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: 600 ms with factor 1.5 gives 900 ms; the cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
