/*
 * Shows the log of a repair request, one row per entry with the person, optional content and time.
 * It only displays data and has no listener; entries arrive through the inherited generalView hook
 * as HouseBaoxiuLogList items.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.HouseBaoxiuDetailVO;

import java.util.ArrayList;

public class HouseBaoxiuLogAdapter extends MyBaseAdapter {

    public HouseBaoxiuLogAdapter(Context context, ArrayList<HouseBaoxiuDetailVO.HouseBaoxiuLogList> dataList) {
        super(context, dataList);
    }

    @Override
    protected View generalView(Object itemObj, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflating with a null root drops the root layout parameters from the XML; new rows
            // look up their children once and keep them in the tag.
            convertView = mLif.inflate(R.layout.item_house_baoxiu_log_detail_list, null);
            holder.lin_all =  (LinearLayout)convertView.findViewById(R.id.lin_all);
            holder.img_type = (ImageView)convertView.findViewById(R.id.img_type);
            holder.tvName =  (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTime =  (TextView) convertView.findViewById(R.id.tvTime);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }

        HouseBaoxiuDetailVO.HouseBaoxiuLogList vo = (HouseBaoxiuDetailVO.HouseBaoxiuLogList) itemObj;

        holder.tvName.setText(vo.getCommunicatePersonName());
        // Null or empty content hides the text view; the visible branch is needed because a
        // recycled row may have been hidden for an earlier entry.
        if(TextUtils.isEmpty(vo.getContent())){
            holder.tvContent.setVisibility(View.GONE);
        } else{
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        holder.tvContent.setText(vo.getContent());
        // The entry time is formatted by DateUtils.longToString2.
        holder.tvTime.setText(DateUtils.longToString2(vo.getCreateTime()));

        return convertView;
    }


    class ViewHolder {
        LinearLayout lin_all;
        ImageView img_type;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
    }
}
