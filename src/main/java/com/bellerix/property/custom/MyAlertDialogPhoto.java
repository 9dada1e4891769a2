/*
 * Builds a full-screen dialog that offers two photo actions, taking a picture or choosing a local
 * one, plus a cancel entry. The constructor inflates the layout and makes cancel dismiss the
 * dialog. onCreate installs the view with a transparent window background and stretches the window
 * to the full screen size. Callers attach the two action listeners, which do not dismiss the
 * dialog on their own.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellerix.property.R;

public class MyAlertDialogPhoto extends Dialog {
	
	private Context mContext;
	private View mView;
	
	//内容
	private TextView mTvPhotograph;
	private TextView mTvLocalSelection;
	
	private TextView mTvCancel;
	
	
	public MyAlertDialogPhoto(Context context) {
		
		super(context, R.style.MyDialog);
		this.mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_dialog_photo, null);
		
		mTvPhotograph = (TextView)mView.findViewById(R.id.tvPhotograph);
		mTvLocalSelection = (TextView)mView.findViewById(R.id.tvLocalSelection);
		
		mTvCancel = (TextView)mView.findViewById(R.id.tvCancel);
		
		// Cancel is the only entry the dialog wires itself; the two actions do nothing until a
		// caller sets their listeners.
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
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
		// With the window background transparent, only the layout's own backgrounds are drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框的背景为透明
		setContentView(mView);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog window fills the screen in both directions.
		lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
	

	public void setTvPhotographListener(View.OnClickListener listener) {
	
		// Setting a new listener replaces any earlier one on this entry.
		mTvPhotograph.setOnClickListener(listener);
	}
	
	public void setTvLocalSelectionListener(View.OnClickListener listener)
	{
		mTvLocalSelection.setOnClickListener(listener);
	}
}
