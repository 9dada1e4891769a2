/*
 * Tests what can be done from a car's details: entry and exit records with paging, adding to the
 * blacklist and locking, along with the locked and temporary car lists. details builds
 * CarSelectDetailsActivity straight from a server record, converting the JSON into the CarListVO
 * the screen reads under "obj", so no search is needed. Each test checks both the screen and the
 * server records afterwards, relying on the reset before each test so fixed counts such as one
 * locked car hold.
 */
package com.bellerix.property.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.bellerix.property.R;
import com.bellerix.property.activity.AddCarBlackActivity;
import com.bellerix.property.activity.CarBlacklistManageActivity;
import com.bellerix.property.activity.CarInOutRecordActivity;
import com.bellerix.property.activity.CarSelectDetailsActivity;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.activity.LockCarlistActivity;
import com.bellerix.property.activity.TempCarlistActivity;
import com.bellerix.property.custom.pullToRefresh.PullToRefreshLayout;
import com.bellerix.property.util.JsonUtils;
import com.bellerix.property.vo.CarListVO;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car's records, blacklisting and locking from its details; the locked and temporary lists. */
public class CarListsTest extends CarTestBase {

    /** The details screen as the search opens it, with the server's record of the car under "obj". */
    static CarSelectDetailsActivity details(String plate) {
        Bundle b = new Bundle();
        // The record is written back to text and parsed into CarListVO; an unknown plate makes
        // record return null and toString throw.
        b.putSerializable("obj", JsonUtils.fromJson(record("cars", "licensePlateId", plate).toString(), CarListVO.class));
        // The package and class name give the intent an explicit component, the same as an intent
        // from another screen would carry.
        Intent i = new Intent().setClassName("com.bellerix.property", CarSelectDetailsActivity.class.getName()).putExtras(b);
        return Robolectric.buildActivity(CarSelectDetailsActivity.class, i).setup().get();
    }

    /** The plate's records, a page of 100 then the rest on pulling up; a row opens its photos. */
    @Test
    public void entryAndExitRecords() throws Exception {
        CarSelectDetailsActivity d = details("京A12345");
        d.findViewById(R.id.tv_car_record).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        // The plate reaches the records screen as a string extra.
        assertEquals("京A12345", open.getStringExtra("licensePlateId"));
        CarInOutRecordActivity a = Robolectric.buildActivity(CarInOutRecordActivity.class, open).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        PullToRefreshLayout pull = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        // The first load fills 100 rows; row 0 has no end time, so that field is empty text.
        waitUntil(() -> count(list) == 100);
        assertEquals("李娜", rowText(list, 0, R.id.tv_name));
        assertEquals("幸福家园", rowText(list, 0, R.id.tv_xiaoqu));
        assertEquals("", rowText(list, 0, R.id.tv_time_end));
        // One pull adds the last 5 rows for 105 in all, and a further pull is expected to report
        // false.
        assertTrue(loadMore(pull));
        waitUntil(() -> count(list) == 105);
        assertEquals("东门", rowText(list, 104, R.id.tv_door_weizi));
        assertFalse(loadMore(pull));

        tapRow(list, 3);
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), photos.getComponent().getClassName());
        // Tapping row 3 passes that record's two photo URLs to ImagePagerActivity as a string
        // list.
        assertEquals(2, photos.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).size());
    }

    /** Reason, level, colour and auto-lock are posted from the details; a missing reason or level is refused. */
    @Test
    public void blacklistACar() {
        CarSelectDetailsActivity d = details("京A88888");
        d.findViewById(R.id.button_blacklist).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        AddCarBlackActivity a = Robolectric.buildActivity(AddCarBlackActivity.class, open).setup().get();
        View ok = a.findViewById(R.id.btnConfrim);
        ok.performClick();
        // Each press shows one validation message, reason checked before level, so filling the
        // fields in that order walks through both.
        waitForToast("原因不能为空");
        ((EditText) a.findViewById(R.id.edit_reason)).setText("夜间乱停占道");
        ok.performClick();
        waitForToast("告警级别不能为空");
        // This level entry is posted to the server as levelId 2, as checked below.
        pick(a.findViewById(R.id.id_type), "橙色警告中高等级");
        ((EditText) a.findViewById(R.id.edit_color)).setText("银色");
        ((Switch) a.findViewById(R.id.switch_lockcar)).setChecked(true);
        ok.performClick();
        waitForToast("已加入黑名单");
        // A successful add closes the screen.
        assertTrue(a.isFinishing());
        JsonObject b = record("carBlacklist", "licensePlateId", "京A88888");
        assertEquals("夜间乱停占道", b.get("reason").getAsString());
        assertEquals("2", b.get("levelId").getAsString());
        assertEquals("银色", b.get("carColor").getAsString());
        // Neither the owner nor the community is typed on this screen, yet both reach the server
        // record.
        assertEquals("王强", b.get("ownerName").getAsString());
        assertEquals("1", b.get("communityId").getAsString());
        // Auto-lock locks the car at once.
        assertEquals(1, record("lockCars", "licensePlateId", "京A88888").get("lockStatus").getAsInt());

        CarBlacklistManageActivity m = Robolectric.buildActivity(CarBlacklistManageActivity.class).setup().get();
        // A freshly built manager lists the new entry after the seeded one, at row 1 of two.
        waitUntil(() -> CarHubTest.tab(m, 0) != null && count(CarHubTest.tab(m, 0)) == 2);
        assertEquals("京A88888", rowText(CarHubTest.tab(m, 0), 1, R.id.tv_carid));
    }

    /** From the details, the lock button locks the car after confirmation. */
    @Test
    public void lockFromDetails() {
        CarSelectDetailsActivity d = details("京A12345");
        d.findViewById(R.id.button_lock_car).performClick();
        press(R.id.btnCancel);
        // Cancelling the dialog must leave the server lock status at 0.
        assertEquals(0, record("lockCars", "licensePlateId", "京A12345").get("lockStatus").getAsInt());
        d.findViewById(R.id.button_lock_car).performClick();
        press(R.id.btnConfrim);
        waitForToast("锁车成功");
        assertEquals(1, record("lockCars", "licensePlateId", "京A12345").get("lockStatus").getAsInt());
    }

    /** The locked cars; unlocking one after confirmation removes it. */
    @Test
    public void lockedCars() {
        LockCarlistActivity a = Robolectric.buildActivity(LockCarlistActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        waitUntil(() -> count(list) == 1);
        assertEquals("京B66666", rowText(list, 0, R.id.tv_carid));
        tapRow(list, 0);
        press(R.id.btnConfrim);
        waitForToast("解锁成功");
        waitUntil(() -> count(list) == 0);
        // Unlocking keeps the record with status 0 instead of deleting it, even though the list
        // drops the car.
        assertEquals(0, record("lockCars", "licensePlateId", "京B66666").get("lockStatus").getAsInt());
    }

    /** The unexpired temporary cars of the community; deleting one after confirmation removes it. */
    @Test
    public void temporaryCars() {
        TempCarlistActivity a = Robolectric.buildActivity(TempCarlistActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        // Only the one unexpired temporary car of the community is listed.
        waitUntil(() -> count(list) == 1);
        assertEquals("苏E77777", rowText(list, 0, R.id.tv_carid));
        tapRow(list, 0);
        press(R.id.btnConfrim);
        waitForToast("删除成功");
        waitUntil(() -> count(list) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_text).getVisibility());
        // Deleting a temporary car removes its server record entirely, unlike unlocking.
        assertNull(record("tempCars", "licensePlateId", "苏E77777"));
    }
}
