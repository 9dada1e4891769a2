/*
 * Tests household entry, face upload and the resident list of a house against the stub server.
 * Each screen is led through the block, cell and house spinners in cascade order. Form submissions
 * are then checked in the stub server's residents table. Photos come from the camera intent the
 * screen starts for a result, with takePhoto handing the picture back. Every face photo here ends
 * with the same refusal toast, and the resident's img stays empty. Validation is tested field by
 * field in the order the form reports problems, with the table size unchanged.
 */
package com.bellerix.property.resident;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.FaceUploadActivity;
import com.bellerix.property.activity.HouseholdEntryActivity;
import com.bellerix.property.activity.HouseholdSelectActivity;
import com.bellerix.property.activity.RegisterFaceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Household entry, face upload and the residents of a house; every face photo meets the engine's licence refusal. */
public class HouseholdTest extends ResidentTestBase {

    /**
     * The toast every face-photo path in this class ends with.
     */
    private static final String FACE_REFUSED = "未检测到人脸，请重新拍摄";

    /** A tenant registered to a house (with expiry date), then listed there; the face photo after it is refused. */
    @Test
    public void aTenantIsEnteredAndListedUnderTheHouse() throws Exception {
        HouseholdEntryActivity a = Robolectric.setupActivity(HouseholdEntryActivity.class);
        pickHouse(a, "102");
        ListView residents = a.findViewById(R.id.listView);
        // House 102 already has one resident before the tenant is added.
        waitUntil(() -> count(residents) == 1);
        pick(a.findViewById(R.id.id_type), "租客");
        // Choosing a tenant shows the expiry-date row; owners don't need it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_time).getVisibility());
        // Next year keeps the expiry date in the future, so the form accepts it.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Month is 1-based here; setDate converts it for the picker.
        setDate(a, year, 6, 30);
        ((EditText) a.findViewById(R.id.ed_name)).setText("钱多多");
        ((EditText) a.findViewById(R.id.ed_mobile)).setText("13900000031");
        ((EditText) a.findViewById(R.id.ed_card)).setText("110101199508150025");
        a.findViewById(R.id.bar_right).performClick();
        // The submit goes out in the background, so the test waits for the record to appear in the
        // stub state.
        waitUntil(() -> record("residents", "phone", "13900000031") != null);
        JsonObject r = record("residents", "phone", "13900000031");
        assertEquals("102", r.get("unitId").getAsString());
        // Tenant entries are stored with userType "R" and idCardType "1".
        assertEquals("R", r.get("userType").getAsString());
        assertEquals("1", r.get("idCardType").getAsString());
        // The stored date has no zero padding: for June 30 it is year + "-6-30".
        assertEquals(year + "-6-30", r.get("expireDate").getAsString());

        // Saving opens a dialog offering the face photo; confirming it starts the camera for a
        // result.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(R.id.btnConfrim);
        takePhoto(a, shadowOf(a).getNextStartedActivityForResult().intent);
        // Lets the photo's processing run on until its toast is shown.
        idle(700);
        assertEquals(FACE_REFUSED, toast());
        // The refused photo leaves img as an empty string on the new resident.
        assertEquals("", record("residents", "phone", "13900000031").get("img").getAsString());

        HouseholdSelectActivity select = Robolectric.setupActivity(HouseholdSelectActivity.class);
        pickHouse(select, "102");
        ListView list = select.findViewById(R.id.listView);
        // The new tenant is listed after 102's existing resident, as the second of two rows.
        waitUntil(() -> count(list) == 2);
        assertTrue(rowHas(list, 1, "钱多多"));
    }

