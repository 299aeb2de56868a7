package de.weldetia.zennolin.users.verification

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.cache.CacheAccess
import de.weldetia.zennolin.repository_room.cache.PerpetualCache
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.room.encrypted.VerifiedWithPublicKeys
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.VerifiedPublicKey
import de.weldetia.zennolin.users.verification.UserVerificationStatus.MISMATCH
import de.weldetia.zennolin.users.verification.UserVerificationStatus.NOT_VERIFIED
import de.weldetia.zennolin.users.verification.UserVerificationStatus.VERIFIED
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.jalvirio.zennolin.stashlog.logD
import de.jalvirio.zennolin.stashlog.logW
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import de.weldetia.zennolin.users.db.VerifiedPublicKey.Companion.fromInterface
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.encrypt.VerifiedKeyData
import de.weldetia.zennolin_api.retrofit.RetrofitClient

/**
 * Repository for user verification data.
 *
 * Provides functionalities to verify users.
 */
object UserVerificationRepository : BaseRepository(), CacheAccess<VerifiedPublicKey> {

    sealed class VerifyException : Exception() {
        /** No signing public key of the user was provided / found. */
        class NoOtherSigningPublicKey : VerifyException()

        /** No signing public key for the current user. */
        class NoOwnSigningPublicKey : VerifyException()

        /** Provided / Stored signature was blank. */
        class NoSignature : VerifyException()

        /** User ID of the stored verification is invalid. */
        class NoUserID : VerifyException()

        /** The signing public keys of the user do not match. */
        class Mismatch : VerifyException()

        /** Provided / Stored Fingerprint was blank. */
        class NoFingerprint : VerifyException()
    }

    /**
     * Kept as a separate Lazy so the cache is only created on first access through the delegate.
     */
    private val cacheLazy = lazy { PerpetualCache<Long, VerifiedPublicKey>() }
    override val cache: PerpetualCache<Long, VerifiedPublicKey> by cacheLazy

    /**
     * Flow which provides a [VerifiedPublicKey] related to the requested user ID.
     *
     * @param userId user ID of the verified user
     * @return a flow which provides the [VerifiedPublicKey] stored in database, null if not found
     */
    private fun verifiedKeyFlow(userId: Long): Flow<VerifiedPublicKey?> =
        db.verifiedPublicKeyDao().getVerifiedPublicKey(userId)

    /**
     * Finds a [VerifiedPublicKey] for the requested user.
     *
     * @param userId user ID of the verified user
     * @return the [VerifiedPublicKey] for the user, null if not found
     */
    private fun findVerifiedKey(userId: Long): VerifiedPublicKey? {
        return userId.getById()
    }

    /**
     * Checks the [UserVerificationStatus] for a given user.
     *
     * @param userId ID of the user to check
     * @param verifiedKey optional, previously loaded [VerifiedPublicKey]
     * @return [UserVerificationStatus] for given user
     *
     * @see findVerifiedKey
     */
    @JvmStatic
    @JvmOverloads
    fun checkVerification(userId: Long, verifiedKey: VerifiedPublicKey? = null): UserVerificationStatus {
        // An explicitly passed key takes precedence over the cache lookup; with neither, the user
        // is NOT_VERIFIED without any key lookup or logging.
        val usingKey = verifiedKey ?: findVerifiedKey(userId) ?: return NOT_VERIFIED
        return try {
            val signingKeyFromOther = EncryptRepository.getPublicKey(userId, KeyPairType.SIGNING)
            // A missing signing key for the user is routed through the same VerifyException path,
            // so it is logged and reported as NOT_VERIFIED instead of MISMATCH.
            verifyAgainstSigningKey(usingKey, signingKeyFromOther ?: throw VerifyException.NoOtherSigningPublicKey())
        } catch (exc: VerifyException) {
            // Only VerifyException is caught; other failures from key lookup or signature checking
            // propagate to the caller.
            logW("User $userId is not verified.", exc)
            NOT_VERIFIED
        }
    }

