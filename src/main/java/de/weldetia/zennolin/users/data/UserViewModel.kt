package de.weldetia.zennolin.users.data

import android.content.Context
import android.view.View
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.extensions.findSnackbarView
import de.weldetia.zennolin.extensions.makeSnackbar
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.hasValue
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.users.db.VerifiedPublicKey
import de.weldetia.zennolin.users.verification.UserVerificationRepository
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.jalvirio.zennolin.stashlog.stashlog
import java.security.PublicKey
import kotlinx.coroutines.flow.map

/**
 * Every method here wraps a repository flow with asLiveData; the repository does the loading and
 * this class only adapts it for observers.
 */
@Suppress("MemberVisibilityCanBePrivate")
class UserViewModel : BaseViewModel() {

    /**
     * Emits a plain Boolean with no loading state; AllowsVoipCallsFlow drops loading values, so
     * observers see only settled answers.
     */
    fun allowsVoipCalls(userID: Long): LiveData<Boolean> {
        return (AllowsVoipCallsFlow(UserRepository.getUserInfoById(userID))).toLiveData()
    }

    /**
     * Blocks the user again, as the undo of an unblock does.
     * @param [userID] the id of the user
     * @return a boolean in [Resource] indicating if the user is blocked.
     */
    fun isUserBlocked(userID: Long): LiveData<Resource<Boolean>> = UserRepository.blockUser(userID).toLiveData()

    /**
     * Returns all [VerifiedPublicKey]s.
     * @return [LiveData] with list of [VerifiedPublicKey].
     */
    fun getVerifiedPublicKeys(): LiveData<List<VerifiedPublicKey>> {
        return UserVerificationRepository.observeAllVerifiedKeys().toLiveData()
    }

    /**
     * Returns a [PublicKey] for a given userID and type, imported from the [UserPublicKey]
     * of the user and exposed as a public key [Resource].
     * @param [userID] The id of the user to be queried.
     * @param [type] The type of public key to be queried.
     * @return [LiveData] of a [Resource] of the queried [PublicKey].
     */
    fun getAndImportPublicKey(
        userID: Long,
        type: KeyPairType = KeyPairType.ENCRYPTION
    ): LiveData<Resource<PublicKey>> {
        // The key is imported from the stored UserPublicKey on every emission; a failed import
        // gives a Resource with null data, not an error.
        return (
            GetAndImportPublicKeyFlow(EncryptRepository.observePublicKey(userID, type).map { it.withData<UserPublicKey>(it.data) })
        ).toLiveData()
    }

    /**
     * Returns a [UserPublicKey] for a given userID and type.
     * @param [userID] The id of the user to be queried.
     * @param [type] The type of public key to be queried.
     * @return [LiveData] of a [Resource] of the queried [UserPublicKey].
     */
    fun getUserPublicKey(
        userID: Long,
        type: KeyPairType = KeyPairType.ENCRYPTION
    ): LiveData<Resource<UserPublicKey>> {
        return EncryptRepository.observePublicKey(userID, type).map { it.withData<UserPublicKey>(it.data) }.toLiveData()
    }


    /**
     * Each emitted pair carries a user id with the resolved name, so observers receive names one
     * at a time rather than as a finished collection.
     */
    fun getUsernameFromMessages(
        context: Context,
        messages: Collection<Message>,
        trimLastName: Boolean = false,
        callSource: CallSource = CallSource.BACKGROUND
    ): LiveData<Pair<Long, String?>> {
        return UsernameRepository.getNameFlow(context, messages, trimLastName, callSource).toLiveData()
    }

    @JvmOverloads
    fun getUsersByIds(ids: Set<Long>, callSource: CallSource = CallSource.BACKGROUND): LiveData<Resource<List<IUser>>> {
        return UserRepository.getUserInfosByIds(ids, callSource).toLiveData()
    }

    /**
     * Returns the [IUser]s for a given set of IDs as a map within a [Resource].
     * It uses the UserRepository#getUserInfosByIds() to achieve this.
     * @param ids A set of numbers referring to the IDs of the users to be queried
     * @return [LiveData] of a [Resource] of a Map of the IDs mapping to [IUser]s.
     */
    @JvmOverloads
    fun getUserInfoByIdsAsMap(ids: Set<Long>, callSource: CallSource = CallSource.BACKGROUND): LiveData<Resource<Map<Long, IUser>>> {
        // Keyed by user id; if two users share an id, associateBy keeps the last one. Null data
        // stays null instead of becoming an empty map.
        return (
            UserRepository.getUserInfosByIds(ids, callSource).map { resource ->
                resource.withData(resource.data?.associateBy { user -> user.id })
            }
        ).toLiveData()
    }

    fun getUser(id: Long): LiveData<Resource<IUser>> {
        return UserRepository.getUserInfoById(id).toLiveData()
    }

    fun getUserLite(id: Long): LiveData<Resource<UserLite>> {
        return UserRepository.getUserLiteInfoById(id).toLiveData()
    }


    /**
     * Returns the [UserVerificationStatus] of the user with the given id.
     * @return [LiveData] of a [Resource] of the [UserVerificationStatus]
     */
    fun getVerificationStatus(userID: Long): LiveData<Resource<UserVerificationStatus>> {
        return UserVerificationRepository.observeVerificationStatus(userID).toLiveData()
    }

