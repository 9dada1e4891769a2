/*
 * Binds RsLifeGuide items into rows with a name, a fixed status label, creation time, address,
 * description and a thumbnail. generalView builds or reuses the row through a ViewHolder in the
 * view tag and casts each item to LifeGuideVO, so the list must hold only that type. Creation time
 * is formatted by DateUtils.longToString2. Two taps are told apart: the row reports onClickVO and
 * the thumbnail reports onImgClickVO, both with the same item.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.RsLifeGuide;

import java.util.ArrayList;

public class LifeGuideAdapter extends MyBaseAdapter{
    private ILifeGuideListener mListener;

    public LifeGuideAdapter(Context mContext, ArrayList<RsLifeGuide.LifeGuideVO> list, ILifeGuideListener mListener) {
        super(mContext, list);
        this.mListener = mListener;
    }

    @Override
    protected View generalView(Object obj, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_life_guide, null);
            hold.img = convertView.findViewById(R.id.img);
            hold.tv_name = convertView.findViewById(R.id.tv_name);
            hold.tv_state = convertView.findViewById(R.id.tv_state);
            hold.tv_date = convertView.findViewById(R.id.tv_date);
            hold.tv_address = convertView.findViewById(R.id.tv_address);
            hold.tv_content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        final RsLifeGuide.LifeGuideVO vo = (RsLifeGuide.LifeGuideVO) obj;
        hold.tv_name.setText(vo.getName());
        // Every row shows the same status text whatever the item holds; no field of the item is
        // read for it.
        hold.tv_state.setText("未审核");
        hold.tv_date.setText(DateUtils.longToString2(vo.getCreateTime()));
        hold.tv_address.setText(vo.getAddress());
        hold.tv_content.setText(vo.getDescription());
        // Only the first image is loaded. A null or empty image list
        // skips the load and clears what a recycled row showed.
        if (vo.getImage() != null && vo.getImage().size() > 0) {
            Glide.with(mContext).load(vo.getImage().get(0))
                    .error(R.mipmap.ic_community_small)
                    .centerCrop()
                    .into(hold.img);
        } else {
            Glide.clear(hold.img);
        }
        // The row listener is reassigned on each bind so a recycled row reports the item it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickVO(vo);
            }
        });
        // The thumbnail has its own clickable listener, so a tap on the image goes to onImgClickVO
        // instead of the row's onClickVO.
        hold.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onImgClickVO(vo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_state;
        TextView tv_date;
        TextView tv_address;
        TextView tv_content;
        ImageView img;
    }

    /**
     * The host implements both methods. onImgClickVO can fire even for an item with no images,
     * because the thumbnail listener is set whether or not an image was loaded.
     */
    public interface ILifeGuideListener {
        void onClickVO(RsLifeGuide.LifeGuideVO vo);
        void onImgClickVO(RsLifeGuide.LifeGuideVO vo);
    }
}
