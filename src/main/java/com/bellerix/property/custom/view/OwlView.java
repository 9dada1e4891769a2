package com.bellerix.property.custom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 登录页的猫头鹰：输入密码时 open() 让它用翅膀捂住眼睛，离开密码框时 close() 放下翅膀。
 */
public class OwlView extends View {
    private static final long ANIM_MS = 300;

    private final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pupilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beakPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();

    /** 0: wings down, eyes visible; 1: wings over the eyes. */
    private float coverProgress = 0f;
    private ValueAnimator animator;

    public OwlView(Context context) {
        this(context, null);
    }

    public OwlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bodyPaint.setColor(0xFF8D6E63);
        facePaint.setColor(0xFFD7CCC8);
        eyePaint.setColor(0xFFFFFFFF);
        pupilPaint.setColor(0xFF3E2723);
        beakPaint.setColor(0xFFFFA000);
        wingPaint.setColor(0xFF6D4C41);
    }

    /**
     * 捂住眼睛
     */
    public void open() {
        animateTo(1f);
    }

    /**
     * 放下翅膀
     */
    public void close() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(coverProgress, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coverProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h);
        if (s <= 0) {
            return;
        }
        float left = getPaddingLeft() + (w - s) / 2;
        float top = getPaddingTop() + (h - s) / 2;
        float cx = left + s / 2;

        // 身体
        rect.set(left + s * 0.15f, top + s * 0.1f, left + s * 0.85f, top + s);
        canvas.drawOval(rect, bodyPaint);
        // 耳朵
        path.reset();
        path.moveTo(left + s * 0.2f, top + s * 0.3f);
        path.lineTo(left + s * 0.22f, top);
        path.lineTo(left + s * 0.4f, top + s * 0.18f);
        path.close();
        path.moveTo(left + s * 0.8f, top + s * 0.3f);
        path.lineTo(left + s * 0.78f, top);
        path.lineTo(left + s * 0.6f, top + s * 0.18f);
        path.close();
        canvas.drawPath(path, bodyPaint);
        // 脸
        rect.set(left + s * 0.22f, top + s * 0.18f, left + s * 0.78f, top + s * 0.62f);
        canvas.drawOval(rect, facePaint);
        // 眼睛
        float eyeY = top + s * 0.38f;
        float eyeR = s * 0.11f;
        float leftEyeX = cx - s * 0.13f;
        float rightEyeX = cx + s * 0.13f;
        canvas.drawCircle(leftEyeX, eyeY, eyeR, eyePaint);
        canvas.drawCircle(rightEyeX, eyeY, eyeR, eyePaint);
        canvas.drawCircle(leftEyeX, eyeY, eyeR * 0.5f, pupilPaint);
        canvas.drawCircle(rightEyeX, eyeY, eyeR * 0.5f, pupilPaint);
        // 嘴
        path.reset();
        path.moveTo(cx - s * 0.05f, top + s * 0.47f);
        path.lineTo(cx + s * 0.05f, top + s * 0.47f);
        path.lineTo(cx, top + s * 0.57f);
        path.close();
        canvas.drawPath(path, beakPaint);
        // 翅膀：从身体两侧抬到眼睛前面
        float wingW = s * 0.26f;
        float wingH = s * 0.34f;
        float restY = top + s * 0.62f;
        float wingTop = restY + (eyeY - wingH / 2 - restY) * coverProgress;
        float leftRestX = left + s * 0.08f;
        float leftWingX = leftRestX + (leftEyeX - wingW / 2 - leftRestX) * coverProgress;
        float rightRestX = left + s * 0.92f - wingW;
        float rightWingX = rightRestX + (rightEyeX - wingW / 2 - rightRestX) * coverProgress;
        rect.set(leftWingX, wingTop, leftWingX + wingW, wingTop + wingH);
        canvas.drawOval(rect, wingPaint);
        rect.set(rightWingX, wingTop, rightWingX + wingW, wingTop + wingH);
        canvas.drawOval(rect, wingPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
