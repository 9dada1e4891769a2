/*
 * Binds RsCarRecordVO.CarRecordVO records to item_car_inout rows. Each row shows two Glide-loaded
 * images (in and out), the real name, plate, community, address, and in and out times. Child views
 * are cached in a ViewHolder on the row's tag. A tap on the row passes the bound record to
 * ICarInoutListener.onClickVO.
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
import com.bellerix.property.vo.RsCarRecordVO;

import java.util.ArrayList;

public class CarInoutAdapter extends MyBaseAdapter {
	private ICarInoutListener mListener;

	public CarInoutAdapter(Context mContext, ArrayList<RsCarRecordVO.CarRecordVO> list, ICarInoutListener listener) {
		super(mContext, list);
		this.mListener = listener;
	}

	@Override
	protected View generalView(Object obj, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new row is inflated and cached only when convertView is null; otherwise the holder
		// from its tag is reused and refilled below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLif.inflate(R.layout.item_car_inout, null);

			holder.img_in = (ImageView) convertView.findViewById(R.id.img_in);
			holder.img_out = (ImageView) convertView.findViewById(R.id.img_out);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_carid = (TextView) convertView.findViewById(R.id.tv_carid);
			holder.tv_xiaoqu = (TextView) convertView.findViewById(R.id.tv_xiaoqu);
			holder.tv_time_start = (TextView) convertView.findViewById(R.id.tv_time_start);
			holder.tv_time_end = (TextView) convertView.findViewById(R.id.tv_time_end);
			holder.tv_door_weizi = (TextView) convertView.findViewById(R.id.tv_door_weizi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RsCarRecordVO.CarRecordVO vo = (RsCarRecordVO.CarRecordVO) obj;
		// Each image falls back to ic_community_small when loading fails. Both images are loaded
		// on every bind, and loading into the same view again replaces the request left by the
		// row's previous record.
		Glide.with(mContext).load(vo.getInImage()).error(R.mipmap.ic_community_small).centerCrop().into(holder.img_in);
		Glide.with(mContext).load(vo.getOutImage()).error(R.mipmap.ic_community_small).centerCrop()
				.into(holder.img_out);
		holder.tv_name.setText(vo.getRealName());
		holder.tv_carid.setText(vo.getLicensePlateId());
		holder.tv_xiaoqu.setText(vo.getCommunity());
		holder.tv_door_weizi.setText(vo.getAddress());
		// A time of 0 is treated as not set and shown blank; any other value is formatted by
		// DateUtils.longToString2. For example, a record with inTime 0 and a non-zero outTime
		// shows only the end time. Setting the empty text explicitly also clears the text a reused
		// row still holds.
		if (vo.getInTime() == 0) {
			holder.tv_time_start.setText("");
		} else {
			holder.tv_time_start.setText(DateUtils.longToString2(vo.getInTime()));
		}

		if (vo.getOutTime() == 0) {
			holder.tv_time_end.setText("");
		} else {
			holder.tv_time_end.setText(DateUtils.longToString2(vo.getOutTime()));
		}

		// The listener is rebuilt on each bind so the captured vo always matches what the row
		// displays.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onClickVO(vo);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_in, img_out;
		TextView tv_name, tv_carid, tv_xiaoqu, tv_time_start, tv_time_end, tv_door_weizi;
	}

	public interface ICarInoutListener {
		void onClickVO(RsCarRecordVO.CarRecordVO vo);
	}

}
