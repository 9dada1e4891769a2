/*
 * Shows a page of payments with a header that gives their count and their summed PAYVALUE, rounded
 * to cents. newInstance passes the list to setList before the fragment is attached. onCreateView
 * reads that list once: it builds the header text and an ArrayAdapter whose rows show the bill ID,
 * an optional unit type and the value. Subclasses change only the header word, through getLabel,
 * so both bill pages share one layout and one loop.
 */
package com.bellerix.property;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.vo.RsPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未缴账单: one page of BillList, the bills it is given with their count and total.
 */
public class BillListFragment extends Fragment {

    /**
     * Never null once setList has run, because a null list is replaced by an empty one, so the sum
     * loop and size() in onCreateView need no check.
     */
    private List<RsPayment.Payment> mList = new ArrayList<>();

    public static BillListFragment newInstance(List<RsPayment.Payment> list) {
        BillListFragment fragment = new BillListFragment();
        fragment.setList(list);
        return fragment;
    }

    protected void setList(List<RsPayment.Payment> list) {
        // The caller's list is kept, not copied, so changes the caller makes later show up the
        // next time the view is built.
        mList = list == null ? new ArrayList<RsPayment.Payment>() : list;
    }

    /** The word for the bills of this page. */
    protected String getLabel() {
        return "未缴";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_list, container, false);
        // The header rounds the total with Math.round(price * 100) / 100.0. For example, 10.1 +
        // 20.2 sums to 30.299999999999997 and shows as 30.3. An empty list gives 0.0, so the
        // header reads "0项，合计0.0元" after the label.
        double price = 0.0;
        for (RsPayment.Payment payment : mList) {
            price += payment.getPAYVALUE();
        }
        ((TextView) view.findViewById(R.id.tv_bill_sum)).setText(getLabel() + mList.size() + "项，合计" + Math.round(price * 100) / 100.0 + "元");
        ((ListView) view.findViewById(R.id.lv_bill)).setAdapter(new ArrayAdapter<RsPayment.Payment>(getActivity(), 0, mList) {
            // getView is overridden, so the resource id 0 passed to ArrayAdapter is never
            // inflated.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The ListView passes back old rows for reuse. A row is inflated only when none is
                // given, and both text fields are always rewritten, so no value from a former row
                // remains.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_list, parent, false);
                }
                RsPayment.Payment payment = getItem(position);
                // A null UNITTYPE adds nothing. Otherwise two spaces separate it from the ID,
                // giving "账单" + ID + "  " + type.
                String type = payment.getUNITTYPE() == null ? "" : "  " + payment.getUNITTYPE();
                ((TextView) convertView.findViewById(R.id.tv_bill_name)).setText("账单" + payment.getID() + type);
                ((TextView) convertView.findViewById(R.id.tv_bill_value)).setText(payment.getPAYVALUE() + "元");
                return convertView;
            }
        });
        return view;
    }
}
