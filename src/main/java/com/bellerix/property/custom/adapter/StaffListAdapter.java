/*
 * Binds staff records to list rows that show name, department, mobile number and a photo, and
 * reports taps through a callback interface. Child views are looked up once, kept in a holder
 * stored as the row's tag, and reused when the list recycles the row. A tap anywhere on the row
 * passes the whole record, while a tap on the photo passes only its image URL.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.vo.StaffVO;

import java.util.ArrayList;

public class StaffListAdapter extends MyBaseAdapter {

    private IStaffListAdapterListener mListener;

    private int type = 0;

    /**
     * The listener must not be null: both click handlers call it without a check, so a null
     * listener throws on the first tap.
     */
    public StaffListAdapter(Context mContext,
                            ArrayList<StaffVO> mDataList, IStaffListAdapterListener listener) {
        super(mContext, mDataList);
        this.mListener = listener;
    }

    class ViewHolder {
        TextView tvName;
        TextView tv_branch;
        TextView tv_mobile;
        ImageView img_type;
    }

    @Override
    protected View generalView(Object item, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are found once; otherwise the holder in the tag gives the same views without
        // another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = mLif.inflate(R.layout.item_staff_list, null);
            holder.tvName = (TextView) itemView.findViewById(R.id.tvName);
            holder.tv_branch = (TextView) itemView.findViewById(R.id.tv_branch);
            holder.tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            holder.img_type = (ImageView) itemView.findViewById(R.id.img_type);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        final StaffVO vo = (StaffVO) item;

        holder.tvName.setText(vo.getStaffName());
        holder.tv_branch.setText(vo.getDepartmentName());
        holder.tv_mobile.setText(vo.getStaffMobile());

        Glide.with(mContext).load(vo.getImageUrl()).error(R.mipmap.head).into(holder.img_type);

        // Both listeners are attached again on every bind so that a recycled row reports the
        // record it now shows, not the one it was first built for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(vo);
            }
        });

        holder.img_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onImgClick(vo.getImageUrl());
            }
        });

        return itemView;
    }

    public interface IStaffListAdapterListener {
        void onClick(StaffVO vo);

        void onImgClick(String url);
    }

}
