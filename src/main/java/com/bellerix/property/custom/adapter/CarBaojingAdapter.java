/*
 * Binds each RsCarBaojingVO.CarBaojingVO item to a row inflated from item_car_baojing. Each row
 * shows the event name, plate, community name, creation date, address and a car image loaded with
 * Glide. Row taps are forwarded to the ICarBaojingListener given at construction. Child views are
 * cached in a ViewHolder kept in the row's tag, so findViewById runs only when a row is first
 * inflated.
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
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.RsCarBaojingVO;

import java.util.ArrayList;

public class CarBaojingAdapter extends MyBaseAdapter {
	private ICarBaojingListener mListener;

	public CarBaojingAdapter(Context mContext, ArrayList<RsCarBaojingVO.CarBaojingVO> list, ICarBaojingListener listener) {
		super(mContext, list);
		// The listener is kept for the click handler that generalView attaches to every row.
		this.mListener = listener;
	}

	@Override
	protected View generalView(Object obj, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in a new holder. Otherwise the holder set at the earlier inflation is
		// read back, and every field below must be set again to overwrite the previous item's
		// values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLif.inflate(R.layout.item_car_baojing, null);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_carid = (TextView) convertView.findViewById(R.id.tv_carid);
			holder.tv_xiaoquname = (TextView) convertView.findViewById(R.id.tv_xiaoquname);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RsCarBaojingVO.CarBaojingVO vo = (RsCarBaojingVO.CarBaojingVO) obj;
		holder.tv_title.setText(vo.getEventName());
		holder.tv_carid.setText(vo.getLicensePlateId());
		// The community name comes from stored user preferences under "COMMUNITYNAME", not from
		// the item, so every row shows the same value.
		holder.tv_xiaoquname.setText(PrefrenceUtils.getStringUser("COMMUNITYNAME", mContext));
		holder.tv_date.setText(DateUtils.longToString2(vo.getCreateAt()));
		holder.tv_address.setText(vo.getAddress());

		// If the image fails to load, Glide shows ic_community_small instead.
		Glide.with(mContext).load(vo.getCarImage()).error(R.mipmap.ic_community_small).centerCrop().into(holder.img);

		// A new listener is attached on each bind, so a reused row reports the item it currently
		// shows, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickVO(vo);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView tv_title, tv_carid, tv_xiaoquname, tv_date, tv_address;
	}

	public interface ICarBaojingListener {
		void onClickVO(RsCarBaojingVO.CarBaojingVO vo);
	}

}
