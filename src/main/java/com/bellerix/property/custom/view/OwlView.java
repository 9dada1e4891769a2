/*
 * Draws one anti-aliased disc, centred in the view and sized to its shorter side, whose colour
 * follows a single flag. open() and close() set the flag and call invalidate, and onDraw reads the
 * flag on the next frame.
 */
package com.bellerix.property.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 登录页的猫头鹰（占位图形：一个实心圆）。输入密码时 open() 捂住眼睛，圆变深色；离开密码框时 close() 恢复浅色。
 */
public class OwlView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean covered;

    public OwlView(Context context) {
        this(context, null);
    }

    public OwlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 捂住眼睛
     */
    public void open() {
        covered = true;
        invalidate();
    }

    /**
     * 放下翅膀
     */
    public void close() {
        covered = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 100 dp in each direction, so at density 2.0 that is 200 px. resolveSize keeps
        // it under an AT_MOST limit and gives way to an EXACTLY size.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(covered ? 0xFF5D4037 : 0xFFBCAAA4);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
