/*
 * Gives the door tests a shared starting state and ways to reach their screens. setUpDoors builds
 * that state before each test, and tearDownDoors empties the device registry afterwards so devices
 * put in range never carry into the next test. openFromHome and tile reach a screen through the
 * home shell as a user would. online and recordFile are the switch and the file the tests use to
 * check offline behaviour.
 */
package com.bellerix.property.doors;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.bellerix.property.R;
import com.bellerix.property.ServerTestBase;
import com.bellerix.property.activity.Main_NewActivity;
import com.bellerix.property.util.CacheXmlUtil;
import com.bellerix.property.util.PickingUtil;
import com.intelligoo.sdk.DevicesInRange;
import com.yzxtcp.UCSManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signed in, Bluetooth on, online, nothing in range, no cached device list and no offline record file. */
public abstract class DoorsTestBase extends ServerTestBase {

    @Before
    public void setUpDoors() {
        signIn();
        DevicesInRange.reset();
        UCSManager.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        online(true);
        CacheXmlUtil.getInstall().setBlueToothBean(null);
        // The record folder is made before the file is deleted, so a record file can be written
        // there and every test starts with no pending offline opens.
        new File(PickingUtil.getInstall().getMarkPath()).mkdirs();
        recordFile().delete();
    }

    @After
    public void tearDownDoors() {
        DevicesInRange.reset();
    }

    /**
     * Starts the home shell, taps the view that find picks on its home page (HomeFragment) and
     * returns the intent the tap starts, which must open screen. The services the shell starts are
     * taken off the list of started services.
     */
    static Intent openFromHome(Function<View, View> find, Class<? extends Activity> screen) {
        Main_NewActivity shell = Robolectric.buildActivity(Main_NewActivity.class).setup().get();
        ViewPager pages = (ViewPager) shell.findViewById(R.id.vp_content);
        Fragment home = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        // find needs the inflated home page, so the wait lasts until this fragment has a view.
        waitUntil(() -> home.getView() != null);
        find.apply(home.getView()).performClick();
        // The tap's intent is only recorded; the caller builds the screen from it.
        Intent intent = shadowOf(shell).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Each getNextStartedService call removes one entry, so the empty loop drains the services
        // the shell started and leaves later checks seeing only starts by the opened screen.
        while (shadowOf(app()).getNextStartedService() != null) {
        }
        return intent;
    }

    /** The tile at place i of page p of the home grid (8 a page, in permission-list order). */
    static View tile(View home, int p, int i) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The grid pages are added later; waiting until every page is a child keeps getChildAt(p)
        // from returning null.
        waitUntil(() -> pager.getChildCount() == pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(p);
        // A fresh view for place i comes from the grid's adapter; with eight a page, page 1 place
        // 5 is the 14th tile (8 + 5 + 1).
        return grid.getAdapter().getView(i, null, grid);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means an active, connected Wi-Fi network info; offline sets the active network to
        // null.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    static File recordFile() {
        return new File(PickingUtil.getInstall().getMarkPath(), "BlueToothRecord.txt");
    }
}
