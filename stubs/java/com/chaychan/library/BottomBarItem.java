/*
 * Stand-in for chaychan's BottomBarItem (early 1.0 API): one tab of a BottomBarLayout, an icon
 * over a text. The icon shows the normal or the selected drawable and the text the matching
 * colour, as the BottomBarLayout selects the item. XML attributes (res/values/bottom_bar.xml):
 * bbi_iconNormal, bbi_iconSelected, bbi_itemText, bbi_itemTextSize, bbi_textColorNormal,
 * bbi_textColorSelected, bbi_iconSize.
 */
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;

/**
 * Only an icon over a text is drawn here, unlike chaychan's BottomBarItem, which can also show an
 * unread count or a message badge on the tab.
 */
public class BottomBarItem extends LinearLayout {

    private int iconNormalResourceId;
    private int iconSelectedResourceId;
    private int textColorNormal = 0xFF999999;
    private int textColorSelected = 0xFF1E88E5;
    private boolean status;

    private final ImageView mImageView;
    private final TextView mTextView;

    public BottomBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormalResourceId = ta.getResourceId(R.styleable.BottomBarItem_bbi_iconNormal, 0);
        iconSelectedResourceId = ta.getResourceId(R.styleable.BottomBarItem_bbi_iconSelected, iconNormalResourceId);
        String text = ta.getString(R.styleable.BottomBarItem_bbi_itemText);
        int textSize = ta.getDimensionPixelSize(R.styleable.BottomBarItem_bbi_itemTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textColorNormal = ta.getColor(R.styleable.BottomBarItem_bbi_textColorNormal, textColorNormal);
        textColorSelected = ta.getColor(R.styleable.BottomBarItem_bbi_textColorSelected, textColorSelected);
        int iconSize = ta.getDimensionPixelSize(R.styleable.BottomBarItem_bbi_iconSize, LayoutParams.WRAP_CONTENT);
        ta.recycle();

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(iconSize, iconSize));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(text);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (2 * density);
        addView(mTextView, textParams);
        mTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        setClickable(true);
        refresh();
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /** Changes the selected icon; shown at once if this item is the selected one. */
    public void setIconSelectedResourceId(int resId) {
        this.iconSelectedResourceId = resId;
        refresh();
    }

    /** Called by BottomBarLayout when this item becomes (un)selected. */
    void setStatus(boolean isSelected) {
        this.status = isSelected;
        refresh();
    }

    private void refresh() {
        int icon = status ? iconSelectedResourceId : iconNormalResourceId;
        if (icon != 0) {
            mImageView.setImageResource(icon);
        } else {
            mImageView.setImageDrawable(null);
        }
        mTextView.setTextColor(status ? textColorSelected : textColorNormal);
    }
}
