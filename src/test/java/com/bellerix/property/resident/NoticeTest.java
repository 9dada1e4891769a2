/*
 * Tests the notice screens against the stub server. The list screen loads the community's notices.
 * A tapped row queues an intent that opens the details screen. The publish button queues the
 * publishing screen, which writes a new notice to the stub state and finishes. A pause and resume
 * of the list then reloads it with the new notice first. Empty fields are refused one at a time,
 * and the notices table keeps its size.
 */
package com.bellerix.property.resident;

import android.widget.EditText;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.GongGao_Details;
import com.bellerix.property.activity.GongGao_Fabu_Activity;
import com.bellerix.property.activity.TongZhiActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends ResidentTestBase {

    /** The community's notices, newest first; a notice opens its details. */
    @Test
    public void noticesAndDetails() {
        ActivityController<TongZhiActivity> c = Robolectric.buildActivity(TongZhiActivity.class).setup();
        ListView list = c.get().findViewById(R.id.message_listView);
        // Three notices are seeded; the newest is 停水通知.
        waitUntil(() -> count(list) == 3);
        assertTrue(rowHas(list, 0, "停水通知"));
        tap(list, 0);
        GongGao_Details d = Robolectric.buildActivity(GongGao_Details.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals("停水通知", text(d, R.id.tv_title));
        assertEquals("物业服务中心", text(d, R.id.tv_name));
        assertTrue(text(d, R.id.tv_content).startsWith("6月10日"));
    }

    /** Publish from the notices: it then heads the list. */
    @Test
    public void publishANotice() {
        ActivityController<TongZhiActivity> c = Robolectric.buildActivity(TongZhiActivity.class).setup();
        ListView list = c.get().findViewById(R.id.message_listView);
        waitUntil(() -> count(list) == 3);
        c.get().findViewById(R.id.fabu_right).performClick();
        GongGao_Fabu_Activity f = Robolectric.buildActivity(GongGao_Fabu_Activity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        ((EditText) f.findViewById(R.id.gonggaoFB_tdNeiXin)).setText("绿化修剪");
        ((EditText) f.findViewById(R.id.et_name)).setText("物业服务中心");
        ((EditText) f.findViewById(R.id.gonggaoFB_content)).setText("本周三修剪小区绿化。");
        // The content typed is ten characters long, the figure the counter shows.
        assertEquals("10", text(f, R.id.tv_number));
        f.findViewById(R.id.fabu_right).performClick();
        waitUntil(f::isFinishing);
        assertEquals("发布成功", toast());
        // The new notice is the first entry of the stub state's notices array.
        JsonObject notice = StubServer.state().getAsJsonArray("notices").get(0).getAsJsonObject();
        assertEquals("绿化修剪", notice.get("NOTICETITLE").getAsString());
        assertEquals("1", notice.get("COMMUNITYID").getAsString());

        // pause().resume() reloads the list, which now has four rows with the new notice first.
        c.pause().resume();
        waitUntil(() -> count(list) == 4);
        assertTrue(rowHas(list, 0, "绿化修剪"));
    }

    /** An empty title, publisher or content is refused in that order; nothing is sent. */
    @Test
    public void publishRefusesEmptyFields() {
        int before = size("notices");
        GongGao_Fabu_Activity f = Robolectric.setupActivity(GongGao_Fabu_Activity.class);
        f.findViewById(R.id.fabu_right).performClick();
        // The title is checked first, before the publisher and content.
        assertEquals("标题不能为空", toast());
        ((EditText) f.findViewById(R.id.gonggaoFB_tdNeiXin)).setText("绿化修剪");
        f.findViewById(R.id.fabu_right).performClick();
        assertEquals("发布人不能为空", toast());
        ((EditText) f.findViewById(R.id.et_name)).setText("物业服务中心");
        ((EditText) f.findViewById(R.id.gonggaoFB_content)).setText("   ");
        f.findViewById(R.id.fabu_right).performClick();
        assertEquals("内容不能为空", toast());
        // A condition that is already true, waited on so that a request, had one been sent, would
        // have reached the stub before the count is compared.
        waitUntil(() -> true);
        assertEquals(before, size("notices"));
    }
}