    // region ROOM Verified Keys
    /**
     * Flow which provides all [VerifiedPublicKey]s stored in the database.
     */
    fun observeAllVerifiedKeys(): Flow<List<VerifiedPublicKey>> = db.verifiedPublicKeyDao().getAllVerifiedPublicKeys()

    /**
     * Returns all loaded [VerifiedPublicKey]s from cache.
     *
     * @return list of [VerifiedPublicKey]s from cache
     */
    fun getCachedKeys(): Collection<VerifiedPublicKey> = cache.values

    // endregion

    /**
     * Verifies the stored signature to the given [otherSigningPubKeyParam] (public key of the requested verification partner).
     * If successful, returns [VERIFIED], otherwise [MISMATCH]. Throws a [VerifyException] if required data is missing.
     *
     * @param verifiedKey saved [VerifiedPublicKey] to verify against
     * @param otherSigningPubKeyParam given [IPublicKeyInfo] to get public key from
     * @return [MISMATCH] or [VERIFIED] according to verification result
     */
    @Throws(VerifyException::class)
    fun verifyAgainstSigningKey(verifiedKey: VerifiedPublicKey, otherSigningPubKeyParam: IPublicKeyInfo): UserVerificationStatus {
        // check for own signing public key
        val ownPublicKey = appSettings().userInformation.signingPublicKey ?: throw VerifyException.NoOwnSigningPublicKey()

        // do not continue without fingerprint
        val fingerprint = verifiedKey.keyFingerprint?.takeIf { it.isNotBlank() } ?: throw VerifyException.NoFingerprint()

        // do not continue without user ID in signed data
        val userIDInSignedData = verifiedKey.getUserID().takeUnless { isInvalidId(it) } ?: throw VerifyException.NoUserID()

        // do not continue without signature
        val signature = verifiedKey.keySignature?.takeIf { it.isNotBlank() } ?: throw VerifyException.NoSignature()

        // check and set the signing public key to verify against
        // the user id check ensures that the signature was not created with public key from another owner
        val otherSigningPubKey = otherSigningPubKeyParam.takeIf {
            // All three conditions must hold, so a JWK signing key belonging to a different user
            // is rejected even if its key material matches. A wrong format or type is reported as
            // a missing key rather than a mismatch.
            it.keyFormat == KeyFormat.JWK && it.type == KeyPairType.SIGNING && it.userID == userIDInSignedData
        } ?: throw VerifyException.NoOtherSigningPublicKey()

        // stored key does not match the given public key
        if (!verifiedKey.matchesPublicKeyJWK(otherSigningPubKey.publicKey)) {
            return MISMATCH
        }

        // verify fingerprint against signed data and own public key
        val check = CryptoUtils.verifySignature("$fingerprint$$userIDInSignedData", signature, ownPublicKey)

        // The signature is checked against the own signing public key because the verification was
        // signed with the own private key when it was stored.
        return if (check) VERIFIED else MISMATCH
    }

