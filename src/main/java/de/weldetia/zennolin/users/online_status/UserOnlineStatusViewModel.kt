package de.weldetia.zennolin.users.online_status

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel

/**
 * ViewModel with access to the [UserOnlineStatusRepository] feed.
 */
class UserOnlineStatusViewModel : BaseViewModel() {

    /**
     * Retrieve a LiveData that emits the online status changes of all users.
     *
     * If you only need the changes of a single known user, use [observeOnlineStatus].
     */
    fun observeStatusChanges(): LiveData<Pair<Long, Boolean>> {
        // Changes emitted while this LiveData has no active observer are not replayed to it.
        return UserOnlineStatusRepository.observeStatusChanges().toLiveData()
    }

    /**
     * Retrieve a LiveData that emits changes of the online status of a single user.
     */
    fun observeOnlineStatus(userID: Long): LiveData<Boolean> {
        // Emits only after a change arrives, so observers have no value until the user's status
        // next changes.
        return UserOnlineStatusRepository.getOnlineStatusFlow(userID).toLiveData()
    }

    /** The online status changes of the given users only. */
    fun getOnlineStatus(userIDs: Set<Long>): LiveData<Pair<Long, Boolean>> =
        OnlineStatusIdSetFilterFlow().apply {
            upstream = UserOnlineStatusRepository.observeStatusChanges()
            this.userIDs = userIDs
        }.toLiveData()

    /** Whether the user is online as far as the statuses known so far tell. */
    fun isOnline(userID: Long): Boolean = UserOnlineStatusRepository.isUserOnline(userID)

    /**
     * Loads the user from the server again; storing the user puts its online status on the feed.
     */
    fun refreshOnlineStatus(userID: Long) {
        launchInViewModelScope { UserRepository.getUserInfoById(userID, DataHolder.CallSource.USER).collect {} }
    }
}
