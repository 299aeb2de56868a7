/*
 * Builds OkHttp calls for the server and checks its signed JSON answers. GET requests and tagged
 * posts use the secondary client from APIConfig, and untagged form posts use the primary one.
 * Every builder returns a Call that has not been started, so the caller enqueues or executes it. A
 * body from such a call goes to parseVerifiedResponse, which verifies the signature, rejects
 * failed statuses through ConnectionStatusException and hands back the payload.
 */
package de.weldetia.zennolin_api.APIUtils;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.connection.Status;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class RequestUtils {
    public static final String TAG = "RequestUtils";

    public static Call buildRequest(String url, Object tag) {
        LogUtils.logDebug(TAG, "Connect to Server");

        Request.Builder requestBuilder = new Request.Builder().url(url).get();
        // A tag is set only when one is given, so callers can pass null to leave the request
        // untagged.
        if (tag != null) requestBuilder.tag(tag);
        Request request = requestBuilder.build();
        return APIConfig.getSecondaryHttpClient().newCall(request);
    }

    public static Call postForm(String url, Map<String, String> data) {
        return postFormWithClient(APIConfig.getHttpClient(), null, url, data);
    }

    /**
     * Only the first ConnectionData is sent and any further arguments are ignored. With no
     * argument, or with a null first one, the form body is empty.
     */
    public static Call postWithParams(String fullPath, ConnectionData... data) {
        return postForm(fullPath, (data.length > 0 && data[0] != null) ? data[0].toParamsMap() : new HashMap<>());
    }

    public static Call postFormWithClient(OkHttpClient httpClient, @Nullable Object tag, String url, Map<String, String> data) {
        LogUtils.logDebug(TAG, "Connect to Server");

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Entries with a null value are left out of the body and only logged, so {a=1, b=null}
            // posts just a=1.
            if (entry.getValue() != null) {
                formBuilder.add(entry.getKey(), entry.getValue());
            } else {
                LogUtils.logWarning(TAG, "Map-Value was null on Key \"%s\"", entry.getKey());
            }
        }

        Request.Builder requestBuilder = new Request.Builder().url(url).post(formBuilder.build());
        if (tag != null) requestBuilder.tag(tag);

        Request request = requestBuilder.build();
        return httpClient.newCall(request);
    }

    /**
     * Same as postForm, but with the secondary client and a request tag.
     */
    public static Call postFormAuthenticated(String url, Object tag, Map<String, String> params) {
        return postFormWithClient(APIConfig.getSecondaryHttpClient(), tag, url, params);
    }

    /**
     * Verifies the signature of an http response and checks whether an error has occurred
     *
     * @param response the http response
     * @return the ServerJsonObject to parse from
     * @throws ConnectionStatusException thrown when the status code signals a failure
     * @throws InvalidSignatureException throws when the signature the returned body sent is invalid
     * @throws JSONException             thrown on JSON parsing problems
     */
    @Nonnull
    public static ServerJsonObject parseVerifiedResponse(ResponseBody response)
            throws ConnectionStatusException, InvalidSignatureException, JSONException {
        String jsonBody;
        try {
            // The body can be read only once, so the raw text is kept for both JSON parsing and
            // the signature check.
            jsonBody = response.string();
        } catch (IOException e) {
            // A body that cannot be read counts as an unreadable answer.
            throw new JSONException("Unable to read the response body: " + e.getMessage());
        }
        ServerJsonObject main = new ServerJsonObject(jsonBody);

        boolean verified;
        try {
            // A missing signature is logged and then handled exactly like a wrong one.
            verified = SignatureUtils.verify(jsonBody, main);
        } catch (SignatureUtils.MissingSignatureException e) {
            LogUtils.logException(TAG, "failed to check signature", e);
            verified = false;
        }

        if (!verified) {
            LogUtils.logError(TAG, "failed to verify the signature");
            throw new InvalidSignatureException("The signature of the request is invalid, please try again later.");
        }
        LogUtils.logDebug(TAG, "signature successfully verified");

        Status status = new Status(main.getJSONObject("status"));

        // Only FAILED and ERROR abort; any other status value lets the answer through.
        if (status.getValue().equals("FAILED") ||
                status.getValue().equals("ERROR")) {
            throw new ConnectionStatusException(status);
        }
        // With a payload, only that object is returned, so {status:{…}, payload:{id:1}} yields
        // {id:1}; without one the caller gets the whole answer, status included.
        if (main.has("payload")) {
            return main.getJSONObject("payload");
        }
        return main;
    }

    public static class InvalidSignatureException extends Exception {
        public InvalidSignatureException(String message) {
            super(message);
        }
    }

    public static class ConnectionStatusException extends Exception {
        private final Status status;

        public ConnectionStatusException(Status status) {
            // The status message becomes the exception message, and the full status stays
            // available through getStatus.
            super(status.getMessage());
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }

        /**
         * True only for the two short messages checked here; every other failure counts as a
         * different kind.
         */
        public boolean isAuthenticationFailure() {
            String shortMessage = status.getShortMessage();
            return shortMessage.equals("app_auth_not_ok") || shortMessage.equals("no_valid_company_memberships");
        }
    }
}
