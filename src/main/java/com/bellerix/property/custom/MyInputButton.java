/*
 * A form row that shows a title, a body text with an optional hint and unit, a required-field
 * marker, an optional left icon, a right arrow and a bottom divider. Every constructor runs init,
 * which inflates the row into this layout and applies the MyInputBotton XML attributes. The public
 * setters then change the same child views. Body and hint strings pass through getBodyString and
 * getHintString, which read bodyFontAsBold and hintSize at the moment they are called, so changing
 * those fields affects only text set afterwards. A click on the row reports the current body text
 * to mClickListener, and a click on the arrow goes to mImgClickListener.
 */
package com.bellerix.property.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.OtherUtil;

/**
 * 自定义文本和按钮组合
 */
public class MyInputButton extends LinearLayout{

	/**
	 * Holds the value shown to the user; getInputValue reads it back, and a row click passes its
	 * plain text to the listener.
	 */
	private TextView mTvBody;
	// 单位
	private TextView mTvUnit;
	// 标题textview
	private TextView mTvTitle;
	/**
	 * Required-field marker, shown or hidden only through setMust.
	 */
	private TextView mTvMust;
	private ImageView mLeftIcon;
	/**
	 * Right-side image with its own click listener that calls mImgClickListener, separate from the
	 * row click.
	 */
	private ImageView mRightArrow;
	/**
	 * Kept so that setRightImg can convert dp through OtherUtil.dip2px.
	 */
	private Context mContext;
	/**
	 * Bottom divider, hidden unless mib_showBottomLine is true or showBottomLine(true) is called.
	 */
	private View mDivideLine;
	// 提示文字字体大小
	private int hintSize = 16;
	/**
	 * Read by getBodyString each time body text is set; text already shown is not restyled, so
	 * setBodyFontAsBold must come before setInputValue to take effect.
	 */
	private boolean bodyFontAsBold = false;

	/**
	 * All three constructors end in init; this one passes a null attribute set, so only the
	 * theme's MyInputBotton defaults apply.
	 */
	public MyInputButton(Context context) {
		super(context);
		init(context, null);
	}

	public MyInputButton(Context context, AttributeSet attr) {
		super(context, attr);
		init(context, attr);
	}

	public MyInputButton(Context context, AttributeSet arrt, int defStyle) {
		super(context, arrt, defStyle);
		init(context, arrt);
	}

