/*
 * Draws one dot per page of an attached ViewPager in a centred horizontal row and fills the dot of
 * the current page. setViewPager moves the page and adapter listeners to the new pager and starts
 * watching its adapter. Adapter swaps and data changes both go through pagesChanged, which
 * re-reads the current item and asks for a new measure and draw. The page count is never stored
 * but read from the watched adapter each time, so zero pages or no adapter give an empty view.
 */
package com.bellerix.property.custom.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页为实心。
 * The page count is read when measuring and drawing, and the dots follow changes of the pager's
 * adapter and of its pages.
 */
public class CirclePageIndicator extends View {
    private static final int FILL_COLOR = 0xFF1E88E5;
    private static final int PAGE_COLOR = 0xFFCCCCCC;

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and the space between dots, fixed at construction from 4 dp and 8 dp.
     */
    private final float radius;
    private final float gap;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Index of the filled dot; a dot is filled only when its index equals this, so an index beyond
     * the page count fills none.
     */
    private int mCurrentPage;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pagesChanged();
        }

        @Override
        public void onInvalidated() {
            pagesChanged();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            // Moves the data observer from the old adapter to the new one, which may be null.
            watchAdapter(newAdapter);
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(FILL_COLOR);
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(PAGE_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again does nothing, so its listeners are never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageListener);
        mViewPager.addOnAdapterChangeListener(mAdapterListener);
        watchAdapter(mViewPager.getAdapter());
    }

    /**
     * Unregistering first keeps the observer on one adapter at a time, so an old adapter's changes
     * no longer redraw this view.
     */
    private void watchAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        pagesChanged();
    }

    private void pagesChanged() {
        // Re-reads the current item rather than keeping the old index, which may not fit the new
        // pages.
        mCurrentPage = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        // A new layout is needed as well as a redraw, because the wanted width depends on the page
        // count.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example: 3 pages at density 2 give radius 8 and gap 16, so 3 × 16 + 2 × 16 + 1 = 81 px
        // plus padding; the added 1 keeps the int cast from cutting off a fraction of a pixel.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * gap + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Same span as in onMeasure, without padding or the extra pixel; if the view is narrower
        // than this, the row overflows evenly on both sides.
        float total = count * 2 * radius + (count - 1) * gap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // startX is the centre of the first dot, and each later centre is one diameter plus one
        // gap further right.
        float startX = getPaddingLeft() + (contentWidth - total) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == mCurrentPage ? paintFill : paintPage);
        }
    }
}