    /**
     * Returns a flow which provides a [Resource] of type [UserVerificationStatus] for a given user.
     * Needs to check for the signing public key of the passed user ID first.
     *
     * If the user / [VerifiedPublicKey] can not be found it is always [NOT_VERIFIED]
     * just as it is if the given [VerifiedPublicKey] could not be verified.
     *
     * @param userID ID of the user to observe the verification status of
     * @return [Flow] of [Resource] of type [UserVerificationStatus]
     *
     * @see verifiedKeyFlow
     */
    fun observeVerificationStatus(userID: Long): Flow<Resource<UserVerificationStatus>> = flow {
        // set initial verification status to not verified until other is provided
        emit(Resource.loading(NOT_VERIFIED))

        // start collecting verification relevant data
        verifiedKeyFlow(userID).collect { flowResponse: VerifiedPublicKey? ->
            // verifiedKey is only null when no verification entry in DB
            val verifiedKey = flowResponse ?: run {
                // A missing database entry is a definitive result, so it is emitted as success
                // rather than error, and this collection step ends while the upstream flow keeps
                // being collected.
                emit(Resource.success(NOT_VERIFIED))
                return@collect
            }

            // Missing data becomes Resource.error carrying NOT_VERIFIED, letting observers tell
            // incomplete data apart from a confirmed MISMATCH, which is emitted as success.
            val resource = try {
                // Waits for the signing key on each database emission, so a new verification entry
                // is re-checked against the current key.
                val keyPairResponse: UserPublicKey? = EncryptRepository.getPublicKeyFlow(
                    userID, KeyPairType.SIGNING
                ).map { it.withData<UserPublicKey>(it.data) }.awaitData()

                // do not continue without valid public key of other user
                val otherSigningPubKey = keyPairResponse ?: throw VerifyException.NoOtherSigningPublicKey()

                Resource.success(verifyAgainstSigningKey(verifiedKey, otherSigningPubKey))
            } catch (exc: VerifyException) {
                logW("User $userID is not verified.", exc)
                Resource.error(NOT_VERIFIED)
            }
            emit(resource)
        }
    }

    /**
     * Fetches every [UserPublicKey] and [VerifiedPublicKey] for the requested [userIDs]
     * and checks for the verification status against the user ids.
     *
     * User IDs without [VerifiedPublicKey] or signing public key are not contained in the result.
     *
     * @param userIDs set of user IDs to check verification status for
     * @return [Map] of user IDs and their [UserVerificationStatus]
     */
    suspend fun checkVerificationStatuses(userIDs: Set<Long>): Map<Long, UserVerificationStatus> {
        // Only the first database snapshot is taken; a missing snapshot or a lookup without public
        // keys returns an empty map rather than NOT_VERIFIED entries.
        val savedVerifiedSigningKeys = observeAllVerifiedKeys().firstOrNull()
            ?.filter { verifiedPublicKey -> verifiedPublicKey.getUserID() in userIDs }
            ?: return emptyMap()

        val keyPairResponse = EncryptRepository.getPublicKeysFlow(
            userIDs, KeyPairType.SIGNING
        ).awaitData() ?: return emptyMap()

        // LinkedHashMap keeps the order of the stored verified keys.
        return LinkedHashMap<Long, UserVerificationStatus>().apply {
            savedVerifiedSigningKeys.forEach { verifiedKey: VerifiedPublicKey ->
                val userKey = keyPairResponse.firstOrNull { it.userId == verifiedKey.getUserID() } ?: return@forEach
                val verificationStatus = try {
                    verifyAgainstSigningKey(verifiedKey, userKey)
                } catch (exc: VerifyException) {
                    this@UserVerificationRepository.logD("User ${verifiedKey.getUserID()} is not verified.", exc)
                    NOT_VERIFIED
                }
                // If several stored keys share a user ID, the last one processed overwrites
                // earlier results.
                this[verifiedKey.getUserID()] = verificationStatus
            }
        }
    }

    /**
     * Returns a Flow of Resource of type Boolean for the verified keys.
     *
     * @param callSource the call source to get the data from api if not available in database
     * @return [Flow] of [Resource] of type Boolean
     * @see verifiedKeysFlow
     */
    fun observeVerifiedKeys(callSource: CallSource = CallSource.BACKGROUND): Flow<Resource<Boolean>> {
        return verifiedKeysFlow(callSource)
    }

    /**
     * Returns a flow which provides a [Resource] of the requested [VerifiedUser].
     *
     * @param userID User ID to find [VerifiedUser] for
     * @param callSource the call source to get the data from api if not available in database
     * @return A flow which provides a [Resource] of the requested [VerifiedUser] for given [userID]
     * @see verifiedUserFlow
     */
    fun observeVerifiedUser(
        userID: Long,
        callSource: CallSource = CallSource.BACKGROUND
    ): Flow<Resource<VerifiedUser>> {
        return verifiedUserFlow(userID, BoundResourceItemConfig.User(userID, callSource))
    }

