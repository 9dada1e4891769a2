/*
 * Binds one row per record for three record types (RsRenZheng.RenZheng, MaintainListment and
 * PassCardVO) into the shared item_notice layout, and routes taps back to the caller. generalView
 * reuses a recycled row through its tagged ViewHolder, picks the record type with instanceof,
 * fills name, time, address and state, and loads the head image with Glide.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.MaintainListment;
import com.bellerix.property.R;
import com.bellerix.property.vo.BaseVO;
import com.bellerix.property.vo.PassCardVO;
import com.bellerix.property.vo.RsRenZheng;

import java.util.ArrayList;

public class NoticeAdapter extends MyBaseAdapter {
    private INoticeAdapterListener mListener;
    private int type = 0;

    public NoticeAdapter(Context mContext, ArrayList<BaseVO> mList, INoticeAdapterListener listener) {
        super(mContext, mList);
        this.mListener = listener;
    }

    @Override
    protected View generalView(Object object, View view, ViewGroup viewGroup) {
        final Object obj = object;
        ViewHolder holder = null;
        // A null view means there is no row to recycle, so the layout is inflated once and its
        // child views are cached in a ViewHolder kept as the view's tag; later binds skip
        // findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = mLif.inflate(R.layout.item_notice, null);
            holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            holder.tvState = (TextView) view.findViewById(R.id.tvState);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (obj instanceof RsRenZheng.RenZheng) {
            RsRenZheng.RenZheng vo = (RsRenZheng.RenZheng) obj;
            holder.tvName.setText(vo.getREALNAME());
            holder.tvTime.setText(vo.getCREDATE());
            holder.tvState.setText(vo.getSTATE_DESC());
            // The address is the community, block, cell and unit fields joined with no separator,
            // plus a suffix character; e.g. parts "A", "3", "2", "101" give "A32101" followed by
            // the suffix.
            holder.tvAddress.setText(vo.getCOMMUNITYNAME() + vo.getBLOCKNAME() + vo.getCELLNAME() + vo.getUNITNO() + "室");

            // If the image fails to load, Glide shows default_head instead.
            Glide.with(mContext).load(vo.getHEADIMGURL()).error(R.mipmap.default_head).centerCrop().into(holder.img_photo);

        } else if (obj instanceof MaintainListment) {
            MaintainListment vo = (MaintainListment) obj;
            holder.tvName.setText(vo.getREALNAME());
            holder.tvTime.setText(vo.getCREDATE());
            holder.tvState.setText(vo.getSTATUS());
            holder.tvAddress.setText(vo.getCOMMUNITYNAME() + vo.getBLOCKNAME() + vo.getCELLNAME() + vo.getUNITNO() + "号");

            Glide.with(mContext).load(vo.getHEADIMGURL()).error(R.mipmap.default_head).centerCrop().into(holder.img_photo);

        } else if (obj instanceof PassCardVO) {
            PassCardVO vo = (PassCardVO) obj;
            holder.tvName.setText(vo.getREALNAME());
            holder.tvTime.setText(vo.getCREATETIME());
            holder.tvAddress.setText(vo.getADDRESS());
            // Pass cards carry no state field, so the state text is always the same fixed label.
            holder.tvState.setText("待审核");

            Glide.with(mContext).load(vo.getHEADIMGURL()).error(R.mipmap.default_head).centerCrop().into(holder.img_photo);
        }

        // The listener is set on every bind, replacing the one a recycled row had, so a tap
        // reports the object now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(obj);
            }
        });

        return view;
    }

    public void setCHeckState(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView img_photo;
        TextView tvName;
        TextView tvTime;
        TextView tvState;
        TextView tvAddress;
    }

    public interface INoticeAdapterListener {
        void onClick(Object object);
    }
}
