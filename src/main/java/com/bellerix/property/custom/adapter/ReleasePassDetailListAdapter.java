/*
 * Shows ReleasePassLogListVO entries: user name, role, an action label picked from a numeric
 * status, an optional content line, a formatted time and a head image. generalView reuses a tagged
 * ViewHolder and routes taps on the row body to the caller.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellerix.property.R;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.ReleasePassLogListVO;

import java.util.ArrayList;

public class ReleasePassDetailListAdapter extends MyBaseAdapter {
    private IReleasePassListListener mListener;

    public ReleasePassDetailListAdapter(Context mContext, ArrayList<ReleasePassLogListVO> mList, IReleasePassListListener listener) {
        super(mContext, mList);
        this.mListener = listener;
    }

    @Override
    protected View generalView(Object object, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled row is offered; the child views are looked up once
            // and kept in the tagged holder.
            view = mLif.inflate(R.layout.item_release_pass_detail_list, null);

            holder.lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
            holder.img_type = (ImageView) view.findViewById(R.id.img_type);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvType = (TextView) view.findViewById(R.id.tvType);
            holder.tvState = (TextView) view.findViewById(R.id.tvState);
            holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReleasePassLogListVO vo = (ReleasePassLogListVO) object;
        holder.tvName.setText(vo.getUsername());
        // TextUtils.isEmpty covers both null and "", hiding the content line; it is made visible
        // again otherwise because a recycled row may have hidden it.
        if (TextUtils.isEmpty(vo.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        holder.tvContent.setText(vo.getContent());
        holder.tvTime.setText(DateUtils.longToString2(vo.getCreateTime()));
        holder.tvType.setText(vo.getRole());
        // Statuses 0 to 6 each map to one label; any other value leaves the label text the
        // recycled row already had, or the layout's default on a fresh row.
        if (vo.getStatus() == 0) {
            holder.tvState.setText("发起申请");
        } else if (vo.getStatus() == 1) {
            holder.tvState.setText("同意申请");
        } else if (vo.getStatus() == 2) {
            holder.tvState.setText("拒绝申请");
        } else if (vo.getStatus() == 3) {
            holder.tvState.setText("同意放行");
        } else if (vo.getStatus() == 4) {
            holder.tvState.setText("拒绝放行");
        } else if (vo.getStatus() == 5) {
            holder.tvState.setText("撤回申请");
        } else if (vo.getStatus() == 6) {
            holder.tvState.setText("其他");
        }

        // Glide falls back to default_head when the head image cannot be loaded.
        Glide.with(mContext).load(vo.getHeadImg()).error(R.mipmap.default_head).centerCrop().into(holder.img_type);

        // Only the lin_all container reacts to taps, and the listener is reset on each bind so it
        // reports the entry now shown.
        holder.lin_all.setOnClickListener(new View.OnClickListener() {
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
        TextView tvContent;
        TextView tvTime;
    }

    /**
     * Receives the entry whose row was tapped.
     */
    public interface IReleasePassListListener {
        void onClickVO(ReleasePassLogListVO vo);
    }
}
