/*
 * Checks how RequestUtils turns parameter objects and plain maps into the form fields of a POST,
 * without sending anything. Before each test, setUp puts known credentials into APIConfig. Each
 * test builds a Call, and fields() reads back the name/value pairs of its FormBody. The assertions
 * then show which field names the client uses, how ids, flags, dates and enums are written, and
 * when the credentials are added.
 */
package de.weldetia.zennolin_api.APIUtils;

import android.app.Application;
import android.graphics.Bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.connection.call.params.SetStatusData;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.weldetia.zennolin_api.params.account.ProfileImageData;
import de.weldetia.zennolin_api.params.base.DeviceIDData;
import de.weldetia.zennolin_api.params.channel.ChangeInvitablePermissionData;
import de.weldetia.zennolin_api.params.events.EventsListData;
import de.weldetia.zennolin_api.params.permissions.GetPermissionsData;
import de.weldetia.zennolin_api.params.user.UsersData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How request parameters become the form fields of the POST the client sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEncodingTest {

    @Before
    public void setUp() {
        // The auth token comes back as the client_key field and the refresh token as the device_id
        // field. Both are set before every test because APIConfig is configured through static
        // calls that other test classes also make.
        APIConfig.setAuthToken("connection-17");
        APIConfig.setRefreshToken("device-uuid-3");
    }

    /**
     * Only call.request() is read, so the Call is never executed. The cast to FormBody fails with
     * a ClassCastException if the client builds any other body type, which makes that an assertion
     * too.
     */
    private static Map<String, String> fields(Call call) {
        Request request = call.request();
        assertEquals("POST", request.method());
        FormBody body = (FormBody) request.body();
        Map<String, String> fields = new HashMap<>();
        // FormBody.name and value return decoded text, so "[4,7]" is compared as written. A
        // repeated name would keep only its last value in the HashMap.
        for (int i = 0; i < body.size(); i++) fields.put(body.name(i), body.value(i));
        return fields;
    }

    @Test
    public void paramsBecomeFormFieldsWithCredentials() {
        // The id array {4, 7} is sent as the JSON array text "[4,7]", and setWithKey(true) is sent
        // as "1".
        Map<String, String> sent = fields(RequestUtils.postWithParams("https://127.0.0.1/users/infos",
                new UsersData(new long[]{4, 7}).setWithKey(true)));

        assertEquals("connection-17", sent.get("client_key"));
        assertEquals("device-uuid-3", sent.get("device_id"));
        assertEquals("[4,7]", sent.get("user_ids"));
        assertEquals("1", sent.get("withkey"));

        // Dates are sent as whole Unix seconds. 1_700_000_000_123 ms becomes "1700000000", with
        // the 123 ms dropped, and the end, 86_400 s later, becomes "1700086400".
        sent = fields(RequestUtils.postWithParams("https://127.0.0.1/events/list",
                new EventsListData(new Date(1_700_000_000_123L), new Date(1_700_086_400_000L))));
        assertEquals("1700000000", sent.get("start"));
        assertEquals("1700086400", sent.get("end"));
    }

    @Test
    public void givenStatusPermissionCompanyAndImageAreSent() {
        Map<String, String> sent = fields(RequestUtils.postWithParams("https://127.0.0.1/call/status",
                new SetStatusData(CallStatus.RINGING, 12)));
        assertEquals("12", sent.get("call_id"));
        assertEquals("ringing", sent.get("status"));

        sent = fields(RequestUtils.postWithParams("https://127.0.0.1/channels/permission",
                new ChangeInvitablePermissionData(5, ChatPermission.MANAGER)));
        assertEquals("5", sent.get("channel_id"));
        assertEquals("manager", sent.get("inviteable"));

        assertEquals("3", fields(RequestUtils.postWithParams("https://127.0.0.1/permissions/get",
                new GetPermissionsData(3))).get("company_id"));
        // Only the presence of imgBase64 is checked for the 2×2 ARGB bitmap, not its encoded
        // content.
        assertTrue(fields(RequestUtils.postWithParams("https://127.0.0.1/account/image",
                new ProfileImageData(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))).containsKey("imgBase64"));
    }

    @Test
    public void deviceOnlyRequestsSendNoClientKey() {
        // DeviceIDData sends device_id but leaves out client_key, even though setUp set an auth
        // token.
        Map<String, String> sent = fields(RequestUtils.postWithParams("https://127.0.0.1/auth/method", new DeviceIDData()));

        assertFalse(sent.containsKey("client_key"));
        assertEquals("device-uuid-3", sent.get("device_id"));
    }

    @Test
    public void nullValuesAreLeftOut() {
        // HashMap accepts a null value, so postForm is given both a null and a non-null entry.
        // Only the non-null entry reaches the form.
        Map<String, String> params = new HashMap<>();
        params.put("search", null);
        params.put("limit", "20");

        Map<String, String> sent = fields(RequestUtils.postForm("https://127.0.0.1/users/listing", params));

        assertFalse(sent.containsKey("search"));
        assertTrue(sent.containsKey("limit"));
    }
}
