/*
 * Tests the resident-certification screens against the stub server. The pending list is loaded, a
 * row is tapped, and the queued intent opens the details screen with the request. Approving or
 * refusing there changes the stub state. Pausing and resuming the list screen reloads it, so each
 * handled request drops out of the list. A request already refused on the server is shown to fail
 * with the server's message.
 */
package com.bellerix.property.resident;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellerix.property.R;
import com.bellerix.property.activity.RenZhengActivity;
import com.bellerix.property.activity.RenzhengDetails;
import com.bellerix.property.custom.RenZhengDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends ResidentTestBase {

    /** The pending requests; one approved, one refused with a reason; each leaves the list, the last one empties it. */
    @Test
    public void approveAndRefuseLeaveThePendingList() {
        ActivityController<RenZhengActivity> c = Robolectric.buildActivity(RenZhengActivity.class).setup();
        ListView list = c.get().findViewById(R.id.message_listView1);
        // Two requests are pending in the seeded data.
        waitUntil(() -> count(list) == 2);
        assertTrue(rowHas(list, 0, "刘洋") && rowHas(list, 1, "孙丽"));

        RenzhengDetails details = open(c, list, 0);
        assertEquals("刘洋", text(details, R.id.tvName));
        assertEquals("幸福家园1号楼1单元102室", text(details, R.id.tv_address));
        assertEquals(View.VISIBLE, details.findViewById(R.id.view_bottom).getVisibility());
        // Approving writes STATE "Y" for request 701 and ties 刘洋 to unit 102, as the next two
        // lines check.
        details.findViewById(R.id.commit_ok).performClick();
        waitUntil(details::isFinishing);
        assertEquals("审核通过", toast());
        assertEquals("Y", record("certifications", "RID", "701").get("STATE").getAsString());
        assertEquals("102", record("residents", "name", "刘洋").get("unitId").getAsString());

        // pause().resume() makes the list screen load again, so the approved request is gone from
        // it.
        c.pause().resume();
        waitUntil(() -> count(list) == 1);
        details = open(c, list, 0);
        details.findViewById(R.id.commit_no).performClick();
        // The refuse button opens the reason dialog; the latest dialog is expected to be it.
        RenZhengDialog dialog = (RenZhengDialog) ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.findViewById(R.id.spinner_reason);
        // Position 2 is the reason whose text, 房号不正确, is checked in INPUTTEXT below.
        reasons.setSelection(2);
        // A condition that is already true: the call is there only for the waiting it does before
        // the dialog is confirmed.
        waitUntil(() -> true);
        dialog.findViewById(R.id.sure).performClick();
        waitUntil(details::isFinishing);
        assertEquals("N", record("certifications", "RID", "702").get("STATE").getAsString());
        assertEquals("房号不正确", record("certifications", "RID", "702").get("INPUTTEXT").getAsString());

        // After the second request is handled, a reload leaves the list empty.
        c.pause().resume();
        waitUntil(() -> count(list) == 0);
    }

    /** A request already handled elsewhere is refused with the server's message and stays on screen. */
    @Test
    public void aHandledRequestIsRefused() {
        ActivityController<RenZhengActivity> c = Robolectric.buildActivity(RenZhengActivity.class).setup();
        ListView list = c.get().findViewById(R.id.message_listView1);
        waitUntil(() -> count(list) == 2);
        RenzhengDetails details = open(c, list, 0);
        // Refusing 701 straight through the server first marks it "N", so the approve click that
        // follows meets a request that is already handled.
        StubServer.get("appPM/refuseUnitUser.do?RID=701&INPUTTEXT=x");
        details.findViewById(R.id.commit_ok).performClick();
        waitForToast("该认证不存在或已处理");
        // A refused action keeps the details screen open, and the stored state stays "N".
        assertFalse(details.isFinishing());
        assertEquals("N", record("certifications", "RID", "701").get("STATE").getAsString());
    }

    /**
     * Taps the row, checks that the queued intent carries the serialized request under "obj", and
     * starts the details screen from that same intent.
     */
    private static RenzhengDetails open(ActivityController<RenZhengActivity> c, ListView list, int row) {
        tap(list, row);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next.getSerializableExtra("obj"));
        return Robolectric.buildActivity(RenzhengDetails.class, next).setup().get();
    }
}
