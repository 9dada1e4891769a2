/*
 * Fires three requests through one C2BHttpRequest before any reply is handled: two GETs with query
 * strings and one POST with form fields. It then checks that the listener gets each reply under
 * the code it was sent with.
 */
package com.bellerix.property;

import android.app.Activity;

import com.lidroid.xutils.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

public class C2BHttpRequestTest extends ServerTestBase {

    /** Overlapping requests on one helper each come back to the listener under their own id. */
    @Test
    public void repliesComeBackUnderTheirRequestIds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Keyed by requestCode, so a reply filed under the wrong code would overwrite another
        // entry or leave a gap, and the checks below would fail.
        final Map<Integer, String> replies = new HashMap<>();
        C2BHttpRequest request = new C2BHttpRequest(activity, new HttpListener() {
            @Override
            public void OnResponse(String result, int requestCode) {
                replies.put(requestCode, result);
            }
        });
        request.getHttpResponse(Http.GETBLOCK + "COMMUNITYID=1", 1);
        request.getHttpResponse(Http.GETLOCK + "COMMUNITYID=1", 2);
        RequestParams params = new RequestParams();
        params.addBodyParameter("UNITID", "101");
        params.addBodyParameter("TYPE", "user");
        request.postHttpResponse(Http.GETUNITINFO, params, 3);
        // waitUntil idles the main looper until three distinct codes have been recorded, or fails
        // after 10 seconds.
        waitUntil(() -> replies.size() == 3);
        // The checks only look for seed text inside each reply body and do not parse it.
        assertTrue(replies.get(1).contains("1号楼"));
        assertTrue(replies.get(2).contains("东门"));
        assertTrue(replies.get(3).contains("李娜"));
    }
}
