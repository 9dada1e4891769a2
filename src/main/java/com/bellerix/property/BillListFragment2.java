/*
 * Shows the same bill page as BillListFragment, with "已缴" as the header word. It needs its own
 * newInstance so the object built is this subclass, because the parent's factory always creates a
 * BillListFragment.
 */
package com.bellerix.property;

import com.bellerix.property.vo.RsPayment;

import java.util.List;

/**
 * 已缴账单: the second page of BillList, shown as BillListFragment shows the first.
 */
public class BillListFragment2 extends BillListFragment {

    public static BillListFragment2 newInstance(List<RsPayment.Payment> list) {
        BillListFragment2 fragment = new BillListFragment2();
        fragment.setList(list);
        return fragment;
    }

    @Override
    protected String getLabel() {
        return "已缴";
    }
}
