/*
 * A labelled input row: a title, a required marker, an icon, the edit field, a unit label and a
 * bottom divider. Its look and input type come from XML attributes read once in init, and later
 * from setters. init also settles hintSize, which getHintString applies to every hint. Values go
 * in through setValue, which treats "null"/"NULL" as empty and restores the styled hint. Text
 * changes reach IMyEditTextValueChangeListener only when the watch attribute is on, and
 * mWatchTextChange lets a single change pass unreported. changeTextToHint and mChange let a typed
 * value move into the hint and still be read back by getInputValue.
 */
package com.bellerix.property.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;

public class MyEditText extends LinearLayout {
    private Context mContext;
    private View mViewBottomLine;
    private ImageView mImgView;
    private EditText mEtBody;// 输入框显示内容
    private TextView mTvTitle;// 标题
    private TextView mTvMust;// 必填项铭头
    private TextView mTvUnit;// 单位
    private View rightView;

    private int mKeepSize = 2;// 保留多少位小数
    private boolean mIsNegative = false;// 可为负数
    private boolean mNotCanInputText = false;// true：不能输入文字
    /**
     * The last hint set by attribute or setHint. setValue restores it when the field is emptied.
     * getInputValue compares against it to tell the normal hint apart from a value moved into the
     * hint.
     */
    private String mHint;
    /**
     * True means the next text change is reported to the listener. False suppresses one report,
     * and the watcher then sets it back to true.
     */
    private boolean mWatchTextChange = true;
    /**
     * When true, getInputValue returns the hint text if the field is empty and the hint differs
     * from mHint.
     */
    private boolean mChange = false;
    private boolean bodyFontAsBold = false;// 是否为粗体
    /**
     * Hint size in dp, because getHintString builds AbsoluteSizeSpan with dip=true. init always
     * overwrites this starting value.
     */
    private int hintSize = 16;
    LinearLayout viewTitle;

    /**
     * Each constructor funnels into init; code-created instances pass null attrs.
     */
    public MyEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search this view.
        View baseView = inflater.inflate(R.layout.custom_myedittext, this);
        mImgView = (ImageView) baseView.findViewById(R.id.imgView);
        mEtBody = (EditText) baseView.findViewById(R.id.etBody);
        mTvTitle = (TextView) baseView.findViewById(R.id.tvTitle);
        mTvMust = (TextView) baseView.findViewById(R.id.tvMust);
        mTvUnit = (TextView) baseView.findViewById(R.id.tvUnit);
        viewTitle = (LinearLayout) baseView.findViewById(R.id.viewTitle);
        mViewBottomLine = baseView.findViewById(R.id.divide);

        rightView = baseView.findViewById(R.id.rightView);

        TypedArray ta;
        if (attrs == null) {
            // With no attrs, only the theme's values for the styleable are read, so every
            // attribute falls back to its default below.
            ta = mContext.obtainStyledAttributes(R.styleable.MyEditText);
        } else {
            ta = mContext.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        }
        // 设置编辑框是否 能输入
        boolean isCanInput = ta.getBoolean(R.styleable.MyEditText_edittext_isCanInput, true);
        // A non-focusable field still shows text set through setValue; it only stops keyboard
        // entry.
        mEtBody.setFocusable(isCanInput);
        String tvTitle = ta.getString(R.styleable.MyEditText_edittext_tvTitle);
        // Without a title attribute the title is hidden; setTitle shows it again later.
        if (tvTitle == null) {

            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(ta.getString(R.styleable.MyEditText_edittext_tvTitle));
        }
        String tvMessage = ta.getString(R.styleable.MyEditText_edittext_tvMessage);
        // getBodyString returns null for a missing message, which leaves the field empty.
        mEtBody.setText(getBodyString(tvMessage));

