/*
 * Checks other users' verification and publishes the results one (userId, status) pair at a time
 * through one state flow exposed as LiveData. On creation it watches all verified keys, loads
 * those users' signing keys and re-checks each pair whenever either side changes. The verify
 * functions reduce chats to user IDs and ask the repository for a batch check. Both paths write
 * the same flow, so the latest write wins.
 */
package de.weldetia.zennolin.users.verification

import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.other.extensions.isOwnUserId
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.jalvirio.zennolin.stashlog.logException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class UserVerificationViewModel : BaseViewModel() {
    /**
     * Holds null until the first result; each new pair replaces the previous one instead of adding
     * to it.
     */
    private val statusFlow = MutableStateFlow<Pair<Long, UserVerificationStatus>?>(null)

    /**
     * @return The `userID` & [status] of the current entry
     */
    val status get() = statusFlow.toLiveData()

    init {
        launchCoroutine {
            // flatMapLatest drops the signing-key subscription for the old key set whenever
            // verified keys change, so results come only from the newest set.
            UserVerificationRepository.observeAllVerifiedKeys()
                .flatMapLatest { verifiedKeys ->
                    val userIds = verifiedKeys.mapTo(HashSet()) { it.getUserID() }
                    EncryptRepository.observePublicKeys(userIds, KeyPairType.SIGNING)
                        .map { verifiedKeys to it.data }
                }
                .collect { (verifiedKeys, signingKeys) ->
                    if (verifiedKeys.isEmpty()) return@collect
                    if (signingKeys.isNullOrEmpty()) return@collect
                    // If one user has several signing keys, associateBy keeps the last.
                    val mappedSigningKeys = signingKeys.associateBy { it.userId }

                    for (verifiedKey in verifiedKeys) {
                        val userId = verifiedKey.getUserID()
                        // Users whose signing key is not among the loaded keys are skipped without
                        // a status.
                        val signingKey = mappedSigningKeys[userId] ?: continue

                        // A VerifyException is logged and turned into NOT_VERIFIED, so collection
                        // continues with the next key.
                        val status = try {
                            userId to UserVerificationRepository.verifyAgainstSigningKey(verifiedKey, signingKey)
                        } catch (e: UserVerificationRepository.VerifyException) {
                            logException("User $userId is not verified.", e)
                            userId to UserVerificationStatus.NOT_VERIFIED
                        }
                        statusFlow.value = status
                    }
                }
        }
    }

    /** Verify a given [BaseChat] */
    fun verifyChat(chat: BaseChat) {
        val userId = chat.getUserId()
        // A chat that isn't a one-to-one conversation is ignored here.
        if (!chat.isNotVerifiable()) verifyUser(userId)
    }

    /** Verify a given collection of [BaseChat] */
    fun verifyChats(chats: Collection<BaseChat>) {
        // LinkedHashSet drops duplicate users and keeps first-seen order; a chat without another
        // member contributes -1.
        verifyUsers(chats.mapNotNullTo(LinkedHashSet()) {
            val userId = it.getUserId()
            if (!it.isNotVerifiable()) userId else null
        })
    }

    /** Verify a given user's [usersID] */
    fun verifyUser(usersID: Long) {
        // The own account is never checked.
        if (usersID.isOwnUserId) return
        verifyUsers(setOf(usersID))
    }

    /**
     * Verify a given Collection of user IDs and publish the resulting statuses to [status].
     */
    fun verifyUsers(userIds: Set<Long> = emptySet()) {
        launchCoroutine {
            // Each entry of the result is published as its own pair, so an empty set publishes
            // nothing.
            val results = UserVerificationRepository.checkVerificationStatuses(userIds)
            for (result in results) {
                statusFlow.value = result.key to result.value
            }
        }
    }
}

/** The other member of a one-to-one chat; -1 when there is none. */
private fun BaseChat.getUserId(): Long = memberIds?.firstOrNull { it != ownUserId() } ?: -1L

/** Only one-to-one conversations have a user to verify; channels, groups and broadcasts don't. */
private fun BaseChat.isNotVerifiable(): Boolean = chatType != ChatType.CONVERSATION || memberCount > 2
