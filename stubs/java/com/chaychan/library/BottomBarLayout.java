/*
 * Stand-in for chaychan's BottomBarLayout (early 1.0 API): a horizontal LinearLayout whose
 * BottomBarItem children (from the layout XML) are the tabs of a ViewPager. Tapping an item
 * selects it and turns the pager to the same index; turning the pager selects the item; every
 * selection is reported to the OnItemSelectedListener.
 */
package com.chaychan.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs change here only by a tap or by turning the ViewPager, unlike chaychan's BottomBarLayout,
 * which also lets the app select a tab in code with setCurrentItem.
 */
public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int position);
    }

    private final List<BottomBarItem> mItemViews = new ArrayList<BottomBarItem>();
    private ViewPager mViewPager;
    private OnItemSelectedListener onItemSelectedListener;
    private int mCurrentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectItems();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        collectItems();
        viewPager.addOnPageChangeListener(this);
        select(viewPager.getCurrentItem(), false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public BottomBarItem getBottomItem(int position) {
        return mItemViews.get(position);
    }

    private void collectItems() {
        mItemViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                final int position = mItemViews.size();
                BottomBarItem item = (BottomBarItem) child;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position);
                    }
                });
                mItemViews.add(item);
            }
        }
        if (!mItemViews.isEmpty()) {
            select(Math.min(mCurrentItem, mItemViews.size() - 1), false);
        }
    }

    private void onItemClick(int position) {
        if (mViewPager != null && mViewPager.getAdapter() != null
                && position < mViewPager.getAdapter().getCount()
                && mViewPager.getCurrentItem() != position) {
            // onPageSelected selects the item and tells the listener.
            mViewPager.setCurrentItem(position, false);
        } else {
            select(position, true);
        }
    }

    private void select(int position, boolean notify) {
        if (position < 0 || position >= mItemViews.size()) {
            return;
        }
        mCurrentItem = position;
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setStatus(i == position);
        }
        if (notify && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(mItemViews.get(position), position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
