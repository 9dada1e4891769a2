/*
 * Builds a dialog for text entry: a title, an editable field, a close icon, a confirm button and
 * an optional cancel button. The constructor inflates the layout and finds its views, so the
 * setters work before show(). onCreate installs the view and sizes the window to 80% of the
 * display width with the background dimmed to half. Callers fill the field with
 * setEditTextMessage, attach button listeners, and read the entry back with getEditTextMessage;
 * only the close icon dismisses the dialog by itself.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;

public class MyAlertEditDialog extends Dialog {
	
	private boolean showCancelButton;
	private Context mContext;
	private View mView;
	
	//标题
	private View viewTitle;
	private TextView mTvTitle;
	
	//内容
	private EditText mTvEditText;
	private ImageView img_close;
	
	private Button mBtnConfrim;
	private Button mBtnCancel;
	private RelativeLayout mLayoutCancel;
	
	
	public MyAlertEditDialog(Context context,boolean showCancelButton) {
		
		super(context, R.style.MyDialog);
		this.showCancelButton = showCancelButton;
		this.mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_edit_dialog, null);
		
		viewTitle = mView.findViewById(R.id.viewTitle);
		mTvTitle = (TextView)mView.findViewById(R.id.tvTitle);
		
		mTvEditText = (EditText)mView.findViewById(R.id.tvEditText);
		
		
		img_close = (ImageView)mView.findViewById(R.id.img_close);
		
		mBtnConfrim = (Button)mView.findViewById(R.id.btnConfrim);
		mBtnCancel = (Button)mView.findViewById(R.id.btnCancel);
		
		mLayoutCancel = (RelativeLayout)mView.findViewById(R.id.layoutCancel);
		// Cancel is hidden with GONE when it is not wanted, so it takes no space.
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
		// With a 1080 px wide display, the window is 864 px wide.
		lp.width = (int)(d.getWidth()*0.8);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		lp.gravity = Gravity.CENTER_HORIZONTAL; 
		// Replaces all existing window flags with FLAG_DIM_BEHIND, which dimAmount needs in order
		// to take effect.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}
	
	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}
	
	public void setTitleColor(String colorValue){
		mTvTitle.setTextColor(Color.parseColor(colorValue));
	}
	
	public void setConfrimButtonListener(View.OnClickListener listener)
	{
		mBtnConfrim.setOnClickListener(listener);
	}
	
	public void setCancelButtonListener(View.OnClickListener listener)
	{
		mBtnCancel.setOnClickListener(listener);
	}
	
	/**
	 * editText
	 * @param text
	 */
	public void setEditTextMessage(String text){
		if(mTvEditText!=null){
			// After the text is set, the cursor moves to its end. Null or empty text skips that
			// step, and any exception from setSelection is swallowed.
			mTvEditText.setText(text);
			try {
				if(!TextUtils.isEmpty(text)){
					mTvEditText.setSelection(text.length());
				}
			} catch(Exception  err) {

			}
		}
	}
	
	public String getEditTextMessage(){
		// Returns the field's current text, or an empty string when the field was not found in the
		// layout.
		if(mTvEditText!=null){
			return mTvEditText.getText().toString();
		}
		return "";
	}
	
	public void setConfrimButtonText(String str){
		mBtnConfrim.setText(str);
	}
	
	public void setConfrimButtonText(int resId){
		mBtnConfrim.setText(resId);
	}
	
	public void setCancelButtonText(String str){
		mBtnCancel.setText(str);
	}
	
	public void setCancelButtonText(int resId){
		mBtnCancel.setText(resId);
	}
	
	public void setHideTitle(boolean isHide){
		if(isHide){
			viewTitle.setVisibility(View.GONE);
		}else{
			viewTitle.setVisibility(View.VISIBLE);
		}
	}
}
