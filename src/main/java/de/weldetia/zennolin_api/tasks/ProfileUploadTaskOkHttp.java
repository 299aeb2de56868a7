/*
 * Uploads profile form data as a multipart POST and hands back the verified payload.
 * doInBackground sends the request synchronously and checks the response signature and the status
 * object. It returns the payload or null, and each handled failure sets the error field instead.
 * onPostExecute then calls the completion listener with the payload, or the error listener, if one
 * was given, with that error. Progress values reach the optional status listener through
 * onProgressUpdate.
 */
package de.weldetia.zennolin_api.tasks;

import android.os.AsyncTask;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.SignatureUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.params.account.ProfileUploadData;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnCompletionListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnStatusListener;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class ProfileUploadTaskOkHttp extends AsyncTask<ProfileUploadData, Integer, ServerJsonObject> {

    /**
     * Written by doInBackground on the background thread and read by onPostExecute on the main
     * thread; it is the only way failure details reach the error listener.
     */
    private de.weldetia.zennolin_api.model.connection.Error error = null;
    private final String tag = getClass().getSimpleName();
    private final String url;
    private final OnCompletionListener completionListener;
    @Nullable
    private final OnStatusListener statusListener;
    @Nullable
    private final OnErrorListener errorListener;

    public ProfileUploadTaskOkHttp(String url, OnCompletionListener completionListener,
                                   @Nullable OnErrorListener errorListener, @Nullable OnStatusListener statusListener) {
        this.url = url;
        this.completionListener = completionListener;
        this.statusListener = statusListener;
        this.errorListener = errorListener;
    }

    @Override
    protected ServerJsonObject doInBackground(ProfileUploadData... params) {
        ServerJsonObject result = null;
        try {
            // At least one argument is required: an empty array throws here, and only JSON and IO
            // exceptions are caught below. A null first argument sends an empty form.
            ConnectionData data = params[0];
            Map<String, String> values = data != null ? data.toParamsMap() : new HashMap<>(0);

            OkHttpClient client = APIConfig.getHttpClient();

            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);

            for (Map.Entry<String, String> entry : values.entrySet()) {
                // Entries with null values are left out of the form and only logged.
                if (entry.getValue() != null) {
                    requestBody.addFormDataPart(entry.getKey(), entry.getValue());
                } else {
                    LogUtils.warnFormatted(tag, "Map-Value was null on Key \"%s\"", entry.getKey());
                }
            }
            final MultipartBody body = requestBody.build();
            final Request request = new Request.Builder().url(url)
                    .post(body)
                    .build();
            // execute blocks this background thread until the server answers; network failures
            // surface as IOException and become IO_ERROR below.
            final Response response = client.newCall(request).execute();
            int code = response.code();
            if (response.isSuccessful() && response.body() != null) {
                // The body is read fully into one string, so the same text serves both the JSON
                // parse and the signature check.
                String buffer = response.body().string();
                ServerJsonObject answer = new ServerJsonObject(buffer);
                boolean signatureCheck = false;
                try {
                    // A missing signature is logged and counts as failed verification, since
                    // signatureCheck stays false.
                    signatureCheck = SignatureUtils.verify(buffer, answer);
                } catch (SignatureUtils.MissingSignatureException e) {
                    LogUtils.error(tag, "failed to check signature", e);
                }
                if (signatureCheck) {
                    LogUtils.debug(tag, "signature successfully verified");
                    de.weldetia.zennolin_api.model.connection.Status status = new de.weldetia.zennolin_api.model.connection.Status(answer.getJSONObject("status"));
                    // Status "FAILED" or "ERROR" becomes an error built from the status messages
                    // and the payload text. Any other value, such as "OK", returns the payload as
                    // the result.
                    if (status.getValue().equals("FAILED") || status.getValue().equals("ERROR")) {
                        error = new de.weldetia.zennolin_api.model.connection.Error(status.getShortMessage(), status.getMessage(), answer.getJSONObject("payload").toString(), "");
                    } else {
                        result = answer.getJSONObject("payload");
                    }
                } else {
                    LogUtils.warn(tag, "failed to verify the signature");
                    error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.INVALID_SIGNATURE_ERROR,
                            "Ungültige Signatur",
                            "Die Signatur der Anfrage ist ungültig, bitte versuch es später erneut.",
                            "");
                    return null; // unverified signature -> no trust
                }
                response.close();
            } else {
                // A non-success code or missing body yields an error built from the HTTP code and
                // the upload URL.
                error = new de.weldetia.zennolin_api.model.connection.Error(code, url);
                response.close();
            }

        } catch (JSONException e) {
            // Covers parse failures of the response text and of its "status" and "payload"
            // objects.
            error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.JSON_ERROR,
                    "JSON-Fehler",
                    "Beim verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.",
                    "");
        } catch (IOException e) {
            e.printStackTrace();
            error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.IO_ERROR,
                    "IO-Fehler",
                    "Beim verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.",
                    "");
        }
        return result;
    }

    @Override
    protected void onPostExecute(ServerJsonObject s) {
        super.onPostExecute(s);
        // A null result means failure; if no error listener was given, the failure is dropped
        // without notice.
        if (s != null) {
            completionListener.onComplete(s);
        } else {
            if (errorListener != null) {
                errorListener.onError(error);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (statusListener != null) {
            // Only the first reported value is forwarded.
            statusListener.onStatus(values[0]);
        }
    }
}
