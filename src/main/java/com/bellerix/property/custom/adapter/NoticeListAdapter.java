/*
 * Fills the shared message_item row with a notice's title, creation date, remark and publisher
 * name, and hides the image slot. The list is fixed at construction and read on each call. To
 * update the rows, the caller changes that same list and calls notifyDataSetChanged. A null list
 * shows nothing.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.vo.Msg;
import com.bellerix.property.R;

import java.util.List;

/**
 * 通知公告列表：标题、发布时间、内容、发布人。与报修列表同一行布局，公告没有图片。
 */
public class NoticeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Msg> list;

    public NoticeListAdapter(Context mContext, List<Msg> list) {
        this.mContext = mContext;
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        TextView state = (TextView) convertView.findViewById(R.id.state);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        Msg msg = list.get(position);
        title.setText(msg.getNOTICETITLE());
        date.setText(msg.getCREDATE());
        content.setText(msg.getREMARK());
        // The row's state slot shows the publisher name here.
        state.setText(msg.getCREBYNAME());
        // Set to GONE on every row, so the shared layout's image slot takes no space.
        img.setVisibility(View.GONE);
        return convertView;
    }
}
