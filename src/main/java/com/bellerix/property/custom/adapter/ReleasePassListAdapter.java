/*
 * Shows ReleasePassListVO entries as cards with user name, role, address, goods and pass date,
 * plus a status badge whose text and background come from the numeric pass status. generalView
 * reuses a tagged ViewHolder, and taps on the card body, the goods field or the date field all
 * report the same entry to the caller.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.custom.MyInputButton;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.ReleasePassListVO;

import java.util.ArrayList;

public class ReleasePassListAdapter extends MyBaseAdapter {
    private IReleasePassListener mListener;

    public ReleasePassListAdapter(Context mContext, ArrayList<ReleasePassListVO> mList, IReleasePassListener listener) {
        super(mContext, mList);
        this.mListener = listener;
    }

    @Override
    protected View generalView(Object object, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled row exists; the eight child views are then found once
            // and kept in the tagged holder.
            view = mLif.inflate(R.layout.item_release_pass, null);

            holder.lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
            holder.img_type = (ImageView) view.findViewById(R.id.img_type);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvType = (TextView) view.findViewById(R.id.tvType);
            holder.tvState = (TextView) view.findViewById(R.id.tvState);
            holder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            holder.mibGoods = (MyInputButton) view.findViewById(R.id.mibGoods);
            holder.mibDate = (MyInputButton) view.findViewById(R.id.mibDate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReleasePassListVO vo = (ReleasePassListVO) object;
        holder.tvName.setText(vo.getUsername());
        holder.tvAddress.setText(vo.getAddress());
        // Goods and date are shown through MyInputButton.setInputValue, with the pass time, a
        // long, converted by DateUtils.longToString.
        holder.mibGoods.setInputValue(vo.getContent());
        holder.mibDate.setInputValue(DateUtils.longToString(vo.getPassTime()));

        holder.tvType.setText(vo.getRole());
        // Each status from 0 to 5 sets both label and background together, so these values never
        // leave a mismatched pair; an unknown status leaves both as the recycled row had them.
        // Statuses 2 and 5 share the same background drawable.
        if (vo.getPassStatus() == 0) {
            //物业待审核
            holder.tvState.setText("待物业审批");
            holder.tvState.setBackgroundResource(R.drawable.bg_search_edittext_green1);
        } else if (vo.getPassStatus() == 1) {
            //物业审核通过
            holder.tvState.setText("待门卫检查");
            holder.tvState.setBackgroundResource(R.drawable.bg_search_edittext_blue3);
        } else if (vo.getPassStatus() == 2) {
            //物业审核拒绝
            holder.tvState.setText("审核被拒绝");
            holder.tvState.setBackgroundResource(R.drawable.bg_search_edittext_yellow1);
        } else if (vo.getPassStatus() == 3) {
            //门卫检查通过     4：未检查   5：撤销申请
            holder.tvState.setText("门卫已检查, 已将其放行");
            holder.tvState.setBackgroundResource(R.drawable.bg_search_edittext_green2);
        } else if (vo.getPassStatus() == 4) {
            holder.tvState.setText("门卫未检查, 已过期");
            holder.tvState.setBackgroundResource(R.drawable.bg_search_edittext_gray1);
        } else if (vo.getPassStatus() == 5) {
            holder.tvState.setText("已撤销");
            holder.tvState.setBackgroundResource(R.drawable.bg_search_edittext_yellow1);
        }

        // If the head image fails to load, default_head is shown.
        Glide.with(mContext).load(vo.getHeadImg()).error(R.mipmap.default_head).centerCrop().into(holder.img_type);

        holder.lin_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickVO(vo);
            }
        });

        // The goods and date fields get their own listeners with the same callback as the card
        // body; all three are reset on each bind to report the current entry.
        holder.mibGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickVO(vo);
            }
        });

        holder.mibDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickVO(vo);
            }
        });

        return view;
    }

    class ViewHolder {
        LinearLayout lin_all;
        ImageView img_type;
        TextView tvName;
        TextView tvType;
        TextView tvState;
        TextView tvAddress;
        MyInputButton mibGoods;
        MyInputButton mibDate;
    }

    /**
     * Called with the entry of the tapped card, whichever of its three tap targets was used.
     */
    public interface IReleasePassListener {
        void onClickVO(ReleasePassListVO vo);
    }
}