    /**
     * Returns a flow which provides a [VerifiedWithPublicKeys] for a requested [userID] from the database.
     *
     * @param userID User ID to find [VerifiedWithPublicKeys] for
     * @return A flow which provides a [VerifiedWithPublicKeys] for requested [userID]
     */
    fun observeVerifiedWithPublicKeys(userID: Long): Flow<VerifiedWithPublicKeys?> =
        db.verifiedPublicKeyDao().getVerifiedWithPublicKeys(userID)

    /**
     * Tries to store a fingerprint verification at recipient's user ID with given [publicKeyFingerprint].
     *
     * The formatted fingerprint and the user ID are signed with the own signing private key,
     * then the verification is stored via a [ConfirmationNetworkBoundResource].
     *
     * @param userID recipient's user ID pointing to user of fingerprint
     * @param publicKeyFingerprint recipient's verified public key fingerprint
     * @return [Flow] of [Resource] of type Boolean that indicates if verification could be stored
     */
    fun storeFingerprintVerification(
        userID: Long,
        publicKeyFingerprint: PublicKeyFingerprint
    ): Flow<Resource<Boolean>> {
        val formattedFingerprint = publicKeyFingerprint.formatFingerprint()
        // Same layout that verifyAgainstSigningKey rebuilds: formatted fingerprint, a literal '$',
        // then the recipient's user ID. Changing the separator or order invalidates all previously
        // stored verifications.
        val toSign = "$formattedFingerprint$$userID"
        val key = appSettings().userInformation.getSigningPrivateKey()
        logD("STORE // fingerprint: $formattedFingerprint")
        logD("STORE // toSign: $toSign")
        // A missing private key returns a single error emission and no network call is made.
        val signature = key?.let { CryptoUtils.sign(it, toSign.toByteArray()) }
            ?: return flowOf(Resource.error(false, "Could not sign fingerprint."))

        logD("STORE // signature: $signature")

        // The verification is stored through the network call; on success the verified keys are
        // loaded again, so the stored verification reaches the database.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onCreateCall = {
                RetrofitClient.securityService.storeVerifiedKey(VerifiedKeyData(
                    userID,
                    formattedFingerprint,
                    signature
                ))
            }, onSuccessfullyResponse = {
                verifiedKeysFlow(CallSource.USER).awaitData()
            }
        )
    }

    private fun verifiedKeysFlow(callSource: CallSource): Flow<Resource<Boolean>> = getVerifiedKeys(callSource)

    private fun verifiedUserFlow(userID: Long, config: BoundResourceItemConfig.User): Flow<Resource<VerifiedUser>> = getVerifiedUser(userID, config)

    /**
     * Loads the verified keys from the server into the database and the cache; the keys of users
     * no longer verified are removed. True when the server answered with a list.
     */
    private fun getVerifiedKeys(callSource: CallSource): Flow<Resource<Boolean>> = flow {
        emit(Resource.loading())
        val res = Resource.fromResponse(RetrofitClient.securityService.getVerifiedKeys(ConnectionData()))
        val keys = res.data?.map { it.fromInterface() }
        if (keys != null) {
            db.userDao().deleteVerifiedPublicKeysNotIn(keys.map { it.getUserID() })
            db.userDao().upsertVerifiedPublicKeys(keys)
            cache.clear()
            cache.putAll(keys.associateBy { it.getUserID() })
        }
        emit(res.withData(keys != null))
    }

    /** The user with their verified key, from the database after the verified keys were loaded. */
    private fun getVerifiedUser(userID: Long, config: BoundResourceItemConfig.User): Flow<Resource<VerifiedUser>> = flow {
        emit(Resource.loading())
        val loaded = getVerifiedKeys(config.callSource).awaitData()
        val user = db.userDao().getVerifiedUser(userID).firstOrNull()
        emit(if (user != null || loaded == true) Resource.success(user) else Resource.error(user, "Could not load verified keys."))
    }
}
