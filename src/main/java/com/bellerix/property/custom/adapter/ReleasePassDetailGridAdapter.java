/*
 * Shows image thumbnails three across as equal squares sized from the screen width, loading each
 * ImageVO URL with Glide.
 */
package com.bellerix.property.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.util.OtherUtil;
import com.bellerix.property.vo.ImageVO;

import java.util.ArrayList;

public class ReleasePassDetailGridAdapter extends MyBaseAdapter {
    private int viewWidth;

    public ReleasePassDetailGridAdapter(Context mContext, ArrayList<ImageVO> mList) {
        super(mContext, mList);
        initWidth(mContext);
    }

    private void initWidth(Context mContext) {
        // The context must be an Activity, since it is cast to one to read the display; any other
        // Context throws ClassCastException.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // The cell side is the screen width minus 30dp, split three ways; e.g. a 1080px screen
        // where 30dp is 90px gives (1080 - 90) / 3 = 330px.
        viewWidth = (width - OtherUtil.dip2px(mContext, 30)) / 3;
    }

    @Override
    protected View generalView(Object object, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mLif.inflate(R.layout.item_release_pass_detail_grid, null);
            holder.imgView = (ImageView) view.findViewById(R.id.imgView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ImageVO vo = (ImageVO) object;

        // The view gets square layout params of that side, and Glide is told to decode at the same
        // size, with first_image shown if loading fails.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth, viewWidth);
        holder.imgView.setLayoutParams(params);
        Glide.with(mContext).load(vo.getUrl()).error(R.mipmap.first_image).override(viewWidth, viewWidth).centerCrop().into(holder.imgView);

        return view;
    }

    class ViewHolder {
        ImageView imgView;
    }
}
