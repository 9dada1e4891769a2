/*
 * A centred dialog that shows a titled list with confirm and cancel buttons and a close icon. The
 * constructor inflates the layout and binds every child view at once, so the setters work before
 * show() is called. onCreate then installs that same view and sizes the window. Callers supply the
 * list adapter and the button listeners. Within this class, only the close icon dismisses the
 * dialog by itself.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.custom.adapter.MyBaseAdapter;

public class MyAlertListDialog extends Dialog{
	private Context mContext;
	private TextView mTvTitle;
	private RelativeLayout mLayoutCancel;
	private Button mBtnConfrim,mBtnCancel;
	private View mView,viewTitle;
	private ListView mListView;
	private boolean showCancelButton;
	private ImageView img_close;

	public MyAlertListDialog(Context context,boolean isShowCancelButton) {
		super(context,R.style.MyDialog);
		showCancelButton = isShowCancelButton;
	    mContext = context;
	    // The layout is inflated without a parent, so its root layout size has no parent to apply
	    // to; the window width set in onCreate decides the dialog's size instead.
	    mView = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_dialog_list, null);
	    viewTitle = mView.findViewById(R.id.viewTitle);
	    mTvTitle = (TextView) mView.findViewById(R.id.tvTitle);
	    mListView = (ListView) mView.findViewById(R.id.mListView);
	    img_close = (ImageView) mView.findViewById(R.id.img_close);
	    mBtnConfrim = (Button) mView.findViewById(R.id.btnConfrim);
	    mBtnCancel = (Button) mView.findViewById(R.id.btnCancel);
	    mLayoutCancel = (RelativeLayout) mView.findViewById(R.id.layoutCancel);
	    
	    // GONE removes the cancel area from layout so it takes no space. Nothing else in this
	    // class changes it afterwards, so the constructor argument fixes it for the dialog's life.
	    mLayoutCancel.setVisibility(isShowCancelButton ? View.VISIBLE : View.GONE);

	    // Closing through the icon only dismisses; the cancel button's listener is not called.
	    img_close.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View view) {
	           dismiss();

	        }
	    });

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // A transparent window background leaves only the inflated layout's own background
	    // visible, not the theme's window frame.
	    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    setContentView(mView);
	    WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Width is 85% of the display in pixels, truncated: a 1080 px wide display gives
	    // (int)(918.0) = 918 px.
	    lp.width = (int)(display.getWidth() * 0.85);
	    lp.alpha=1f;
	    // 背影 背
	    lp.dimAmount=0.5f;
	    // Only horizontal centring is requested, so the vertical position is left to the window's
	    // default.
	    lp.gravity = Gravity.CENTER_HORIZONTAL;
	    // Assigning flags replaces whatever flags the attributes held. FLAG_DIM_BEHIND is what
	    // makes the 0.5 dimAmount above take effect.
	    lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;

	    getWindow().setAttributes(lp);
	}
	/**
	 * The ListView exists from the constructor, so the adapter can be set before or after the
	 * dialog is shown.
	 */
	public void setAdapter(MyBaseAdapter adapter) {
		mListView.setAdapter(adapter);
	}
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}
	/**
	 * Color.parseColor needs a form such as "#FF0000" and throws IllegalArgumentException on a
	 * string it cannot parse.
	 */
	public void setTitleColor(String color) {
		mTvTitle.setTextColor(Color.parseColor(color));
	}
	public void setConfrimButtonListener(android.view.View.OnClickListener listener) {
		mBtnConfrim.setOnClickListener(listener);
	}
	public void setCancelButtonListener(android.view.View.OnClickListener listener) {
		mBtnCancel.setOnClickListener(listener);
	}
	public void setConfrimButtonText(String text) {
		mBtnConfrim.setText(text);
	}
	public void setConfrimButtonText(int resId) {
		mBtnConfrim.setText(resId);
	}
	public void setCancelButtonText(String text) {
		mBtnCancel.setText(text);
	}
	public void setCancelButtonText(int resId) {
		mBtnCancel.setText(resId);
	}
	/**
	 * Hides the whole title area (viewTitle), not only the title text.
	 */
	public void setHideTitle(boolean isHide) {
		if(isHide){
			viewTitle.setVisibility(View.GONE);
		}else{
			viewTitle.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * True hides the close icon, which removes the only control in this class that dismisses the
	 * dialog.
	 */
	public void setCloseImg(boolean isHide) {
		if(isHide){
			img_close.setVisibility(View.GONE);
		}else{
			img_close.setVisibility(View.VISIBLE);
		}
	}

}