	/**
	 * Inflates the layout into this view and applies the MyInputBotton attributes.
	 */
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attr) {
		mContext = context;
		// 得到视图
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_myinputbotton, this);
		// 得到所有的控件
		mTvBody = (TextView) view.findViewById(R.id.tvBody);
		mTvUnit = (TextView) view.findViewById(R.id.tvUnit);
		mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
		mTvMust = (TextView) view.findViewById(R.id.tvMust);
		mDivideLine = view.findViewById(R.id.divide);
		mLeftIcon = (ImageView) view.findViewById(R.id.imgView);
		mRightArrow = (ImageView) view.findViewById(R.id.ivRightArrow);
		// Without an attribute set, values come from the theme alone; with one, XML values take
		// precedence. The array is recycled only after every read below.
		TypedArray a = null;
		if (attr == null) {
			a = mContext.obtainStyledAttributes(R.styleable.MyInputBotton);
		} else {
			a = mContext.obtainStyledAttributes(attr,
					R.styleable.MyInputBotton);
		}
		// 得到标题名称
		mTvTitle.setText(a.getString(R.styleable.MyInputBotton_mib_title));
		// 输入值名称
		mTvBody.setText(getBodyString(a.getString(R.styleable.MyInputBotton_mib_body)));
		// 是否显示底部线
		boolean showBottomLine = a.getBoolean(R.styleable.MyInputBotton_mib_showBottomLine, false);
		if(!showBottomLine){
			mDivideLine.setVisibility(View.GONE);
		}else{
			mDivideLine.setVisibility(View.VISIBLE);
		}
		// 是否输入值右对齐
		boolean bodyRightGravity = a.getBoolean(R.styleable.MyInputBotton_mib_bodyRight, false);
		// Only right alignment is applied here; when the attribute is false, the layout's own
		// gravity is left as it is.
		if(bodyRightGravity){
			mTvBody.setGravity(Gravity.RIGHT);
		}
		// 右边箭头是否显示
		boolean isShowRightArrow = a.getBoolean(R.styleable.MyInputBotton_mib_showRightArrow, false);
		// INVISIBLE rather than GONE keeps the arrow's space, so the body has the same width
		// whether or not the arrow shows.
		mRightArrow.setVisibility(isShowRightArrow?View.VISIBLE:View.INVISIBLE);
		// 标题字体颜色
		int titleColor = a.getColor(R.styleable.MyInputBotton_mib_titleColor, -1);
		// A result of -1, the default passed above, leaves the layout's colour unchanged.
		if(titleColor != -1){
			mTvTitle.setTextColor(titleColor);
		}
		// 输入值字体颜色
		int bodyColor = a.getColor(R.styleable.MyInputBotton_mib_bodyColor, -1);
		if(bodyColor != -1){
			mTvBody.setTextColor(bodyColor);
		}
		// 字体大小更改（输入值和标题）
		int bodySize = a.getInt(R.styleable.MyInputBotton_mib_textSize, -1);
		// One size goes to the body and the title and also becomes hintSize, so a hint set later
		// gets a matching span: mib_textSize 14 gives 14sp body and title text and a 14dp hint.
		if(bodySize != -1){
			mTvBody.setTextSize(bodySize);
			mTvTitle.setTextSize(bodySize);
			hintSize = bodySize;
		}
		// 提示文字
		String hint = a.getString(R.styleable.MyInputBotton_mib_inputHint);
		// The hint is built only after hintSize may have changed just above, so it picks up that
		// size.
		if(!TextUtils.isEmpty(hint)){
			mTvBody.setHint(getHintString(hint));
		}
		Drawable icon = a.getDrawable(R.styleable.MyInputBotton_mib_icon);
		// The icon appears only when the attribute supplies one, and it is set as the background,
		// not as the image source.
		if(icon != null){
			mLeftIcon.setBackground(icon);
			mLeftIcon.setVisibility(View.VISIBLE);
		}
		int backgroundColor = a.getColor(R.styleable.MyInputBotton_mib_backgroundColor, -1);
		// With no mib_backgroundColor, the row is set to white instead of keeping the layout's
		// background.
		if(backgroundColor!=-1){
			setBackgroundColor(backgroundColor);
		}
		else{
			setBackgroundColor(Color.WHITE);
		}
		// inflate was given this as its root, so view is this layout itself. The listener
		// therefore covers the whole row, and setEnable toggles the same clickable flag.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives getInputValue, which is the body without spans; with no
				// listener set, the click does nothing.
				if(mClickListener != null){
					mClickListener.onMyInputButtonClick(getInputValue());
				}
			}
		});
		mRightArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mImgClickListener!=null){
					mImgClickListener.onMyInputButtonImgClick();
				}
			}
		});
		a.recycle();
	}

	/**
	 * 设置必选项提醒
	 * @param isMust true：是必选，false：不是必选
	 */
	public void setMust(boolean isMust) {
		if (isMust) {
			mTvMust.setVisibility(View.VISIBLE);
		} else {
			mTvMust.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示单位名称
	 * @param unit
	 */
	public void setUnit(String unit) {
		mTvUnit.setText(unit);
		// Once set, the unit stays visible; a null or empty unit clears the text but does not hide
		// the view.
		mTvUnit.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取输入的内容
	 * @return 
	 */
	public String getInputValue() {
		// Converting to String drops any spans added by getBodyString or
		// setInputValue(SpannableString); an empty body gives "".
		String body =mTvBody.getText().toString();
		if(TextUtils.isEmpty(body)){
			return "";
		}
		return body;
	}

	/**
	 * 设置输入的内容
	 * @param value 
	 */
	public void setInputValue(String value) {
		// Styled by getBodyString using the current bodyFontAsBold; a null or empty value clears
		// the body, because getBodyString returns null.
		mTvBody.setText(getBodyString(value));
	}
	
	public void setInputValue(SpannableString value){
		// Sets the spannable as given without passing through getBodyString, so bodyFontAsBold has
		// no effect here.
		mTvBody.setText(value);
	}
	
	public void setHint(String value){
		// Uses the current hintSize, which only mib_textSize changes; setBodySize leaves it alone,
		// so the hint keeps its earlier span size.
		mTvBody.setHint(getHintString(value));
	}

	/**
	 * 输入框是否可用
	 * @param enable 
	 */
	public void setEnable(boolean enable) {
		// Only row clickability changes; the arrow keeps its own listener.
		setClickable(enable);
	}

	/**
	 * 设置向右的箭头图片的id
	 * @param id 
	 */
	public void setRightArrowImg(int id) {
		// Shows the arrow even when mib_showRightArrow was false; the resource becomes its
		// background.
		mRightArrow.setVisibility(VISIBLE);
		mRightArrow.setBackgroundResource(id);
	}
	
	/**
	 * 设置右侧图片的id
	 * @param id 
	 */
	public void setRightImg(int id) {
		// The cast requires the arrow's parent to be a RelativeLayout, otherwise a
		// ClassCastException is thrown. The width comes from OtherUtil.dip2px for 17, while
		// leftMargin 2 is in raw pixels. Visibility is not touched, so an INVISIBLE arrow stays
		// hidden.
		RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) mRightArrow
				.getLayoutParams();
		r.width = OtherUtil.dip2px(mContext, 17f);
		r.leftMargin = 2;
		mRightArrow.setLayoutParams(r);

		mRightArrow.setBackgroundResource(id);
	}


	/**
	 * 获取标题
	 * @return
	 */
	public String getTitle() {
		String title = mTvTitle.getText().toString();
		if(TextUtils.isEmpty(title)){
			return "";
		}
		return title;
	}
	
	/**
	 * 设置标题和输入框字体颜色
	 * @param color 
	 */
	public void setTextColor(int color){
		// Overrides the mib_titleColor and mib_bodyColor values; hint colour is set separately
		// through setHintColor.
		mTvTitle.setTextColor(color);
		mTvBody.setTextColor(color);
	}
	/**
	 * 设置提醒文字颜色
	 * @param color 
	 */
	public void setHintColor(int color){
		mTvBody.setHintTextColor(color);
	}
	
	public void setBodySize(int size){
		// Changes the body only; the title keeps its size, unlike mib_textSize, which sets both.
		mTvBody.setTextSize(size);
	}
	
	public void setBodyColor(int color){
		mTvBody.setTextColor(color);
	}
	
	public void setBodyFontAsBold(boolean bold){
		bodyFontAsBold = bold;
	}
	
	/**
	 * Returns null for null or empty input, which clears the hint. The size span is in dip (true),
	 * so hintSize 16 renders at 16dp whatever the body's sp size is, and the NORMAL span keeps the
	 * hint unbolded.
	 */
	private SpannableString getHintString(String hint){
		if(TextUtils.isEmpty(hint)){
			return null;
		}
		SpannableString sString = new SpannableString(hint);
		sString.setSpan(new AbsoluteSizeSpan(hintSize, true), 0, sString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sString.setSpan(new StyleSpan(Typeface.NORMAL), 0, sString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sString;
	}
	
	/**
	 * Returns null for null or empty input. Otherwise one StyleSpan covers the whole text: BOLD
	 * when bodyFontAsBold is set, NORMAL otherwise.
	 */
	private SpannableString getBodyString(String body){
		if(TextUtils.isEmpty(body)){
			return null;
		}
		SpannableString sString = new SpannableString(body);
		if(bodyFontAsBold){
			sString.setSpan(new StyleSpan(Typeface.BOLD), 0, sString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			sString.setSpan(new StyleSpan(Typeface.NORMAL), 0, sString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sString;
	}

	/**
	 * 设置标题名称
	 * @param title 
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);

	}
	
	/**
	 * inputButton输入框点击监听
	 */
	private IMyInputButtonClickListener mClickListener;
	/**
	 * 设置输入框点击事件
	 * @param clickListener
	 */
	public void setMyInputButtonClickListener(IMyInputButtonClickListener clickListener){
		// Replaces any earlier listener; passing null stops click reports.
		mClickListener = clickListener;
	}
	
	/**
	 * 输入框点击监听
	 *
	 */
	public interface IMyInputButtonClickListener{
		/**
		 * 输入框点击事件触发
		 * @param input
		 */
		public void onMyInputButtonClick(String input);
	}
	
	/**
	 * 输入框右侧img点击事件监听
	 */
	private IMyInputButtonImgClickListener mImgClickListener;

	public void setMyInputButtonImgClickListener(IMyInputButtonImgClickListener listener){
		mImgClickListener = listener;
	}
	
	/**
	 * 输入框img点击监听
	 *
	 */
	public interface IMyInputButtonImgClickListener{
		public void onMyInputButtonImgClick();
	}

	/** 取消输入框单行显示
	 */
	public void setSingleLine() {
			// Turns single-line mode off so the body can wrap onto several lines.
			mTvBody.setSingleLine(false);
	}

	/**
	 * 设置底部线显示
	 * @param show
	 */
	public void showBottomLine(boolean show){
		// Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
		mDivideLine.setVisibility(show?View.VISIBLE:View.GONE);
	}

}
