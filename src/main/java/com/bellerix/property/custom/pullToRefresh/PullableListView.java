/*
 * A ListView that tells PullToRefreshLayout whether its rows are at the very top or the very
 * bottom, judged from the visible child views.
 */
package com.bellerix.property.custom.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView：告诉 PullToRefreshLayout 列表是否已到顶部或底部。
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 列表在顶部（或为空）时可以下拉
     */
    public boolean canPullDown() {
        // With no rows or no laid-out children there is nothing to scroll, so both pulls are
        // allowed.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top only when the first row is showing and its top has not scrolled above the top
        // padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * 列表在底部（或为空）时可以上拉
     */
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // getChildAt counts visible children only, so the last row's child index is the last
        // visible position minus the first, for example 14 − 10 = 4.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
