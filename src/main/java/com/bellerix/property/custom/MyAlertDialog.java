/*
 * Builds a general alert dialog with a title, a message, a close icon, a confirm button and an
 * optional cancel button. The constructor inflates the layout, finds the views, and hides the
 * cancel area when showCancelButton is false. onCreate installs the view, sets a transparent
 * window background, and sizes the window to 80% of the display width with everything behind it
 * dimmed to half. Callers set the texts and attach their own button listeners through the setters;
 * only the close icon dismisses the dialog by itself.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;

public class MyAlertDialog extends Dialog {
	
	private boolean showCancelButton;
	private Context mContext;
	private View mView;
	
	//标题
	private View viewTitle;
	private TextView mTvTitle;
	
	//内容
	private TextView mTvInfo;
	private ImageView img_close;
	
	private Button mBtnConfrim;
	private Button mBtnCancel;
	private RelativeLayout mLayoutCancel;
	
	
	public MyAlertDialog(Context context,boolean showCancelButton) {
		
		super(context, R.style.MyDialog);
		this.showCancelButton = showCancelButton;
		this.mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_dialog, null);
		
		viewTitle = mView.findViewById(R.id.viewTitle);
		mTvTitle = (TextView)mView.findViewById(R.id.tvTitle);
		mTvInfo = (TextView)mView.findViewById(R.id.tvInfo);
		
		mBtnConfrim = (Button)mView.findViewById(R.id.btnConfrim);
		mBtnCancel = (Button)mView.findViewById(R.id.btnCancel);
		
		img_close = (ImageView)mView.findViewById(R.id.img_close);
		
		mLayoutCancel = (RelativeLayout)mView.findViewById(R.id.layoutCancel);
		// GONE removes the cancel area from the layout, so the confirm button takes the remaining
		// space as the layout defines it.
		mLayoutCancel.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
		
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框的背景为透明
		setContentView(mView);
		
		Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With a 720 px wide display, the window is 576 px wide.
		lp.width = (int)(d.getWidth()*0.8);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		lp.gravity = Gravity.CENTER_HORIZONTAL; 
		// Replaces all existing window flags with FLAG_DIM_BEHIND alone, which is what makes
		// dimAmount apply.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}
	
	public void setMessage(String content)
	{
		mTvInfo.setText(content);
	}
	

	public void setMessage( SpannableStringBuilder ssb) {
	
		// Passing the builder keeps its spans, such as colour or style ranges, in the message.
		mTvInfo.setText(ssb);
	}
	
	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}
	
	public void setTitleColor(String colorValue){
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		mTvTitle.setTextColor(Color.parseColor(colorValue));
	}
	
	public void setMessage(int resId)
	{
		// resId is a string resource id that TextView resolves to text.
		mTvInfo.setText(resId);
	}
	
	public void setConfrimButtonListener(View.OnClickListener listener)
	{
		mBtnConfrim.setOnClickListener(listener);
	}
	
	public void setCancelButtonListener(View.OnClickListener listener)
	{
		mBtnCancel.setOnClickListener(listener);
	}
	
	public void setConfrimButtonText(String str)
	{
		mBtnConfrim.setText(str);
	}
	
	public void setConfrimButtonText(int resId)
	{
		mBtnConfrim.setText(resId);
	}
	
	public void setCancelButtonText(String str)
	{
		mBtnCancel.setText(str);
	}
	
	public void setCancelButtonText(int resId)
	{
		mBtnCancel.setText(resId);
	}
	
	public void setHideTitle(boolean isHide)
	{
		if(isHide)
		{
			viewTitle.setVisibility(View.GONE);
		}
		else
		{
			viewTitle.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置关闭图标是否显示   true:显示   false:不显示
	 * @param isShow
	 */
	public void setImgClose(boolean isShow)
	{
		if(isShow)
		{
			img_close.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the icon's space, so the title row does not shift when the icon is
			// hidden.
			img_close.setVisibility(View.INVISIBLE);
		}
	}
}
