/*
 * Lists PublicVideoNewVO items as single-line titles in a plain BaseAdapter, reusing recycled rows
 * through a tagged Blurb holder.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.PublicVideoNewVO;

import java.util.List;

public class PublicVideoNewAdapter extends BaseAdapter {

    private List<PublicVideoNewVO> list;
    private LayoutInflater inflater;
    private Context mContext;

    public PublicVideoNewAdapter(Context mContext, List<PublicVideoNewVO> list) {
        // Keeps the caller's list itself rather than a copy, so changes to it show after
        // notifyDataSetChanged, and it must not be null since getCount calls size on it.
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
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
        // The row position doubles as its id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Blurb blurb;
        final PublicVideoNewVO vo = list.get(position);
        // With no recycled view the layout is inflated and its title view cached in a new Blurb
        // kept as the tag; otherwise the cached Blurb is read back.
        if (convertView == null) {
            blurb = new Blurb();
            convertView = inflater.inflate(R.layout.public_video_item, null);
            blurb.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(blurb);
        } else {
            blurb = (PublicVideoNewAdapter.Blurb) convertView.getTag();
        }
        blurb.title.setText(vo.getName());
        return convertView;
    }

    private ProgressBar initProgressBar() {
        ProgressBar pb = new ProgressBar(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pb.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress));
        pb.setLayoutParams(layoutParams);
        return pb;
    }

    /**
     * Holds the row's title TextView so rebinding skips findViewById.
     */
    class Blurb {
        TextView title;
    }
}
