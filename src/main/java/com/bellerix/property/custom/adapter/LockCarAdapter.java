/*
 * Shows LockCarListVO records as rows with owner name, plate, phone, address, a thumbnail taken
 * from the entry image, and a status badge. generalView recycles rows through a ViewHolder in the
 * view tag and casts each item to LockCarListVO. The badge is chosen from the lock status first,
 * then from whether a name is present. A row tap passes the record to the ILockCarListener.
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
import com.bellerix.property.vo.LockCarListVO;

import java.util.ArrayList;

public class LockCarAdapter extends MyBaseAdapter{
    private ILockCarListener mListener;

    public LockCarAdapter(Context mContext, ArrayList<LockCarListVO> list, ILockCarListener mListener) {
        super(mContext, list);
        this.mListener = mListener;
    }

    @Override
    protected View generalView(Object obj, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_lock_car, null);
            hold.img = convertView.findViewById(R.id.img);
            hold.img_state = convertView.findViewById(R.id.img_state);
            hold.tv_name = convertView.findViewById(R.id.tv_name);
            hold.tv_carid = convertView.findViewById(R.id.tv_carid);
            hold.tv_phone = convertView.findViewById(R.id.tv_phone);
            hold.tv_address = convertView.findViewById(R.id.tv_address);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        final LockCarListVO vo = (LockCarListVO) obj;
        String name = vo.getRealName();
        // An empty or null real name is replaced by a fixed placeholder label instead of showing a
        // blank.
        if (TextUtils.isEmpty(name)) {
            name = "未登记";
        }
        hold.tv_name.setText(name);
        hold.tv_carid.setText(vo.getLicensePlateId());
        hold.tv_phone.setText(vo.getTelephone());
        hold.tv_address.setText(vo.getAddress());
        // Lock status 1 takes priority over a missing name. A status-1 record with no name gets
        // the yisuoche badge, a record with another status and no name gets weidengji, and a named
        // record with another status hides the badge. GONE in that last case also clears a badge
        // left on a recycled row.
        if (vo.getLockStatus() == 1) {
            hold.img_state.setImageResource(R.mipmap.yisuoche);
            hold.img_state.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(vo.getRealName())) {
            hold.img_state.setImageResource(R.mipmap.weidengji);
            hold.img_state.setVisibility(View.VISIBLE);
        } else {
            hold.img_state.setVisibility(View.GONE);
        }
        // The image is loaded on each bind, so a recycled row's old picture is replaced; a failed
        // load shows ic_community_small.
        Glide.with(mContext).load(vo.getInImage())
                .error(R.mipmap.ic_community_small)
                .centerCrop()
                .into(hold.img);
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
        ImageView img_state;
        TextView tv_name;
        TextView tv_carid;
        TextView tv_phone;
        TextView tv_address;
    }

    public interface ILockCarListener {
        void onClickVO(LockCarListVO vo);
    }
}
