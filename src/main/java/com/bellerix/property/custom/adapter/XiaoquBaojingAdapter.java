/*
 * Renders community alarm events as list rows: event name, an alarm level tag coloured by level,
 * record time, door name, a snapshot image and a handled or unhandled status. The event type and
 * alarm level are nested objects of each record and are read before any view is filled. A tap on a
 * row passes the record to the listener. Child views are cached in a holder stored in the row's
 * tag, so recycled rows skip the lookups.
 */
package com.bellerix.property.custom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.XiaoquBaojingListVO;

import java.util.ArrayList;

public class XiaoquBaojingAdapter extends MyBaseAdapter {

    private IXiaoquBaojingListener mListener;

    public XiaoquBaojingAdapter(Context mContext,
            ArrayList<XiaoquBaojingListVO> mDataList, IXiaoquBaojingListener listener) {
        super(mContext, mDataList);
        this.mListener = listener;
    }

    class ViewHolder {
        ImageView img;
        TextView tv_title;
        TextView tv_jinggao;
        TextView tv_date;
        TextView tv_address;
        TextView tv_state;
    }

    @SuppressLint("ResourceAsColor") @Override
    protected View generalView(Object item, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = mLif.inflate(R.layout.item_xiaoqu_baojing, null);
            holder.img = (ImageView) itemView.findViewById(R.id.img);
            holder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            holder.tv_jinggao = (TextView) itemView.findViewById(R.id.tv_jinggao);
            holder.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            holder.tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            holder.tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        final XiaoquBaojingListVO vo = (XiaoquBaojingListVO) item;
        // Both nested objects must be present, because a record without an event type or alarm
        // level throws when its name is read below.
        final XiaoquBaojingListVO.VktEventTypeVO vktEventType = vo.getVktEventType();
        final XiaoquBaojingListVO.VktAlarmLevelVO vktAlarmLevel = vo.getVktAlarmLevel();

        holder.tv_title.setText(vktEventType.getEventName());
        holder.tv_jinggao.setText(vktAlarmLevel.getLevelName());
        // Calling equals on the constant means a null level name falls through to the else branch
        // instead of throwing. Blue, red, yellow and orange warnings each get their own
        // background, and any other name reuses the blue one. For example, a level named red
        // warning gets the red drawable, while an empty name gets blue.
        if("蓝色警告".equals(vktAlarmLevel.getLevelName())){
            holder.tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        } else if("红色警告".equals(vktAlarmLevel.getLevelName())){
            holder.tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_red);
        } else if("黄色警告".equals(vktAlarmLevel.getLevelName())){
            holder.tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_yellow);
        } else if("橙色警告".equals(vktAlarmLevel.getLevelName())){
            holder.tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_orange);
        } else {
            holder.tv_jinggao.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        }
        holder.tv_date.setText(DateUtils.longToString2(vo.getRecordTime()));
        holder.tv_address.setText(vo.getDoorName());

        Glide.with(mContext).load(vo.getImgUrl()).error(R.mipmap.ic_community_small).centerCrop().into(holder.img);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickVO(vo);
            }
        });

        // Only the exact value "N" selects the handled label; any other value, null included,
        // shows unhandled.
        if("N".equals(vo.getDisposition())){
            holder.tv_state.setText("已处理");
        } else {
            holder.tv_state.setText("未处理");
        }
        return itemView;
    }


    public interface IXiaoquBaojingListener {
        void onClickVO(XiaoquBaojingListVO vo);
    }

}
