/*
 * Drives the car screens end to end against the server data that CarTestBase signs into. Each test
 * builds an activity and fills its drop-downs, plate field, photos and dates through the shared
 * helpers. It then presses the title bar's right button and checks the toast and the stored
 * record. pickHouse and choosePhoto are the steps several tests share: pickHouse must wait for the
 * block list to load, and choosePhoto goes through the image picker and hands its result back to
 * the calling screen. The refusal tests finish by checking the table size, to show that nothing
 * was posted.
 */
package com.bellerix.property.car;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.AddCarActivity;
import com.bellerix.property.activity.AddTemporaryCarActivity;
import com.bellerix.property.activity.CarParkingActivity;
import com.bellerix.property.activity.CarSelectActivity;
import com.bellerix.property.activity.TempCarlistActivity;
import com.bellerix.property.util.DateUtils;
import com.bellerix.property.vo.CarListVO;
import com.google.gson.JsonObject;
import com.widget.cropimage.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering residents' and temporary cars, and auditing parking-space applications. */
public class CarRegisterTest extends CarTestBase {

    /** Block, cell and house (and resident) picked in turn once the community's data is in. */
    private static void pickHouse(Activity a, String house) {
        // The block drop-down fills in later, so the wait for entries to report 3 keeps pick from
        // opening an empty list and failing with no entry.
        View black = a.findViewById(R.id.id_black);
        waitUntil(() -> entries(black) == 3);
        pick(black, "1号楼");
        // Cell and house are picked right after the block with no wait, so this relies on their
        // entries being ready once the block above them is chosen.
        pick(a.findViewById(R.id.id_cell), "1单元");
        pick(a.findViewById(R.id.id_house), house);
    }

