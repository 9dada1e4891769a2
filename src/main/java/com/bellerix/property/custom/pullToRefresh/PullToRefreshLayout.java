/*
 * Lays out a content view between a header and a footer and shifts all three together by the
 * current pull offset, so at rest the header sits just above the top edge and the footer just
 * below the content. Touches are watched in dispatchTouchEvent: vertical moves become pull offsets
 * when the content is at its top or bottom. A release goes through a small state machine that
 * either starts a refresh or load with the bar held open, or animates back. refreshFinish or
 * loadmoreFinish then shows the result for a moment and animates the content home, which returns
 * the state to INIT.
 */
package com.bellerix.property.custom.pullToRefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellerix.property.R;

/**
 * 下拉刷新、上拉加载更多的布局。
 * The layout holds one content view from XML: its list child (usually a PullableListView), or else
 * its first child. It adds a header above and a footer below it. Pulling the content down past the header's height and letting go calls
 * OnRefreshListener.onRefresh; pulling up past the footer's height calls onLoadMore, unless
 * setPullUp(false) turned that off. refreshFinish and loadmoreFinish show the result and put the
 * content back.
 */
public class PullToRefreshLayout extends ViewGroup {
    /** 结果：成功 */
    public static final int SUCCEED = 0;
    /** 结果：失败 */
    public static final int FAIL = 1;

    /**
     * States: INIT at rest or pulled short of the bar height; RELEASE_TO_* pulled past it;
     * REFRESHING and LOADING waiting for the finish call; DONE showing the result. Pulling is
     * refused in the last three.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** Finger travel per pixel of pull. */
    private static final float RESISTANCE = 2f;
    /** How long the result text stays before the header or footer hides. */
    private static final long RESULT_SHOW_MS = 800;
    /**
     * Duration of every offset animation, whether back to rest or to the held bar height.
     */
    private static final long BACK_MS = 200;

    private int state = INIT;
    private OnRefreshListener mListener;
    /** 是否允许上拉加载，默认允许 */
    private boolean canPullUp = true;

    /** Current pull-down offset (>= 0) and pull-up offset (<= 0), in pixels. */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Y of the previous touch event, so each move adds only the distance since that event.
     */
    private float lastY;
    /**
     * True once the current gesture has started moving an offset; it decides whether UP and CANCEL
     * end a pull or go to the content.
     */
    private boolean pulling = false;

    private View contentView;
    private View headView;
    private View footView;
    private TextView headText;
    private TextView footText;
    private ProgressBar headProgress;
    private ProgressBar footProgress;
    /**
     * Only one offset animation exists at a time; animateTo replaces it.
     */
    private ValueAnimator backAnimator;

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 设置是否可以上拉加载更多
     */
    public void setPullUp(boolean pullUp) {
        this.canPullUp = pullUp;
    }

    /**
     * 刷新结束
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // The result is shown only while a refresh is pending or still armed; in other states the
        // call is ignored, so a late or repeated call changes nothing.
        if (state == REFRESHING || state == RELEASE_TO_REFRESH) {
            showResult(headProgress, headText, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        }
    }

    /**
     * 加载结束
     *
     * @param loadResult SUCCEED 或 FAIL
     */
    public void loadmoreFinish(int loadResult) {
        if (state == LOADING || state == RELEASE_TO_LOAD) {
            showResult(footProgress, footText, loadResult == SUCCEED ? "加载成功" : "加载失败");
        }
    }