    /**
     * Returns the verification status for the given [VerifiedPublicKey].
     * @return a [UserVerificationStatus]
     */
    fun getVerificationStatusOf(verifiedPublicKey: VerifiedPublicKey): UserVerificationStatus {
        // Synchronous check against the key's own user id, unlike getVerificationStatus, which
        // observes changes.
        return UserVerificationRepository.checkVerification(verifiedPublicKey.getUserID(), verifiedPublicKey)
    }

    /**
     * onlyForSorting is passed through to the repository unchanged; ids arrive as a Set, so
     * duplicates are already collapsed.
     */
    @JvmOverloads
    fun getSortedUserLites(ids: Set<Long>, onlyForSorting: Boolean = false, callSource: CallSource = CallSource.BACKGROUND): LiveData<Resource<List<UserLite>>> {
        return UserRepository.getUserLiteInfosByIds(callSource, ids, onlyForSorting).toLiveData()
    }

    /**
     * Returns whether verification is enabled within a [Resource].
     * @return [LiveData] of a [Resource] of a boolean.
     */
    fun isVerificationEnabled(): LiveData<Resource<Boolean>> {
        return UserVerificationRepository.observeVerifiedKeys().toLiveData()
    }

    /**
     * Returns a [LiveData] with a [Resource] of a [VerifiedUser].
     *
     * @param userID the id of the user
     *
     * @return the verified user
     */
    @JvmOverloads
    fun getVerifiedUser(userID: Long, callSource: CallSource = CallSource.BACKGROUND): LiveData<Resource<VerifiedUser>> =
        UserVerificationRepository.observeVerifiedUser(userID, callSource).toLiveData()


    /**
     * Returns a [LiveData] of a Resource of the own [IUser].
     *
     * @return LiveData of the current [IUser]
     */
    fun getCurrentUser(callSource: CallSource = CallSource.BACKGROUND): LiveData<Resource<IUser>> {
        return UserRepository.getMyUser(callSource).toLiveData()
    }

    /**
     * Returns a [LiveData] with a Resource<IUserInfo> of the owner of this client.
     */
    fun getOwnUserInfo(): LiveData<Resource<IUserInfo>> {
        return UserRepository.getCurrentUserInfo().toLiveData()
    }

    /**
     * Reports a message and blocks the user who sent it.
     *
     * @param messageID the id of the message that should be reported
     * @param userID    the id of the user that will be blocked
     * @return a Resource containing the result
     */
    fun checkMessageUser(messageID: Long, userID: Long): LiveData<Resource<Boolean>> {
        return UserRepository.reportMessageAndBlockUser(messageID, userID).toLiveData()
    }

    fun blockUser(userID: Long, reason: String = ""): LiveData<Resource<Boolean>> =
        UserRepository.blockUser(userID).toLiveData()

    fun reportUser(userID: Long, reason: String = ""): LiveData<Resource<Boolean>> =
        UserRepository.reportUser(userID, reason).toLiveData()

    @UiThread
    @JvmOverloads
    fun showBlockUserSnackbar(
        viewLifecycleOwner: LifecycleOwner,
        userID: Long,
        username: String,
        withUndoAction: Boolean = true
    ) {
        // Without a view to attach a snackbar to, a toast with the same text is shown, and the
        // undo action is not offered.
        val snackBarView = findSnackbarView() ?: return App.appContext.showToast(
            R.string.snackbar_block_user_success,
            username
        )
        makeSnackbar(
            snackBarView,
            R.string.snackbar_block_user_success,
            username
        ).apply {
            // Undo observes unblockUser under the given lifecycle owner, so the request result is
            // dropped once that owner is destroyed.
            if (withUndoAction) setAction(R.string.undo) { undoBlockUser(userID, viewLifecycleOwner, it) }
        }.show()
    }

    @UiThread
    @JvmOverloads
    fun showBlockUserSnackbar(
        viewLifecycleOwner: LifecycleOwner,
        user: IUser,
        withUndoAction: Boolean = true
    ) {
        // The display name comes from StringUtils.getUsername, so both overloads show the same
        // text for the same user.
        showBlockUserSnackbar(
            viewLifecycleOwner, user.id,
            StringUtils.getUsername(user), withUndoAction
        )
    }

    private fun undoBlockUser(userID: Long, viewLifecycleOwner: LifecycleOwner, view: View) {
        unblockUser(userID).observe(
            viewLifecycleOwner,
            FunctionObserver<Resource<Boolean>> {
                // Only a successful result with data is logged; failures are ignored here.
                if (it.isSuccess() && it.data.hasValue()) {
                    stashlog("Unblocked user successfully again.")
                }
            }
        )
    }


    fun verifyUserFingerprint(userID: Long, fingerprint: PublicKeyFingerprint): LiveData<Resource<Boolean>> {
        return UserVerificationRepository.storeFingerprintVerification(userID, fingerprint).toLiveData()
    }


    fun unblockUser(userID: Long): LiveData<Resource<Boolean>> = UserRepository.unblockUser(userID).toLiveData()
}
