/*
 * Binds inspection items into rows showing name and address, with a marker icon that each item's
 * select flag switches between a checked box and an arrow. generalView receives one item as an
 * Object and casts it to InspectionVO, so the list passed in must hold only that type. Rows are
 * recycled through a ViewHolder kept in the view tag. The inflater mLif comes from MyBaseAdapter.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsInspection;

import java.util.ArrayList;

public class InspectionAdapter extends MyBaseAdapter{
    private InspectionListener mListener;

    public InspectionAdapter(Context mContext, ArrayList<RsInspection.InspectionVO> list, InspectionListener mListener) {
        super(mContext, list);
        this.mListener = mListener;
    }

    @Override
    protected View generalView(Object obj, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_inspection_list, null);
            hold.img_biaoji = convertView.findViewById(R.id.img_biaoji);
            hold.tv_name = convertView.findViewById(R.id.tv_name);
            hold.tv_address = convertView.findViewById(R.id.tv_address);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        final RsInspection.InspectionVO vo = (RsInspection.InspectionVO) obj;
        hold.tv_name.setText(vo.getDotName());
        hold.tv_address.setText(vo.getAddress());
        // Both branches set the background, so a recycled row never keeps the previous item's
        // marker.
        if (vo.isSelect()) {
            hold.img_biaoji.setBackgroundResource(R.mipmap.checkbox_checked);
        } else {
            hold.img_biaoji.setBackgroundResource(R.mipmap.call_btn_youjiantou);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPos is read when the tap happens, not captured at bind time, so the reported
                // position is whatever the inherited field holds at that moment.
                mListener.onClickVO(vo, mPos);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img_biaoji;
        TextView tv_name;
        TextView tv_address;
    }

    public interface InspectionListener {
        void onClickVO(RsInspection.InspectionVO vo, int pos);
    }
}