        // 设置文本密码
        if (ta.getBoolean(R.styleable.MyEditText_edittext_isTextPassword, false)) {
            mEtBody.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 设置输入类型为带符号小数
        if (ta.getBoolean(R.styleable.MyEditText_edittext_isInputTextAndNumer, false)) {
            mEtBody.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_CLASS_NUMBER);
            mNotCanInputText = true;
        }
        // Evaluated after the decimal option, so when both attributes are true this integer-only
        // type replaces it and the decimal flag is lost.
        if (ta.getBoolean(R.styleable.MyEditText_edittext_isInputOnlyNumer, false)) {
            mEtBody.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        }
        // 设置底下的分割线是否显示
        boolean isShowBottonLine = ta.getBoolean(R.styleable.MyEditText_edittext_isShowBottomLine, false);
        mViewBottomLine.setVisibility(isShowBottonLine ? View.VISIBLE : View.GONE);
        // 设置表内容对齐方式
        if (ta.getBoolean(R.styleable.MyEditText_edittext_isValueRight, false)) {
            // isValueRight and isHintRight both set the same gravity on the field, so either one
            // right-aligns both the text and the hint.
            mEtBody.setGravity(Gravity.RIGHT);
        }
        // 设置title颜色
        int tvTitleColor = ta.getColor(R.styleable.MyEditText_edittext_tvTitleColor, Color.WHITE);
        // White doubles as the "not set" default, so a title colour of exactly white in XML is
        // ignored and the layout's colour stays.
        if (tvTitleColor != Color.WHITE) {
            mTvTitle.setTextColor(tvTitleColor);
        }
        // 设置body颜色
        int tvBodyColor = ta.getColor(R.styleable.MyEditText_edittext_tvBodyColor, Color.WHITE);
        // Same white default as the title: an explicit white body colour is not applied.
        if (tvBodyColor != Color.WHITE) {
            mEtBody.setTextColor(tvBodyColor);
        }

        // 设置统一字体大小
        hintSize = ta.getInt(R.styleable.MyEditText_edittext_hintSize, -1);
        int textSize = ta.getInt(R.styleable.MyEditText_edittext_textSize, -1);
        if (textSize != -1) {
            mEtBody.setTextSize(textSize);
            mTvTitle.setTextSize(textSize);
            mTvUnit.setTextSize(textSize);
            if (hintSize == -1) {
                hintSize = textSize;
            }
        }
        if (hintSize == -1) {
            hintSize = 14;
        }
        // 设置body字体大小
        int tvBodySize = ta.getInt(R.styleable.MyEditText_edittext_tvBodySize, -1);
        // Applied after textSize, so it overrides the body size alone while the title and unit
        // keep textSize.
        if (tvBodySize != -1) {
            mEtBody.setTextSize(tvBodySize);
        }

        // 设置HINT对齐方式
        if (ta.getBoolean(R.styleable.MyEditText_edittext_isHintRight, false)) {
            mEtBody.setGravity(Gravity.RIGHT);
        }
        // 保留几位小数
        mKeepSize = ta.getInt(R.styleable.MyEditText_edittext_keepSize, 2);

        // 提示内容 hint
        String hint = ta.getString(R.styleable.MyEditText_edittext_hintString);
        // mHint is only assigned for a non-empty hint attribute; otherwise it stays null until
        // setHint.
        if (!TextUtils.isEmpty(hint)) {
            mHint = hint;
            mEtBody.setHint(getHintString(hint));
        }
        // image
        Drawable imageLeft = ta.getDrawable(R.styleable.MyEditText_edittext_tvImage);
        if (imageLeft != null) {
            // View.setBackground needs API 16, which the NewApi suppression on init covers.
            mImgView.setBackground(imageLeft);
            mImgView.setVisibility(View.VISIBLE);
        }
        boolean unitHintJoggle = ta.getBoolean(R.styleable.MyEditText_edittext_unit_hint_joggle, true);
        // Unit
        String unit = ta.getString(R.styleable.MyEditText_edittext_unit);
        if (!TextUtils.isEmpty(unit)) {
            mTvUnit.setText(unit);
            mTvUnit.setVisibility(View.VISIBLE);
        } else {
            // With no unit and the default true, the unit is made INVISIBLE so it keeps its space
            // and rows stay aligned. With false, it keeps the layout's own visibility.
            if (unitHintJoggle)
                mTvUnit.setVisibility(View.INVISIBLE);
        }