    /** Shows the result in the header or footer, then slides the content back after RESULT_SHOW_MS. */
    private void showResult(View progress, TextView text, String result) {
        progress.setVisibility(View.GONE);
        text.setText(result);
        // DONE blocks pulling until the content is back, and because it is neither REFRESHING nor
        // LOADING, the end of the back animation resets it to INIT.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBack();
            }
        }, RESULT_SHOW_MS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the list child; without one, the first child.
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                contentView = getChildAt(i);
                break;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headView = inflater.inflate(R.layout.custom_pull_state, this, false);
        footView = inflater.inflate(R.layout.custom_pull_state, this, false);
        headText = (TextView) headView.findViewById(R.id.pull_state_text);
        headProgress = (ProgressBar) headView.findViewById(R.id.pull_state_progress);
        footText = (TextView) footView.findViewById(R.id.pull_state_text);
        footProgress = (ProgressBar) footView.findViewById(R.id.pull_state_progress);
        // The header goes in at index 0 and the footer at the end, so the content's index shifts
        // by one, but contentView still names it.
        addView(headView, 0);
        addView(footView);
        // Sets the INIT texts now; earlier changeState calls could not touch views that did not
        // exist yet.
        changeState(INIT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (contentView != null) {
            // The content is measured first because its size decides this layout's size when the
            // specs allow.
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        int barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets each bar take its natural height, which is also the pull
        // distance needed for refresh or load.
        int barHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headView != null) {
            headView.measure(barWidthSpec, barHeightSpec);
            footView.measure(barWidthSpec, barHeightSpec);
        }
        // If the spec forced another height, the content is measured again to fill this layout
        // exactly; for example, content wanting 300 px inside an exact 500 px spec is remeasured
        // to 500.
        if (contentView != null && contentView.getMeasuredHeight() != height) {
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // At most one offset is non-zero, since movePull starts one only while the other is 0;
        // their sum shifts all three children.
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = contentView == null ? 0 : contentView.getMeasuredHeight();
        if (headView != null) {
            // At rest the bars lie outside this layout's bounds: the header ends at the top edge
            // and the footer starts at the content's bottom.
            headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
            footView.layout(0, offset + contentHeight, width, offset + contentHeight + footView.getMeasuredHeight());
        }
        if (contentView != null) {
            contentView.layout(0, offset, width, offset + contentHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                // DOWN always reaches the children, so the content can start its own scroll or
                // click.
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (movePull(dy)) {
                    if (!pulling) {
                        pulling = true;
                        // The content stops seeing this gesture, so it neither scrolls nor clicks.
                        cancelChildTouch(ev);
                    }
                    requestLayout();
                    // Returning without calling super keeps the moves from the content for as long
                    // as the pull lasts.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The content has already had CANCEL, so the UP ends here and only release
                    // decides what follows.
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies one move of dy pixels to the pull. Returns true when the move went to the pull
     * rather than to the content.
     */
    private boolean movePull(float dy) {
        // No new pull while a request or its result is on screen or an offset is animating; those
        // moves go to the content.
        if (state == REFRESHING || state == LOADING || state == DONE || isAnimating()) {
            return false;
        }
        // An open pull-down takes moves in both directions until it reaches 0, and a new one
        // starts only on a downward move with no pull-up open and the content at its top. With
        // RESISTANCE 2, 100 px of finger travel opens 50 px, and the state becomes
        // RELEASE_TO_REFRESH once the offset reaches the header height.
        if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && contentCanPullDown())) {
            pullDownY = Math.max(0, pullDownY + dy / RESISTANCE);
            // The pull never goes beyond the layout's own height.
            pullDownY = Math.min(pullDownY, getMeasuredHeight());
            changeState(pullDownY >= refreshDistance() ? RELEASE_TO_REFRESH : INIT);
            return true;
        }
        // Mirror image for pulling up: offsets are negative, and setPullUp(false) stops only new
        // pull-ups, not one already open.
        if (pullUpY < 0 || (pullDownY == 0 && dy < 0 && canPullUp && contentCanPullUp())) {
            pullUpY = Math.min(0, pullUpY + dy / RESISTANCE);
            pullUpY = Math.max(pullUpY, -getMeasuredHeight());
            changeState(-pullUpY >= loadDistance() ? RELEASE_TO_LOAD : INIT);
            return true;
        }
        return false;
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            // The header is held fully shown while the listener works, and the listener is called
            // after the animation has started.
            animateTo(refreshDistance(), true);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            animateTo(-loadDistance(), false);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // A pull short of the threshold springs back without calling the listener.
            animateBack();
        }
    }

    private void cancelChildTouch(MotionEvent ev) {
        // A copy set to CANCEL ends the gesture in the children; it is recycled because obtain
        // gave this method its own event.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean contentCanPullDown() {
        if (contentView instanceof PullableListView) {
            return ((PullableListView) contentView).canPullDown();
        }
        // For other content, being unable to scroll up counts as being at the top; with no content
        // a pull is never allowed.
        return contentView != null && !contentView.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        if (contentView instanceof PullableListView) {
            return ((PullableListView) contentView).canPullUp();
        }
        return contentView != null && !contentView.canScrollVertically(1);
    }

    private float refreshDistance() {
        // A pull must reach the header's measured height to arm a refresh; before measuring this
        // is 0.
        return headView == null ? 0 : headView.getMeasuredHeight();
    }

    private float loadDistance() {
        return footView == null ? 0 : footView.getMeasuredHeight();
    }

    private boolean isAnimating() {
        return backAnimator != null && backAnimator.isRunning();
    }

    private void changeState(int newState) {
        state = newState;
        // Before onFinishInflate there are no bars to update, so only the state is kept.
        if (headText == null) {
            return;
        }
        // Only INIT resets both bars; the other states update just the bar being pulled, and DONE
        // keeps the result text set by showResult.
        switch (newState) {
            case INIT:
                headText.setText("下拉刷新");
                headProgress.setVisibility(View.GONE);
                footText.setText("上拉加载更多");
                footProgress.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                headText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headText.setText("正在刷新...");
                headProgress.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_LOAD:
                footText.setText("释放立即加载");
                break;
            case LOADING:
                footText.setText("正在加载...");
                footProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /** Moves the content back to rest and returns to the initial state. */
    private void animateBack() {
        // Only one offset is open at a time, so this animates that one; with neither open it only
        // resets the state.
        if (pullDownY > 0) {
            animateTo(0, true);
        } else if (pullUpY < 0) {
            animateTo(0, false);
        } else {
            changeState(INIT);
        }
    }

    private void animateTo(final float target, final boolean down) {
        if (backAnimator != null) {
            // Without its listeners the old animation stops where it is.
            backAnimator.removeAllListeners();
            backAnimator.cancel();
        }
        // Starts from the current offset, so an animation that replaces another picks up where
        // that one stopped.
        float from = down ? pullDownY : pullUpY;
        backAnimator = ValueAnimator.ofFloat(from, target);
        backAnimator.setDuration(BACK_MS);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (down) {
                    pullDownY = value;
                } else {
                    pullUpY = value;
                }
                requestLayout();
            }
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (down) {
                    pullDownY = target;
                } else {
                    pullUpY = target;
                }
                // Reaching 0 after DONE or a short pull returns to INIT, while an animation to the
                // held bar height leaves REFRESHING or LOADING in place.
                if (target == 0 && state != REFRESHING && state != LOADING) {
                    changeState(INIT);
                }
                requestLayout();
            }
        });
        backAnimator.start();
    }
}
