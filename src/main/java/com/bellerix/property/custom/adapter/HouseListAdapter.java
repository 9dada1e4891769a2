/*
 * Lists people as plain rows of name and phone number, with no click handling. Items reach the
 * inherited generalView hook, and row views are reused through a ViewHolder kept in the tag.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsPersonSelectVO;

import java.util.ArrayList;

public class HouseListAdapter extends MyBaseAdapter {
    public HouseListAdapter(Context context, ArrayList<RsPersonSelectVO.PersonSelectVO> dataList) {
        super(context, dataList);
    }

    @Override
    protected View generalView(Object itemObj, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and searched; recycled rows reuse the holder stored in their
        // tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_house_list, null);
            holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            holder.tvMobile = (TextView)convertView.findViewById(R.id.tvMobile);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Each item must be a PersonSelectVO or this cast throws.
        RsPersonSelectVO.PersonSelectVO vo = (RsPersonSelectVO.PersonSelectVO)itemObj;
        holder.tvName.setText(vo.getName());
        holder.tvMobile.setText(vo.getPhone());

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvMobile;
    }
}
