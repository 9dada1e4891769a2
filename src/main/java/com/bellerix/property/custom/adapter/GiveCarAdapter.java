/*
 * Adapts DeviceBean to ScanSortAdapter for the card-issuing screen, keeping scan state in each
 * DeviceBean's own scaned flag. Because the flag lives on the bean, refreshList with a list of the
 * same objects keeps the marks. New bean objects start unmarked unless their flag is already set.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;

import com.bellerix.property.activity.GiveCardOpenActivity;
import com.bellerix.property.vo.DeviceBean;
import com.intelligoo.sdk.LibDevModel;

import java.util.ArrayList;

/**
 * 发卡页的门禁设备列表。扫描到的设备（DeviceBean.isScaned）排在前面，只有它们可以发卡。
 */
public class GiveCarAdapter extends ScanSortAdapter<DeviceBean> {

    public GiveCarAdapter(Context context, ArrayList<DeviceBean> list) {
        super(context, list);
    }

    public DeviceBean getDev(int position) {
        return mList.get(position);
    }

    /**
     * 该位置的设备是否已扫描到
     */
    public boolean isScaned(int position) {
        return mList.get(position).isScaned();
    }

    /**
     * 换成新的设备列表（按引用保存）并刷新
     */
    public void refreshList(ArrayList<DeviceBean> list) {
        if (list != mList) {
            // notifyDataSetChanged runs even when the list is the same object, so changes made
            // inside the caller's list are redrawn.
            mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 由设备信息生成开门用的 LibDevModel（与 GiveCardOpenActivity 相同）
     */
    public static LibDevModel getLibDev(DeviceBean devInfo) {
        return GiveCardOpenActivity.getLibDev(devInfo);
    }

    @Override
    protected String getSn(DeviceBean item) {
        return item.getReader_sn();
    }

    @Override
    protected boolean isScanedItem(DeviceBean item) {
        return item.isScaned();
    }

    @Override
    protected void markScaned(DeviceBean item) {
        item.setScaned(true);
    }
}
