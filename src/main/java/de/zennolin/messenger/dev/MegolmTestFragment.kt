/*
 * Drives a developer screen that exercises the Olm and Megolm bindings with two in-memory accounts
 * standing for two users. Identity keys and one-time keys are pushed through upload coroutines and
 * then recorded in two local maps keyed by user plus device, and the session tests read keys back
 * from those maps. Account creation has to happen before any other test does anything, and the
 * one-to-one Olm tests also need device two's one-time keys to have been generated and recorded
 * first. Releasing the accounts clears every map and device id. Results are reported only through
 * log calls.
 */
package de.zennolin.messenger.dev

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.databinding.DevMegolmFragmentBinding
import de.weldetia.zennolin.encryption.repository.MegolmRepository
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.OlmDeviceKeys
import de.weldetia.zennolin_api.model.encrypt.olm.OlmOneTimeKeys
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.MxEncryptedFileInfo
import de.weldetia.zennolin_api.model.messages.MxEncryptedFileKey
import de.weldetia.zennolin_api.model.messages.MxFileInfoModel
import de.weldetia.zennolin_api.model.mx_events.MessageEvent
import de.weldetia.zennolin_api.model.mx_events.content.MxMessageContent
import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxEncryptedEventContent
import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxRoomMessage
import de.jalvirio.zennolin.stashlog.log
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.activities.TopBarActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.random.Random
import kotlin.text.Charsets
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.apache.commons.lang3.RandomStringUtils
import org.matrix.olm.OlmAccount
import org.matrix.olm.OlmException
import org.matrix.olm.OlmInboundGroupSession
import org.matrix.olm.OlmManager
import org.matrix.olm.OlmOutboundGroupSession
import org.matrix.olm.OlmSession
import org.matrix.olm.OlmUtility

class MegolmTestFragment : ManagedBaseFragment() {

