/*
 * Lists repair requests as rows of type, requester, creation time, house and content, and passes
 * the tapped request to an IHouseBaoxiuListener. Items come in through the inherited generalView
 * hook and are cast to HouseBaoxiuListVO; views are reused through a ViewHolder stored in the row
 * tag.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.HouseBaoxiuListVO;

import java.util.ArrayList;

public class HouseBaoxiuAdapter extends MyBaseAdapter {
    private IHouseBaoxiuListener mListener;
    private int type=0;
    public HouseBaoxiuAdapter(Context context, ArrayList<HouseBaoxiuListVO> dataList, IHouseBaoxiuListener listener) {
        super(context, dataList);
        this.mListener=listener;
    }

    @Override
    protected View generalView(Object itemObj, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and child lookup happen only for new rows; a recycled row gets its holder back
        // from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_house_baoxiu_main, null);
            holder.tvType =  (TextView)convertView.findViewById(R.id.tvType);
            holder.tvName =  (TextView)convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
            holder.tvAddress =  (TextView)convertView.findViewById(R.id.tvAddress);
            holder.tvContent = (TextView)convertView.findViewById(R.id.tvContent);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        final HouseBaoxiuListVO vo = (HouseBaoxiuListVO)itemObj;

        holder.tvType.setText(vo.getTypeName());
        holder.tvName.setText(vo.getUserName());
        // The creation time is formatted for display by DateUtils.longToString2.
        holder.tvTime.setText(DateUtils.longToString2(vo.getCreateAt()));
        holder.tvAddress.setText(vo.getHouseName());
        holder.tvContent.setText(vo.getContent());

        // The click listener is set on each bind so it captures this row's current item; the
        // listener passed in must not be null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(vo);
            }
        });

        return convertView;
    }

    public interface IHouseBaoxiuListener{
        public void onClick(HouseBaoxiuListVO bean);
    }

    class ViewHolder {
        TextView tvType;
        TextView tvName;
        TextView tvTime;
        TextView tvAddress;
        TextView tvContent;
    }
}
