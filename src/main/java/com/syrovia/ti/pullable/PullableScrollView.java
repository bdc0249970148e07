/*
 * A ScrollView that tells PullToRefreshLayout when it is at its top or bottom edge, measures its
 * content with no height limit, and passes each scroll change on to an optional listener.
 */
package com.syrovia.ti.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉、上拉的ScrollView，供PullToRefreshLayout使用；滚动变化时通知监听器
 */
public class PullableScrollView extends ScrollView implements Pullable {

    private OnScrollChangedListener onScrollChangedListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滚动到顶部时可以下拉
     */
    @Override
    public boolean canPullDown() {
        // Also true for negative scroll values, such as overscroll.
        return getScrollY() <= 0;
    }

    /**
     * 滚动到底部时可以上拉（内容不足一屏时也可以）
     */
    @Override
    public boolean canPullUp() {
        // Example: a 2000 px child in an 800 px view allows pull-up once scrollY reaches 1200.
        // With no child, pull-up is always allowed.
        return getChildCount() == 0 || getChildAt(0).getHeight() <= getScrollY() + getHeight();
    }

    /**
     * 内容不带高度提示地测量（同NestedScrollView）：否则API 23起ScrollView把自身高度作为UNSPECIFIED的提示传下去，
     * 里面wrap_content的RecyclerView只排出一屏的条目
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Both the height spec and the used height are replaced, so only the child's content
        // limits its height.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after super, so the scroll position has already been updated.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
}
