/*
 * Encrypts and decrypts the three sensitive parts of an RTCSignal (its SDP text, its candidate map
 * and its received-candidate list) and turns the whole signal into server JSON. Encryption goes
 * from the plain value to JSON text, then through CryptoUtils.encrypt, and stores the cipher text
 * and IV as an EncryptedJsonObject in the matching encrypted field. Decryption runs the other way
 * and parses the clear text back with parseCandidates or parseReceivedCandidates. Plain and
 * encrypted fields sit side by side on the signal. A missing value or a null crypto result leaves
 * the target field as it was.
 */
package de.weldetia.zennolin_api.model.voip

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.ServerJsonArray
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.EncryptionKey
import de.jalvirio.zennolin.stashlog.LogUtils
import org.json.JSONException

@Throws(JSONException::class)
internal fun RTCSignal.decryptCandidates(key: EncryptionKey) {
    // Nothing happens when no encrypted candidates exist. The clear text must be the JSON object
    // text that encryptCandidates wrote, and parsing it is why JSONException is declared.
    encryptedCandidates?.let {
        CryptoUtils.decrypt(
            it.cipherText,
            key.key,
            it.iv
        )?.also { clearText ->
            candidates = parseCandidates(
                ServerJsonObject(
                    clearText
                )
            )
        }
    }
}

@Throws(JSONException::class)
internal fun RTCSignal.decryptAll(key: EncryptionKey) {
    // A JSONException from the candidates step stops the chain after sdp is already set, so
    // received candidates stay untouched.
    decryptSdp(key)
    decryptCandidates(key)
    decryptReceivedCandidates(key)
}

@Throws(JSONException::class)
internal fun RTCSignal.decryptReceivedCandidates(key: EncryptionKey) {
    // Received candidates are stored as a JSON array, unlike the candidate map, which is stored as
    // an object.
    encryptedReceivedCandidates?.let {
        CryptoUtils.decrypt(
            it.cipherText,
            key.key,
            it.iv
        )?.also { clearText ->
            this.receivedCandidates =
                parseReceivedCandidates(
                    ServerJsonArray(
                        clearText
                    )
                )
        }
    }
}

/**
 * The SDP clear text is taken as-is without parsing, so no JSONException is declared here.
 */
internal fun RTCSignal.decryptSdp(key: EncryptionKey) {
    encryptedSDP?.let {
        CryptoUtils.decrypt(
            it.cipherText,
            key.key,
            it.iv
        )?.also { clearText ->
            this.sdp = clearText
        }
    }
}

internal fun RTCSignal.encryptCandidates(key: EncryptionKey) {
    // A null candidate map or a null key skips encryption and keeps any earlier
    // encryptedCandidates value. The crypto result is destructured into cipher text and IV.
    candidatesToJson()?.toString()?.let { plain ->
        key.key?.let { encKey ->
            CryptoUtils.encrypt(plain, encKey)
                ?.let { (cipherText, iv) ->
                    this.encryptedCandidates = EncryptedJsonObject(
                        cipherText,
                        iv
                    )
                }
        }
    }
}

internal fun RTCSignal.encryptAll(key: EncryptionKey) {
    // Each part is encrypted on its own, so one failing leaves the others encrypted.
    encryptSdp(key)
    encryptCandidates(key)
    encryptReceivedCandidates(key)
}

internal fun RTCSignal.encryptReceivedCandidates(key: EncryptionKey) {
    // Mirrors encryptCandidates but sends the list as a JSON array text.
    receivedCandidatesToJson()?.toString()?.let { plain ->
        key.key?.let { encKey ->
            CryptoUtils.encrypt(plain, encKey)
                ?.let { (cipherText, iv) ->
                    this.encryptedReceivedCandidates =
                        EncryptedJsonObject(cipherText, iv)
                }
        }
    }
}

