/*
 * Lets a dropdown be filled with key/name maps instead of BaseSpinnerVO objects. Each entry is
 * converted to a BaseSpinnerVO for the parent view, and the maps are kept in a parallel list.
 * setupDataList builds mapList and the converted list in the same order, so an index the parent
 * reports picks the matching map. The wrapped listener turns the parent's callback back into a map
 * and also stores that map as a tag on this view.
 */
package com.bellerix.property.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.bellerix.property.R;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉框：选项是含 "key" 与 "name" 的 Map。
 * Everything but the item type is DropDownBaseSpinnerView's: each map becomes a BaseSpinnerVO for
 * the popup, and the picked one is reported back as the map it came from.
 */
public class DropDownView extends DropDownBaseSpinnerView {

    /**
     * Has the same order and length as the list last given to super.setupDataList, and is rebuilt
     * from empty on every setupDataList call.
     */
    private final List<Map<String, Object>> mapList = new ArrayList<>();

    public interface OnItemClickListener {
        /**
         * @param map      the picked map, or null when "请选择" was picked
         * @param position its index in the list given to setupDataList (-1 for null)
         */
        void onItemClick(Map<String, Object> map, int position, int id);
    }

    public DropDownView(Context context) {
        super(context);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置下拉数据，每项为含 "key" 与 "name" 的 Map（List&lt;Map&lt;String, Object&gt;&gt;）。
     * The list is copied, as in DropDownBaseSpinnerView. The parameter is a raw List because this
     * method takes the place of the parent's setupDataList(List&lt;BaseSpinnerVO&gt;).
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setupDataList(List dataList) {
        mapList.clear();
        List<BaseSpinnerVO> spinnerList = new ArrayList<>();
        // Each entry must be a BaseSpinnerVO or a Map; anything else fails the cast below with a
        // ClassCastException.
        for (Object item : dataList) {
            if (item instanceof BaseSpinnerVO) {
                // A BaseSpinnerVO given through the parent's type is kept as its own key/name map.
                BaseSpinnerVO vo = (BaseSpinnerVO) item;
                Map<String, Object> map = new HashMap<>();
                map.put("key", vo.getKey());
                map.put("name", vo.getName());
                mapList.add(map);
                spinnerList.add(vo);
            } else {
                Map<String, Object> map = (Map<String, Object>) item;
                mapList.add(map);
                BaseSpinnerVO vo = new BaseSpinnerVO();
                Object key = map.get("key");
                Object name = map.get("name");
                // A missing key stays null and a missing name becomes an empty string. For
                // example, {"key": 12, "name": "一号楼"} gives key "12" and name "一号楼".
                vo.setKey(key == null ? null : key.toString());
                vo.setName(name == null ? "" : name.toString());
                spinnerList.add(vo);
            }
        }
        super.setupDataList(spinnerList);
    }

    /**
     * 设置单条被选择时的监听事件
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new DropDownBaseSpinnerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseSpinnerVO selectBean, int pos, int id) {
                Map<String, Object> map = null;
                // The range check rejects a pos that has no map, such as -1 for the placeholder.
                // Such a pick reports a null map with position -1.
                if (selectBean != null && pos >= 0 && pos < mapList.size()) {
                    map = mapList.get(pos);
                    // Only a pick with a map updates the tag, so other code can read the last
                    // picked map back with getTag(R.id.hold_dropdown_map).
                    setTag(R.id.hold_dropdown_map, map);
                }
                if (listener != null) {
                    listener.onItemClick(map, map == null ? -1 : pos, id);
                }
            }
        });
    }
}
