/*
 * Fills each item_notice row with an applicant's photo, name, application time, address and
 * status, reading the list live on every getView. setList swaps the list by reference, and a null
 * list gives no rows.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsRenZheng;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 住户认证申请列表：头像、姓名、申请时间、房屋地址、状态。行布局与 NoticeAdapter 相同。
 * Rows take no clicks of their own, so the list's item click reaches the screen.
 */
public class RenZhengActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<RsRenZheng.RenZheng> list;

    public RenZhengActivityAdapter(Context mContext, List<RsRenZheng.RenZheng> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the given list by reference and redraws the rows.
     */
    public void setList(List<RsRenZheng.RenZheng> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every field is set again on each call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);
        }
        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        TextView tvState = (TextView) convertView.findViewById(R.id.tvState);
        RsRenZheng.RenZheng vo = list.get(position);
        tvName.setText(vo.getREALNAME());
        tvTime.setText(vo.getCREDATE());
        tvState.setText(vo.getSTATE_DESC());
        // Null parts are dropped before joining, and "室" is always appended. For example,
        // community "阳光苑", block "3栋", cell "2单元" and unit "501" give "阳光苑3栋2单元501室". If all parts
        // are null, the text is just "室".
        tvAddress.setText(text(vo.getCOMMUNITYNAME()) + text(vo.getBLOCKNAME()) + text(vo.getCELLNAME())
                + text(vo.getUNITNO()) + "室");
        // The photo is cropped to fill the slot, and default_head replaces any image that fails to
        // load.
        Glide.with(mContext).load(vo.getHEADIMGURL()).error(R.mipmap.default_head).centerCrop().into(imgPhoto);
        return convertView;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
