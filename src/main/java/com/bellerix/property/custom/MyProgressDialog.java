/*
 * A ProgressDialog in the MyDialog theme whose content is a custom layout with a message text
 * view, centred on a window background parsed from an ARGB colour string.
 */
package com.bellerix.property.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellerix.property.R;

public class MyProgressDialog extends ProgressDialog{
	
	private TextView mTvInfo;
	private View mView;

	public MyProgressDialog(Context context) {
		super(context,R.style.MyDialog);
		// Inflated in the constructor, before onCreate runs, so setMessage and showMessage work
		// even before the dialog is first shown.
		mView = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
		mTvInfo = (TextView) mView.findViewById(R.id.tvInfo);
		ColorDrawable drawable = new ColorDrawable(Color
				.parseColor("#b0000000"));
		getWindow().setBackgroundDrawable(drawable);
		getWindow().setGravity(Gravity.CENTER);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the stock ProgressDialog content with the layout inflated in the constructor.
		setContentView(mView);
	}

	/**
	 * 设置进度条信息
	 */
	public void setMessage(String msg) {
		// Overloads ProgressDialog.setMessage(CharSequence) for String arguments and writes to
		// mTvInfo instead of the base dialog's message.
		mTvInfo.setText(msg);
	}

	/**
	 *  是否显示进度条信息
	 * @param isShow
	 */
	public void showMessage(boolean isShow) {
		if (isShow) {
			mTvInfo.setVisibility(View.VISIBLE);
		} else {
			mTvInfo.setVisibility(View.GONE);
		}

	}

}
