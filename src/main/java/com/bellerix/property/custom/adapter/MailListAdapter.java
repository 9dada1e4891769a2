/*
 * Lists EmployeeVO entries by staff name, in rows built or recycled in generalView through a
 * ViewHolder stored in the view tag. Each item is cast to EmployeeVO, so the list must hold only
 * that type. A row tap passes the employee to IMailListAdapterListener.onClick.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.EmployeeVO;

import java.util.ArrayList;

public class MailListAdapter extends MyBaseAdapter {
    private IMailListAdapterListener mListener;
    private int type = 0;

    public MailListAdapter(Context mContext, ArrayList<EmployeeVO> list, IMailListAdapterListener mListener) {
        super(mContext, list);
        this.mListener = mListener;
    }

    @Override
    protected View generalView(Object obj, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_mail_list, null);
            hold.tvName = convertView.findViewById(R.id.tvName);
            hold.img_type = convertView.findViewById(R.id.img_type);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        final EmployeeVO vo = (EmployeeVO) obj;
        hold.tvName.setText(vo.getStaffName());
        // The listener is reassigned on each bind, so a recycled row reports the employee it now
        // shows, not the one it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(vo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView img_type;
    }

    public interface IMailListAdapterListener {
        void onClick(EmployeeVO vo);
    }
}
