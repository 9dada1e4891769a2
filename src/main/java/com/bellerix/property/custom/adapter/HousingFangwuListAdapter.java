/*
 * Feeds a grid with one cell per room, each showing the room's UNITNO. The list is read live on
 * every call, so a null list gives an empty grid. Changes the caller makes to the list appear
 * after setList or notifyDataSetChanged.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsHousingRoom;

import java.util.List;

/**
 * 房屋选择的第三级（楼栋、单元之后）：每格一个房号。格子与楼栋列表同一布局。
 */
public class HousingFangwuListAdapter extends BaseAdapter {
    private List<RsHousingRoom.HousingRoom> list;
    private LayoutInflater inflater;

    public HousingFangwuListAdapter(Context context, List<RsHousingRoom.HousingRoom> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list by reference and redraws the grid.
     */
    public void setList(List<RsHousingRoom.HousingRoom> list) {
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
            // Inflating without a parent drops the root layout parameters from the XML, and the
            // grid assigns its own.
            convertView = inflater.inflate(R.layout.housing_loudong_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // Recycled cells are rewritten here, so no old room number remains.
        title.setText(list.get(position).getUNITNO());
        return convertView;
    }
}
