/*
 * Shows people as detailed rows with photo, name, resident type, card number and phone, and opens
 * the photo full screen when it is tapped. Resident type codes are turned into labels here, and
 * the same person's image URL feeds both the thumbnail and the viewer.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.vo.RsPersonSelectVO;

import java.util.ArrayList;

public class HouseListSelectAdapter extends MyBaseAdapter {
    public HouseListSelectAdapter(Context context, ArrayList<RsPersonSelectVO.PersonSelectVO> dataList) {
        super(context, dataList);
    }

    @Override
    protected View generalView(Object itemObj, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_house_list_select, null);
            holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            holder.img_photo =  (ImageView)convertView.findViewById(R.id.img_photo);
            holder.tvType = (TextView)convertView.findViewById(R.id.tvType);
            holder.tvCardNo = (TextView)convertView.findViewById(R.id.tvCardNo);
            holder.tvMobile =  (TextView)convertView.findViewById(R.id.tvMobile);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        final RsPersonSelectVO.PersonSelectVO vo = (RsPersonSelectVO.PersonSelectVO)itemObj;
        holder.tvName.setText(vo.getName());
        // O shows owner (业主), F family member (家属) and R tenant (租客); any other code, null
        // included, falls through to the raw value.
        if("O".equals(vo.getUserType())) {
            holder.tvType.setText("业主");
        } else if ("F".equals(vo.getUserType())){
            holder.tvType.setText("家属");
        } else if ("R".equals(vo.getUserType())){
            holder.tvType.setText("租客");
        } else{
            holder.tvType.setText(vo.getUserType());
        }

        holder.tvCardNo.setText(vo.getCardno());
        holder.tvMobile.setText(vo.getPhone());

        // Glide fills the thumbnail cropped to size and shows the head icon if the load fails.
        Glide.with(mContext).load(vo.getImg()).error(R.mipmap.head).centerCrop().into(holder.img_photo);
        // Only the photo is clickable; the viewer gets a one-item list with the current person's
        // URL and starts at index 0, rebuilt per bind so recycled rows open the right image.
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(vo.getImg());
                ImagePagerActivity.startImagePagerActivity(mContext, arrayList, 0);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView img_photo;
        TextView tvType;
        TextView tvCardNo;
        TextView tvMobile;
    }
}
