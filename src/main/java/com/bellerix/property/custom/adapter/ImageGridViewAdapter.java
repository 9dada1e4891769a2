/*
 * Feeds a grid with one cell per image path. Each path is loaded with Glide as a centre-cropped
 * image, and default_head is shown when the load fails. getView reuses recycled cells through a
 * ViewHolder kept in the view tag, hides the close icon on every cell, and forwards a cell tap to
 * the ImageGridViewListener with the path and position. The constructor keeps the list reference
 * it is given, and getCount and getView read that same list on each call.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;

import java.util.ArrayList;

public class ImageGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;
    private ImageGridViewListener mListener;
    private LayoutInflater inflater;

    public ImageGridViewAdapter(Context mContext, ArrayList<String> mList, ImageGridViewListener mListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated. It
        // keeps its looked-up views in the tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.custom_photo_more, null);
            holder.imgView = convertView.findViewById(R.id.imgView);
            holder.imgColse = convertView.findViewById(R.id.imgColse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String path = mList.get(position);
        // This runs on every bind, not only at creation, so a recycled cell never shows the close
        // icon.
        holder.imgColse.setVisibility(View.GONE);
        Glide.with(mContext).load(path)
                .error(R.mipmap.default_head)
                .centerCrop()
                .into(holder.imgView);
        // The listener is replaced on each bind so that a recycled cell reports its current path
        // and position, not those of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickVO(path, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imgView;
        ImageView imgColse;
    }

    /**
     * The host implements this to react to a tapped image; pos is the adapter position the cell
     * was bound for.
     */
    public interface ImageGridViewListener {
        void onClickVO(String path, int pos);
    }
}
