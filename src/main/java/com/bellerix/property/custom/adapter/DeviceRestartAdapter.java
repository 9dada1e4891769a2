/*
 * Lists devices by their LOCKNAME with an online state, each with a restart control whose tap
 * hands that row's UsersKeys to an IDeviceRestartListener. Rows are read straight from the held
 * list by position, and setList swaps that list and redraws. Row views are reused through a
 * ViewHolder kept in the view tag.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsUsersKeysListResultVO;

import java.util.List;

public class DeviceRestartAdapter extends BaseAdapter {

    private List<RsUsersKeysListResultVO.UsersKeys> list;
    private LayoutInflater inflater;
    private IDeviceRestartListener mListener;

    public DeviceRestartAdapter(Context context, List<RsUsersKeysListResultVO.UsersKeys> list, IDeviceRestartListener mListener) {
        this.list = list;
        this.mListener=mListener;
        inflater = LayoutInflater.from(context) ;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since getCount, getItem and getView all read it directly.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final RsUsersKeysListResultVO . UsersKeys infoVO=list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_device_restart, null);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.tv_restart = (TextView) convertView.findViewById(R.id.tv_restart);
            holder.textKey = (TextView) convertView.findViewById(R.id.unlock_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textKey.setText(infoVO.getLOCKNAME());

        // RESETFLAG 1 shows online (在线) in blue and 0 shows offline (不在线) in grey; any other value
        // only makes the state view visible, leaving whatever text and colour it already had.
        if (infoVO.getRESETFLAG() == 1) {
            holder.state.setText("在线");
            holder.state.setTextColor(Color.BLUE);
        } else if (infoVO.getRESETFLAG() == 0) {
            holder.state.setText("不在线");
            holder.state.setTextColor(Color.GRAY);
        } else {
            holder.state.setVisibility(View.VISIBLE);
        }

        // Only the restart text is clickable, not the whole row; the listener is rebound on each
        // call so a recycled row passes its current item.
        holder.tv_restart.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mListener.onClickVO(infoVO);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView textKey, state ,tv_restart;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to the caller's list appear
     * on the next redraw.
     */
    public void setList(List<RsUsersKeysListResultVO.UsersKeys> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface IDeviceRestartListener{
        void onClickVO(RsUsersKeysListResultVO.UsersKeys infoVO);
    }
}
