/*
 * Wraps one pullable child between a refresh header above it and a load-more footer below it, and
 * moves all three together by pullY while the user drags vertically. onInterceptTouchEvent decides
 * when to take a drag, and onTouchEvent halves the finger movement and steps a small state machine
 * whose state picks the tip texts. On release, release() animates to the header height, to minus
 * the footer height or to zero and calls OnRefreshListener. The caller then calls refreshFinish or
 * loadmoreFinish, which shows the result for 800 ms before the views spring back.
 * OnReflushListener hears only when the header starts or stops showing.
 */
package com.syrovia.ti.pullable;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局。XML里只放一个实现了Pullable的子控件（一般是PullableScrollView），
 * 刷新头和加载尾在代码里加在它的上方和下方，拖动时三者一起平移。
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * After inflation, DONE is left only through the hide runnable, which returns to INIT; touch
     * handling never moves out of REFRESHING, LOADING or DONE.
     */
    private static final int INIT = 0;               // 初始状态
    private static final int RELEASE_TO_REFRESH = 1; // 释放刷新
    private static final int REFRESHING = 2;         // 正在刷新
    private static final int RELEASE_TO_LOAD = 3;    // 释放加载
    private static final int LOADING = 4;            // 正在加载
    private static final int DONE = 5;               // 显示结果，稍后收起

    /**
     * The main-thread handler runs both the spring-back frames and the delayed hide, so all view
     * changes happen on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private TextView headView;
    private TextView loadmoreView;
    private View pullableView;
    private int state = INIT;
    private float pullY = 0;        // >0 下拉距离，<0 上拉距离
    /**
     * Position that springBack moves toward; only animateTo sets it.
     */
    private float targetY = 0;
    /**
     * downX and downY mark where the gesture began, for the slop and direction test; lastY is the
     * previous event's Y, used for per-event drag deltas.
     */
    private float downX, downY, lastY;
    /**
     * Whether pullY was positive at the last move, so OnReflushListener fires only when that
     * changes.
     */
    private boolean headShown = false;
    private OnRefreshListener listener;
    private OnReflushListener reflushListener;

    // 回弹：每帧走剩余距离的三分之一
    private final Runnable springBack = new Runnable() {
        @Override
        public void run() {
            // Example: going from 90 to 0, d is -90 and the view goes to 60, then 40, then about
            // 26.7, and so on, until it is within 2 px and snaps exactly to the target.
            float d = targetY - pullY;
            if (Math.abs(d) < 2) {
                move(targetY);
            } else {
                move(pullY + d / 3);
                // Reposts itself roughly once per 60 Hz frame until the snap branch ends the
                // chain.
                handler.postDelayed(this, 16);
            }
        }
    };

    // 显示结果后收起
    private final Runnable hide = () -> {
        // State is reset first, so the tips read the idle texts again while they slide out of
        // sight.
        changeState(INIT);
        animateTo(0);
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Distance a finger must travel before it counts as a drag; used in onInterceptTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnReflushListener(OnReflushListener reflushListener) {
        this.reflushListener = reflushListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the tips are added, so it is the XML child. With no XML child it stays null,
        // and layout and touch handling then return early.
        pullableView = getChildAt(0);
        headView = newTipView();
        loadmoreView = newTipView();
        addView(headView);
        addView(loadmoreView);
        // Sets the initial idle texts on both tips.
        changeState(INIT);
    }

    private TextView newTipView() {
        TextView tv = new TextView(getContext());
        // 15 dp of vertical padding in pixels, e.g. 30 px at density 2.0.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // 内容控件总是铺满本布局
        if (pullableView != null) {
            // The child is forced to exactly this layout's size, whatever its own layout params
            // say.
            pullableView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View tip : new View[]{headView, loadmoreView}) {
            if (tip != null) {
                // Tips take the full width and an unbounded height, so they measure to their text
                // plus padding.
                tip.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), unspecified);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (pullableView == null) {
            return;
        }
        // 刷新头在顶部之上，加载尾在底部之下，平常都看不见
        headView.layout(0, -headView.getMeasuredHeight(), w, 0);
        pullableView.layout(0, 0, w, h);
        loadmoreView.layout(0, h, w, h + loadmoreView.getMeasuredHeight());
    }

    /**
     * 只在内容能往这个方向拉（或头/尾已露出）时拦截竖直拖动，点击和普通滚动照常给子控件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Takes the drag only if it has moved past the slop, is more vertical than
                // horizontal, and either the views are already displaced or the content can be
                // pulled that way. From then on the gesture goes to onTouchEvent.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                        && (pullY != 0 || (dy > 0 ? canPullDown() : canPullUp()))) {
                    // onTouchEvent never sees the DOWN of an intercepted gesture, so lastY is
                    // seeded here; cancelling springBack lets the finger pick up the views where
                    // they are.
                    lastY = ev.getY();
                    handler.removeCallbacks(springBack);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN arrives here only if no child took it; returning true keeps the rest of
                // the gesture coming here.
                lastY = ev.getY();
                handler.removeCallbacks(springBack);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 阻力：手指移动距离的一半
                float y = pullY + (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A drag may not cross zero from header side to footer side, nor start in a
                // direction the content can't pull. Example: pullY 10 and the finger moves 30 px
                // up gives y -5, which is pinned to 0.
                if ((pullY > 0 && y < 0) || (pullY < 0 && y > 0)
                        || (pullY == 0 && y > 0 && !canPullDown()) || (pullY == 0 && y < 0 && !canPullUp())) {
                    y = 0;
                }
                move(y);
                // Only the drag states follow the distance: the pull becomes "release" once the
                // tip's full height is showing. While REFRESHING, LOADING or DONE the views still
                // move but the state stays the same.
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    if (pullY > 0) {
                        changeState(pullY >= headView.getHeight() ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullY < 0) {
                        changeState(-pullY >= loadmoreView.getHeight() ? RELEASE_TO_LOAD : INIT);
                    } else {
                        changeState(INIT);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return true;
    }

    private boolean canPullDown() {
        // No pull-down while loading and no pull-up while refreshing, so only one operation runs
        // at a time. A child that isn't Pullable may always be pulled.
        return state != LOADING && (!(pullableView instanceof Pullable) || ((Pullable) pullableView).canPullDown());
    }

    private boolean canPullUp() {
        return state != REFRESHING && (!(pullableView instanceof Pullable) || ((Pullable) pullableView).canPullUp());
    }

    /**
     * Crossing a threshold starts the operation and parks the tip in view. A drag during an
     * operation already running only snaps back to the parked position and doesn't call the
     * listener again. Every other state returns to 0.
     */
    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            animateTo(headView.getHeight());
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            animateTo(-loadmoreView.getHeight());
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else if (state == REFRESHING) {
            animateTo(headView.getHeight());
        } else if (state == LOADING) {
            animateTo(-loadmoreView.getHeight());
        } else {
            animateTo(0);
        }
    }

    /**
     * 刷新结束，0 成功，其他失败。不在刷新时调用无效果
     */
    public void refreshFinish(int refreshResult) {
        // Calls made in any other state are ignored, so a late or repeated finish can't disturb a
        // later operation.
        if (state != REFRESHING) {
            return;
        }
        changeState(DONE);
        headView.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
        // The result text stays for 800 ms; after that hide resets the state and springs back to
        // 0.
        handler.postDelayed(hide, 800);
    }

    /**
     * 加载结束，0 成功，其他失败。不在加载时调用无效果
     */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            return;
        }
        changeState(DONE);
        loadmoreView.setText(refreshResult == 0 ? "加载成功" : "加载失败");
        handler.postDelayed(hide, 800);
    }

    /**
     * Each state changes only the tip it concerns, and INIT resets both. DONE has no case, so the
     * result text set by the finish methods stays.
     */
    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                headView.setText("下拉刷新");
                loadmoreView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
        }
    }

    /**
     * Removing before posting keeps a single springBack chain; a new target replaces the old one.
     */
    private void animateTo(float y) {
        targetY = y;
        handler.removeCallbacks(springBack);
        handler.post(springBack);
    }

    /**
     * 把头、内容、尾一起平移到y，并在刷新头出现/收起时通知
     */
    private void move(float y) {
        // Only translationY changes, so onLayout positions stay fixed and no re-layout is needed
        // while dragging.
        pullY = y;
        headView.setTranslationY(y);
        pullableView.setTranslationY(y);
        loadmoreView.setTranslationY(y);
        // Positive offsets count as the header showing; zero and footer-side offsets count as
        // hidden.
        boolean show = y > 0;
        if (show != headShown) {
            headShown = show;
            if (reflushListener != null) {
                reflushListener.onReflush(show);
            }
        }
    }

    /**
     * onRefresh follows a release past the header height, and onLoadMore a release past the footer
     * height.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public interface OnReflushListener {
        void onReflush(boolean show);
    }
}
