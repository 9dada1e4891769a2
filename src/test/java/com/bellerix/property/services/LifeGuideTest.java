/*
 * Tests the life-guide audit screen against the server's lifeInfos table: the list shows unaudited
 * posts, a row tap opens a reason dialog, the confirm button approves and the cancel button
 * rejects with the typed reason. Records are then checked for auditStatus 1 after approval, 2
 * after rejection, or 0 when untouched.
 */
package com.bellerix.property.services;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.activity.LifeGuideActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LifeGuideTest extends ServicesTestBase {

    /**
     * Replaced on every open, so after a second open it points at the newest screen while earlier
     * list references still belong to the older one.
     */
    private LifeGuideActivity a;

    private ListView open(int count) {
        a = Robolectric.buildActivity(LifeGuideActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.message_listView1);
        // The list fills only after the server answers, so this polls for the expected count.
        waitUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** The unaudited posts; an image opens the pager; a post approved or rejected with a reason leaves the list; a post without images shows none. */
    @Test
    public void approveAndReject() {
        ListView list = open(3);
        // The list has children only after layout; getChildAt would return null before it.
        layout(list);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable());
        list.getChildAt(0).findViewById(R.id.img).performClick();
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS).size());

        tapRow(list, 0);
        pickReason(0).findViewById(R.id.btnConfrim).performClick();
        waitForToast("审核成功");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        layout(list);
        // With 601 gone, row 0 is a post without images and its image view holds no drawable.
        assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable());
        JsonObject approved = record("lifeInfos", "id", "601");
        assertEquals(1, approved.get("auditStatus").getAsInt());
        assertEquals("资料正确,通过", approved.get("auditInfo").getAsString());
        assertEquals("1", approved.get("auditUser").getAsString());

        tapRow(list, 0);
        Dialog d = pickReason(3);
        ((EditText) d.findViewById(R.id.tvEditText)).setText("含广告内容");
        d.findViewById(R.id.btnCancel).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        JsonObject rejected = record("lifeInfos", "id", "602");
        assertEquals(2, rejected.get("auditStatus").getAsInt());
        assertEquals("含广告内容", rejected.get("auditInfo").getAsString());
    }

    /** No reason, no audit; a post another screen audited meanwhile is refused with the server's message. */
    @Test
    public void auditRefusals() {
        ListView list = open(3);
        tapRow(list, 2);
        pickReason(3).findViewById(R.id.btnConfrim).performClick();
        // Reason 3 with an empty text box is refused before anything is sent, so 603 stays at
        // status 0.
        waitForToast("意见不能为空");
        assertEquals(0, record("lifeInfos", "id", "603").get("auditStatus").getAsInt());

        ListView other = open(3);
        tapRow(other, 2);
        pickReason(1).findViewById(R.id.btnCancel).performClick();
        waitUntil(() -> other.getAdapter().getCount() == 2);
        // The first list still shows 603 at row 2, as it was never reloaded after the other screen
        // rejected it.
        tapRow(list, 2);
        pickReason(0).findViewById(R.id.btnConfrim).performClick();
        waitForToast("该信息已审核");
        // The other screen's rejection stands; the later approval does not overwrite it.
        assertEquals(2, record("lifeInfos", "id", "603").get("auditStatus").getAsInt());
    }
}
