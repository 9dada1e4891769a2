/*
 * A display row with a title, a body text, an optional image, a slot for one extra child view and
 * a promotion label. init inflates the layout without a parent, styles it from the MyTitleTextView
 * attributes and adds it as a child of this layout. The public setters then change those child
 * views directly. Several setters ignore inputs that would show nothing: resource ids of zero or
 * less, null drawables and a colour of 0.
 */
package com.bellerix.property.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;

/**
 * Title and body row styled from MyTitleTextView attributes.
 */
@SuppressLint("NewApi")
public class MyTitleTextView extends LinearLayout {

	/**
	 * 输入值text
	 */
	private TextView mTvBody;
	/**
	 * 显示标题名称
	 */
	private TextView mTvTitle;
	private ImageView mImageView;
	/**
	 * 额外增加view
	 */
	private LinearLayout tvBodyAdd;
	/**
	 * 促销按钮
	 */
	private TextView tvPromotion;

	public MyTitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public MyTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyTitleTextView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * The layout is inflated with a null root and attached with addView at the end, so its root's
	 * XML layout_ attributes are not applied and this LinearLayout generates default layout params
	 * instead.
	 */
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs) {
		// 得到视图
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_my_title_textview, null);
		// 得到所有的控件
		mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
		mTvBody = (TextView) view.findViewById(R.id.tvBody);
		mImageView = (ImageView) view.findViewById(R.id.img);
		tvBodyAdd = (LinearLayout) view.findViewById(R.id.tvBodyAdd);
		tvPromotion = (TextView) view.findViewById(R.id.tvPromotion);
		// 设置样式
		TypedArray style = context.obtainStyledAttributes(attrs,
				R.styleable.MyTitleTextView);
		// 设置标题名称
		mTvTitle.setText(style.getString(R.styleable.MyTitleTextView_mtt_title));
		// mtt_textSize sets the title and body together, then mtt_bodySize overrides the body
		// alone. For example, textSize 16 with bodySize 12 gives a title of 16 and a body of 12;
		// textSize 16 alone gives 16 for both.
		int titleSize = style.getInt(R.styleable.MyTitleTextView_mtt_textSize, -1);
		int bodySize = style.getInt(R.styleable.MyTitleTextView_mtt_bodySize, -1);
		if(titleSize != -1){
			mTvTitle.setTextSize(titleSize);
			mTvBody.setTextSize(titleSize);
		}
		if(bodySize != -1){
			mTvBody.setTextSize(bodySize);
		}
		int titleColor = style.getColor(R.styleable.MyTitleTextView_mtt_titleColor, -1);
		// hasValue decides, not the -1 default, so any colour present in XML is applied, including
		// one whose int value equals -1.
		if(style.hasValue(R.styleable.MyTitleTextView_mtt_titleColor)){
			mTvTitle.setTextColor(titleColor);
		}
		int bodyColor = style.getColor(R.styleable.MyTitleTextView_mtt_bodyColor, -1);
		if(style.hasValue(R.styleable.MyTitleTextView_mtt_bodyColor)){
			mTvBody.setTextColor(bodyColor);
		}
		boolean singleLine = style.getBoolean(R.styleable.MyTitleTextView_mtt_singleLine, false);
		// Single line with an end ellipsis cuts long text with an ellipsis instead of wrapping it.
		if(singleLine){
			mTvBody.setSingleLine(true);
			mTvBody.setEllipsize(TextUtils.TruncateAt.END);
		}
		boolean fontBold = style.getBoolean(R.styleable.MyTitleTextView_mtt_textStyleBold, false);
		if(fontBold){
			// Fake bold is set on the paint rather than in the text, so it persists across later
			// setInputValue calls.
			mTvBody.getPaint().setFakeBoldText(true);
		}
		Drawable image = style.getDrawable(R.styleable.MyTitleTextView_mtt_image);
		// The image view is shown only when a drawable is supplied, and the drawable is set as its
		// background.
		if(image != null){
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setBackground(image);
		}
		// 增加view
		this.addView(view);

		style.recycle();
	}

	/**
	 * 设置内容文字
	 * @param text 
	 */
	public void setInputValue(String text) {
		mTvBody.setText(text);
	}
	/**
	 * 设置右侧内容
	 * @param view
	 */
	public void setBodyAddView(View view){
		// Clears previous content first, so the slot holds only the newest view; a view that
		// already has a parent makes addView throw IllegalStateException.
		tvBodyAdd.removeAllViews();
		tvBodyAdd.addView(view);
		tvBodyAdd.setVisibility(View.VISIBLE);
	}
	
	
	public void setInputValue(SpannableStringBuilder builder){
		mTvBody.setText(builder);
	}

	/**
	 * 获取输入值
	 * @return 
	 */
	public String getInputValue() {
		// Returns plain text; spans from setInputValue(SpannableStringBuilder) are dropped.
		return mTvBody.getText().toString();
	}

	/**
	 * 设置输入标题名称
	 * @param title 
	 */
	public void setInputTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 设置imageview图片
	 * @param resId
	 */
	public void setImageView(int resId) {
		// Only positive ids change anything; otherwise visibility and the image stay as they were.
		if(resId>0){
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setBackgroundResource(resId);
		}
	}
	/**
	 * 设置促销优惠显示
	 * @param resId
	 */
	public void setPromotionImageView(int resId){
		if(resId>0){
			tvPromotion.setVisibility(View.VISIBLE);
			tvPromotion.setBackgroundResource(resId);
		}
	}
	/**
	 * 设置促销优惠显示
	 * @param resId
	 */
	public void setPromotionImageView(int resId,String text){
		// With resId 0 or less, even the text is not applied.
		if(resId>0){
			tvPromotion.setVisibility(View.VISIBLE);
			tvPromotion.setBackgroundResource(resId);
			tvPromotion.setText(text);
		}
	}
	/**
	 * 隐藏促销优惠显示
	 */
	public void setPromotionImageViewGone() {
			tvPromotion.setVisibility(View.GONE);
	}
	

	/**
	 * 设置促销优惠显示
	 * @param drawable
	 */
	public void setPromotionImageView(Drawable drawable,String text){
		// Unlike the resource-id forms, this always shows the label, and a null drawable clears
		// its background.
		tvPromotion.setVisibility(View.VISIBLE);
		tvPromotion.setBackground(drawable);
		tvPromotion.setText(text);
	}
	
	/**
	 * 设置标题图片
	 * @param drawable 
	 */
	@SuppressLint("NewApi")
	public void setTitleImageView(Drawable drawable){
		if(drawable == null){
			return;
		}
		// The drawable becomes the title's background, drawn behind any title text.
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setBackground(drawable);
	}
	
	/**
	 * 设置imageview图片
	 * @param drawable
	 */
	@SuppressLint("NewApi")
	public void setImage(Drawable drawable) {
		if(drawable == null){
			return;
		}
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setBackground(drawable);
	}

	/**
	 * 设置标题字体大小
	 * @param size 
	 */
	public void setTitleSize(int size) {
		mTvTitle.setTextSize(size);
	}

	/**
	 * 设置标题字体颜色
	 * @param color 
	 */
	public void setTitleColor(int color) {
		// 0 is skipped, so a fully transparent colour cannot be set through this method.
		if(color != 0){
			mTvTitle.setTextColor(color);
		}
	}

	/**
	 * 设置内容字体大小
	 * @param size 
	 */
	public void setBodySize(int size) {
		mTvBody.setTextSize(size);
	}

	/**
	 * 设置内容字体颜色
	 * @param color 
	 */
	public void setBodyColor(int color) {
		if(color != 0){
			mTvBody.setTextColor(color);
		}
	}

	public void setSingleLine(boolean signleLine) {
		if(signleLine){
			mTvBody.setSingleLine(true);
			mTvBody.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			mTvBody.setSingleLine(false);
		}
	}


}
