/*
 * Tests the home shell: its three-page ViewPager driven by the bottom bar, what it starts up, and
 * the home fragment's paged tile grid. tile() waits until the grid pager has created every page,
 * then builds a tile from that page's adapter. Clicks therefore go to a fresh view from getView,
 * not to one on screen. A tile click is followed either to the activity it starts, read with
 * started(), or to the dialogs the vehicles tile shows when a community has several parking lots
 * or none.
 */
package com.bellerix.property.start;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.CarManageActivity;
import com.bellerix.property.activity.FaceUploadActivity;
import com.bellerix.property.activity.HouseholdEntryActivity;
import com.bellerix.property.activity.HouseholdSelectActivity;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.activity.TongZhiActivity;
import com.bellerix.property.activity.UserManageActivity;
import com.bellerix.property.service.MainService;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.chaychan.library.BottomBarLayout;
import com.lanlevio.service.ConnectionService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell (Main_NewActivity) and its home grid (HomeFragment). */
public class HomeShellTest extends StartTestBase {

    /** The tile of the home grid at page p, place i. */
    private static View tile(Main_NewActivity m, int p, int i) {
        ViewPager pager = (ViewPager) page(m, 0).findViewById(R.id.pager);
        // Pages become children only once the pager has created them; waiting for all of them lets
        // getChildAt(p) stand for page p, which holds only while every page is present in order.
        waitUntil(() -> pager.getChildCount() == pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(p);
        // Passing null as the convert view builds a fresh view bound to item i.
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void shellSwitchesPagesRegistersPushAndStartsServices() {
        Main_NewActivity m = shell();
        ViewPager vp = (ViewPager) m.findViewById(R.id.vp_content);
        assertEquals(3, vp.getAdapter().getCount());
        BottomBarLayout bar = (BottomBarLayout) m.findViewById(R.id.bbl);
        // Items are clicked 2, then 1, then 0, so each click must actually move the pager.
        bar.getBottomItem(2).performClick();
        assertEquals(2, vp.getCurrentItem());
        bar.getBottomItem(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        bar.getBottomItem(0).performClick();
        assertEquals(0, vp.getCurrentItem());
        // Waits for a pushAliases record whose ALIAS is "1", the same value saved as the userId at
        // sign-in.
        waitUntil(() -> record("pushAliases", "ALIAS", "1") != null);
        Set<String> services = new HashSet<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every started service intent; getNextStartedService returns null once none are
        // left.
        for (Intent i; (i = app.getNextStartedService()) != null; ) services.add(i.getComponent().getClassName());
        assertTrue(services.contains(ConnectionService.class.getName()));
        assertTrue(services.contains(MainService.class.getName()));
    }

    @Test
    public void gridShowsPermittedTilesPagedAndOpensTheirScreens() {
        Main_NewActivity m = shell();
        ViewPager pager = (ViewPager) page(m, 0).findViewById(R.id.pager);
        // main_tiles is hidden, and the tiles live in the pager instead.
        assertEquals(View.GONE, page(m, 0).findViewById(R.id.main_tiles).getVisibility());
        // The permitted tiles fill two pages, eight of them on the first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(8, ((GridView) pager.getChildAt(0)).getAdapter().getCount());
        View notices = tile(m, 0, 0);
        assertEquals("通知公告", text(notices, R.id.tv_text));
        notices.performClick();
        assertEquals(TongZhiActivity.class.getName(), started(m));
    }

    @Test
    public void vehiclesTilePicksOneOfSeveralLots() {
        Main_NewActivity m = shell();
        tile(m, 0, 1).performClick();
        // The lot picker appears only after the lot list has loaded, hence the wait for a showing
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView lots = (ListView) pick.findViewById(R.id.mListView);
        assertEquals(2, lots.getAdapter().getCount());
        // Confirming with no lot picked opens an info dialog, which is closed with its own confirm
        // button.
        pick.findViewById(R.id.btnConfrim).performClick();
        assertEquals("请选择停车场", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvInfo));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfrim).performClick();
        tile(m, 0, 1).performClick();
        // Waits for a new picker: not the first one, and not the info dialog, which has no
        // mListView.
        waitUntil(() -> ShadowDialog.getLatestDialog() != pick && ShadowDialog.getLatestDialog().findViewById(R.id.mListView) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        ListView list = (ListView) again.findViewById(R.id.mListView);
        // Row 1 is clicked on a fresh view from the adapter; that row is the lot the cache check
        // below expects.
        list.getAdapter().getView(1, null, list).performClick();
        again.findViewById(R.id.btnConfrim).performClick();
        assertEquals(CarManageActivity.class.getName(), started(m));
        // The chosen lot is cached, so the car screen can read it after it starts.
        assertEquals("幸福家园地面停车场", CacheXmlUtil.getInstall().getParkingLotVO().getName());
    }

    @Test
    public void vehiclesTileWithOneLotOrNone() {
        Main_NewActivity m = shell();
        // Community 2 has one lot, which is taken without a picker; community 9 then has none, and
        // an info dialog says so.
        PrefrenceUtils.saveUser("COMMUNITYID", "2", m);
        tile(m, 0, 1).performClick();
        waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals(CarManageActivity.class.getName(), started(m));
        assertEquals("阳光苑停车场", CacheXmlUtil.getInstall().getParkingLotVO().getName());
        PrefrenceUtils.saveUser("COMMUNITYID", "9", m);
        tile(m, 0, 1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("本小区无停车场，请联系物业", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvInfo));
    }

    @Test
    public void userManagementOpensItsThreeScreens() {
        Main_NewActivity m = shell();
        // Page 1, place 7 is the user-management tile; its three entries each start a different
        // screen.
        UserManageActivity u = open(m, tile(m, 1, 7), UserManageActivity.class);
        click(u, R.id.user_item1);
        assertEquals(HouseholdEntryActivity.class.getName(), started(u));
        click(u, R.id.user_item2);
        assertEquals(FaceUploadActivity.class.getName(), started(u));
        click(u, R.id.user_item3);
        assertEquals(HouseholdSelectActivity.class.getName(), started(u));
    }
}
