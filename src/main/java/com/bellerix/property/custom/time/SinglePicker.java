/*
 * Builds and shows a bottom-anchored dialog with a title bar and a single-choice list over a
 * private copy of the given items. Setters only store styling and the starting index; show reads
 * them all at that moment, so later changes reach only the next show. Tapping a row moves
 * selectedIndex and redraws the list so that row gets the selected colour and its lines. Submit
 * closes the dialog and passes that index and item to the listener, while cancel or a tap outside
 * closes it with no callback.
 */
package com.bellerix.property.custom.time;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单项选择器：顶部为“取消 / 标题 / 确定”，下面是选项列表。
 * A tap on a row selects it; 确定 calls OnItemPickListener.onItemPicked with the selected index and
 * item. A BaseSpinnerVO item shows its name, any other item its toString().
 */
public class SinglePicker<T> {
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int VISIBLE_ITEMS = 5;

    private final Activity activity;
    /**
     * The picker's own copy of the items, so adding or removing in the caller's list later does
     * not change the rows.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemPickListener<T> onItemPickListener;
    /**
     * Shared by every show: a row that is tapped and then cancelled stays selected the next time
     * the picker opens.
     */
    private int selectedIndex = 0;

    private boolean canLoop = false;
    private int topBackgroundColor = 0xFFFFFFFF;
    private int topHeightDp = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeightDp = 1;
    private String titleText = "";
    private int titleTextColor = 0xFF333333;
    private int titleTextSize = 14;
    private int cancelTextColor = 0xFF333333;
    private int cancelTextSize = 14;
    private int submitTextColor = 0xFF333333;
    private int submitTextSize = 14;
    private int selectedTextColor = 0xFF000000;
    private int unSelectedTextColor = 0xFF999999;
    private LineConfig lineConfig = new LineConfig();
    /**
     * MATCH_PARENT is negative, so show treats this default, like any value of 0 or less, as full
     * width.
     */
    private int itemWidthDp = ViewGroup.LayoutParams.MATCH_PARENT;
    private int backgroundColor = 0xFFFFFFFF;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * 是否循环滚动。The list has no wrap-around of its own: this only records the choice.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    /**
     * @param topHeight 顶部栏高度，dp
     */
    public void setTopHeight(int topHeight) {
        this.topHeightDp = topHeight;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    /**
     * @param height 顶部分隔线高度，dp
     */
    public void setTopLineHeight(int height) {
        this.topLineHeightDp = height;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    /**
     * @param size sp
     */
    public void setTitleTextSize(int size) {
        this.titleTextSize = size;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setCancelTextSize(int size) {
        this.cancelTextSize = size;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setSubmitTextSize(int size) {
        this.submitTextSize = size;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig config) {
        if (config != null) {
            this.lineConfig = config;
        }
    }

    /**
     * @param itemWidth 选项列宽度，dp
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidthDp = itemWidth;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * 初始选中项，超出范围时不改变
     */
    public void setSelectedIndex(int index) {
        // Checked against the items at call time; with an empty list the index stays 0.
        if (index >= 0 && index < items.size()) {
            this.selectedIndex = index;
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public void show() {
        // A new dialog and view tree are built on each call and styled from the current fields.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        View root = LayoutInflater.from(activity).inflate(R.layout.custom_single_picker, null);
        root.setBackgroundColor(backgroundColor);

        View top = root.findViewById(R.id.picker_top);
        top.setBackgroundColor(topBackgroundColor);
        // Sizes are stored in dp and turned into pixels here.
        top.getLayoutParams().height = dp(topHeightDp);
        View topLine = root.findViewById(R.id.picker_top_line);
        topLine.setBackgroundColor(topLineColor);
        // At least 1 px, so a 0 dp line still shows.
        topLine.getLayoutParams().height = Math.max(1, dp(topLineHeightDp));

        TextView tvTitle = (TextView) root.findViewById(R.id.picker_title);
        tvTitle.setText(titleText);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        TextView tvCancel = (TextView) root.findViewById(R.id.picker_cancel);
        tvCancel.setTextColor(cancelTextColor);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        TextView tvSubmit = (TextView) root.findViewById(R.id.picker_submit);
        tvSubmit.setTextColor(submitTextColor);
        tvSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, submitTextSize);

        ListView listView = (ListView) root.findViewById(R.id.picker_list);
        // The cast needs the list's parent in custom_single_picker to be a LinearLayout.
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listParams.width = itemWidthDp > 0 ? dp(itemWidthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        // The height fits up to five rows: 3 items give 3 × dp(40), 8 items give 5 rows that
        // scroll, and no items still keep one row's height.
        listParams.height = dp(ITEM_HEIGHT_DP) * Math.max(1, Math.min(VISIBLE_ITEMS, items.size()));
        final ItemAdapter adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        // Scrolls so the starting row is in view.
        listView.setSelection(selectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Redraws every row, so the old row loses its colour and lines and the new one
                // gains them.
                adapter.notifyDataSetChanged();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The bounds check keeps an empty list from reaching items.get; the dialog closes
                // either way.
                if (onItemPickListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
                    onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
                }
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge across the full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, plus 0.5 gives 39.0, which
        // is cut to 39.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private String itemName(T item) {
        if (item instanceof BaseSpinnerVO) {
            return ((BaseSpinnerVO) item).getName();
        }
        // Other items use String.valueOf, so a null item shows as "null".
        return String.valueOf(item);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.custom_single_picker_item, parent, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.picker_item_text);
            View lineTop = convertView.findViewById(R.id.picker_item_line_top);
            View lineBottom = convertView.findViewById(R.id.picker_item_line_bottom);
            boolean selected = position == selectedIndex;
            tvName.setText(itemName(items.get(position)));
            tvName.setTextColor(selected ? selectedTextColor : unSelectedTextColor);
            // INVISIBLE rather than GONE keeps every row the same height whether it is selected or
            // not.
            int lineVisibility = selected ? View.VISIBLE : View.INVISIBLE;
            // Each end inset is the list width times the ratio, for example 400 px × 0.1 = 40 px
            // per side; while the list has no width yet the inset is 0.
            int inset = (int) (parent.getWidth() * lineConfig.getRatio());
            for (View line : new View[]{lineTop, lineBottom}) {
                line.setVisibility(lineVisibility);
                line.setBackgroundColor(lineConfig.getColorWithAlpha());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                lp.leftMargin = inset;
                lp.rightMargin = inset;
                // Setting the params again applies the new margins to a recycled row.
                line.setLayoutParams(lp);
            }
            return convertView;
        }
    }
}
