/*
 * Shows each video channel as a row with its snapshot, name, channel number, online state and a
 * selection mark, and passes row taps to an IChannelListListener. Items reach the inherited
 * generalView hook as plain objects and are cast to PublicVideoChannelListVO, so the list given to
 * the constructor must hold only that type.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.vo.PublicVideoChannelListVO;

import java.util.ArrayList;

public class ChannelListAdapter extends MyBaseAdapter {
    private IChannelListListener mListener;
    public ChannelListAdapter(Context context, ArrayList<PublicVideoChannelListVO> dataList, IChannelListListener mListener) {
        super(context, dataList);
        this.mListener=mListener;
    }

    @Override
    protected View generalView(Object itemObj, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and searched with findViewById; a recycled row takes its
        // holder back from the view tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_video_channel_list, null);
            holder.img = (ImageView)convertView.findViewById(R.id.img);
            holder.selectImg = (ImageView)convertView.findViewById(R.id.selectImg);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_date =  (TextView)convertView.findViewById(R.id.tv_date);
            holder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        final PublicVideoChannelListVO vo = (PublicVideoChannelListVO)itemObj;

        holder.tv_title.setText(vo.getName());
        holder.tv_date.setText("通道号："+vo.getChannel());
        // Only the exact status "OFF" shows offline (不在线) in red; any other value, null included,
        // shows online (在线) in green, because "OFF".equals(null) is simply false.
        if("OFF".equals(vo.getStatus())) {
            holder.tv_state.setText("不在线");
            holder.tv_state.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.tv_state.setText("在线");
            holder.tv_state.setTextColor(Color.parseColor("#16CE9C"));
        }

        // Both branches set visibility so a recycled row never keeps the selection mark of an
        // earlier item.
        if(vo.isSelect()) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(vo.getSnapURL()).error(R.mipmap.ic_community_small).centerCrop().into(holder.img);
        // The listener is reset on every bind so a recycled row reports the item it now shows; a
        // null listener makes taps throw.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickVO(vo);
            }
        });
        return convertView;
    }

    public interface IChannelListListener{
        public void onClickVO(PublicVideoChannelListVO vo);
    }

    class ViewHolder {
        ImageView selectImg;
        ImageView img;
        TextView tv_title;
        TextView tv_date;
        TextView tv_state;
    }
}
