/*
 * Checks the bill screen: after loading it shows the total count and amount on top and a pager
 * with an unpaid and a paid page, each with a summary line and a list. Tests choose the community
 * through the stored COMMUNITYID preference, set before the first load or between loads, and
 * compare the shown text.
 */
package com.bellerix.property.services;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.BillList;
import com.bellerix.property.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class BillListTest extends ServicesTestBase {

    /** The page on screen: its summary line and its number of bills. */
    private static String page(FragmentActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Lays the window out first so the current page and its fragment view are measured before
        // they are read.
        layout(a.getWindow().getDecorView());
        // Takes the fragment at the pager's current index, which relies on the fragment manager
        // listing pages in pager order.
        android.view.View v = a.getSupportFragmentManager().getFragments().get(pager.getCurrentItem()).getView();
        return ((TextView) v.findViewById(R.id.tv_bill_sum)).getText() + " " + ((ListView) v.findViewById(R.id.lv_bill)).getAdapter().getCount();
    }

    /** The community's bills on two pages, unpaid and paid, each with its count and total, and the whole count and total above. */
    @Test
    public void unpaidAndPaidPages() {
        BillList a = Robolectric.buildActivity(BillList.class).setup().get();
        waitUntil(() -> text(a, R.id.tv_count).equals("5"));
        // The top line sums both pages: 3 + 2 = 5 bills and 350.5 + 238.0 = 588.5元.
        assertEquals("588.5元", text(a, R.id.tv_price));
        assertEquals("幸福家园", text(a, R.id.title));
        assertEquals("未缴3项，合计350.5元 3", page(a));
        a.findViewById(R.id.tx_yjf).performClick();
        assertEquals("已缴2项，合计238.0元 2", page(a));
        a.findViewById(R.id.tx_wjf).performClick();
        assertEquals("未缴3项，合计350.5元 3", page(a));
    }

    /** A pull after the first load shows on both pages the bills the server now answers with (here another community's). */
    @Test
    public void pullShowsNewBills() {
        BillList a = Robolectric.buildActivity(BillList.class).setup().get();
        waitUntil(() -> text(a, R.id.tv_count).equals("5"));
        // Set after the first load, so only requests from here on use community 2.
        PrefrenceUtils.saveUser("COMMUNITYID", "2", a);
        pull((SwipeRefreshLayout) a.findViewById(R.id.main_srl_view));
        // Advances the main looper two seconds so delayed refresh work runs before the new count
        // is awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> text(a, R.id.tv_count).equals("1"));
        assertEquals("未缴1项，合计66.0元 1", page(a));
        a.findViewById(R.id.tx_yjf).performClick();
        assertEquals("已缴0项，合计0.0元 0", page(a));
    }

    /** Ten and twenty cents add up to 0.3元, above the pages and on the page. */
    @Test
    public void centsAddUp() {
        PrefrenceUtils.saveUser("COMMUNITYID", "4", RuntimeEnvironment.getApplication());
        BillList a = Robolectric.buildActivity(BillList.class).setup().get();
        waitUntil(() -> text(a, R.id.tv_count).equals("2"));
        // As plain doubles, 0.1 + 0.2 gives 0.30000000000000004, so this holds only if the screen
        // sums exactly or rounds.
        assertEquals("0.3元", text(a, R.id.tv_price));
        assertEquals("未缴2项，合计0.3元 2", page(a));
    }

    /** A community without bills gets the screen's message. */
    @Test
    public void noBills() {
        PrefrenceUtils.saveUser("COMMUNITYID", "3", RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(BillList.class).setup();
        waitForToast("沒有账单信息");
    }
}
