/*
 * Shows building names as a list in which one row, picked by position, is drawn as selected with
 * red text on white, while the others use the side-list text and background colours. setIndex
 * moves the selection and setList swaps the data; both trigger a redraw.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.RsHousingMaintain;

import java.util.List;

public class HousingLouDongListAdapter extends BaseAdapter {
    private Context context;
    private List<RsHousingMaintain.HousingMaintain> list;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted until setIndex is called; a position outside
     * the list highlights no row.
     */
    private int index;

    public HousingLouDongListAdapter(Context context, List<RsHousingMaintain.HousingMaintain> list) {
        this.list = list;
        this.context = context;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RsHousingMaintain.HousingMaintain maintain = list.get(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.housing_loudong_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(maintain.getBLOCKNAME());
        // Both branches set text colour and background, so a recycled row never keeps the selected
        // look from another position.
        if (index == i) {
            holder.title
                    .setTextColor(context.getResources().getColor(R.color.red));
            holder.layout.setBackgroundResource(R.color.white);
        } else {
            holder.title
                    .setTextColor(context.getResources().getColor(
                            R.color.sale_left_text_color));
            holder.layout.setBackgroundResource(R.color.sale_left_bg);
        }
        return convertView;
    }

    /**
     * 设置选中项
     *
     * @param i
     */
    public void setIndex(int i) {
        index = i;
        notifyDataSetChanged();// 通知更新ListView界面

    }

    /**
     * The selected position is kept across the swap, so the row at that position in the new list
     * becomes highlighted.
     */
    public void setList(List<RsHousingMaintain.HousingMaintain> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView title;
        LinearLayout layout;

    }

}
