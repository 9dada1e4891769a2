/*
 * Fills a menu grid from AuthorizePmsVO items. Each cell shows the item's name and an icon whose
 * resource id CacheResUtil.getMenuBackgroundId returns for its pmsId. generalView recycles cells
 * through a ViewHolder in the view tag and casts each item to AuthorizePmsVO. Cells with a pmsId
 * get a click listener that hands the item to the listener; cells without one are cleared fully.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.util.CacheResUtil;
import com.bellerix.property.vo.AuthorizePmsVO;

import java.util.ArrayList;

public class Main2GridViewAdapter extends MyBaseAdapter {
    private IMian2GridViewAdapterListener mListener;
    /**
     * Taken from CacheResUtil.getInstance once, when the adapter is created, and used on every
     * bind to map a pmsId to an icon.
     */
    private CacheResUtil mCacheResUtil = CacheResUtil.getInstance();

    public Main2GridViewAdapter(Context context, ArrayList<AuthorizePmsVO> list, IMian2GridViewAdapterListener mListener) {
        super(context, list);
        this.mListener = mListener;
    }

    @Override
    protected View generalView(Object item, View convertView, ViewGroup parent) {
        ViewHouder houder;
        if (convertView == null) {
            houder = new ViewHouder();
            convertView = mLif.inflate(R.layout.item_main_gridview, null);
            houder.tv_content = convertView.findViewById(R.id.tv_content);
            houder.img_content = convertView.findViewById(R.id.img_content);
            convertView.setTag(houder);
        } else {
            houder = (ViewHouder) convertView.getTag();
        }
        final AuthorizePmsVO vo = (AuthorizePmsVO) item;
        // An item with an empty or null pmsId is returned as a blank cell with no click listener.
        if (TextUtils.isEmpty(vo.getPmsId())) {
            // Text, image and listener are all reset because a recycled cell may still carry a
            // real item's content and click handler.
            houder.tv_content.setText("");
            houder.img_content.setImageDrawable(null);
            convertView.setOnClickListener(null);
            return convertView;
        }
        houder.tv_content.setText(vo.getPmsName());
        // The returned id goes straight to setImageResource, with no fallback image on this path.
        int resId = mCacheResUtil.getMenuBackgroundId(vo.getPmsId());
        houder.img_content.setImageResource(resId);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(vo);
            }
        });
        return convertView;
    }

    class ViewHouder {
        TextView tv_content;
        ImageView img_content;
    }

    public interface IMian2GridViewAdapterListener {
        void onClick(AuthorizePmsVO vo);
    }
}
