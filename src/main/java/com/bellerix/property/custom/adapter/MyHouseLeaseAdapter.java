/*
 * Fills the shared message_item row with a rental listing: title, creation date, a two-line
 * summary of rent, area, layout and address, the status text, and the first image. The list is
 * kept by reference and read on each getView, so setList or the caller's notifyDataSetChanged
 * redraws it.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.ReZuLin;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 出租房屋列表：首图、标题、发布时间、租金面积户型与地址、审核状态。与报修列表同一行布局。
 */
public class MyHouseLeaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReZuLin.ZuLin> list;

    public MyHouseLeaseAdapter(Context mContext, List<ReZuLin.ZuLin> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the given list by reference and redraws the rows.
     */
    public void setList(List<ReZuLin.ZuLin> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        TextView state = (TextView) convertView.findViewById(R.id.state);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ReZuLin.ZuLin item = list.get(position);
        title.setText(item.getTITLE());
        date.setText(item.getCREDATE());
        StringBuilder sb = new StringBuilder();
        // For example, price 1500, area 89 and room "3室1厅" give "1500元/月  89㎡  3室1厅". With no
        // room, the line ends after ㎡.
        sb.append(item.getPRICE()).append("元/月  ").append(item.getUNITAREA()).append("㎡");
        if (item.getROOM() != null) {
            sb.append("  ").append(item.getROOM());
        }
        // The second line joins community, block, cell and unit with no separators. A null part is
        // left out instead of being printed as "null".
        sb.append('\n')
                .append(text(item.getCOMMUNITYNAME()))
                .append(text(item.getBLOCKNAME()))
                .append(text(item.getCELLNAME()))
                .append(text(item.getUNITNO()));
        content.setText(sb.toString());
        state.setText(item.getSTATUS_DSC());
        // 第一张图片；没有图片时显示默认图
        String url = "";
        if (item.getIMAGES() != null) {
            // IMAGES is a comma-separated list. For example, " a.jpg ,b.jpg" gives "a.jpg", with
            // trim removing the spaces around it. When IMAGES is null, url stays empty.
            String[] images = item.getIMAGES().split(",");
            if (images.length > 0) {
                url = images[0].trim();
            }
        }
        // Visibility is set on every row because NoticeListAdapter uses the same layout with the
        // image hidden.
        img.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(url).error(R.mipmap.first_image).centerCrop().into(img);
        return convertView;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
