/*
 * Pages a replaceable list of GridViews in a ViewPager: add swaps in a new list and tells the
 * pager, and getItemPosition then makes the pager rebuild every page.
 */
package com.bellerix.property.custom.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<GridView> gridList = new ArrayList<GridView>();

    @Override
    public int getCount() {
        return gridList.size();
    }

    /**
     * Replaces rather than appends: the old grids are dropped before the new ones are added, and
     * notifyDataSetChanged triggers the redraw.
     */
    public void add(List<GridView> grids) {
        if (gridList.size() > 0) {
            gridList.clear();
        }
        gridList.addAll(grids);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridList.get(position));
        return gridList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the key object itself, which is the GridView that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;//每次重绘界面，对比上次绘制的view。
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
