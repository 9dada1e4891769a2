/*
 * Lists BaojingVO records, one row each with the location, time, device and content, and the
 * contact's name and mobile number. getView reads the item for the position first, then builds or
 * reuses the row through a ViewHolder kept in the view tag. Only the mobile number text is
 * clickable; it starts a call through OtherUtil.callPhone, and the row as a whole has no click
 * handler.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.vo.BaojingVO;

import java.util.List;

public class JiatingBoajingAdapter extends BaseAdapter {
    private List<BaojingVO> list;
    private Context mContext;
    private LayoutInflater inflater;

    public JiatingBoajingAdapter(Context context, List<BaojingVO> list) {
        this.list = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final BaojingVO infoVO = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiatingbaojing_item, null);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.date = convertView.findViewById(R.id.tv_date);
            holder.content = convertView.findViewById(R.id.tv_content);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_mobile = convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // BLOCK, CELL and UNIT are joined with no separators, then the room suffix is appended.
        // When they are the strings "3", "2" and "101", the title reads "32101室".
        holder.title.setText(infoVO.getBLOCK() + infoVO.getCELL() + infoVO.getUNIT() + "室");
        holder.date.setText(infoVO.getADDTIME());
        // Device name and content are joined with a hyphen between them.
        holder.content.setText(infoVO.getDEVICENAME() + "-" + infoVO.getCONTENT());
        holder.tv_name.setText(infoVO.getREALNAME());
        holder.tv_mobile.setText(infoVO.getMOBILE());
        // The listener is set on every bind, so a recycled view dials the number of the record it
        // now shows.
        holder.tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null number skips the call, so tapping a blank mobile field does
                // nothing.
                if (!TextUtils.isEmpty(infoVO.getMOBILE())) {
                    OtherUtil.callPhone(mContext, infoVO.getMOBILE());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView date;
        TextView content;
        TextView tv_name;
        TextView tv_mobile;
    }

}
