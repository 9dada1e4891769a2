/*
 * Binds CarListVO entries to item_car_list rows showing real name, plate, creation time, phone and
 * address, plus the driving-license image loaded with Glide. Views are cached in a ViewHolder on
 * the row's tag. Taps on the row go to ICarListListener.onClickVO, and taps on the image go to
 * onImgClickVO.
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
import com.bellerix.property.vo.CarListVO;

import java.util.ArrayList;

public class CarListAdapter extends MyBaseAdapter {
	private ICarListListener mListener;

	public CarListAdapter(Context mContext, ArrayList<CarListVO> list, ICarListListener listener) {
		super(mContext, list);
		this.mListener = listener;
	}

	@Override
	protected View generalView(Object obj, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A null convertView triggers inflation and holder caching; a reused row returns its
		// holder from the tag, and each field is then rewritten for the current item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLif.inflate(R.layout.item_car_list, null);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_carid = (TextView) convertView.findViewById(R.id.tv_carid);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarListVO vo = (CarListVO) obj;
		holder.tv_name.setText(vo.getRealName());
		holder.tv_carid.setText(vo.getLicensePlateId());
		// The creation time is a long turned into text by DateUtils.longToString2.
		holder.tv_date.setText(DateUtils.longToString2(vo.getCreateTime()));
		holder.tv_phone.setText(vo.getTelephone());
		holder.tv_address.setText(vo.getAddress());

		// When loading fails, ic_community_small is shown instead of the driving-license image.
		Glide.with(mContext).load(vo.getDrivingLicenseImage()).error(R.mipmap.ic_community_small).centerCrop()
				.into(holder.img);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickVO(vo);
			}
		});
		// Because the image has its own listener, it consumes its taps: they call onImgClickVO,
		// while taps elsewhere on the row call onClickVO.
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
		TextView tv_name, tv_carid, tv_date, tv_address, tv_phone;
	}

	public interface ICarListListener {
		void onClickVO(CarListVO vo);

		void onImgClickVO(CarListVO vo);
	}

}
