/*
 * Drives the staff directory against the test server: the list loads three staff, the search box
 * filters by name, and the photo icon either opens the image pager with the face URL or shows a
 * toast. A row tap and confirm start the camera only while storage is mounted; the photo has no
 * face, so the record keeps an empty imageUrl.
 */
package com.bellerix.property.resident;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.activity.StaffListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaffListTest extends ResidentTestBase {

    /** The staff, filtered by name; a photo opens the pager; no camera without storage; a staff face photo meets the licence refusal. */
    @Test
    public void staffDirectory() throws Exception {
        StaffListActivity a = Robolectric.setupActivity(StaffListActivity.class);
        assertEquals("物业中心", text(a, R.id.bar_title));
        ListView list = a.findViewById(R.id.list);
        waitUntil(() -> count(list) == 3);
        EditText search = a.findViewById(R.id.edSearch);
        search.setText("李");
        assertEquals(1, count(list));
        assertTrue(rowHas(list, 0, "工程部"));
        search.setText("无此人");
        // A name matching no one brings back the full list of three, not an empty one.
        assertEquals(3, count(list));

        list.getAdapter().getView(1, null, list).findViewById(R.id.img_type).performClick();
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        List<String> urls = pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS);
        assertTrue(urls.get(0).endsWith("files/face/staff802.png"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_type).performClick();
        assertEquals("此人没有上传人脸图片，请上传", toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        list.getAdapter().getView(0, null, list).performClick();
        press(R.id.btnConfrim);
        assertEquals("请检查SDCard！", toast());
        // The pager intent was already taken earlier, so null here means the confirm started
        // nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        list.getAdapter().getView(0, null, list).performClick();
        press(R.id.btnConfrim);
        takePhoto(a, shadowOf(a).getNextStartedActivityForResult().intent);
        // 700 ms passes the screen's 600 ms delay before it reads the photo.
        idle(700);
        assertEquals("未检测到人脸，请重新拍摄", toast());
        // Row 0 is staff 801, the one without a face image; its imageUrl stays empty after the
        // refused photo.
        assertEquals("", record("staff", "staffId", "801").get("imageUrl").getAsString());
    }
}
