/*
 * Tests the rental-listing screens against the stub server. The list screen loads the listings, a
 * tapped row opens the details screen with its photo banner, and a long press deletes a listing
 * after a confirm. Publishing runs the add screen through its room picker and image picker,
 * uploads the photos and writes the lease, and the list is reloaded by pause and resume. Results
 * from the room and image pickers are fed back by hand with receiveResult, because each screen is
 * built on its own. A failed upload and the form's refusals leave the leases table unchanged.
 */
package com.bellerix.property.resident;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellerix.property.R;
import com.bellerix.property.activity.HouseSelect;
import com.bellerix.property.activity.ImagePagerActivity;
import com.bellerix.property.activity.ZuLinActivity;
import com.bellerix.property.activity.ZuLinAddActivity;
import com.bellerix.property.activity.ZuLin_Details;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RentalTest extends ResidentTestBase {

    /** Listings, details with the photo carousel, and delete by long press down to an empty list. */
    @Test
    public void listingsDetailsAndDelete() {
        ActivityController<ZuLinActivity> c = Robolectric.buildActivity(ZuLinActivity.class).setup();
        ListView list = c.get().findViewById(R.id.message_listView1);
        // Two listings show in the list; the stub state holds one more that this list never shows.
        waitUntil(() -> count(list) == 2);
        // The first row shows both the title and the 出租中 status.
        assertTrue(rowHas(list, 0, "精装两居室出租") && rowHas(list, 0, "出租中"));

        ZuLin_Details d = details(c, list, 0);
        assertEquals("幸福家园1号楼1单元101室", text(d, R.id.tv_address));
        assertEquals("2800元/月", text(d, R.id.tv_price));
        assertEquals("2室1厅", text(d, R.id.tv_model));
        View banner = d.findViewById(R.id.banner);
        // Banner images load asynchronously, so the test waits for a clickable image to appear.
        waitUntil(() -> firstImage(banner) != null);
        firstImage(banner).performClick();
        Intent pager = shadowOf(d).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets the listing's two photo URLs.
        ArrayList<String> urls = pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS);
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).startsWith(StubServer.start() + "files/lease/"));
        // Each URL is absolute on the stub server; its path after the server's base still serves a
        // non-empty body.
        assertFalse(StubServer.get(urls.get(0).substring(StubServer.start().length())).isEmpty());

        d = details(c, list, 1);
        assertEquals("1800元/月", text(d, R.id.tv_price));
        // The second listing has no photos, so its banner is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.banner).getVisibility());

        delete(list, 0);
        waitUntil(() -> count(list) == 1);
        assertEquals("删除成功", toast());
        // Deleting row 0 removes lease 3001 from the stub state.
        assertEquals(null, record("leases", "RID", "3001"));
        delete(list, 0);
        waitUntil(() -> count(list) == 0);
        // After both listed rows are deleted, one lease remains: the one this list does not show.
        assertEquals(1, size("leases"));
    }

    /** Publish from the list: room from HouseSelect, two photos from the picker; it then heads the list. */
    @Test
    public void publishAListing() throws Exception {
        ActivityController<ZuLinActivity> c = Robolectric.buildActivity(ZuLinActivity.class).setup();
        ListView list = c.get().findViewById(R.id.message_listView1);
        waitUntil(() -> count(list) == 2);
        c.get().findViewById(R.id.add_maintain).performClick();
        ZuLinAddActivity add = Robolectric.buildActivity(ZuLinAddActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // Room count 3 and hall count 2 are stored together as ROOM "3室2厅", as checked below.
        fill(add, "南向三居", "近学校，采光好", "3", "2", "98", "3500");

        add.findViewById(R.id.rel_room).performClick();
        ShadowActivity.IntentForResult pickRoom = shadowOf(add).getNextStartedActivityForResult();
        HouseSelect select = Robolectric.buildActivity(HouseSelect.class, pickRoom.intent).setup().get();
        GridView rooms = select.findViewById(R.id.gv_housing);
        // The first block's first cell has three rooms.
        waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
        // Position 1 is room 102, the second of the three; the view can be null since the grid's
        // listener is not expected to use it.
        rooms.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        // Screens built on their own don't pass results to each other, so HouseSelect's result is
        // handed to the add screen by hand.
        shadowOf(add).receiveResult(pickRoom.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("1号楼1单元102", text(add, R.id.et_room));

        add.findViewById(R.id.iv_add).performClick();
        // writePhoto creates the two files, so the upload has real files to send.
        pickPhotos(add, writePhoto(photo("a.jpg")).getPath(), writePhoto(photo("b.jpg")).getPath());
        add.findViewById(R.id.commit_button).performClick();
        waitUntil(add::isFinishing);
        assertEquals("发布成功", toast());
        JsonObject lease = StubServer.state().getAsJsonArray("leases").get(0).getAsJsonObject();
        assertEquals("南向三居", lease.get("TITLE").getAsString());
        assertEquals("102", lease.get("UNITNO").getAsString());
        assertEquals("3室2厅", lease.get("ROOM").getAsString());
        assertEquals(98, lease.get("UNITAREA").getAsInt());
        assertEquals(3500, lease.get("PRICE").getAsInt());
        // IMAGES holds the uploaded names joined by commas; two photos give two parts.
        assertEquals(2, lease.get("IMAGES").getAsString().split(",").length);

        // Resuming reloads the list with three rows, the new listing first.
        c.pause().resume();
        waitUntil(() -> count(list) == 3);
        assertTrue(rowHas(list, 0, "南向三居") && rowHas(list, 0, "出租中"));
    }

    /** Missing fields (the area among them) are refused; the nine-photo limit; a failed upload closes its dialog. */
    @Test
    public void publishRefusalsAndFailure() throws Exception {
        int before = size("leases");
        ZuLinAddActivity add = Robolectric.setupActivity(ZuLinAddActivity.class);
        add.findViewById(R.id.commit_button).performClick();
        assertEquals("请输入完整信息", toast());
        add.findViewById(R.id.rel_room).performClick();
        // The room result is delivered directly, with result code 3 and the block, cell and unit
        // extras, without running HouseSelect.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 3, new Intent()
                .putExtra("BLOCKID", "1").putExtra("CELLID", "11").putExtra("UNITID", "101")
                .putExtra("BLOCKNAME", "1号楼").putExtra("CELLNAME", "1单元").putExtra("UNITNO", "101"));
        // Everything but the area is filled, and the form still refuses.
        fill(add, "南向三居", "近学校", "3", "2", "", "3500");
        add.findViewById(R.id.commit_button).performClick();
        assertEquals("请输入完整信息", toast());

        String[] nine = new String[9];
        // photo() only names files in the cache directory and creates none, which is why the
        // upload below fails.
        for (int i = 0; i < 9; i++) nine[i] = photo(i + ".jpg").getPath();
        add.findViewById(R.id.iv_add).performClick();
        pickPhotos(add, nine);
        // Nine photos hide the add button.
        assertEquals(View.GONE, add.findViewById(R.id.iv_add).getVisibility());
        // A GONE view still runs its click listener, so the picker can be opened again.
        add.findViewById(R.id.iv_add).performClick();
        pickPhotos(add, nine[0]);
        // A new pick of one photo brings the button back, so the count it reflects has fallen
        // below nine.
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add).getVisibility());

        ((EditText) add.findViewById(R.id.tv_mianji)).setText("98");
        add.findViewById(R.id.commit_button).performClick();
        // The latest dialog after submitting is the loading dialog, captured so it can be checked
        // once the upload fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        // String.valueOf makes a missing toast read as "null" instead of throwing; the message
        // names the unwritten file's exception.
        waitUntil(() -> String.valueOf(toast()).contains("FileNotFoundException"));
        // The failed upload closes the loading dialog and keeps the form open; no lease is
        // written.
        assertFalse(loading.isShowing());
        assertFalse(add.isFinishing());
        assertEquals(before, size("leases"));
    }

    /** HouseSelect: a block without cells empties the cell and room lists; another block then loads as usual. */
    @Test
    public void houseSelectAcrossBlocks() {
        HouseSelect select = Robolectric.setupActivity(HouseSelect.class);
        ListView blocks = select.findViewById(R.id.loudong_list);
        ListView cells = select.findViewById(R.id.lv_unit);
        GridView rooms = select.findViewById(R.id.gv_housing);
        // On opening, the first block is shown with two cells and three rooms.
        waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
        assertEquals(2, count(cells));
        // The third block has no cells: a toast, and both the cell and room lists become empty.
        tap(blocks, 2);
        waitForToast("该楼栋没有单元");
        assertEquals(0, cells.getCount());
        assertEquals(0, rooms.getCount());
        // The second block has one cell holding one room.
        tap(blocks, 1);
        waitUntil(() -> rooms.getAdapter().getCount() == 1);
        assertEquals(1, count(cells));
    }

    private static ZuLin_Details details(ActivityController<ZuLinActivity> c, ListView list, int row) {
        tap(list, row);
        // Starts the details screen from the intent the row tap queued.
        return Robolectric.buildActivity(ZuLin_Details.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
    }

    private static void delete(ListView list, int row) {
        // Calls the long-click listener directly with a null view and the row as id, then confirms
        // the dialog it opens.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        press(R.id.btnConfrim);
    }

    /**
     * Fills the add form's text fields; an empty string leaves that field blank, which the form
     * refuses.
     */
    private static void fill(Activity a, String title, String content, String shi, String ting, String area, String price) {
        ((EditText) a.findViewById(R.id.et_title)).setText(title);
        ((EditText) a.findViewById(R.id.et_miaoshu)).setText(content);
        ((EditText) a.findViewById(R.id.et_shi)).setText(shi);
        ((EditText) a.findViewById(R.id.et_ting)).setText(ting);
        ((EditText) a.findViewById(R.id.tv_mianji)).setText(area);
        ((EditText) a.findViewById(R.id.tv_price)).setText(price);
    }

    /** Plays the image picker the add button opened: returns these paths as its selection. */
    private static void pickPhotos(Activity a, String... paths) {
        ArrayList<String> selected = new ArrayList<>();
        for (String p : paths) selected.add(p);
        // Answers the picker request queued by the add button with RESULT_OK and the paths under
        // "select_result".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", selected));
    }

    private static File photo(String name) {
        // Only builds the path; the file is not created here.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    private static View firstImage(View v) {
        // Depth-first: returns the first ImageView with a click listener, or null if the tree has
        // none yet.
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
