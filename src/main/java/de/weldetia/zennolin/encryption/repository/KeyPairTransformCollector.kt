/*
 * Turns each emitted resource of user public keys into user key pairs and forwards one
 * GeneratedUserKeyPairs resource to the downstream collector. Keys are grouped per user, and each
 * user's encryption and signing keys are parsed. The signing key must carry a signature that
 * verifies against the server public key from APIConfig, and the encryption key must carry a
 * signature that verifies against that signing key. Data not from the API that cannot be fully
 * verified abandons the whole emission, so a later API result decides. The final resource is an
 * error whenever any pair is unverified or has no signing key.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.encryption.repository.EncryptRepository.GeneratedUserKeyPairs
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.jalvirio.zennolin.stashlog.stashlogInfo
import kotlinx.coroutines.flow.FlowCollector
import java.security.PublicKey
import java.util.concurrent.atomic.AtomicReference

class KeyPairTransformCollector<T>(
    private val collector: FlowCollector<Resource<GeneratedUserKeyPairs>>,
    private val repository: EncryptRepository,
    private val type: ChatType,
    private val identifier: String,
    private val keyIds: HashSet<Long>,
    private val rawKeyRef: AtomicReference<AESEncryptionKey?>
) : FlowCollector<T> {

    override suspend fun emit(v: T) {
        val resource = v as Resource<List<UserPublicKey>?>
        // Error resources produce no emission at all.
        if (resource.isError()) return
        val publicKeyData = resource.data
        // Grouping by userId lets each user's encryption and signing keys be examined together; a
        // null list yields a null map.
        val publicKeys: Map<Long, List<UserPublicKey>>? = publicKeyData?.groupBy {
            it.userId
        }

        // With no key data, the resource is passed on with its data replaced by null.
        if (publicKeys == null) {
            collector.emit(resource.withData(null))
            return
        }

        // Every pair built lands in exactly one of these lists: fully verified, signature check
        // failed, or no signing key.
        val readyList = mutableListOf<UserKeyPair>()
        val invalidReadyList = mutableListOf<UserKeyPair>()
        val noSigningList = mutableListOf<UserKeyPair>()

        publicKeys.forEach { (userId, publicKeyInfoRaw) ->
            var encryptionKeyInfo: UserPublicKey? = null
            var signingKeyInfo: UserPublicKey? = null
            var encryptionKey: PublicKey? = null
            var signingKey: PublicKey? = null
            // When a user has several keys of one type, the last one wins, and keys of other types
            // are ignored. A key string that does not parse into a PublicKey leaves the key null
            // but still records its info.
            for (pkInfo in publicKeyInfoRaw) {
                val pk =
                    CryptoUtils.stringToKey(
                        pkInfo.publicKey,
                        CryptoUtils.KeyType.PUBLIC_KEY,
                        pkInfo.keyFormat
                    ) as? PublicKey

                if (pkInfo.type == KeyPairType.ENCRYPTION) {
                    encryptionKeyInfo = pkInfo
                    encryptionKey = pk
                } else if (pkInfo.type == KeyPairType.SIGNING) {
                    signingKeyInfo = pkInfo
                    signingKey = pk
                }
            }

            if (encryptionKey == null) { // Without an encryption key no key pair can be created
                // Because a plain return exits emit, non-API data abandons the whole emission,
                // including users already processed; API data only skips this user.
                if (resource.dataSource != DataSource.API) {
                    repository.stashlogInfo(
                        "Missing encryption key while KeyPair creation. Discard transform, cause data source is ${resource.dataSource}"
                    )
                    return
                } else {
                    return@forEach
                }
            }

            // First check: the signing key, bound to the userId, must verify against its server
            // signature. A missing signature, signing key or signature data ends up as false.
            val signedSigningKeyData = signingKeyInfo?.serverSignature
            var sSKSuccess: Boolean? =
                signedSigningKeyData?.let { signature ->
                    signingKey?.let { sk ->
                        CryptoUtils.signatureData(
                            sk,
                            userId
                        )?.let { data ->
                            CryptoUtils.verifySignature(
                                data,
                                signature,
                                APIConfig.getServerPublicKey()
                            )
                        } ?: false
                    }
                }
            sSKSuccess = sSKSuccess ?: false

            // Check for valid signature
            sSKSuccess =
                sSKSuccess && (
                        encryptionKeyInfo?.signature?.let {
                            // Second check, run only if the first passed: the encryption key,
                            // bound to the userId, must verify against its own signature using the
                            // signing key. encryptionKey cannot be null here because of the
                            // earlier return.
                            signingKey?.let { sk ->
                                CryptoUtils.signatureData(
                                    encryptionKey!!,
                                    userId
                                )?.let { ik ->
                                    CryptoUtils.verifySignature(
                                        ik,
                                        it,
                                        sk
                                    )
                                } ?: false
                            }
                        } ?: false
                        )


            // A missing signing key also forces sSKSuccess to false, so non-API data with any such
            // user abandons the emission as well.
            if (!sSKSuccess && resource.dataSource != DataSource.API) {
                repository.stashlogInfo(
                    "We got some data from cache that is not enough to verify the keys. Wait for the server response. Discard key to KeyPair transform."
                )
                return
            }
            repository.stashlogInfo("Is the public singing key from '$userId' verified by server? $sSKSuccess")

            // The pair uses only the encryption key, together with the AES key held in the shared
            // reference at this moment, which may be null.
            val keyPair = EncryptRepository.createUserKeyPair(
                type,
                identifier,
                userId,
                keyIds,
                encryptionKey,
                rawKeyRef.get()?.key
            )
            // The null check must come first: a missing signing key always leaves sSKSuccess
            // false, so without it those pairs would be filed as invalid.
            when {
                signingKey == null -> noSigningList.add(keyPair)
                !sSKSuccess -> invalidReadyList.add(keyPair)
                else -> readyList.add(keyPair)
            }
        }

        // Invalid signatures take precedence over missing signing keys. Both error cases still
        // carry all three lists, so callers can use the verified pairs. Example: two verified
        // users plus one without a signing key yields MISSING_SIGNING_KEY with a readyList of two.
        if (invalidReadyList.isNotEmpty()) {
            collector.emit(
                Resource.error(
                    GeneratedUserKeyPairs(
                        readyList,
                        invalidReadyList,
                        noSigningList
                    ),
                    Error(
                        ErrorCode.INVALID_SIGNATURE_ERROR,
                        repository::class.java.name
                    )
                )
            )
        } else if (noSigningList.isNotEmpty()) {
            collector.emit(
                Resource.error(
                    GeneratedUserKeyPairs(
                        readyList,
                        invalidReadyList,
                        noSigningList
                    ),
                    Error(
                        ErrorCode.MISSING_SIGNING_KEY,
                        repository::class.java.name
                    )
                )
            )
        } else {
            // Success is emitted only when every built pair was fully verified. An empty key list
            // also ends here, with three empty lists.
            collector.emit(Resource.success(GeneratedUserKeyPairs(readyList, invalidReadyList, noSigningList)))
        }
    }
}