    /** Picks a photo through the picker screen from the given add button; returns the container it shows in. */
    private static LinearLayout choosePhoto(Activity a, int addButton, int container) throws Exception {
        // The permission is granted first so the picker started below can read the DCIM folder it
        // lists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // Each add button writes its own file, named from its resource id, so two calls in one
        // test leave two separate images; the eight bytes written are the size the resident test
        // later expects as carImageBytes.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "car" + addButton + ".jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6});
        }
        a.findViewById(addButton).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), open.intent.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, open.intent).setup().get();
        ((GridView) picker.findViewById(R.id.cropimage_grid)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.cropimage_submit).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed back by hand; the callers check the container's child count
        // to see that the photo arrived.
        shadowOf(a).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return (LinearLayout) a.findViewById(container);
    }

    /** A resident's car with both photos is posted and then found among the community's cars. */
    @Test
    public void registerResidentCar() throws Exception {
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        pickHouse(a, "101");
        View name = a.findViewById(R.id.id_name);
        // The resident drop-down is refilled for the chosen house; house 101 is expected to offer
        // two entries before a name is picked.
        waitUntil(() -> entries(name) == 2);
        pick(name, "王强");
        EditText plate = (EditText) a.findViewById(R.id.edit_car_id);
        long t = System.currentTimeMillis();
        // A touch-down on the plate field is sent before typing, the same gesture that
        // registerRefusals shows brings up the plate keyboard.
        plate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        plate.setText("京N12345");
        assertTrue(choosePhoto(a, R.id.iv_add_car, R.id.llContainer_car).getChildCount() > 0);
        assertTrue(choosePhoto(a, R.id.iv_add, R.id.llContainer).getChildCount() > 0);
        // Once the licence photo is in, its add button is expected to be hidden, while the car
        // photo's add button stays visible.
        assertEquals(View.GONE, a.findViewById(R.id.iv_add).getVisibility());

        // bar_right is the submit button; the success toast is awaited before the stored record is
        // read, so the post has finished.
        a.findViewById(R.id.bar_right).performClick();
        waitForToast("添加成功");
        JsonObject car = record("cars", "licensePlateId", "京N12345");
        // None of these ids is typed on the form; they are expected from the picked house and
        // resident, and from the community of the lot set in CarTestBase.
        assertEquals("5002", car.get("userId").getAsString());
        assertEquals("101", car.get("houseId").getAsString());
        assertEquals("1", car.get("communityId").getAsString());
        assertEquals("王强", car.get("realName").getAsString());
        // The record keeps the photo's byte count, and 8 matches the array that choosePhoto wrote.
        assertEquals(8, car.get("carImageBytes").getAsInt());
        // The form is reset for the next car.
        assertEquals("", plate.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_add_car).getVisibility());

        // The picker launches left in the started-activity list are cleared, so the peek below
        // sees only what the search screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CarSelectActivity search = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_car_id)).setText("n12345");
        // The plate was typed in lower case and without its leading character, so a hit here shows
        // the search matches part of a plate regardless of case.
        search.findViewById(R.id.btn_select).performClick();
        waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        // A hit starts the next screen with the matching CarListVO under the obj extra.
        CarListVO found = (CarListVO) shadowOf(search).getNextStartedActivity().getSerializableExtra("obj");
        assertEquals("京N12345", found.getLicensePlateId());
    }

    /** Each missing field is refused in order; a resident picked for another house isn't kept; the plate keyboard. */
    @Test
    public void registerRefusals() throws Exception {
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        EditText plate = (EditText) a.findViewById(R.id.edit_car_id);
        View submit = a.findViewById(R.id.bar_right);
        // The empty form must fail on the plate first; the steps below fill one field at a time,
        // so each toast shows the next check in order.
        submit.performClick();
        waitForToast("请输入车辆牌照");

        long t = System.currentTimeMillis();
        plate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The touch-down brings up the custom plate keyboard view instead of leaving it hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard_view).getVisibility());
        // A plate that is too long is refused as it is typed, before any submit.
        plate.setText("京A123456789");
        waitForToast("你输入的车牌有误，请检查");
        plate.setText("京N54321");
        submit.performClick();
        // With a valid plate, the refusal moves on to the house.
        waitForToast("请选择房屋");

        pickHouse(a, "101");
        View name = a.findViewById(R.id.id_name);
        waitUntil(() -> entries(name) == 2);
        pick(name, "李娜");
        // Changing the house to 102 after a resident of 101 was picked refills the resident list
        // with one entry, and the earlier pick is not kept, so the submit is refused for the user.
        pick(a.findViewById(R.id.id_house), "102");
        waitUntil(() -> entries(name) == 1);
        submit.performClick();
        waitForToast("请选择用户");

        // Picking a resident of house 102 moves the refusals on to the two photos, the car photo
        // first.
        pick(name, "赵敏");
        submit.performClick();
        waitForToast("请上传车辆照片");
        choosePhoto(a, R.id.iv_add_car, R.id.llContainer_car);
        submit.performClick();
        waitForToast("请上传行驶证照片");
        // The table still holds the five cars it had before this test, so none of the refused
        // submits was stored.
        assertEquals(5, size("cars"));
    }

    /** A temporary car picked from the unregistered cars is posted and then listed. */
    @Test
    public void registerTemporaryCar() {
        AddTemporaryCarActivity a = Robolectric.buildActivity(AddTemporaryCarActivity.class).setup().get();
        pickHouse(a, "102");
        // serchCar opens a dialog of the house's unregistered cars to choose a plate from; two
        // rows are expected and row 1 is chosen.
        a.findViewById(R.id.serchCar).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView cars = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        assertEquals(2, count(cars));
        assertEquals("冀D12121", rowText(cars, 1, R.id.tv_carid));
        tapRow(cars, 1);
        // Confirming the dialog copies the chosen row's plate into the plate field.
        press(R.id.btnConfrim);
        EditText plate = (EditText) a.findViewById(R.id.edit_car_id);
        assertEquals("冀D12121", plate.getText().toString());
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13712345678");
        // setDate turns month 1 into the picker's zero-based 0.
        setDate(a.findViewById(R.id.tv_date), 2027, 1, 15);

        a.findViewById(R.id.bar_right).performClick();
        waitForToast("添加成功");
        JsonObject car = record("tempCars", "licensePlateId", "冀D12121");
        assertEquals("102", car.get("houseId").getAsString());
        assertEquals("13712345678", car.get("telephone").getAsString());
        // The stored expiry must equal DateUtils.stringToLong of the picked day, written with an
        // unpadded month.
        assertEquals(DateUtils.stringToLong("2027-1-15"), car.get("expireTime").getAsLong());

        TempCarlistActivity list = Robolectric.buildActivity(TempCarlistActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list);
        // The list fills in later; the new car is expected as the second of its two rows.
        waitUntil(() -> count(rows) == 2);
        assertEquals("冀D12121", rowText(rows, 1, R.id.tv_carid));
    }

    /** A bad phone, an expiry before today, an empty date and a missing house are refused on the screen. */
    @Test
    public void temporaryCarRefusals() {
        AddTemporaryCarActivity a = Robolectric.buildActivity(AddTemporaryCarActivity.class).setup().get();
        View submit = a.findViewById(R.id.bar_right);
        TextView date = (TextView) a.findViewById(R.id.tv_date);
        ((EditText) a.findViewById(R.id.edit_car_id)).setText("京Q10001");
        ((EditText) a.findViewById(R.id.edit_phone)).setText("1371234");
        // A seven-digit phone is refused before the date or the house is checked.
        submit.performClick();
        waitForToast("请输入正确的手机号");
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13712345678");
        // The date field starts out filled; its text is kept so it can be put back after the field
        // is cleared.
        String today = date.getText().toString();
        // A past expiry is refused as soon as it is picked, and the field keeps its earlier text
        // instead of the picked day.
        setDate(date, 2020, 5, 1);
        waitForToast("过期时间不能小于当前时间");
        assertEquals(today, date.getText().toString());
        // Setting the text directly, without the picker, is how the empty-date check on submit is
        // reached.
        date.setText("");
        submit.performClick();
        waitForToast("请选择过期时间");
        // With the phone and date valid again, the missing house is the last refusal.
        date.setText(today);
        submit.performClick();
        waitForToast("请选择房屋");
        // Three is the table's size before this test, so none of the refused submits was posted.
        assertEquals(3, size("tempCars"));
    }

    /** Approve one application with a space type, reason and date, reject another; each leaves the list. */
    @Test
    public void auditParkingSpaces() {
        CarParkingActivity a = Robolectric.buildActivity(CarParkingActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        // Two pending applications are listed; tapping row 0 opens its audit dialog.
        waitUntil(() -> count(list) == 2);
        tapRow(list, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog approveDialog = ShadowDialog.getLatestDialog();
        // btnConfrim approves; with nothing picked it is refused for the space type, and after a
        // type and reason are picked, for the expiry date.
        press(R.id.btnConfrim);
        waitForToast("请选择车位类型");
        // One entry's text holds both the space type and the price; the stored parkingSpace later
        // has them apart as the type and 300.
        pick(approveDialog.findViewById(R.id.id_type), "地下车位,300元");
        pick(approveDialog.findViewById(R.id.id_reason), "资料正确,通过");
        press(R.id.btnConfrim);
        waitForToast("请选择过期时间");
        setDate(approveDialog.findViewById(R.id.dateText), 2027, 12, 31);
        approveDialog.findViewById(R.id.btnConfrim).performClick();
        waitForToast("审核成功");
        // An audited application leaves the list, which drops from two rows to one.
        waitUntil(() -> count(list) == 1);
        // auditStatus 1 marks the approval on the application, and the approved space is also
        // attached to the car with the application's plate.
        assertEquals(1, record("parkingSpaces", "id", "1").get("auditStatus").getAsInt());
        JsonObject space = record("cars", "licensePlateId", "京A88888").getAsJsonObject("parkingSpace");
        assertEquals("地下车位", space.get("type").getAsString());
        assertEquals(300, space.get("price").getAsInt());
        assertEquals(DateUtils.stringToLong("2027-12-31"), space.get("expiredDate").getAsLong());

        tapRow(list, 0);
        // Row 0 is now the second application; waiting for a dialog other than approveDialog keeps
        // the steps below off the closed first dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != approveDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog rejectDialog = ShadowDialog.getLatestDialog();
        // btnCancel rejects; it needs a reason, and the reason for other cases also needs typed
        // text, which is stored as applyInfo.
        press(R.id.btnCancel);
        waitForToast("请选择审核理由");
        pick(rejectDialog.findViewById(R.id.id_reason), "其它");
        press(R.id.btnCancel);
        waitForToast("请输入审核理由");
        ((EditText) rejectDialog.findViewById(R.id.tvEditText)).setText("车位已满");
        press(R.id.btnCancel);
        waitForToast("审核成功");
        waitUntil(() -> count(list) == 0);
        JsonObject rejected = record("parkingSpaces", "id", "2");
        // auditStatus 2 marks a rejection.
        assertEquals(2, rejected.get("auditStatus").getAsInt());
        assertEquals("车位已满", rejected.get("applyInfo").getAsString());
    }
}
