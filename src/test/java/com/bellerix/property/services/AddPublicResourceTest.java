/*
 * Tests the public-resource form: the add-photo button opens a dialog offering camera or gallery,
 * and each answered request either adds a view to view_add_photo or adds nothing. The add button
 * hides at three photos and returns when one is closed. A media store with no rows checks that a
 * gallery URI it cannot resolve adds no photo.
 */
package com.bellerix.property.services;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellerix.property.R;
import com.bellerix.property.activity.AddPublicResourceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddPublicResourceTest extends ServicesTestBase {

    /** Takes a photo through the add button's dialog; a cancelled camera brings nothing. */
    private static void photo(AddPublicResourceActivity a, boolean taken) {
        a.findViewById(R.id.img_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhotograph).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A taken photo returns a 60x60 bitmap under the "data" extra, as a camera returns a
        // thumbnail when given no output file; a cancelled one returns no data intent.
        shadowOf(a).receiveResult(camera, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                taken ? new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) : null);
    }

    /** The media store without the row of the picked image. */
    public static class NoRows extends Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has the requested columns but no rows, so moving to its first row fails.
            return new MatrixCursor(projection);
        }
    }

    /** A gallery pick the media store has no row for (an image deleted meanwhile) adds no photo. */
    @Test
    public void pickWithoutRow() {
        Robolectric.setupContentProvider(NoRows.class, "media");
        AddPublicResourceActivity a = Robolectric.buildActivity(AddPublicResourceActivity.class).setup().get();
        a.findViewById(R.id.img_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLocalSelection).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // No children and a visible add button mean the failed lookup left the form unchanged.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.view_add_photo)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_add_photo).getVisibility());
    }

    /** The form takes its fields, a type and up to three photos; a photo can be removed again. */
    @Test
    public void formWithThreePhotos() {
        AddPublicResourceActivity a = Robolectric.buildActivity(AddPublicResourceActivity.class).setup().get();
        int[] fields = {R.id.et_name_id, R.id.et_name, R.id.et_address, R.id.et_zeren_unit, R.id.et_zeren_molibe, R.id.et_weibao_time};
        for (int id : fields) ((EditText) a.findViewById(id)).setText("值" + id);
        pick(a.findViewById(R.id.id_type), 1);
        // Position 1 of the type drop-down is expected to toast the chosen type's name.
        assertEquals("安防设备", ShadowToast.getTextOfLatestToast());

        ViewGroup photos = (ViewGroup) a.findViewById(R.id.view_add_photo);
        photo(a, false);
        // RESULT_CANCELED must add nothing before the three taken photos are counted.
        assertEquals(0, photos.getChildCount());
        for (int i = 0; i < 3; i++) photo(a, true);
        assertEquals(3, photos.getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.img_add_photo).getVisibility());
        // Closing the first of three photos leaves two, which brings the add button back.
        photos.getChildAt(0).findViewById(R.id.imgColse).performClick();
        assertEquals(2, photos.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_add_photo).getVisibility());
    }
}