        // The watcher exists only when this attribute is true; otherwise setValueChangeListener
        // never receives anything.
        boolean isWatchChange = ta.getBoolean(R.styleable.MyEditText_edittext_watch_text_change, false);
        if (isWatchChange) {
            mEtBody.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The inner if/else is the body of this brace-less if, so nothing is reported
                    // while the listener is unset or mWatchTextChange is false.
                    if (mValueChangeListener != null && mWatchTextChange)
                        if (s == null) {
                            mValueChangeListener.myEditTextValueChange("");
                        } else {
                            mValueChangeListener.myEditTextValueChange(s.toString());
                        }
                    // Resetting after any change means setInputValueNoTextChange suppresses
                    // exactly one report.
                    if (!mWatchTextChange) {
                        mWatchTextChange = true;
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title moves focus into the field.
                mEtBody.requestFocus();
            }
        });

        // All reads come before this; the TypedArray must not be used after recycle.
        ta.recycle();
    }

    private IMyEditTextValueChangeListener mValueChangeListener;

    public interface IMyEditTextValueChangeListener {
        public void myEditTextValueChange(String newValue);
    }

    public void setValueChangeListener(IMyEditTextValueChangeListener mValueChangeListener) {
        this.mValueChangeListener = mValueChangeListener;
    }

    private IMyEditTextFocusChangeListener mFocusChangeListener;

    public interface IMyEditTextFocusChangeListener {
        public void myEditTextFocusChange(boolean hasFocus);
    }

    public void setFocusChangeListener(IMyEditTextFocusChangeListener mFocusChangeListener) {
        this.mFocusChangeListener = mFocusChangeListener;
    }

    public void setValueClickListener(View.OnTouchListener listener) {
        // If the touch listener returns true, it consumes the touch, so the field does not take
        // focus from it.
        this.mEtBody.setOnTouchListener(listener);
    }

    public void setUnitClickListener(View.OnClickListener listener) {
        this.mTvUnit.setOnClickListener(listener);
    }

    /**
     * 设置是否可以为负值
     */
    public void setNegative(boolean value) {
        this.mIsNegative = value;
    }

    /**
     * 取值
     */
    public String getInputValue() {
        // An empty field usually yields "". If mChange is set and the hint differs from mHint, the
        // hint is returned instead. For example, after changeTextToHint on "12.5" with mHint
        // "Amount", the field is empty, the hint is "12.5", and this returns "12.5".
        String value = mEtBody.getText().toString();
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        if (mChange && TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(mEtBody.getHint()) && !mEtBody.getHint().toString().equals(mHint))
                value = mEtBody.getHint().toString();
        }
        return value;
    }

    public void setInputValue(String value) {
        // Resets the flag so the change made by setValue is reported when the watcher exists.
        mWatchTextChange = true;
        setValue(value);
    }

    public void setInputValueNoTextChange(String value) {
        // Clears the flag so the watcher skips reporting the change setValue makes, then re-arms
        // itself.
        mWatchTextChange = false;
        setValue(value);
    }

    private void setValue(String value) {
        // Data values "null" and "NULL" are shown as an empty field rather than as literal text.
        if (!TextUtils.isEmpty(value) && (value.equals("NULL") || value.equals("null"))) {
            value = "";
        }
        if (TextUtils.isEmpty(value)) {
            mEtBody.setText("");
            // Emptying the field restores the styled mHint, which clears a hint moved there by
            // changeTextToHint.
            mEtBody.setHint(getHintString(mHint));
        } else {
            mEtBody.setText(getBodyString(value));
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                // Cursor goes to the end; the catch covers a filter leaving fewer characters than
                // value.length().
                mEtBody.setSelection(value.length());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置输入框：是否必要项
     */
    public void setMust() {
        this.mTvMust.setVisibility(View.VISIBLE);
    }

    public void setHint(String hint) {
        mHint = hint;
        mEtBody.setHint(getHintString(hint));
    }

    /**
     * Returns null for an empty hint, so setHint(null) clears it. Otherwise the whole string gets
     * size hintSize dp and normal style, so the hint does not follow the body's text size.
     */
    private SpannableString getHintString(String hint) {
        if (TextUtils.isEmpty(hint)) {
            return null;
        }
        SpannableString hintStr = new SpannableString(hint);
        AbsoluteSizeSpan hintSizeSpan = new AbsoluteSizeSpan(hintSize, true);
        hintStr.setSpan(hintSizeSpan, 0, hintStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置大小
        hintStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, hintStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
        return hintStr;
    }

    /**
     * Wraps the whole text in a bold or normal style span, chosen by bodyFontAsBold; empty input
     * returns null.
     */
    private SpannableString getBodyString(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        SpannableString bodyStr = new SpannableString(body);
        if (bodyFontAsBold) {
            bodyStr.setSpan(new StyleSpan(Typeface.BOLD), 0, bodyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置粗体
        } else {
            bodyStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, bodyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//普通
        }
        return bodyStr;
    }

    /**
     * 输入值为空时，取值改用hint的内容
     */
    public void setTextToHint(boolean change) {
        mChange = change;
    }

    public void changeTextToHint() {
        final String tempStr = mEtBody.getText().toString();
        // An empty field leaves everything unchanged, including mChange.
        if (TextUtils.isEmpty(tempStr))
            return;
        // Cleared before posting so that the setText("") inside the runnable is not reported as a
        // user change.
        mWatchTextChange = false;
        // Runs on the field's message queue after 100 ms. It sets mChange so that getInputValue
        // reads the moved value back from the hint, while mHint keeps the original hint for
        // comparison.
        mEtBody.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChange = true;
                mEtBody.setText("");
                mEtBody.setHint(getHintString(tempStr));
            }
        }, 100);
    }

    /**
     * Makes the unit view a square of the given pixel size.
     */
    public void setUnitImageSize(int radis) {
        ViewGroup.LayoutParams lp = mTvUnit.getLayoutParams();
        lp.width = radis;
        lp.height = radis;
        mTvUnit.setLayoutParams(lp);
    }

    public void setUnitImage(int drawableRes) {
        // Resource id 0 is skipped, leaving the unit's current background and visibility.
        if (drawableRes != 0) {
            mTvUnit.setBackgroundResource(drawableRes);
            mTvUnit.setVisibility(View.VISIBLE);
        }
    }

    public void setUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            mTvUnit.setText(unit);
            mTvUnit.setVisibility(View.VISIBLE);
        } else {
            // An empty unit always becomes INVISIBLE here, whatever the unit_hint_joggle attribute
            // said.
            mTvUnit.setVisibility(View.INVISIBLE);
        }
    }

    public String getTitle() {
        String title = mTvTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public void setHintColor(int mColor) {
        mEtBody.setHintTextColor(mColor);
    }

    public void setHasFocues(boolean flag) {
        // False disables the field and blocks focus by touch or keys; true restores all three.
        mEtBody.setEnabled(flag);
        mEtBody.setFocusable(flag);
        mEtBody.setFocusableInTouchMode(flag);
    }

    public EditText getEditText() {
        return this.mEtBody;
    }

    public boolean getFocues() {
        // hasFocusable reports whether the field can take focus, not whether it currently holds
        // it.
        return mEtBody.hasFocusable();
    }

    public void requestFocues() {
        mEtBody.requestFocus();
    }

    public void setIsNumber() {
        // Replaces any input type set from attributes with unsigned decimal numbers.
        mEtBody.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }
}
