/*
 * Shows temporarily locked cars as list rows with plate number, entry time and entry photo, and
 * marks the rows whose record is flagged as selected. Rows are recycled through a holder kept in
 * the view tag. A tap hands the row's record to the listener, which decides what selecting means.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.LockCarListVO;

import java.util.ArrayList;

public class TempCarAdapter extends MyBaseAdapter {

	private ITempCarListener mListener;
	
	public TempCarAdapter(Context mContext,
			ArrayList<LockCarListVO> mDataList, ITempCarListener listener) {
		super(mContext, mDataList);
		this.mListener = listener;
	}

	class ViewHolder {
		ImageView img_select;
		ImageView img;
		TextView tv_carid;
		TextView tv_time;
	}

	@Override
	protected View generalView(Object item, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			itemView = mLif.inflate(R.layout.item_temp_lock_car, null);
			holder.img = (ImageView) itemView.findViewById(R.id.img);
			holder.img_select = (ImageView) itemView.findViewById(R.id.img_select);
			holder.tv_carid = (TextView) itemView.findViewById(R.id.tv_carid);
			holder.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}
		final LockCarListVO vo = (LockCarListVO) item;
		
		holder.tv_carid.setText(vo.getLicensePlateId());
		holder.tv_time.setText(DateUtils.longToString2(vo.getInTime()));
		
        Glide.with(mContext).load(vo.getInImage()).error(R.mipmap.ic_community_small).centerCrop().into(holder.img);

		// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
		// are selected. Both branches set the visibility because a recycled row may still carry
		// the previous record's state.
		if (vo.isSelect()){
			holder.img_select.setVisibility(View.VISIBLE);
		} else {
			holder.img_select.setVisibility(View.INVISIBLE);
		}
		
		// The listener is attached again on each bind so a recycled row reports its current
		// record.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClickVO(vo);
			}
		});
		
		return itemView;
	}

	public interface ITempCarListener {
		void onClickVO(LockCarListVO vo);
	}

}
