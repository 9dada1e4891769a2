/*
 * Checks the to-do page, page index 1 of the shell, which lists three kinds of pending items:
 * certifications in list1, repairs in list2 and release passes in list3. Rows are clicked through
 * adapter-built views, and the intent each click starts is checked for its target class and
 * serialized extras. The second test changes items on the server through StubServer calls. It then
 * checks that a pull-to-refresh, or a pause and resume, reloads the lists and shows or hides the
 * sections.
 */
package com.bellerix.property.start;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.bellerix.property.MaintainListment;
import com.bellerix.property.R;
import com.bellerix.property.activity.BaoXiuActivity;
import com.bellerix.property.activity.BaoxiuDetails;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.activity.ReleasePassActivity;
import com.bellerix.property.activity.ReleasePassDetailActivity;
import com.bellerix.property.activity.RenZhengActivity;
import com.bellerix.property.activity.RenzhengDetails;
import com.bellerix.property.vo.ReleasePassListVO;
import com.bellerix.property.vo.RsRenZheng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The to-do tab (NoticeFragment, page 2 of the home shell). */
public class TodoTest extends StartTestBase {

    private static ListView list(View todo, int id, int count) {
        ListView l = (ListView) todo.findViewById(id);
        // Waits until the adapter holds exactly count rows, so this also checks that the server
        // data gave that many.
        waitUntil(() -> l.getAdapter().getCount() == count);
        return l;
    }

    private static Intent openRow(Main_NewActivity m, ListView l, int row) {
        // The row is built outside the ListView, so this click relies on the row's own listener; a
        // list item-click listener would not fire.
        l.getAdapter().getView(row, null, l).performClick();
        return shadowOf(m).getNextStartedActivity();
    }

    @Test
    public void pendingItemsOpenTheirDetailsAndFullLists() {
        Main_NewActivity m = shell();
        View todo = page(m, 1);
        Intent cert = openRow(m, list(todo, R.id.list1, 2), 0);
        assertEquals(RenzhengDetails.class.getName(), cert.getComponent().getClassName());
        assertEquals("刘洋", ((RsRenZheng.RenZheng) cert.getSerializableExtra("obj")).getREALNAME());
        Intent repair = openRow(m, list(todo, R.id.list2, 2), 0);
        assertEquals(BaoxiuDetails.class.getName(), repair.getComponent().getClassName());
        assertEquals("厨房水管漏水", ((MaintainListment) repair.getSerializableExtra("maintainListment")).getTITLE());
        Intent pass = openRow(m, list(todo, R.id.list3, 2), 0);
        assertEquals(ReleasePassDetailActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals(701, ((ReleasePassListVO) pass.getSerializableExtra("obj")).getId());
        // The pass detail must be opened with type 0; -1 is only the default returned when the
        // extra is absent.
        assertEquals(0, pass.getIntExtra("type", -1));
        todo.findViewById(R.id.view_more_1).performClick();
        assertEquals(RenZhengActivity.class.getName(), started(m));
        todo.findViewById(R.id.view_more_2).performClick();
        assertEquals(BaoXiuActivity.class.getName(), started(m));
        todo.findViewById(R.id.view_more_3).performClick();
        assertEquals(ReleasePassActivity.class.getName(), started(m));
    }

    @Test
    public void itemsHandledElsewhereGoOnRefreshAndReturn() throws Exception {
        ActivityController<Main_NewActivity> c = Robolectric.buildActivity(Main_NewActivity.class,
                signInWith("admin", "123456")).setup();
        View todo = page(c.get(), 1);
        list(todo, R.id.list1, 2);
        // Accepts certification 701 on the server behind the page's back, so the next refresh has
        // one pending certification instead of two.
        StubServer.get("appPM/chenkUnitUser.do?RID=701");
        SwipeRefreshLayout srl = (SwipeRefreshLayout) todo.findViewById(R.id.main_srl_view);
        pull(srl);
        // Runs delayed refresh work due within two seconds before the list is read again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list(todo, R.id.list1, 1);
        assertEquals(View.VISIBLE, todo.findViewById(R.id.view_1).getVisibility());
        // Refuses 702 with a URL-encoded reason; this time a pause and resume, not a pull, must
        // reload the page, leaving no certifications, so section view_1 hides while view_2 stays
        // visible.
        StubServer.get("appPM/refuseUnitUser.do?RID=702&INPUTTEXT=" + java.net.URLEncoder.encode("资料不全", "UTF-8"));
        c.pause().resume();
        list(todo, R.id.list1, 0);
        assertEquals(View.GONE, todo.findViewById(R.id.view_1).getVisibility());
        assertEquals(View.VISIBLE, todo.findViewById(R.id.view_2).getVisibility());
    }
}
