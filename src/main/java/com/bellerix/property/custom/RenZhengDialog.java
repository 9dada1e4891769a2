/*
 * A dialog for picking a rejection reason for one RsRenZheng.RenZheng record. onCreate fills a
 * spinner with fixed reasons, and the selection listener keeps the current choice in reason. The
 * sure button passes the record and that reason to RenzhengDetails.cancelHousing and dismisses the
 * dialog, while the cancel button only dismisses it.
 */
package com.bellerix.property.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.RenzhengDetails;
import com.bellerix.property.vo.RsRenZheng;

import java.util.ArrayList;
import java.util.List;

public class RenZhengDialog extends Dialog implements View.OnClickListener{

	private final RenzhengDetails context;
	private final int index;
	private List<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView title;
	private TextView cancel;
	private TextView sure;
	private Spinner spinner_reason;
	/**
	 * Starts as the first spinner option, so a reason exists even if no selection callback runs
	 * before sure is pressed.
	 */
	private String reason = "非真实姓名";
	private RsRenZheng.RenZheng renZheng;

	/**
	 * tag is stored in index, and renZheng is the record handed on when the user confirms.
	 */
	public RenZhengDialog(RenzhengDetails context, int theme, int tag, RsRenZheng.RenZheng renZheng) {
		super(context, theme);
		this.index = tag;
		this.context = context;
		this.renZheng = renZheng;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up here rather than in the constructor because they exist only after
		// setContentView.
		setContentView(R.layout.dialog_input_layout);
		title = (TextView)findViewById(R.id.title);
		cancel = (TextView)findViewById(R.id.cancel);
		spinner_reason = (Spinner)findViewById(R.id.spinner_reason);
		cancel.setOnClickListener(this);
		sure = (TextView)findViewById(R.id.sure);
		sure.setOnClickListener(this);
		list.add("非真实姓名");
		list.add("身份证号码无效");
		list.add("房号不正确");
		list.add("非本栋住户");
		list.add("打入黑名单");
		list.add("其他");
		adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_reason.setAdapter(adapter);
		spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Reads the label from the adapter by position, so reason always holds one of the
				// list's strings.
				reason = adapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// Falls back to the first option when the selection is cleared.
				reason = "非真实姓名";

			}
		});
		spinner_reason.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		spinner_reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.cancel:
				dismiss();
				break;
			case R.id.sure:
				// Confirmation acts only when the activity reference is set; cancelHousing is
				// called statically on RenzhengDetails, not through this context.
				if (context != null){
					RenzhengDetails.cancelHousing(renZheng, reason);
					dismiss();
				}
				break;
		}
	}
}
