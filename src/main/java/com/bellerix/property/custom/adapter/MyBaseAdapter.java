/*
 * Holds the context, inflater and row list for subclass adapters and hands each row's item to
 * generalView, so a subclass only has to build views. getView records the position in mPos just
 * before it calls generalView, which lets a subclass read the row index there.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类只需实现 generalView 生成每一行。
 * The caller's list is kept by reference, so a caller that changes its list and then calls
 * notifyDataSetChanged sees the change.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mLif;
    protected List<?> mList;
    /**
     * Position of the row most recently handed out by getView.
     */
    protected int mPos;

    public MyBaseAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.mLif = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. ListView asks getItem and getView only for positions below
        // getCount, so with a null list they are never reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mPos = position;
        return generalView(mList.get(position), convertView, parent);
    }

    /**
     * 生成一行的视图
     *
     * @param item        该行的数据
     * @param convertView 可复用的旧视图，可能为 null
     * @param parent      父容器
     */
    protected abstract View generalView(Object item, View convertView, ViewGroup parent);
}
