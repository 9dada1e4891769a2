/*
 * Backs a list of door devices that shows each device's serial number with a connected or
 * not-connected label, and moves devices found by a scan ahead of the rest. Subclasses supply how
 * to read the serial and how to test and set the scanned flag on their item type. sortList marks
 * an item, redraws at once, and posts one reorder to the main thread that runs after the current
 * batch of calls. The reorder edits the shared list in place and then notifies the view.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellerix.property.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁设备列表（蓝牙开门、发卡共用）：扫描到的设备排到前面并标为“已连接”。
 * The list is the caller's own, kept by reference, so positions here and in the caller's list
 * always name the same device. Callers call sortList while iterating that list, so the reorder is
 * posted and runs after the caller's loop, once for all devices marked in it.
 */
abstract class ScanSortAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected List<T> mList;
    private final LayoutInflater mInflater;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a reorder is queued, so many sortList calls in one main-thread turn share a
     * single post.
     */
    private boolean sortPosted = false;

    /**
     * Example: [A, B, C] with C and then A marked gives scanned [A, C] and others [B], so the list
     * becomes [A, C, B].
     */
    private final Runnable mSortTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so a sortList that comes after this run starts queues a new reorder.
            sortPosted = false;
            // Stable: scanned devices first, each group in its previous order.
            List<T> scanned = new ArrayList<>();
            List<T> others = new ArrayList<>();
            for (T item : mList) {
                if (isScanedItem(item)) {
                    scanned.add(item);
                } else {
                    others.add(item);
                }
            }
            // Clearing and refilling, rather than replacing mList, leaves the caller's list object
            // holding the new order.
            mList.clear();
            mList.addAll(scanned);
            mList.addAll(others);
            notifyDataSetChanged();
        }
    };

    ScanSortAdapter(Context context, List<T> list) {
        this.mContext = context;
        // With a null list the adapter owns a fresh empty one that no caller shares.
        this.mList = list == null ? new ArrayList<T>() : list;
        this.mInflater = LayoutInflater.from(context);
    }

    /** 设备序列号 */
    protected abstract String getSn(T item);

    /** 是否已扫描到 */
    protected abstract boolean isScanedItem(T item);

    /** Records that the device was seen in a scan. */
    protected abstract void markScaned(T item);

    /**
     * 扫描到设备：标记并排到列表前面
     */
    public void sortList(T item) {
        markScaned(item);
        // Redraws now, so the row's label changes before the queued reorder moves the row.
        notifyDataSetChanged();
        if (!sortPosted) {
            sortPosted = true;
            mHandler.post(mSortTask);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a device's id changes when the reorder moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_door_device, parent, false);
        }
        TextView tvSn = (TextView) convertView.findViewById(R.id.tv_device_sn);
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_device_state);
        T item = mList.get(position);
        tvSn.setText(getSn(item));
        // Both branches set text and colour, so a recycled row never keeps the previous device's
        // label.
        if (isScanedItem(item)) {
            tvState.setText("已连接");
            tvState.setTextColor(Color.parseColor("#16CE9C"));
        } else {
            tvState.setText("未连接");
            tvState.setTextColor(Color.GRAY);
        }
        return convertView;
    }
}
