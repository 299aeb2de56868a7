/*
 * Carries one signaling message of a call between two users: its type, the sending device, an
 * optional sdp string, a map of Candidates and a list of received-candidate strings. A signal is
 * read from server JSON, assembled through Builder, or copied, and toJson writes it back under the
 * same keys the JSON constructor reads. It can also hold encrypted forms of the sdp, the
 * candidates and the received list, which are set only through their setters; the JSON constructor
 * and Builder leave them null.
 */
package de.weldetia.zennolin_api.model.voip;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class RTCSignal {
    public final static String TAG = "RTCSignal";

    /**
     * -1 when the JSON lacks call_id; fromUserId and toUserId get the same fallback.
     */
    private final long callId;

    private final long fromUserId;
    private final long toUserId;

    @Nonnull
    private final RTCSignalType signalType;

    @Nullable
    private String sdp;

    @Nullable
    private final String deviceId;

    /**
     * Keyed by the strings of the incoming JSON object or by whatever map is handed to a setter.
     */
    @Nullable
    private Map<String, Candidate> candidates;
    @Nullable
    private List<String> receivedCandidates;

    /** The parts in their encrypted form, when the signal travels encrypted. */
    @Nullable
    private EncryptedJsonObject encryptedSDP, encryptedCandidates, encryptedReceivedCandidates;

    /**
     * The isNull checks turn an absent or JSON-null sdp or deviceId into a Java null instead of
     * whatever optString returns for them. Candidates and received candidates stay null when their
     * keys are missing, and toJson relies on that null to leave them out.
     */
    @Keep
    public RTCSignal(@Nonnull ServerJsonObject json) {
        this.callId = json.optLong("call_id", -1L);
        this.fromUserId = json.optLong("fromUserId", -1L);
        this.toUserId = json.optLong("toUserId", -1L);

        this.signalType = RTCSignalType.findByKey(json.optString("signalType"));

        this.sdp = json.isNull("sdp") ? null : json.optString("sdp");
        this.deviceId = json.isNull("deviceId") ? null : json.optString("deviceId");

        this.candidates = parseCandidates(json.optJSONObject("candidates"));
        this.receivedCandidates = parseReceivedCandidates(json.optJSONArray("receivedCandidates"));

        // Logs the whole incoming JSON at debug level.
        LogUtils.d("signal-in", "Signal: %s", json.toString());
    }

    /**
     * Takes the builder's map and list objects themselves. The signal and the builder share these
     * collections until a builder setter replaces them with new ones.
     */
    public RTCSignal(Builder signalbuilder) {
        this.callId = signalbuilder.callId;
        this.fromUserId = signalbuilder.fromUserId;
        this.toUserId = signalbuilder.toUserId;
        this.signalType = signalbuilder.signalType;
        this.sdp = signalbuilder.sdp;
        this.deviceId = signalbuilder.deviceId;
        this.candidates = signalbuilder.candidates;
        this.receivedCandidates = signalbuilder.receivedCandidates;
    }

    /**
     * The candidate map is copied into a new HashMap, so adding or removing entries does not touch
     * other, but the Candidate objects inside are shared. The received-candidate list and the
     * encrypted objects are the same references as in other.
     */
    public RTCSignal(RTCSignal other) {
        this.callId = other.callId;
        this.fromUserId = other.fromUserId;
        this.toUserId = other.toUserId;
        this.signalType = other.signalType;
        this.sdp = other.sdp;
        this.deviceId = other.deviceId;

        if (other.candidates != null) {
            this.candidates = new HashMap<>(other.candidates);
        } else {
            this.candidates = null;
        }

        if (other.receivedCandidates != null) {
            this.receivedCandidates = other.receivedCandidates;
        } else {
            this.receivedCandidates = null;
        }

        this.encryptedSDP = other.encryptedSDP;
        this.encryptedCandidates = other.encryptedCandidates;
        this.encryptedReceivedCandidates = other.encryptedReceivedCandidates;
    }

    // region Candidates

    @Nullable
    private ServerJsonObject candidatesToJson() {
        // Writes each candidate under its own key. An entry that fails is logged and left out
        // while the rest continue.
        if (this.candidates == null) {
            return null;
        }

        ServerJsonObject result = new ServerJsonObject();
        for (Map.Entry<String, Candidate> entry : this.candidates.entrySet()) {
            try {
                result.put(entry.getKey(), entry.getValue().toJson());
            } catch (JSONException e) {
                LogUtils.i(TAG, "getCandidateMapAsJson(): JSON exception: ", e);
            }
        }

        return result;
    }

    /**
     * Turns each key of the JSON object into a Candidate. A value that is not an object yields a
     * Candidate built from null, which has null strings and index 0.
     */
    @Nullable
    private Map<String, Candidate> parseCandidates(@Nullable ServerJsonObject candidates) {
        if (candidates == null) {
            return null;
        }
        Map<String, Candidate> result = new HashMap<>();

        Iterator<String> keys = candidates.keys();
        while (keys.hasNext()) {
            String currentKey = keys.next();

            result.put(currentKey, new Candidate(candidates.optJSONObject(currentKey)));
        }

        return result;
    }

    /**
     * Wraps the list in a ServerJsonArray; a null list stays null.
     */
    @Nullable
    private ServerJsonArray receivedCandidatesToJson() {
        if (this.receivedCandidates == null) {
            return null;
        }

        return new ServerJsonArray(receivedCandidates);
    }

    /**
     * Collects entries in array order. An entry that getString cannot read is logged and skipped,
     * and a null string is dropped, so the result can be shorter than the array. Example: three
     * entries where the second fails give a list of two.
     */
    @Nullable
    private List<String> parseReceivedCandidates(@Nullable ServerJsonArray receivedCandidates) {
        if (receivedCandidates == null) {
            return null;
        }
        List<String> result = new ArrayList<>();

        for (int i = 0; i < receivedCandidates.length(); i++) {
            try {
                String s = receivedCandidates.getString(i);
                if (s != null) {
                    result.add(s);
                }
            } catch (JSONException e) {
                LogUtils.i(TAG, "getReceivedCandidatesFromJson(): Failed to get candidate string from jsonArray", e);
            }
        }
        return result;
    }
    // endregion

    public RTCSignal copy() {
        // See the copy constructor for which parts are shared.
        return new RTCSignal(this);
    }

    public void setSdp(@Nullable String sdp) {
        this.sdp = sdp;
    }

    /**
     * Stores the given map itself, not a copy, unlike Builder.setCandidates.
     */
    public void setCandidates(@Nullable Map<String, Candidate> candidates) {
        this.candidates = candidates;
    }

    /**
     * Stores the given list itself, not a copy, unlike Builder.setReceivedCandidates.
     */
    public void setReceivedCandidates(@Nullable List<String> receivedCandidates) {
        this.receivedCandidates = receivedCandidates;
    }

    @Nullable
    public EncryptedJsonObject getEncryptedSDP() {
        return encryptedSDP;
    }

    public void setEncryptedSDP(@Nullable EncryptedJsonObject encryptedSDP) {
        this.encryptedSDP = encryptedSDP;
    }

    @Nullable
    public EncryptedJsonObject getEncryptedCandidates() {
        return encryptedCandidates;
    }

    public void setEncryptedCandidates(@Nullable EncryptedJsonObject encryptedCandidates) {
        this.encryptedCandidates = encryptedCandidates;
    }

    @Nullable
    public EncryptedJsonObject getEncryptedReceivedCandidates() {
        return encryptedReceivedCandidates;
    }

    public void setEncryptedReceivedCandidates(@Nullable EncryptedJsonObject encryptedReceivedCandidates) {
        this.encryptedReceivedCandidates = encryptedReceivedCandidates;
    }

    /**
     * True while no part has an encrypted form, so the plain parts may be sent as they are.
     */
    public boolean getCanBeEncrypted() {
        return encryptedSDP == null && encryptedCandidates == null && encryptedReceivedCandidates == null;
    }

    public long getCallId() {
        return callId;
    }

    @Nullable
    public Map<String, Candidate> getCandidates() {
        return candidates;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    @Nullable
    public List<String> getReceivedCandidates() {
        return receivedCandidates;
    }

    @Nullable
    public String getSdp() {
        return sdp;
    }

    @Nonnull
    public RTCSignalType getSignalType() {
        return signalType;
    }

    /**
     * Uses the keys the JSON constructor reads; signalType goes out as its text, so findByKey maps
     * it back. The encrypted forms are not written. Null sdp and deviceId go through putOpt and
     * are left out. If any put throws, the error is logged and the partly filled object is
     * returned.
     */
    public ServerJsonObject toJson() {
        ServerJsonObject signalData = new ServerJsonObject();
        try {
            signalData.put("call_id", callId);
            signalData.put("fromUserId", fromUserId);
            signalData.put("toUserId", toUserId);
            signalData.put("signalType", signalType.getText());
            signalData.putOpt("sdp", this.sdp);
            signalData.putOpt("deviceId", this.deviceId);

            if (candidates != null) {
                signalData.putOpt("candidates", candidatesToJson());
            }
            if (receivedCandidates != null) {
                signalData.putOpt("receivedCandidates", receivedCandidatesToJson());
            }
        } catch (JSONException e) {
            LogUtils.i(TAG, "Failed to convert signal data to json", e);
        }
        return signalData;
    }

    /**
     * Takes the ids, device and type up front in the constructor. The optional parts are set
     * through setters that return the builder for chaining.
     */
    public static class Builder {

        private final long callId;

        private final long fromUserId;
        private final long toUserId;

        @Nonnull
        private final String deviceId;
        @Nonnull
        private final RTCSignalType signalType;

        @Nullable
        private String sdp;

        @Nullable
        private Map<String, Candidate> candidates;
        @Nullable
        private List<String> receivedCandidates;

        public Builder(long callId, long fromUserId, long toUserId,
                       @Nonnull String deviceId, @Nonnull RTCSignalType signalType) {
            this.callId = callId;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;

            this.deviceId = deviceId;

            this.signalType = signalType;
        }

        public RTCSignal build() {
            return new RTCSignal(this);
        }

        /**
         * Copies the given map into a new HashMap. Null leaves any earlier value in place rather
         * than clearing it.
         */
        public Builder setCandidates(@Nullable Map<String, Candidate> candidates) {
            if (candidates != null) {
                this.candidates = new HashMap<>(candidates);
            }
            return this;
        }

        /**
         * Copies the given list; null keeps any earlier list.
         */
        public Builder setReceivedCandidates(@Nullable List<String> receivedCandidates) {
            if (receivedCandidates != null) {
                this.receivedCandidates = new ArrayList<>(receivedCandidates);
            }
            return this;
        }

        /**
         * A null sdp keeps the earlier value.
         */
        public Builder setSdp(@Nullable String sdp) {
            if (sdp != null) {
                this.sdp = sdp;
            }
            return this;
        }
    }
}
