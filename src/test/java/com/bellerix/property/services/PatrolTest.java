/*
 * Tests the patrol flow end to end: a shift list opens the line screen of its points, each point
 * starts a QR scan run on a shadow camera fed with synthetic NV21 frames, and a matching code
 * opens a detail screen where a description, a normal checkbox and a photo make a record. The line
 * screen counts done points and uploads all records to patrolRecords at the end. The fields line
 * and dots are set by openLine() and used by scan() and the tests afterwards.
 */
package com.bellerix.property.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.activity.InspectionActivity;
import com.bellerix.property.activity.InspectionDetailActivity;
import com.bellerix.property.activity.InspectionShiftActivity;
import com.bellerix.property.custom.zxing.activity.CaptureActivity;
import com.bellerix.property.util.FileUtil;
import com.bellerix.property.util.PrefrenceUtils;
import com.bellerix.property.vo.RsInspection;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatrolTest extends ServicesTestBase {

    private ActivityController<InspectionActivity> line;
    private ListView dots;

    @Before
    public void mountStorage() {
        // Runs after the base class setup; photoWithoutThumbnail unmounts storage again inside the
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A camera preview frame (NV21, 640x480) showing the QR code of the text, or nothing when it is null. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full luma plane followed by interleaved chroma at quarter resolution per
        // channel: 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] f = new byte[640 * 480 * 3 / 2];
        // 128 is neutral chroma; the luma plane is then set to 220, so the blank frame is a plain
        // light grey.
        Arrays.fill(f, (byte) 128);
        Arrays.fill(f, 0, 640 * 480, (byte) 220);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // The 300x300 code is centred, (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90; dark
            // modules become luma 20 against the 220 background.
            for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) if (m.get(x, y)) f[(y + 90) * 640 + x + 170] = 20;
        }
        return f;
    }

    /** Opens today's shifts and the points of the first one. */
    private void openLine() {
        InspectionShiftActivity shifts = Robolectric.buildActivity(InspectionShiftActivity.class).setup().get();
        ListView list = (ListView) shifts.findViewById(R.id.message_listView1);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 0);
        // Built from the intent the shift list started, so the line screen gets that shift's
        // extras.
        line = Robolectric.buildActivity(InspectionActivity.class, shadowOf(shifts).getNextStartedActivity()).setup();
        dots = (ListView) line.get().findViewById(R.id.message_listView1);
        waitUntil(() -> dots.getAdapter().getCount() == 2);
    }

    private String sequence() {
        // Shown as done/total, "0/2" before any point and "2/2" after both.
        return ((TextView) line.get().findViewById(R.id.tv_sequence)).getText().toString();
    }

    /** Taps a point and points the camera at the code; returns what the line screen starts then (null for none). */
    private Intent scan(int position, String code) throws Exception {
        tapRow(dots, position);
        ShadowActivity.IntentForResult forResult = shadowOf(line.get()).getNextStartedActivityForResult();
        // A request for result is recorded in both queues; taking it here too means the final
        // getNextStartedActivity returns only what the scan result starts.
        assertEquals(forResult.intent, shadowOf(line.get()).getNextStartedActivity());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, forResult.intent).setup().get();
        // The scanner's Camera is a private field, read by reflection to drive its preview
        // callback.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(capture, "camera"));
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        // Robolectric creates no real surface, so the holder callbacks are called by hand to let
        // the scanner start its preview.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
        assertTrue(camera.isPreviewing());
        camera.invokePreviewCallback(frame(null));
        // A frame without a code must leave the scanner running: once decoding is false again, the
        // screen is not finishing.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(capture, "decoding"));
        assertFalse(capture.isFinishing());
        camera.invokePreviewCallback(frame(code));
        waitUntil(capture::isFinishing);
        // The scanner finishes with result code 161, passed on unchanged to the line screen.
        assertEquals(161, shadowOf(capture).getResultCode());
        shadowOf(line.get()).receiveResult(forResult.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Null when the code did not match the tapped point.
        return shadowOf(line.get()).getNextStartedActivity();
    }

    private InspectionDetailActivity takePhoto(Intent detail) {
        InspectionDetailActivity d = Robolectric.buildActivity(InspectionDetailActivity.class, detail).setup().get();
        d.findViewById(R.id.img_add_photo).performClick();
        Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
        // Answers with a 60x60 thumbnail in "data", giving the detail screen its one photo.
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        return d;
    }

    /** A shift, its points, each point's code read from the camera, its record, and the upload of all records. */
    @Test
    public void patrolIsUploaded() throws Exception {
        openLine();
        assertEquals("0/2", sequence());
        String[] codes = {"XG-0101", "XG-0102"};
        for (int i = 0; i < 2; i++) {
            InspectionDetailActivity d = takePhoto(scan(i, codes[i]));
            assertEquals(1, ((android.view.ViewGroup) d.findViewById(R.id.view_add_photo)).getChildCount());
            ((EditText) d.findViewById(R.id.et_miaoshu)).setText(i == 0 ? "一切正常" : "灭火器过期");
            ((CheckBox) d.findViewById(R.id.cb_normal)).setChecked(i == 0);
            d.findViewById(R.id.fabu_right).performClick();
            assertTrue(d.isFinishing());
            // Pausing and resuming stands in for returning from the detail screen; the 2/2 below
            // is read after both cycles.
            line.pause().resume();
        }
        assertEquals("2/2", sequence());
        line.get().findViewById(R.id.tv_end).performClick();
        waitForToast("上传成功");
        assertTrue(line.get().isFinishing());
        JsonArray recs = table("patrolRecords");
        assertEquals(2, recs.size());
        JsonObject second = recs.get(1).getAsJsonObject();
        // Point 1 was left unchecked, which the server stores as status "F" along with its text
        // and one image.
        assertEquals("1", second.get("watchClassId").getAsString());
        assertEquals("2", second.get("dotId").getAsString());
        assertEquals("灭火器过期", second.get("remark").getAsString());
        assertEquals("F", second.get("status").getAsString());
        assertEquals(1, second.getAsJsonArray("imageSizes").size());
    }

    /** A code of another point is refused; a record needs a description and a photo; the upload needs every point. */
    @Test
    public void patrolRules() throws Exception {
        openLine();
        // XG-0201 does not belong to point 0, so no detail screen opens and a dialog reports the
        // mismatch.
        assertNull(scan(0, "XG-0201"));
        assertTrue(dialogText().contains("二维码匹配失败，请检查后再匹配"));

        InspectionDetailActivity d = Robolectric.buildActivity(InspectionDetailActivity.class, scan(0, "XG-0101")).setup().get();
        d.findViewById(R.id.fabu_right).performClick();
        // Checks run in order, description before photo, and the screen stays open on either
        // refusal.
        waitForToast("请输入描述内容");
        ((EditText) d.findViewById(R.id.et_miaoshu)).setText("一切正常");
        d.findViewById(R.id.fabu_right).performClick();
        waitForToast("请拍入相关照片");
        assertFalse(d.isFinishing());

        line.get().findViewById(R.id.tv_end).performClick();
        // Ending with undone points shows a dialog and uploads nothing.
        assertTrue(dialogText().contains("请检查是否有未巡更的点"));
        waitUntil(() -> true);
        assertEquals(0, table("patrolRecords").size());
    }

    /** The camera writes the full image to the screen's file (as it does when given one) and returns no thumbnail. */
    private static ShadowActivity.IntentForResult shoot(InspectionDetailActivity d) {
        d.findViewById(R.id.img_add_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
        // The capture intent must name a file: URI as EXTRA_OUTPUT; the bitmap is saved at that
        // path before any result is sent.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileUtil.saveBitmap(new File(out.getPath()), Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        // Returned unanswered so the test picks when, to which screen instance and with what data
        // the result arrives.
        return camera;
    }

    /** No storage: no camera. A full image comes in when the screen was rebuilt meanwhile, and with a reply without thumbnail. */
    @Test
    public void photoWithoutThumbnail() {
        RsInspection.InspectionVO dot = new RsInspection.InspectionVO();
        dot.setId(99);
        // A point built locally with only its id set, passed as the "obj" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InspectionDetailActivity.class).putExtra("obj", dot);
        ActivityController<InspectionDetailActivity> c = Robolectric.buildActivity(InspectionDetailActivity.class, open).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        c.get().findViewById(R.id.img_add_photo).performClick();
        waitForToast("请检查SDCard！");
        // No camera request was started while storage was unmounted.
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult camera = shoot(c.get());
        Bundle saved = new Bundle();
        // The screen that started the camera is saved and destroyed while the camera is open.
        c.saveInstanceState(saved).pause().stop().destroy();
        // The rebuilt screen gets only the saved bundle, which must lead it to the output file
        // since the reply carries no data.
        InspectionDetailActivity d = Robolectric.buildActivity(InspectionDetailActivity.class, open).setup(saved).get();
        // Delivered by request code, because receiveResult needs an intent started by this
        // instance and the rebuilt screen started none.
        shadowOf(d).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        ViewGroup photos = (ViewGroup) d.findViewById(R.id.view_add_photo);
        assertEquals(1, photos.getChildCount());

        // An empty reply with no "data" extra must also fall back to the written file.
        shadowOf(d).receiveResult(shoot(d).intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, photos.getChildCount());
    }

    /** A day without shifts shows an empty list; the shifts show once there are some (the screen reloads when shown again). */
    @Test
    public void shiftsAfterAnEmptyDay() {
        PrefrenceUtils.saveUser("userId", "9", RuntimeEnvironment.getApplication());
        ActivityController<InspectionShiftActivity> c = Robolectric.buildActivity(InspectionShiftActivity.class).setup();
        // Waits for the private response field, since a count of 0 would also hold before the
        // answer.
        waitUntil(() -> ReflectionHelpers.getField(c.get(), "mRsInspectionShift") != null);
        ListView list = (ListView) c.get().findViewById(R.id.message_listView1);
        assertEquals(0, list.getAdapter().getCount());

        PrefrenceUtils.saveUser("userId", "1", RuntimeEnvironment.getApplication());
        // Switched to user 1, a resume reloads and shows that user's two shifts.
        c.pause().resume();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }
}
