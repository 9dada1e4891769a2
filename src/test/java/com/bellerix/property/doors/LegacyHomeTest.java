/*
 * Drives the older home screen, MainActivity, under Robolectric. It opens the screen as a push
 * would, then checks the services it starts, the screen each tile starts, the Bluetooth and lock
 * buttons, the IM send toasts, the main picture broadcast and the exit dialog. Robolectric's
 * shadow queues of started activities and services are read by popping, so each assertion uses up
 * one entry. The clicks and assertions must therefore follow the order in which the app starts
 * things. A second test pulls the home down to refresh and checks the page count of the ad
 * carousel.
 */
package com.bellerix.property.doors;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bellerix.property.R;
import com.bellerix.property.activity.BaoXiuActivity;
import com.bellerix.property.activity.BaojingCoreActivity;
import com.bellerix.property.activity.BlueToothActivity;
import com.bellerix.property.activity.ChaobiaoActivity;
import com.bellerix.property.activity.MainActivity;
import com.bellerix.property.activity.PublicVideoActivity;
import com.bellerix.property.activity.ReleasePassActivity;
import com.bellerix.property.activity.RenZhengActivity;
import com.bellerix.property.activity.TongZhiActivity;
import com.bellerix.property.activity.ZuLinActivity;
import com.bellerix.property.app.App;
import com.bellerix.property.custom.ImageCycleView;
import com.bellerix.property.service.MainService;
import com.bellerix.property.service.MqttService;
import com.lanlevio.service.ConnectionService;
import com.yzxIM.data.db.ChatMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LegacyHomeTest extends DoorsTestBase {

    /**
     * These flags match how a notification tap starts the home. openHome copies this intent
     * instead of changing it, because setClass changes the intent it is called on and this one is
     * shared.
     */
    private static final Intent FROM_PUSH = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

    /**
     * Pops entries from the application's started-service queue until getNextStartedService
     * returns null. It returns every service started so far, in start order, and leaves the queue
     * empty, so later reads see only newer starts.
     */
    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    private static ActivityController<MainActivity> openHome() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(FROM_PUSH).setClass(app(), MainActivity.class)).setup();
    }

    /** The tiles, the door buttons, Back with its question; the services it runs. */
    @Test
    public void legacyHome() throws Exception {
        ActivityController<MainActivity> c = openHome();
        MainActivity home = c.get();
        List<String> services = startedServices();
        // A list is used because the home starts several services and their order is not checked.
        assertTrue(services.contains(ConnectionService.class.getName()));
        assertTrue(services.contains(MainService.class.getName()));
        assertTrue(services.contains(MqttService.class.getName()));

        // tiles and screens are parallel arrays: the tile at index i must start the activity at
        // index i, so index 0 pairs main_ivGongGao with TongZhiActivity. Each assertion pops one
        // started activity, so a tile that started two activities would shift every later pair.
        int[] tiles = {R.id.main_ivGongGao, R.id.main_ivJiaoFei, R.id.main_ivRenZheng, R.id.main_ivBaoXiu, R.id.main_ivSet,
                R.id.main_release_pass, R.id.main_video, R.id.main_alert};
        Class<?>[] screens = {TongZhiActivity.class, ChaobiaoActivity.class, RenZhengActivity.class, BaoXiuActivity.class,
                ZuLinActivity.class, ReleasePassActivity.class, PublicVideoActivity.class, BaojingCoreActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        home.findViewById(R.id.main_ivOpen_blue).performClick();
        assertEquals(BlueToothActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With the shadow adapter switched off, the same button must show a toast instead of
        // starting BlueToothActivity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        home.findViewById(R.id.main_ivOpen_blue).performClick();
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.main_ivOpen).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        GridView locks = (GridView) popup.getContentView().findViewById(R.id.unlock_gridview);
        // The lock grid gets its adapter some time after the popup opens, so the test waits until
        // three locks are listed before dismissing the popup.
        waitUntil(() -> locks.getAdapter() != null && locks.getAdapter().getCount() == 3);
        popup.dismiss();

        // The IM channel's send results, as MainService shows them.
        Robolectric.buildService(MainService.class).create();
        // A message marked SEND_STATUS_SENT must give the success toast. A fresh ChatMessage,
        // whose send status is never set, must give the failure toast.
        ChatMessage sent = new ChatMessage();
        sent.setSendStatus(ChatMessage.SEND_STATUS_SENT);
        App.getImManager().getSendMsgListener().onSendMsgRespone(sent);
        waitForToast("消息发送成功");
        App.getImManager().getSendMsgListener().onSendMsgRespone(new ChatMessage());
        waitForToast("消息发送失败");

        // A new main picture shows on the home.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp_wy_main_image.jpg")));
        // The picture file is written before the broadcast is sent, so the receiver can find it.
        // setPackage limits the broadcast to this app, and idling the main looper delivers it
        // before the drawable is checked.
        home.sendBroadcast(new Intent("CHANGE_IMAGE").setPackage(home.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) home.findViewById(R.id.main_iv)).getDrawable() != null);

        // A second activity is opened so the test can show that confirming the exit finishes it
        // too, not only the home.
        BlueToothActivity other = Robolectric.buildActivity(BlueToothActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要退出软件？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
        // MqttService is expected as the next stopped service only after the home has been paused,
        // stopped and destroyed.
        c.pause().stop().destroy();
        assertEquals(MqttService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    /** Pulling the home down shows the operator's ads in the carousel. */
    @Test
    public void adsOnRefresh() {
        MainActivity home = openHome().get();
        pull((SwipeRefreshLayout) home.findViewById(R.id.main_srl_view));
        // Two seconds of main-looper time run the refresh's delayed work. The carousel's ViewPager
        // is its first child and must end with two pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageCycleView ads = (ImageCycleView) home.findViewById(R.id.main_mAdView);
        waitUntil(() -> ((ViewPager) ads.getChildAt(0)).getAdapter().getCount() == 2);
    }
}
