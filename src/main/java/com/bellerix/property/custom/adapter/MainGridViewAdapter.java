/*
 * Fills a menu grid from AuthorizeMenuVO items with each menu's name and an icon. The icon is
 * found by menu id among the app's drawables and loaded through Glide. generalView recycles cells
 * through a ViewHolder kept in the view tag and casts each item to AuthorizeMenuVO. Each cell tap
 * hands its item to IMianGridViewAdapterListener.onClick.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.vo.AuthorizeMenuVO;

import java.util.ArrayList;

public class MainGridViewAdapter extends MyBaseAdapter {
    private IMianGridViewAdapterListener mListener;

    public MainGridViewAdapter(Context context, ArrayList<AuthorizeMenuVO> list, IMianGridViewAdapterListener mListener) {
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
        final AuthorizeMenuVO vo = (AuthorizeMenuVO) item;
        houder.tv_content.setText(vo.getMenuName());
        // The drawable is named "home_menu_item_" plus the id, so menu id 3 gives
        // "home_menu_item_3". Whenever that drawable fails to load, home_menu_item_1 is shown.
        Glide.with(mContext).load(mContext.getResources().getIdentifier("home_menu_item_" + vo.getMenuId(), "drawable", mContext.getPackageName()))
                .error(R.drawable.home_menu_item_1)
                .into(houder.img_content);
        // The listener is reset per bind so a reused cell reports its current menu item.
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

    public interface IMianGridViewAdapterListener {
        void onClick(AuthorizeMenuVO vo);
    }
}
