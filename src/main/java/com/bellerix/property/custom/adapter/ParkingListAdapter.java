/*
 * Shows parking lots as rows of name and address with a selection mark, reusing recycled rows
 * through a tagged ViewHolder and passing a tapped lot to the caller's listener.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsParkingLotVO;

import java.util.ArrayList;

public class ParkingListAdapter extends MyBaseAdapter {

    private IParkingAdapterListener mListener;

    public ParkingListAdapter(Context mContext, ArrayList<RsParkingLotVO.ParkingLotVO> mList, IParkingAdapterListener listener) {
        super(mContext, mList);
        this.mListener = listener;
    }

    @Override
    protected View generalView(Object object, View view, ViewGroup viewGroup) {
        // Every item must be a RsParkingLotVO.ParkingLotVO; any other type throws
        // ClassCastException here.
        final RsParkingLotVO.ParkingLotVO vo = (RsParkingLotVO.ParkingLotVO) object;
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mLif.inflate(R.layout.item_parking_list, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.img_select = (ImageView) view.findViewById(R.id.img_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_name.setText(vo.getName());
        holder.tv_address.setText(vo.getAddress());
        // Both branches set visibility because a recycled row may still show the mark from the lot
        // it held before.
        if (vo.isSelect()) {
            holder.img_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_select.setVisibility(View.GONE);
        }

        // Set again on each call so a recycled row reports its current lot, not the earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(vo);
            }
        });

        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_address;
        ImageView img_select;
    }

    /**
     * Called with the lot of the tapped row.
     */
    public interface IParkingAdapterListener {
        void onClick(RsParkingLotVO.ParkingLotVO vo);
    }
}
