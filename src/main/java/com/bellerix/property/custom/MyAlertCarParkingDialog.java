/*
 * Builds a centred dialog for a car-parking report: a date chosen with a date picker, a type and a
 * reason chosen from drop-down spinners, and free text. The constructor inflates the layout and
 * wires the close icon, the date picker and the spinner listeners. onCreate later installs that
 * view and sizes the window, so setters called before show() act on views that already exist.
 * Callers supply the confirm and cancel actions and read the results back through getDateMessage,
 * getEditTextMessage, getTypeVO and getReasonVO. The reason list comes from CacheXmlUtil, while
 * the type list has to be supplied through setTypeData.
 */
package com.bellerix.property.custom;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.Calendar;
import java.util.List;

public class MyAlertCarParkingDialog extends Dialog {
	
	private boolean showCancelButton;
	private Context mContext;
	private View mView;
	
	//标题
	private View viewTitle;
	private TextView mTvTitle;
	
	private TextView dateText;
	//情况说明
	private EditText mTvEditText;
	//分类
	private DropDownBaseSpinnerView id_type;
	/**
	 * Null until the user picks a type. A null pick stores an empty BaseSpinnerVO instead, so
	 * after any selection this is non-null.
	 */
	private BaseSpinnerVO typeVO ;
	//原因
	private DropDownBaseSpinnerView id_reason;
	/**
	 * Follows the same rule as typeVO: null before any pick, and an empty BaseSpinnerVO for a null
	 * pick.
	 */
	private BaseSpinnerVO reasonVO ;
	
	/**
	 * Extra section that is visible only while the chosen reason has key "0".
	 */
	private LinearLayout view_other;
	
	private ImageView img_close;
	
	private Button mBtnConfrim;
	private Button mBtnCancel;
	private RelativeLayout mLayoutCancel;

	private CacheXmlUtil mCacheXmlUtil = CacheXmlUtil.getInstall();
	
	public MyAlertCarParkingDialog(Context context,boolean showCancelButton) {
		
		super(context, R.style.MyDialog);
		this.showCancelButton = showCancelButton;
		this.mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.custom_alert_carparking_dialog, null);
		
		viewTitle = mView.findViewById(R.id.viewTitle);
		mTvTitle = (TextView)mView.findViewById(R.id.tvTitle);
		dateText = (TextView)mView.findViewById(R.id.dateText);
		mTvEditText = (EditText)mView.findViewById(R.id.tvEditText);

		img_close = (ImageView)mView.findViewById(R.id.img_close);
		
		view_other = (LinearLayout)mView.findViewById(R.id.view_other);
		
		mBtnConfrim = (Button)mView.findViewById(R.id.btnConfrim);
		mBtnCancel = (Button)mView.findViewById(R.id.btnCancel);
		
		mLayoutCancel = (RelativeLayout)mView.findViewById(R.id.layoutCancel);
		// GONE rather than INVISIBLE, so the layout closes up the space when no cancel button is
		// wanted.
		mLayoutCancel.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
		
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		dateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The picker opens on the current date.
				final Calendar c = Calendar.getInstance();
				new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// DatePicker months start at zero, hence the +1: a picked month index of 2
						// is written as 3. Parts are not zero-padded.
						String curDate = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
						dateText.setText(curDate);
						
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		//分类
		id_type = (DropDownBaseSpinnerView)mView.findViewById(R.id.id_type);
		id_type.setOnItemClickListener(new DropDownBaseSpinnerView.OnItemClickListener() {
			@Override
			public void onItemClick(BaseSpinnerVO vo, int position, int itemId) {
				if(vo == null){
					typeVO = new BaseSpinnerVO();
				}else {
					typeVO = vo ;
				}
			}
		});
		//原因
    	id_reason = (DropDownBaseSpinnerView)mView.findViewById(R.id.id_reason);
    	// Reason options come from a static CacheXmlUtil list; type options are passed in later
    	// through setTypeData.
    	id_reason.setupDataList(CacheXmlUtil.getReasonListBaseSpinner());
    	id_reason.setOnItemClickListener(new DropDownBaseSpinnerView.OnItemClickListener() {
			@Override
			public void onItemClick(BaseSpinnerVO vo, int position, int itemId) {

				if(vo == null){
					reasonVO = new BaseSpinnerVO();
					view_other.setVisibility(View.GONE);
				}else {
					reasonVO = vo ;
					// Key "0" reveals the extra section. Any other key, or a null pick, hides it.
					if ( "0".equals(vo.getKey()) ) {
						view_other.setVisibility(View.VISIBLE);
					}else {
						view_other.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A transparent window background lets only the layout's own background show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框的背景为透明
		setContentView(mView);
		
		Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window is 80% of the default display width, e.g. 1080 px gives 864 px.
		lp.width = (int)(d.getWidth()*0.8);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		lp.gravity = Gravity.CENTER_HORIZONTAL; 
		// Assigning flags replaces every flag the window already had with FLAG_DIM_BEHIND alone.
		// dimAmount 0.5 takes effect only because this flag is set.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}
	
	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}
	
	public void setTitleColor(String colorValue){
		// colorValue must be a form Color.parseColor accepts, such as "#RRGGBB"; otherwise it
		// throws IllegalArgumentException.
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
		// Puts the cursor after the new text. Null or empty text skips this step, and any
		// exception from setSelection is swallowed.
		if(mTvEditText!=null){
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
		if(mTvEditText!=null){
			// Returns the typed text, or an empty string when the field was not found in the
			// layout.
			return mTvEditText.getText().toString();
		}
		return "";
	}



	public String getDateMessage(){
		if(dateText!=null){
			// Returns the current text of the date view, which changes only once a date has been
			// picked.
			return dateText.getText().toString();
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


	/**
	 * 设置提示信息
	 * @param value
     */
	public void setTypeHintValue(String value ){
		id_type.setTextHint(value);
	}

	public void setTypeData( List<BaseSpinnerVO> typelist ){
		// A null list is ignored, so the previous options stay in place.
		if(typelist != null){
			id_type.setupDataList(typelist);
		}

	}

	public BaseSpinnerVO getTypeVO() {
		// Null until the type spinner reports a selection.
		return typeVO ;
	}

	public  BaseSpinnerVO getReasonVO(){
		return reasonVO ;
	}

}