internal fun RTCSignal.encryptSdp(key: EncryptionKey) {
    sdp?.let { plain ->
        if (plain.isEmpty()) return
        key.key?.let { encKey ->
            CryptoUtils.encrypt(plain, encKey)
                ?.let { (cipherText, iv) ->
                    this.encryptedSDP = EncryptedJsonObject(cipherText, iv)
                }
        }
    }
}

internal fun RTCSignal.candidatesToJson(): ServerJsonObject? {
    // A null map yields null, so toJson omits the key and encryptCandidates does nothing. An empty
    // map yields "{}".
    candidates ?: return null
    val jsonData = ServerJsonObject()
    // An entry whose serialization throws is logged and left out, while the others are still
    // written.
    candidates?.entries?.forEach { entry ->
        try {
            jsonData.put(entry.key, entry.value.toJson())
        } catch (ex: JSONException) {
            LogUtils.e(
                RTCSignal.TAG,
                "getCandidateMapAsJson(): JSON exception: ",
                ex
            )
        }
    }

    return jsonData
}

/**
 * Each object key becomes a map key. For example, {"a":{...}} gives a map with "a" bound to a
 * Candidate built from that inner object. HashMap order is not kept.
 */
internal fun parseCandidates(json: ServerJsonObject?): Map<String, Candidate>? {
    if (json == null) return null
    val map = HashMap<String, Candidate>()
    val iterator = json.keys()
    while (iterator.hasNext()) {
        val key = iterator.next()
        val candidate = Candidate(json.optJSONObject(key))
        map[key] = candidate
    }
    return map
}

/**
 * A null list gives null, so the key is skipped when written.
 */
internal fun RTCSignal.receivedCandidatesToJson(): ServerJsonArray? =
    receivedCandidates?.let { ServerJsonArray(it) }

/**
 * Null input gives null, and an empty array gives an empty list.
 */
internal fun parseReceivedCandidates(jsonArray: ServerJsonArray?): List<String>? {
    if (jsonArray == null) return null
    val list = ArrayList<String>()
    val length = jsonArray.length()
    for (i in 0 until length) {
        try {
            // Failing or null entries are skipped, so the list can be shorter than the array.
            jsonArray.getString(i)?.let { list.add(it) }
        } catch (ex: JSONException) {
            LogUtils.e(
                RTCSignal.TAG,
                "getReceivedCandidatesFromJson(): Failed to get candidate string from jsonArray",
                ex
            )
        }
    }
    return list
}


/**
 * liefert das [ServerJsonObject] zu der Klasse
 */
internal fun RTCSignal.toJson(): ServerJsonObject {
    // The four identity fields are always written first. A JSONException is logged, and the partly
    // filled object is still returned.
    val data = ServerJsonObject()
    try {
        data.put(signalTypeKey, signalType.text)
        data.put(callIdKey, callId)
        data.put(fromUserIdKey, fromUserId)
        data.put(toUserIdKey, toUserId)
        // Plain SDP and candidates are sent only when canBeEncrypted holds, while the encrypted
        // forms below are added whenever they are set.
        if (canBeEncrypted) {
            data.putOpt(sdpKey, sdp)
            data.putOpt(candidatesKey, candidatesToJson())
            data.putOpt(receivedCandidatesKey, receivedCandidatesToJson())
        }
        data.putOpt(encryptedSdpKey, encryptedSDP?.toServerJsonObject())
        data.putOpt(
            encryptedCandidatesKey,
            encryptedCandidates?.toServerJsonObject()
        )
        data.putOpt(
            encryptedReceivedCandidatesKey,
            encryptedReceivedCandidates?.toServerJsonObject()
        )
        // deviceId goes through putOpt, the same optional path as the payload fields.
        data.putOpt(deviceIdKey, deviceId)
    } catch (ex: JSONException) {
        LogUtils.e(
            RTCSignal.TAG,
            "Failed to convert signal data to json",
            ex
        )
    }

    return data
}
