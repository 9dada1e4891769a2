/*
 * Supplies the serial-number hooks that ScanSortAdapter uses for Bluetooth door devices, and turns
 * a listed device into the LibDevModel the door SDK opens with. Scan state is kept here, in a set
 * of upper-cased serials, rather than on the device objects. A device bean replaced by another
 * with the same serial therefore still counts as scanned.
 */
package com.bellerix.property.custom.adapter;

import android.content.Context;

import com.bellerix.property.vo.BlueToothDeviceBean;
import com.intelligoo.sdk.LibDevModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 蓝牙开门的设备列表。扫描到的设备排在前面并标为“已连接”。
 */
public class BlueToothAdapter extends ScanSortAdapter<BlueToothDeviceBean.BlueToothDevice> {
    /** Serials seen in a scan, upper case. */
    private final Set<String> scanedSns = new HashSet<>();

    public BlueToothAdapter(Context context, ArrayList<BlueToothDeviceBean.BlueToothDevice> list) {
        super(context, list);
    }

    /**
     * 由该位置的设备生成开门用的 LibDevModel
     */
    public LibDevModel getDev(int position) {
        BlueToothDeviceBean.BlueToothDevice device = mList.get(position);
        LibDevModel devModel = new LibDevModel();
        // Serial, MAC, type and eKey come from the device; every other field is the same fixed
        // value for all devices.
        devModel.devSn = device.getDevSn();
        devModel.devMac = device.getDevMac();
        devModel.devType = device.getDevType();
        devModel.eKey = device.geteKey();
        devModel.endDate = "";
        devModel.openType = 1;
        devModel.privilege = 4;
        devModel.startDate = "";
        devModel.useCount = 0;
        devModel.verified = 1;
        devModel.cardno = "123";
        return devModel;
    }

    @Override
    protected String getSn(BlueToothDeviceBean.BlueToothDevice item) {
        return item.getDevSn();
    }

    @Override
    protected boolean isScanedItem(BlueToothDeviceBean.BlueToothDevice item) {
        // Upper-casing with Locale.US on both sides makes the match ignore letter case in the same
        // way under any device locale. A device with no serial is never counted as scanned.
        return item.getDevSn() != null && scanedSns.contains(item.getDevSn().toUpperCase(Locale.US));
    }

    @Override
    protected void markScaned(BlueToothDeviceBean.BlueToothDevice item) {
        if (item.getDevSn() != null) {
            scanedSns.add(item.getDevSn().toUpperCase(Locale.US));
        }
    }
}
