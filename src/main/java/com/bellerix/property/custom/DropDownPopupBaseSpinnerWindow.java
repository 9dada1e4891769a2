/*
 * Shows the names of a BaseSpinnerVO list in a popup under an anchor view, with a placeholder row
 * on top, and turns a tapped row back into the item and its index in the caller's list. Row
 * positions are offset by one from the list: the adapter and the click handler both subtract one,
 * so row 3 maps to list index 2. The list is kept by reference and read whenever rows are drawn.
 * Width and height are worked out in showAsDropDownBelwBtnView each time it is called, not in the
 * constructor.
 */
package com.bellerix.property.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.List;

/**
 * 下拉框弹出的选项列表，显示在按钮下方。
 * The first row is the placeholder "请选择": picking it reports a null item with position -1.
 * Every other row reports its item and its index in the list given to the constructor.
 */
public class DropDownPopupBaseSpinnerWindow extends PopupWindow {
    /** Rows shown before the list scrolls. */
    private static final int MAX_VISIBLE_ROWS = 6;

    private Context mContext;
    private List<BaseSpinnerVO> mDataList;
    private ListView mListView;
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        void onItemSelect(BaseSpinnerVO selectBean, int pos, int id);
    }

    public DropDownPopupBaseSpinnerWindow(Context context, List<BaseSpinnerVO> dataList) {
        super(context);
        this.mContext = context;
        this.mDataList = dataList;
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dropdown_popup, null);
        mListView = (ListView) view.findViewById(R.id.dropdown_list);
        mListView.setAdapter(new ItemAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissing first means the popup closes even when no listener is set.
                dismiss();
                if (onItemSelectListener == null) {
                    return;
                }
                if (position == 0) {
                    onItemSelectListener.onItemSelect(null, -1, -1);
                } else {
                    int index = position - 1;
                    // The index is passed as both pos and id. For example, tapping the second row
                    // (position 1) reports item 0 with pos 0 and id 0.
                    onItemSelectListener.onItemSelect(mDataList.get(index), index, index);
                }
            }
        });
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for a touch outside to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * 在按钮正下方显示，宽度与按钮一致
     */
    public void showAsDropDownBelwBtnView(View anchor) {
        // An anchor that has not been laid out yet has width 0. The popup then sizes to its
        // content instead of getting zero width.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        // The extra row is the placeholder.
        int rows = mDataList.size() + 1;
        if (rows > MAX_VISIBLE_ROWS) {
            float density = mContext.getResources().getDisplayMetrics().density;
            // Each row is 40dp high (custom_dropdown_item).
            setHeight((int) (MAX_VISIBLE_ROWS * 40 * density + 0.5f));
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        showAsDropDown(anchor);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDataList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mDataList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView can pass back a row for reuse, so the text must be set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_dropdown_item, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_dropdown_name);
            if (position == 0) {
                tvName.setText(DropDownBaseSpinnerView.NUSELETED_SHOW_NAME);
            } else {
                tvName.setText(mDataList.get(position - 1).getName());
            }
            return convertView;
        }
    }
}
