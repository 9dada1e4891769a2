/*
 * Binds CarBlakclistListVO entries to item_car_blacklist rows showing owner name, plate, phone,
 * creation time and reason. Child views are reused through a ViewHolder stored in each row's tag.
 * Two tap targets report to the ICarBlacklistListener: the whole row calls onClickVO and the image
 * view calls onImgClickVO.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.CarBlakclistListVO;

import java.util.ArrayList;

public class CarBlacklistAdapter extends MyBaseAdapter {
	private ICarBlacklistListener mListener;

	public CarBlacklistAdapter(Context mContext, ArrayList<CarBlakclistListVO> list, ICarBlacklistListener listener) {
		super(mContext, list);
		this.mListener = listener;
	}

	@Override
	protected View generalView(Object obj, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// With no row to reuse, one is inflated and its children are cached in a holder on its
		// tag. A reused row gets its holder back, and all fields are then overwritten with the
		// current item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLif.inflate(R.layout.item_car_blacklist, null);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_carid = (TextView) convertView.findViewById(R.id.tv_carid);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarBlakclistListVO vo = (CarBlakclistListVO) obj;
		holder.tv_name.setText(vo.getOwnerName());
		holder.tv_carid.setText(vo.getLicensePlateId());
		holder.tv_phone.setText(vo.getTelephone());
		// The creation time is held as a long and turned into display text by
		// DateUtils.longToString2.
		holder.tv_date.setText(DateUtils.longToString2(vo.getCreateTime()));
		holder.tv_reason.setText(vo.getReason());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickVO(vo);
			}
		});
		// Giving the image its own click listener makes it handle its own taps, so a tap on it
		// goes to onImgClickVO instead of the row's onClickVO.
		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onImgClickVO(vo);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tv_name, tv_carid, tv_phone, tv_date, tv_reason;
	}

	/**
	 * Both callbacks receive the item bound at the row's most recent bind, because the listeners
	 * are replaced each time.
	 */
	public interface ICarBlacklistListener {
		void onClickVO(CarBlakclistListVO vo);
		void onImgClickVO(CarBlakclistListVO vo);
	}

}
