/*
 * Tests the network unlock from the newer home, Main_NewActivity. The IM service the home starts
 * is created and started by hand, one lock is marked online, and taps on the grid show which rows
 * send an unlock message through UCSManager and which show failure. A second test picks a
 * community whose lock list fails and checks that no adapter is set.
 */
package com.bellerix.property.doors;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bellerix.property.R;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.util.PrefrenceUtils;
import com.lanlevio.service.ConnectionService;
import com.yzxtcp.UCSManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UnlockTest extends DoorsTestBase {

    /** Home's open button lists the community's locks; a tap sends the unlock message to the lock over the IM channel. */
    @Test
    public void networkUnlock() {
        Main_NewActivity home = Robolectric.buildActivity(Main_NewActivity.class).setup().get();
        // The platform runs the IM service the home started, which signs the channel in.
        Intent service = shadowOf(app()).getNextStartedService();
        // The home starts several services, so entries are popped until ConnectionService's intent
        // turns up. That intent is then created and started with flags 0 and start id 1.
        while (!ConnectionService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app()).getNextStartedService();
        }
        Robolectric.buildService(ConnectionService.class, service).create().startCommand(0, 1);
        // Only this target is online, so row 0, whose lock has this id, opens, and row 1 does not.
        UCSManager.setTargetOnline("A1B2C3D4E5F1", true);

        home.findViewById(R.id.main_ivOpen).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.unlock_gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

        grid.performItemClick(null, 0, 0);
        waitForToast("开门成功");
        List<UCSManager.TransMessage> sent = UCSManager.getSentMessages();
        assertEquals(1, sent.size());
        assertEquals("A1B2C3D4E5F1", sent.get(0).targetId);
        assertEquals("vankey1/openDoor", sent.get(0).data);

        // A lock that is not online on the channel does not open.
        grid.performItemClick(null, 1, 0);
        waitForToast("开门失败");
        // Still one sent message: the offline lock's tap fails without sending anything.
        assertEquals(1, UCSManager.getSentMessages().size());
    }

    /** A failed lock list shows the server's message and no grid. */
    @Test
    public void failedLockListShowsTheServersMessage() {
        // The community id is saved before the activity is built, so its lock request is made for
        // community 3.
        PrefrenceUtils.saveUser("COMMUNITYID", "3", app());
        Main_NewActivity home = Robolectric.buildActivity(Main_NewActivity.class).setup().get();
        home.findViewById(R.id.main_ivOpen).performClick();
        GridView grid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.unlock_gridview);
        waitForToast("该小区暂无门锁");
        assertEquals(null, grid.getAdapter());
    }
}
