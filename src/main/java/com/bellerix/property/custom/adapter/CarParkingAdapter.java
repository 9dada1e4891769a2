/*
 * Binds CarParkingListVO entries to item_car_parking rows. Each row shows the parking lot name, a
 * fixed status label, a combined community-and-address line and a Glide-loaded evidence image.
 * Child views are cached in a ViewHolder on the row's tag. ICarParkingListener receives onClickVO
 * for row taps and onImgClickVO for image taps.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.vo.CarParkingListVO;

import java.util.ArrayList;

public class CarParkingAdapter extends MyBaseAdapter {
	private ICarParkingListener mListener;

	public CarParkingAdapter(Context mContext, ArrayList<CarParkingListVO> list, ICarParkingListener listener) {
		super(mContext, list);
		this.mListener = listener;
	}

	@Override
	protected View generalView(Object obj, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Inflate and cache only when no row is offered for reuse; otherwise take the existing
		// holder from the tag and overwrite its fields.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLif.inflate(R.layout.item_car_parking, null);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarParkingListVO vo = (CarParkingListVO) obj;
		holder.tv_name.setText(vo.getParkingLotName());
		// The status text is a constant, not read from the item, so every row shows the same
		// label.
		holder.tv_state.setText("未审核");
		holder.tv_date.setText(vo.getName());
		// Community name and address are joined with no separator, and each is skipped when null
		// or empty. For example, community "A" with address "B" gives "AB", community "A" with an
		// empty address gives "A", and both empty gives an empty string.
		final StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(vo.getCommunityName())) {
			sb.append(vo.getCommunityName());
		}
		if (!TextUtils.isEmpty(vo.getAddress())) {
			sb.append(vo.getAddress());
		}
		holder.tv_address.setText(sb.toString());

		// ic_community_small stands in when the evidence image fails to load.
		Glide.with(mContext).load(vo.getEvidenceImage()).error(R.mipmap.ic_community_small).centerCrop()
				.into(holder.img);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickVO(vo);
			}
		});
		// The image's own listener takes its taps, sending them to onImgClickVO rather than the
		// row's onClickVO.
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
		TextView tv_name, tv_state, tv_date, tv_address;
	}

	public interface ICarParkingListener {
		void onClickVO(CarParkingListVO vo);

		void onImgClickVO(CarParkingListVO vo);
	}

}
