/*
 * Builds a banner from a ViewPager with a dot indicator laid over its bottom edge. Each page's
 * image is loaded with Glide, and the pager moves to the next page every three seconds while more
 * than one image is set. Auto-advance is a Runnable that reposts itself on this view. mCycling
 * records whether it is pending, so attach, detach and setImageResources neither stack a second
 * copy nor leave one running. setImageResources is the only way to supply images: it copies the
 * URLs, rebuilds all pages and restarts the timer from the first page.
 */
package com.bellerix.property.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellerix.property.R;
import com.bellerix.property.custom.indicator.CirclePageIndicator;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 广告轮播图：图片自动轮换，下方圆点指示当前页，点击图片回调 ImageCycleViewListener。
 */
public class ImageCycleView extends FrameLayout {
    /** 自动轮换的间隔 */
    private static final long CYCLE_DELAY_MS = 3000;

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private final ArrayList<String> mImageUrls = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /** 1: images fill the view (centerCrop); any other value: the whole image shows (fitCenter). */
    private int mScaleType = 1;
    /**
     * True while mCycleTask is posted and will keep reposting itself.
     */
    private boolean mCycling = false;

    public interface ImageCycleViewListener {
        /**
         * 点击图片
         *
         * @param position  图片的位置
         * @param imageView 被点击的图片
         */
        void onImageClick(int position, View imageView);
    }

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            if (count > 1) {
                // The modulo wraps the last page back to the first; with 3 images, page 2 goes to
                // page 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, CYCLE_DELAY_MS);
            } else {
                // The list has shrunk to one image or none, so the task stops reposting.
                // startCycle or onAttachedToWindow can start it again later.
                mCycling = false;
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new CycleAdapter());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new CirclePageIndicator(context);
        // This converts 6dp to pixels; at density 3.0 it gives 18 pixels of padding on each side.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * 设置要轮播的图片
     *
     * @param imageUrls 图片地址
     * @param listener  点击监听
     * @param stype     1 为铺满裁剪，其他为完整显示
     */
    public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener, int stype) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        mListener = listener;
        mScaleType = stype;
        // Together with getItemPosition returning POSITION_NONE, this destroys and re-creates
        // every page, so no image from the old list stays on screen.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        startCycle();
    }

    private void startCycle() {
        // Removing any pending task first keeps two copies from running, which would advance pages
        // twice as fast.
        removeCallbacks(mCycleTask);
        mCycling = mImageUrls.size() > 1;
        if (mCycling) {
            postDelayed(mCycleTask, CYCLE_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mCycling) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops page changes while the view is detached. Reattaching starts a
        // fresh cycle through onAttachedToWindow.
        removeCallbacks(mCycleTask);
        mCycling = false;
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DrawableRequestBuilder<String> request = Glide.with(getContext()).load(mImageUrls.get(position))
                    .error(R.mipmap.first_image);
            if (mScaleType == 1) {
                request.centerCrop().into(imageView);
            } else {
                request.fitCenter().into(imageView);
            }
            // The position is captured per page, so a click reports the index in mImageUrls of the
            // page that was built for it.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, v);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the image list changes.
            return POSITION_NONE;
        }
    }
}
