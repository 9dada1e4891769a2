/*
 * Serves a fixed set of ready-made Views to a ViewPager, each View doubling as its own page key,
 * with optional titles by position; both lists are copied once in a constructor and never change
 * after that.
 */
package com.bellerix.property.custom.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyNormalPagerAdapter extends PagerAdapter {

    private ArrayList<View> mListView = new ArrayList<View>();
    private ArrayList<String> mListTitle = new ArrayList<String>();

    public MyNormalPagerAdapter(ArrayList<View> listView) {
        mListView.addAll(listView);
    }

    public MyNormalPagerAdapter(ArrayList<View> listView, ArrayList<String> listTtitle) {
        mListView.addAll(listView);
        mListTitle.addAll(listTtitle);
    }

    @Override
    public int getCount() {
        return mListView.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListView.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListView.get(position), 0);
        return mListView.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page gets an empty title; with titles, that list needs an entry for
        // every page position, or get(position) throws.
        if (mListTitle.size() == 0)
            return "";
        else
            return mListTitle.get(position);
    }
}
