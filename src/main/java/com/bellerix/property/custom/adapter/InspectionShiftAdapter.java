/*
 * Shows inspection shifts as rows with the shift type, start and end dates, and route name. Each
 * row is built or recycled in generalView through a ViewHolder stored in the view tag. Items
 * arrive as Object and are cast to InspectionShiftVO, so the list given to the constructor must
 * hold only that type. Tapping a row hands its InspectionShiftVO to the InspectionShiftListener,
 * with no position.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.custom.MyTitleTextView;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.InspectionShiftVO;

import java.util.ArrayList;

public class InspectionShiftAdapter extends MyBaseAdapter{
    private InspectionShiftListener mListener;

    public InspectionShiftAdapter(Context mContext, ArrayList<InspectionShiftVO> list, InspectionShiftListener mListener) {
        super(mContext, list);
        this.mListener = mListener;
    }

    @Override
    protected View generalView(Object obj, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = mLif.inflate(R.layout.item_inspection_shift_list, null);
            hold.mtt_startTime = convertView.findViewById(R.id.mtt_startTime);
            hold.mtt_endTime = convertView.findViewById(R.id.mtt_endTime);
            hold.mtt_xianlu = convertView.findViewById(R.id.mtt_xianlu);
            hold.tv_shiftname = convertView.findViewById(R.id.tv_shiftname);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        final InspectionShiftVO vo = (InspectionShiftVO) obj;
        hold.tv_shiftname.setText(vo.getType());
        // Start and end both go through DateUtils.longToString, so the two dates display in the
        // same format.
        hold.mtt_startTime.setInputValue(DateUtils.longToString(vo.getStartDate()));
        hold.mtt_endTime.setInputValue(DateUtils.longToString(vo.getEndDate()));
        hold.mtt_xianlu.setInputValue(vo.getLineName());
        // A new listener is set on each bind, so a recycled row reports the shift it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClickVO(vo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        MyTitleTextView mtt_startTime;
        MyTitleTextView mtt_endTime;
        MyTitleTextView mtt_xianlu;
        TextView tv_shiftname;
    }

    public interface InspectionShiftListener {
        void onClickVO(InspectionShiftVO vo);
    }
}