    companion object {
        @JvmStatic
        fun newCreationBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                MegolmTestFragment::class.java,
                TopBarActivity::class.java,
            ).build()
        }
    }

    private lateinit var binding: DevMegolmFragmentBinding

    /**
     * Both accounts are null until createOlmSession runs and again after releaseOlmAccounts; every
     * test checks them through ensureOlmAccounts before use, and the !! uses further down rely on
     * that check.
     */
    private var accountOne: OlmAccount? = null
    private var accountTwo: OlmAccount? = null

    private val olmManager: OlmManager = OlmManager()
    /**
     * Random ten-character passphrase used as the pickle key for every pickle and unpickle here;
     * it is made per fragment instance, so pickled bytes are only readable within the same
     * instance.
     */
    private val testPassword: String = RandomStringUtils.random(10)

    /**
     * Each test user gets a random numeric id on the server taken from the login settings, fixed
     * for the life of the fragment; device ids are assigned later, in createOlmSession.
     */
    private val userOne: MxUserIdentifier = MxUserIdentifier(Random.nextLong(), settings().loginInformation.serverUrl)
    private var deviceIdOne: String = ""

    private val userTwo: MxUserIdentifier = MxUserIdentifier(Random.nextLong(), settings().loginInformation.serverUrl)
    private var deviceIdTwo: String = ""

    /**
     * Keyed by the user identifier's string form followed by the device id; holds each device's
     * unclaimed one-time keys, appended by uploadOneTimeKeys and consumed from the front by
     * popOneTimeKey.
     */
    private var oneTimeKeysByDevice: MutableMap<String, MutableList<String>> = mutableMapOf()
    /**
     * Holds both identity keys of each device in one map; the key is the algorithm name, then the
     * user, then the device id, so a device's curve25519 and ed25519 entries never collide.
     */
    private var identityKeysByDevice: MutableMap<String, String> = mutableMapOf()

    val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Returns true only when both accounts exist; if either is null it logs and returns false,
     * which makes the tests return early and makes createOlmSession build both accounts anew.
     */
    internal fun ensureOlmAccounts(): Boolean {
        if (accountOne == null || accountTwo == null) {
            log(this, "init olm accounts first")
            return false
        }
        return true
    }

    internal var isReady = false

    private fun popOneTimeKey(
        userIdentifier: MxUserIdentifier,
        deviceIdentifier: String
    ): String? {
        // Blocks the calling thread until the query coroutine for this user and device finishes,
        // before the local list is read.
        runBlocking(block = QueryUserKeysCoroutine(userIdentifier, deviceIdentifier, this@MegolmTestFragment))

        // Same key shape as uploadOneTimeKeys writes, so for a device that never uploaded keys the
        // lookup gives null and the method returns null.
        val OTKs = oneTimeKeysByDevice[userIdentifier.toString() + deviceIdentifier]

        // Takes the oldest key and removes it, so each key is handed out once; an existing but
        // empty list makes removeAt throw rather than return null. Example: after uploading keys
        // A, B, C, two calls return A then B and leave only C.
        val oneTimeKey = OTKs?.removeAt(0)

        return oneTimeKey
    }

    /**
     * Both lookups build the key the same way storeIdentityKeys writes it and return null for a
     * device that was never stored.
     */
    private fun getEd25519Key(userIdentifier: MxUserIdentifier, deviceIdentifier: String): String? {
        return identityKeysByDevice["ed25519" + userIdentifier + deviceIdentifier]
    }

    private fun getCurve25519Key(userIdentifier: MxUserIdentifier, deviceIdentifier: String): String? {
        return identityKeysByDevice["curve25519" + userIdentifier + deviceIdentifier]
    }

    @Throws(InterruptedException::class, OlmException::class)
    private fun storeIdentityKeys(
        olmAccount: OlmAccount,
        userIdentifier: MxUserIdentifier,
        deviceIdentifier: String,
        identityKey: String,
        fingerprintKey: String
    ): Boolean {
        // Builds the device-key payload from the account, then blocks until the upload coroutine
        // completes; the local map is written only afterwards, so an exception rethrown from the
        // upload leaves no local entry.
        val keys = OlmDeviceKeys(olmAccount, deviceIdentifier, userIdentifier)

        runBlocking(
            block = UploadDeviceKeysCoroutine(
                deviceIdentifier,
                keys,
                this@MegolmTestFragment,
            )
        )

        identityKeysByDevice["curve25519" + userIdentifier + deviceIdentifier] = identityKey
        identityKeysByDevice["ed25519" + userIdentifier + deviceIdentifier] = fingerprintKey

        return true
    }

    @Throws(InterruptedException::class, OlmException::class)
    private fun uploadOneTimeKeys(
        olmAccount: OlmAccount,
        userIdentifier: MxUserIdentifier,
        deviceIdentifier: String,
        keyso: Map<String, String>
    ): Boolean {
        // Same pattern as storeIdentityKeys: the payload is built from the account and the upload
        // blocks until done, then the key strings from keyso are appended to this device's list,
        // which is created on first use.
        val keys = OlmOneTimeKeys(olmAccount, deviceIdentifier, userIdentifier)

        runBlocking(
            block = UploadOneTimeKeysCoroutine(
                deviceIdentifier,
                keys,
                this@MegolmTestFragment,
                olmAccount,
                userIdentifier,
            )
        )

        val oneTimeKeysToStore = oneTimeKeysByDevice.getOrPut(userIdentifier.toString() + deviceIdentifier) { mutableListOf() }
        // Only the map's values are kept and the key ids are dropped, so popOneTimeKey hands out
        // bare key strings in keyso's iteration order.
        oneTimeKeysToStore.addAll(keyso.values)

        return true
    }

    /**
     * Shares a Megolm session key from account one to account two over a one-to-one Olm session,
     * then checks that the inbound group session built from it decrypts seven messages. It
     * consumes one of device two's one-time keys, so those keys must have been generated and
     * recorded beforehand.
     */
    fun testInboundGroupSession() {
        if (!ensureOlmAccounts()) {
            return
        }

        val outboundGroupSession = OlmOutboundGroupSession()

        val oneTimeKey1 = popOneTimeKey(userTwo, deviceIdTwo)
        val curve25519Key1 = getCurve25519Key(userTwo, deviceIdTwo)

        val olmSession = OlmSession()
        // Uses device two's curve25519 identity key and the popped one-time key; the first message
        // of this session is a pre-key message, which is what lets account two build the matching
        // inbound session from the ciphertext alone.
        olmSession.initOutboundSession(accountOne, curve25519Key1, oneTimeKey1)

        // The plaintext here is the group session key itself, so decrypting it gives account two
        // exactly the input OlmInboundGroupSession takes.
        val olmMessage = olmSession.encryptMessage(outboundGroupSession.sessionKey())

        val inboundOlmSession = OlmSession()
        inboundOlmSession.initInboundSession(accountTwo, olmMessage.mCipherText)
        log(this, "decrypting incoming session")
        val sessionKey = inboundOlmSession.decryptMessage(olmMessage)

        val inboundGroupSession = OlmInboundGroupSession(sessionKey)

        val testStrings = arrayOf(
            "This is a test",
            RandomStringUtils.random(5),
            RandomStringUtils.random(10),
            RandomStringUtils.random(20),
            RandomStringUtils.random(100),
            RandomStringUtils.random(200),
            "Last message",
        )

        // Each encryption advances the outbound ratchet, so the seven ciphertexts carry indexes 0
        // to 6 in order; the range bound matches the seven entries of testStrings.
        val testEncryptedStrings: MutableList<String> = mutableListOf()
        (0 until 7).forEach { i ->
            testEncryptedStrings.add(
                outboundGroupSession.encryptMessage(testStrings[i])
            )
        }

        // Maps message index to plaintext; a second ciphertext whose index is already present is
        // only logged and never overwrites the first result.
        val decryptedList = mutableMapOf<Long, String>()

        testEncryptedStrings.forEach { encryptedMessage ->
            val result = inboundGroupSession.decryptMessage(encryptedMessage)

            if (decryptedList.containsKey(result.mIndex)) {
                log(this, "WE ALREADY DECRYPTED A MESSAGE WITH THIS INDEX, POSSIBLE REPLAY ATTACK?")
            } else {
                decryptedList[result.mIndex] = result.mDecryptedMessage
            }
        }

        (0 until 7).forEach { i ->
            val originalTestString = testStrings[i]
            // -1 marks no match, since real indexes start at 0; if two test strings were equal,
            // the last matching entry in the map would win.
            var recievedCorrectEncrypted = -1L
            decryptedList.entries.forEach { testEntry ->
                if (testEntry.value == originalTestString)
                    recievedCorrectEncrypted = testEntry.key
            }
            log(
                this,
                "decrypted message recieved: %b %d %s",
                (recievedCorrectEncrypted != -1L),
                recievedCorrectEncrypted,
                originalTestString
            )
        }

        // All four native sessions are released here; the accounts are kept, since other tests
        // reuse them.
        outboundGroupSession.releaseSession()
        inboundGroupSession.releaseSession()
        olmSession.releaseSession()
        inboundOlmSession.releaseSession()
    }

    /**
     * Frees both native accounts and resets every piece of key state, so a later createOlmSession
     * starts from nothing; if either account is already null it returns early and leaves the maps
     * and device ids as they are.
     */
    fun releaseOlmAccounts() {
        if (!ensureOlmAccounts()) {
            return
        }

        log(this, "freeing olm accounts")

        accountOne?.releaseAccount()
        // Nulling after release makes ensureOlmAccounts report the accounts missing, so later
        // tests stop before touching a freed account.
        accountOne = null
        accountTwo?.releaseAccount()
        accountTwo = null

        log(this, "freed olm accounts")

        log(this, "cleaning up")
        oneTimeKeysByDevice.clear()
        identityKeysByDevice.clear()
        deviceIdOne = ""
        deviceIdTwo = ""
        log(this, "cleaning up finished")
    }

    /**
     * Signs a random 15-character string with account one and checks it against the ed25519 key
     * stored for device one; a failed check surfaces as an exception from verifyEd25519Signature,
     * which is caught and logged instead of propagating.
     */
    fun testSignatureVerification() {
        if (!ensureOlmAccounts()) {
            return
        }

        log(this, "creating signed message")
        val msg = RandomStringUtils.random(15)
        val signature = accountOne!!.signMessage(msg)
        val ed25519Key = getEd25519Key(userOne, deviceIdOne)

        log(this, "signature for message: %s", signature)
        try {
            OlmUtility().verifyEd25519Signature(signature, ed25519Key, msg)
            log(this, "verify signature successful")
        } catch (e: Exception) {
            logError(this, "verify signature failed with: ", e)
        }
    }

    /**
     * Works on a Megolm pair with no Olm step: the inbound session is built straight from the
     * outbound session key, then message models, plain strings and two kinds of session
     * serialization are checked.
     */
    fun testMegolmSerialization() {
        if (!ensureOlmAccounts()) {
            return
        }

        log(this, "generating megolm session")
        val outboundGroupSession = OlmOutboundGroupSession()
        val inboundGroupSession = OlmInboundGroupSession(outboundGroupSession.sessionKey())

        val sessionId = outboundGroupSession.sessionIdentifier()
        val sessionkey = outboundGroupSession.sessionKey()

        log(this, "out session id and key: %s %s", sessionId, sessionkey)
        log(this, "in session verified: %b", inboundGroupSession.isVerified)

        val testStrings = arrayOf(
            "This is a test",
            RandomStringUtils.random(5),
            RandomStringUtils.random(10),
            RandomStringUtils.random(20),
            RandomStringUtils.random(100),
            RandomStringUtils.random(200),
            "Last message",
        )

        // Two messages of different content types, a text and an encrypted file, so both shapes go
        // through the JSON and encryption round trip.
        val testMessages = arrayOfNulls<MxRoomMessage>(2).apply {
            this[0] = MxRoomMessage(
                MessageEvent(
                    MxMessageContent.Text(
                        "This is a test."
                    )
                ),
                RandomStringUtils.random(10),
            )
            this[1] = MxRoomMessage(
                MessageEvent(
                    MxMessageContent.File(
                        "This is a file body.",
                        "example.jpeg",
                        MxFileInfoModel(
                            "image/jpeg",
                            123456L,
                        ),
                        "https://messenger.example",
                        MxEncryptedFileInfo(
                            "https://messenger.example",
                            MxEncryptedFileKey.createRandomKey(),
                            RandomStringUtils.random(10),
                        )
                    )
                ),
                RandomStringUtils.random(10),
            )
        }

        testMessages.forEach { testMessage ->

            testMessage!!

            // Encodes to pretty JSON, encrypts that text, and later decodes it with a lenient
            // reader; the last log compares the decoded model with the original using ==.
            val messageJson = Serializers.prettyJson.encodeToString(testMessage)

            log(this, "Matrix Message JSON: " + messageJson)

            val testEncryptedMessage = outboundGroupSession.encryptMessage(messageJson)

            // Built only to log how the encrypted event would look; it is never decrypted, and its
            // sender key is device one's curve25519 key, which is null if it was never stored.
            val eventContent = MxEncryptedEventContent(
                MxKeyIdentifier.KeyAlgorithm.MEGOLM,
                testEncryptedMessage,
                outboundGroupSession.sessionIdentifier(),
                deviceIdOne,
                getCurve25519Key(userOne, deviceIdOne),
            )
            log(this, "Matrix Message Event Content JSON: " + Serializers.prettyJson.encodeToString(eventContent))

            val testDecryptedMessage = inboundGroupSession.decryptMessage(testEncryptedMessage)

            log(
                this,
                "decrypted megolm message: %s\nEquals %b",
                testDecryptedMessage.mDecryptedMessage,
                (testDecryptedMessage.mDecryptedMessage == messageJson),
            )

            val decryptedMessage = Serializers.ignoreUnknownJson.decodeFromString<MxRoomMessage>(
                testDecryptedMessage.mDecryptedMessage
            )

            log(
                this,
                "decrypted megolm model: %s\nEquals %b",
                decryptedMessage,
                (decryptedMessage == testMessage),
            )
        }

        (0 until 7).forEach { i ->
            val testString = testStrings[i]
            // Indexes continue from the two room messages above, so these seven strings log
            // indexes 2 through 8.
            val testEncryptedMessage = outboundGroupSession.encryptMessage(testString)
            log(this, "encrypted megolm message: %s", testEncryptedMessage)
            val testDecryptedMessage = inboundGroupSession.decryptMessage(testEncryptedMessage)
            log(
                this,
                "decrypted megolm message: %d %s\nEquals %b",
                testDecryptedMessage.mIndex,
                testDecryptedMessage.mDecryptedMessage,
                (testDecryptedMessage.mDecryptedMessage == testString)
            )
        }

        log(this, "in session verified: %b", inboundGroupSession.isVerified)

        log(this, "serializing megolm out session")
        val errorMsg2 = StringBuffer()
        // pickle encrypts the session state with the passphrase bytes; errorMsg2 only collects
        // error text and is logged next to the result.
        val accountOutSerialized = outboundGroupSession.pickle(testPassword.toByteArray(Charsets.UTF_8), errorMsg2)
        val accountOutSerializedBase64 = Base64.encodeToString(accountOutSerialized, Base64.DEFAULT)

        log(this, "serialized megolm out session: %s %s", accountOutSerializedBase64, errorMsg2.toString())
        log(this, "deserializing megolm out session")

        val deserializedOutSession = OlmOutboundGroupSession()
        // The restored copy holds the ratchet as pickled, after nine encryptions, so its first
        // encryption further down gets index 9.
        deserializedOutSession.unpickle(accountOutSerialized, testPassword.toByteArray(Charsets.UTF_8))

        log(
            this,
            "out session id and key: %s %s",
            deserializedOutSession.sessionIdentifier(),
            deserializedOutSession.sessionKey()
        )

        log(this, "serializing megolm in session")
        // The inbound session goes through Java object serialization instead of pickle, encoded as
        // Base64 text and decoded straight back, to check that this path also restores it.
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(inboundGroupSession)
        objectOutputStream.flush()
        val serializedInSession = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        log(this, "serialized megolm in session: %s", serializedInSession)

        log(this, "deserializing megolm in session")

        val byteArrayInputStream = ByteArrayInputStream(Base64.decode(serializedInSession, Base64.DEFAULT))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val deserializedInSession = objectInputStream.readObject() as OlmInboundGroupSession
        log(
            this,
            "in session id and verified: %s %b",
            deserializedInSession.sessionIdentifier(),
            deserializedInSession.isVerified
        )

        // Encrypted by the restored outbound copy and decrypted by the restored inbound copy, so a
        // match shows both restored sessions kept compatible state.
        val testEncryptedMessage = deserializedOutSession.encryptMessage(testStrings.last())
        log(this, "encrypted megolm message: %s", testEncryptedMessage)

        val testDecryptedMessage = deserializedInSession.decryptMessage(testEncryptedMessage)
        log(
            this,
            "decrypted megolm message: %d %s\nEquals %b",
            testDecryptedMessage.mIndex,
            testDecryptedMessage.mDecryptedMessage,
            (testDecryptedMessage.mDecryptedMessage == testStrings.last())
        )

        // Originals and restored copies are separate native objects, so each of the four is
        // released.
        outboundGroupSession.releaseSession()
        inboundGroupSession.releaseSession()

        deserializedOutSession.releaseSession()
        deserializedInSession.releaseSession()
    }

    /**
     * Repeats the serialization check through MegolmRepository instead of local pickling: a
     * session pair is created for a random 50-character conversation id, then each half is loaded
     * back by that id and rebuilt.
     */
    fun testDatabaseSessions() {
        // The accounts check and every repository call run inside the coroutine started by
        // launchIO; log calls pass this@MegolmTestFragment so the fragment is the log owner
        // whatever receiver the lambda has.
        launchIO {
            if (!ensureOlmAccounts()) {
                return@launchIO
            }

            log(this@MegolmTestFragment, "generating megolm session, and write OGS and IGS to the db")

            val fakeConversationId = StringUtils.getRandomString(50)

            val (outboundGroupSession, inboundGroupSession) = MegolmRepository.createSessionPair(fakeConversationId)

            log(this@MegolmTestFragment, "out session id and key: %s %s", outboundGroupSession.sessionIdentifier(), outboundGroupSession.sessionKey())
            log(this@MegolmTestFragment, "in session verified: %b", inboundGroupSession.isVerified)

            // Load back from the DB
            val outbound = MegolmRepository.getOutboundSession(fakeConversationId).first()
            // first() suspends until the repository flow emits once and takes that value; a null
            // result is carried through the ?. chain and shows up as null in the logs.
            log(this@MegolmTestFragment, "serialized megolm out session (from db): ${outbound?.pickled}")

            log(this@MegolmTestFragment, "deserializing megolm out session")
            val outboundDeserialized = outbound?.createOlmSession()

            log(this@MegolmTestFragment, "out session id: ${outboundDeserialized?.sessionIdentifier()} key: ${outboundDeserialized?.sessionKey()}")

            // Load back from the DB
            val inbound = MegolmRepository.getInboundSession(inboundGroupSession.sessionIdentifier(), fakeConversationId).first()
            // The inbound entry is looked up by the original inbound session id together with the
            // conversation id, so the rebuilt session's id can be compared with it in the next
            // logs.
            log(this@MegolmTestFragment, "serialized megolm in session (from db): ${inbound?.pickled}")

            log(this@MegolmTestFragment, "deserializing megolm in session")
            val inboundDeserialized = inbound?.deserialize()

            if (inboundDeserialized != null) {
                log(
                    this@MegolmTestFragment,
                    "in session id and verified: %s %b",
                    inboundDeserialized.sessionIdentifier(),
                    inboundDeserialized.isVerified
                )

                // All four sessions are released here. In the else branch, the other three are
                // released.
                outboundGroupSession.releaseSession()
                inboundGroupSession.releaseSession()
                outboundDeserialized?.releaseSession()
                inboundDeserialized.releaseSession()
            } else {
                log(this@MegolmTestFragment, "couldn't deserialize megolm in session")
                outboundGroupSession.releaseSession()
                inboundGroupSession.releaseSession()
                outboundDeserialized?.releaseSession()
            }
        }
    }

    /**
     * Runs only when an account is missing: then both accounts are created anew with random
     * ten-character device ids, their identity keys are uploaded and stored, and account one is
     * pickled and unpickled to check its keys survive. With both accounts present it does nothing.
     */
    fun createOlmSession() {
        if (!ensureOlmAccounts()) {
            log(this, "generating olm session")
            deviceIdOne = StringUtils.getRandomString(10)
            deviceIdTwo = StringUtils.getRandomString(10)

            accountOne = OlmAccount()
            // identityKeys returns the curve25519 and ed25519 public keys by name; the !! assumes
            // both entries are present.
            val curve25519KeyOne = accountOne!!.identityKeys()["curve25519"]!!
            val fingerprintKeyOne = accountOne!!.identityKeys()["ed25519"]!!

            storeIdentityKeys(accountOne!!, userOne, deviceIdOne, curve25519KeyOne, fingerprintKeyOne)

            accountTwo = OlmAccount()
            val curve25519KeyTwo = accountTwo!!.identityKeys()["curve25519"]!!
            val fingerprintKeyTwo = accountTwo!!.identityKeys()["ed25519"]!!

            storeIdentityKeys(accountTwo!!, userTwo, deviceIdTwo, curve25519KeyTwo, fingerprintKeyTwo)

            // Snapshot of account one's keys taken before pickling, used as the expected values
            // after unpickle.
            val identityKeys = accountOne!!.identityKeys()

            log(this, "serializing olm session")
            val errorMsg1 = StringBuffer()
            val accountSerialized = accountOne!!.pickle(testPassword.toByteArray(Charsets.UTF_8), errorMsg1)
            val accountSerializedBase64 = Base64.encodeToString(accountSerialized, Base64.DEFAULT)

            log(this, "serialized olm session: %s %s", accountSerializedBase64, errorMsg1.toString())
            log(this, "deserializing olm session")

            val deserializedAccount = OlmAccount()
            deserializedAccount.unpickle(accountSerialized, testPassword.toByteArray(Charsets.UTF_8))

            // Logs one boolean per identity key: true only if the restored account has the same
            // value under the same name.
            identityKeys.entries.forEach { (key, _) ->
                log(this, "deserialized olm session contains: %b", (deserializedAccount.identityKeys().containsKey(key) && deserializedAccount.identityKeys()[key] == identityKeys[key]))
            }

            log(this, "freeing tmp account")
            // The restored copy exists only for the check, so it is freed at once and accountOne
            // stays the live account.
            deserializedAccount.releaseAccount()

            log(this, "finished create")
        }
    }

    /**
     * Generates and publishes one-time keys for both accounts, then runs a one-to-one Olm exchange
     * from account one to account two, pickling and restoring each side along the way.
     */
    fun testOneTimeKeys() {
        if (!ensureOlmAccounts()) {
            return
        }

        log(this, "generating one time keys")
        // Fills half of each account's one-time key capacity; for a limit of 100 that is 50 keys.
        // maxOneTimeKeys returns a Long, hence toInt.
        accountOne!!.generateOneTimeKeys((accountOne!!.maxOneTimeKeys() / 2).toInt())
        accountTwo!!.generateOneTimeKeys((accountTwo!!.maxOneTimeKeys() / 2).toInt())

        // oneTimeKeys maps algorithm name to a map of key id to key; only the inner pairs are
        // logged.
        accountOne!!.oneTimeKeys().entries.forEach { (outBlock, inBlock) ->
            inBlock.entries.forEach { (keyName, fingerprint) ->
                log(this, "one time key %s %s", keyName, fingerprint)
            }
        }

        log(this, "upload and publish accountOne onetime keys")

        // Only the curve25519 group is uploaded and stored, and it is read before
        // markOneTimeKeysAsPublished, because oneTimeKeys lists only keys not yet marked
        // published.
        uploadOneTimeKeys(accountOne!!, userOne, deviceIdOne, accountOne!!.oneTimeKeys()["curve25519"]!!)

        accountOne!!.markOneTimeKeysAsPublished()
        log(this, "published accountTwo One Time Keys")

        log(this, "upload and publish accountTwo onetime keys")

        uploadOneTimeKeys(accountTwo!!, userTwo, deviceIdTwo, accountTwo!!.oneTimeKeys()["curve25519"]!!)

        accountTwo!!.markOneTimeKeysAsPublished()
        log(this, "published accountTwo One Time Keys")

        log(this, "create olm session 1->2")

        // session one to two tmp
        // first get a one time key from accountTwo
        val oneTimeKey1 = popOneTimeKey(userTwo, deviceIdTwo)!!
        val curve25519Key1 = getCurve25519Key(userTwo, deviceIdTwo)
        val olmSession = OlmSession()
        olmSession.initOutboundSession(accountOne, curve25519Key1, oneTimeKey1)
        val outIdentifier = olmSession.sessionIdentifier()
        log(this, "out identifier: %s", outIdentifier)

        log(this, "encrypting message")
        val test = RandomStringUtils.random(50)
        val test2 = RandomStringUtils.random(50)
        val encryptedTest = olmSession.encryptMessage(test)
        log(this, "encrypted message: %d %s", encryptedTest.mType, encryptedTest.mCipherText)

        log(this, "serializing olm out session")
        val errorMsg2 = StringBuffer()
        // The outbound session is pickled after one encryption, so the restored copy continues
        // that state and its message still belongs to the same session account two will build.
        val accountOutSerialized = olmSession.pickle(testPassword.toByteArray(Charsets.UTF_8), errorMsg2)
        val accountOutSerializedBase64 = Base64.encodeToString(accountOutSerialized, Base64.DEFAULT)

        log(this, "serialized olm out session: %s %s", accountOutSerializedBase64, errorMsg2.toString())
        log(this, "deserializing olm out session")

        val deserializedOutSession = OlmSession()
        deserializedOutSession.unpickle(accountOutSerialized, testPassword.toByteArray(Charsets.UTF_8))

        log(this, "encrypting with deserialized olm out session")
        var encryptedTest2 = deserializedOutSession.encryptMessage(test2)
        log(this, "encrypted message: %d %s", encryptedTest2.mType, encryptedTest2.mCipherText)

        log(this, "creating inSession with first message")

        val tempInSession = OlmSession()

        // create a session by decoding the first message and try to decrypt the content
        tempInSession.initInboundSession(accountTwo, encryptedTest.mCipherText)

        log(this, "decrypting incoming session")
        // The first message is a pre-key message, which is why initInboundSession accepts its
        // ciphertext; decrypting it then yields the first plaintext.
        val tempDecryptedBody2 = tempInSession.decryptMessage(encryptedTest)
        log(this, "decrypted message: %b %s", (tempDecryptedBody2 == test), tempDecryptedBody2)

        log(this, "serializing olm in session")
        val errorMsg3 = StringBuffer()
        val accountInSerialized = tempInSession.pickle(testPassword.toByteArray(Charsets.UTF_8), errorMsg3)
        val accountInSerializedBase64 = Base64.encodeToString(accountInSerialized, Base64.DEFAULT)
        log(this, "serialized olm in session: %s %s", accountInSerializedBase64, errorMsg3.toString())
        log(this, "deserializing olm in session")

        val deserializedInSession = OlmSession()
        deserializedInSession.unpickle(accountInSerialized, testPassword.toByteArray(Charsets.UTF_8))

        log(this, "decrypting with deserialized olm in session")
        // The inbound side was pickled after that first decrypt, and the restored copy now
        // decrypts the second message, which came from the restored outbound copy; true here means
        // both pickles kept matching state.
        val tempDecryptedBody3 = deserializedInSession.decryptMessage(encryptedTest2)
        log(this, "decrypted message: %b %s", (tempDecryptedBody3 == test2), tempDecryptedBody3)

        log(this, "removing used olm key")
        // Removes from account two the one-time key that tempInSession used, so that key cannot
        // start another session; popOneTimeKey already took the same key out of the local list.
        accountTwo!!.removeOneTimeKeys(tempInSession)
        olmSession.releaseSession()
        deserializedOutSession.releaseSession()
        tempInSession.releaseSession()
        deserializedInSession.releaseSession()
        log(this, "finished one time key communication")
    }

    /**
     * Starts LoadChatUsersCoroutine through launchIO with a fixed chat id and the channel type;
     * none of the button handlers below calls it.
     */
    fun runChannelMegolmTest() {
        launchIO(
            LoadChatUsersCoroutine(
                48467L,
                ChatType.CHANNEL
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToParent false, since onCreateView returns the root and the fragment
        // attaches it itself.
        binding = DevMegolmFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    // The layout's seven buttons, top to bottom, in the order the tests build on each other
    fun onFirstButtonClicked() = createOlmSession()
    fun onSecondButtonClicked() = testOneTimeKeys()
    fun onThirdButtonClicked() = testSignatureVerification()
    fun onFourthButtonClicked() = testInboundGroupSession()
    fun onFifthButtonClicked() = testMegolmSerialization()
    fun onSixthButtonClicked() = testDatabaseSessions()
    fun onSeventhButtonClicked() = releaseOlmAccounts()

    /**
     * Hands this fragment to the data-binding layout as its variable, so layout expressions can
     * reach its public methods, such as the button handlers.
     */
    override fun initViews(view: View, context: Context) {
        binding.megolmTestFragment = this
    }

}