    /** An owner entered while storage is not mounted: the face upload it offers warns and opens no camera. */
    @Test
    public void noCameraForTheFaceWithoutStorage() {
        HouseholdEntryActivity a = Robolectric.setupActivity(HouseholdEntryActivity.class);
        pickHouse(a, "101");
        pick(a.findViewById(R.id.id_type), "业主");
        ((EditText) a.findViewById(R.id.ed_name)).setText("钱多多");
        ((EditText) a.findViewById(R.id.ed_mobile)).setText("13900000031");
        ((EditText) a.findViewById(R.id.ed_card)).setText("110101199508150025");
        a.findViewById(R.id.bar_right).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Storage is unmounted after the dialog appears and before confirm, so the check happens
        // when the camera would be opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        press(R.id.btnConfrim);
        assertEquals("请检查SDCard！", toast());
        // No activity is queued, so no camera was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The form's refusals, in its order; nothing reaches the server. */
    @Test
    public void theFormRefusesIncompleteOrBadInput() {
        int before = size("residents");
        HouseholdEntryActivity a = Robolectric.setupActivity(HouseholdEntryActivity.class);
        // Waiting for the block spinner to fill shows that the form finished its first load.
        waitUntil(() -> entries(a.findViewById(R.id.id_black)) > 0);
        View submit = a.findViewById(R.id.bar_right);
        submit.performClick();
        assertEquals("请选择住户类型", toast());
        pick(a.findViewById(R.id.id_type), "租客");
        submit.performClick();
        assertEquals("请选择过期时间", toast());
        // A past date is refused as soon as it is picked, without submitting.
        setDate(a, 2020, 1, 1);
        assertEquals("过期时间不能小于当前时间", toast());
        setDate(a, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
        submit.performClick();
        assertEquals("请选择所在房屋", toast());
        pickHouse(a, "101");
        submit.performClick();
        assertEquals("请输入住户姓名", toast());
        ((EditText) a.findViewById(R.id.ed_name)).setText("钱多多");
        ((EditText) a.findViewById(R.id.ed_mobile)).setText("1390000");
        submit.performClick();
        assertEquals("请输入正确的手机号", toast());
        ((EditText) a.findViewById(R.id.ed_mobile)).setText("13900000031");
        submit.performClick();
        assertEquals("请输入住户证件号", toast());
        ((EditText) a.findViewById(R.id.ed_card)).setText("110101199508150026");
        submit.performClick();
        assertEquals("身份证无效，不是合法的身份证号码", toast());
        // A condition that is already true; the wait it does lets any request that had been sent
        // arrive before the count is compared.
        waitUntil(() -> true);
        assertEquals(before, size("residents"));
    }

    /** The camera button takes the ID card's photo for recognition; the OCR service, a sign-in service, refuses it. */
    @Test
    public void anIdCardPhotoMeetsTheOcrRefusal() throws Exception {
        HouseholdEntryActivity a = Robolectric.setupActivity(HouseholdEntryActivity.class);
        a.findViewById(R.id.img_photo).performClick();
        takePhoto(a, shadowOf(a).getNextStartedActivityForResult().intent);
        // The recognition call's refusal comes back as this toast, and the card field stays empty.
        waitForToast("OCR not signed in");
        assertEquals("", text(a, R.id.ed_card));
    }

    /** Face upload: block, cell, house and resident in turn; the photo is refused by the engine and nothing is sent. */
    @Test
    public void aFaceUploadMeetsTheLicenceRefusal() throws Exception {
        FaceUploadActivity a = Robolectric.setupActivity(FaceUploadActivity.class);
        waitUntil(() -> entries(a.findViewById(R.id.id_black)) > 0);
        // Asking for a photo before choosing a house is refused.
        a.findViewById(R.id.bt_add_photo).performClick();
        assertEquals("请选择房屋", toast());
        pickHouse(a, "101");
        // House 101 has two residents, and they fill the name spinner.
        waitUntil(() -> entries(a.findViewById(R.id.id_name)) == 2);
        a.findViewById(R.id.bt_add_photo).performClick();
        assertEquals("请选择住户", toast());
        pick(a.findViewById(R.id.id_name), "李娜");
        // add_photo, unlike bt_add_photo, starts the camera once a resident is chosen.
        a.findViewById(R.id.add_photo).performClick();
        takePhoto(a, shadowOf(a).getNextStartedActivityForResult().intent);
        idle(700);
        assertEquals(FACE_REFUSED, toast());
        // Resident 5001 is the one picked by name above; its img is unchanged.
        assertEquals("", record("residents", "id", "5001").get("img").getAsString());
    }

    /** A resident's row takes a photo and hands it to RegisterFaceActivity, which the engine refuses. */
    @Test
    public void aResidentsPhotoGoesToRegisterFace() throws Exception {
        HouseholdSelectActivity a = Robolectric.setupActivity(HouseholdSelectActivity.class);
        pickHouse(a, "101");
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> count(list) == 2);
        assertTrue(rowHas(list, 0, "李娜") && rowHas(list, 1, "王强"));
        // Tapping a resident's row starts the camera for a result.
        tap(list, 0);
        takePhoto(a, shadowOf(a).getNextStartedActivityForResult().intent);
        // After the photo, the row's resident and house go to RegisterFaceActivity as extras.
        Intent register = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterFaceActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13900000011", register.getStringExtra("MOBILE"));
        assertEquals("101", register.getStringExtra("UNITID"));
        assertEquals("5001", register.getStringExtra("USERID"));
        // imagePath carries the same path as Media.image.
        assertEquals(Media.image.getPath(), register.getStringExtra("imagePath"));

        // The refusal toast is shown while the screen is being set up, and the screen finishes
        // itself.
        RegisterFaceActivity face = Robolectric.buildActivity(RegisterFaceActivity.class, register).setup().get();
        assertEquals(FACE_REFUSED, toast());
        assertTrue(face.isFinishing());
        assertEquals("", record("residents", "id", "5001").get("img").getAsString());
    }

    /**
     * Block, cell and house are picked in cascade order; the first wait ensures the block spinner
     * is filled before anything is chosen.
     */
    private static void pickHouse(android.app.Activity a, String house) {
        waitUntil(() -> entries(a.findViewById(R.id.id_black)) > 0);
        pick(a.findViewById(R.id.id_black), "1号楼");
        pick(a.findViewById(R.id.id_cell), "1单元");
        pick(a.findViewById(R.id.id_house), house);
    }

    /**
     * Takes a 1-based month: setDate(a, year, 6, 30) calls updateDate(year, 5, 30), because
     * DatePickerDialog counts months from 0.
     */
    private static void setDate(android.app.Activity a, int year, int month, int day) {
        a.findViewById(R.id.tv_date).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }
}
