/*
 * Carries one connection candidate as three values: the candidate text, sdpMid and sdpMLineIndex.
 * The values are read from server JSON or passed in directly, and toJson writes them back under
 * the same three keys.
 */
package de.weldetia.zennolin_api.model.voip;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

import javax.annotation.Nullable;

import org.json.JSONException;

public class Candidate {
    private String candidate;
    private String sdpMid;
    private int sdpMLineIndex;

    /**
     * A null object leaves every field at its Java default, so the strings stay null and the index
     * is 0.
     */
    @Keep
    public Candidate(@Nullable ServerJsonObject data) {
        if (data == null) {
            return;
        }
        this.sdpMid = data.optString("sdpMid");
        this.sdpMLineIndex = data.optInt("sdpMLineIndex");
        this.candidate = data.optString("candidate");
    }

    public Candidate(String sdpCandidate, String sdpMid, int sdpMLineIndex) {
        this.candidate = sdpCandidate;
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public String getCandidate() {
        return candidate;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    // region Other
    public ServerJsonObject toJson() {
        // Writes the three values under the keys the JSON constructor reads. If a put fails, the
        // stack trace is printed and the object is returned with whatever keys were already set.
        ServerJsonObject object = new ServerJsonObject();
        try {
            object.put("sdpMid", this.sdpMid);
            object.put("sdpMLineIndex", this.sdpMLineIndex);
            object.put("candidate", this.candidate);

        } catch (JSONException e) {
            e.printStackTrace();
            return object;
        }

        return object;

    }
    // endregion
}
