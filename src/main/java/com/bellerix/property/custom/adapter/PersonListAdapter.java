/*
 * Lists people and cars in one item_person_list layout: generalView reuses a tagged ViewHolder,
 * picks among RsPersonSelectVO.PersonSelectVO, RsCarSelectVO.CarSelectVO and CarListVO by
 * instanceof, fills name, phone, card number, address and, for the car types, the plate, then
 * attaches a listener that hands the item back as a BaseVO.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.BaseVO;
import com.bellerix.property.vo.CarListVO;
import com.bellerix.property.vo.RsCarSelectVO;
import com.bellerix.property.vo.RsPersonSelectVO;

import java.util.ArrayList;

public class PersonListAdapter extends MyBaseAdapter {
    private IPersonAdapterListener mListener;

    public PersonListAdapter(Context mContext, ArrayList<BaseVO> mList, IPersonAdapterListener listener) {
        super(mContext, mList);
        this.mListener = listener;
    }

    @Override
    protected View generalView(Object object, View view, ViewGroup viewGroup) {
        final Object obj = object;
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // The row layout is inflated only when there is no recycled view.
            view = mLif.inflate(R.layout.item_person_list, null);

            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            holder.tv_carid = (TextView) view.findViewById(R.id.tv_carid);
            holder.tv_cardid = (TextView) view.findViewById(R.id.tv_cardid);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (obj instanceof RsPersonSelectVO.PersonSelectVO) {
            final RsPersonSelectVO.PersonSelectVO vo = (RsPersonSelectVO.PersonSelectVO) obj;
            // Person rows have no plate, so the plate field is hidden; the car branches set it
            // visible again, which matters because a recycled row may come from a person row.
            holder.tv_carid.setVisibility(View.GONE);
            holder.tvName.setText(vo.getName());
            holder.tv_mobile.setText(vo.getPhone());
            holder.tv_cardid.setText(vo.getCardno());
            holder.tv_address.setText(vo.getAddress());
            // Each branch sets its own listener with the cast value, and it is replaced on each
            // bind so a recycled row reports the item it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(vo);
                }
            });
        } else if (obj instanceof RsCarSelectVO.CarSelectVO) {
            final RsCarSelectVO.CarSelectVO vo = (RsCarSelectVO.CarSelectVO) obj;
            holder.tv_carid.setVisibility(View.VISIBLE);
            holder.tvName.setText(vo.getName());
            holder.tv_mobile.setText(vo.getPhone());
            holder.tv_carid.setText(vo.getLicensePlateId());
            holder.tv_cardid.setText(vo.getCardNo());
            holder.tv_address.setText(vo.getAddress());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(vo);
                }
            });
        } else if (obj instanceof CarListVO) {
            // CarListVO uses different getter names (getRealName, getTelephone, getIdCard) but
            // fills the same fields as the other car type.
            final CarListVO vo = (CarListVO) obj;
            holder.tv_carid.setVisibility(View.VISIBLE);
            holder.tvName.setText(vo.getRealName());
            holder.tv_mobile.setText(vo.getTelephone());
            holder.tv_carid.setText(vo.getLicensePlateId());
            holder.tv_cardid.setText(vo.getIdCard());
            holder.tv_address.setText(vo.getAddress());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(vo);
                }
            });
        }

        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tv_mobile;
        TextView tv_carid;
        TextView tv_cardid;
        TextView tv_address;
    }

    /**
     * Each of the three item types is passed through this BaseVO parameter, so each must be a
     * BaseVO subtype.
     */
    public interface IPersonAdapterListener {
        void onClick(BaseVO object);
    }
}
