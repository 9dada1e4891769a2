/*
 * Shows MaintainListment records as rows with a title, creation date, remark, the first image from
 * a comma-separated list, and a state label mapped from a one-letter code. getView inflates or
 * reuses the row and reads the record for the position from the list passed in. The ViewHolder
 * constructor does all the view lookups. Rows have no click handling; the adapter only displays.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.MaintainListment;
import com.bellerix.property.R;

import java.util.List;

public class MaintainListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MaintainListment> list;

    public MaintainListAdapter(Context mContext, List<MaintainListment> list) {
        this.mContext = mContext;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = null;
        // A new row gets a ViewHolder whose constructor finds every child view, and the holder is
        // kept in the tag so reused rows skip those lookups.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.message_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MaintainListment item = list.get(position);
        holder.title.setText(item.getTROUBLETITLE());
        holder.date.setText(item.getCREDATE());
        holder.content.setText(item.getREMARK());
        // url starts empty and is set only from a non-empty first entry. "a.jpg,b.jpg" gives
        // "a.jpg", while a null IMAGES, "" or ",b.jpg" leaves it empty.
        String url = "";
        if(item.getIMAGES()!=null){
            String[] uri = item.getIMAGES().split(",");
            if(uri.length>0 && !uri[0].equals("")){
                url = uri[0];
            }
        }
        // The image is loaded on each bind, so a recycled row's picture is replaced; first_image
        // is the error drawable.
        Glide.with(mContext).load(url).error(R.mipmap.first_image).centerCrop().into(holder.img);
        // States D, N, S and W each map to a fixed label. Any other code leaves the text empty,
        // which also clears a recycled row's old label.
        String st= "";
        switch (item.getSTATE()){
            case "D":
                st = "解决";
                break;
            case "N":
                st = "新故障";
                break;
            case "S":
                st = "受理";
                break;
            case "W":
                st = "安排人员";
                break;
        }
        holder.state.setText(st);
        return convertView;
    }

    class ViewHolder{
        TextView title,date,content,state;
        ImageView img;
        public ViewHolder(View convertView){
            title = convertView.findViewById(R.id.title);
            date = convertView.findViewById(R.id.date);
            content = convertView.findViewById(R.id.content);
            state = convertView.findViewById(R.id.state);
            img = convertView.findViewById(R.id.img);
        }
    }
}
