/*
 * Turns each set of user ids into a LiveData of user info loaded in the background. setUserIds
 * feeds the trigger, and the LiveData returned by loadUsers queries the repository again on every
 * change, passing the last loaded collection as previous data.
 */
package de.weldetia.zennolin.polls.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel

class PollUsersViewModel : BaseViewModel() {

    private val userIdsTrigger = MutableLiveData<Set<Long>>()
    /**
     * Keeps the latest repository LiveData so the next id change can hand its current data over as
     * previous.
     */
    private var usersSource: LiveData<Resource<ChangeableCollection<UserLite>>>? = null

    /**
     * Each call builds a new switchMap LiveData; onlyForSorting stays true unless
     * forcePartnerInfoUpdate is set.
     */
    fun loadUsers(forcePartnerInfoUpdate: Boolean = false) = userIdsTrigger.switchMap { userIds ->
        val currentCollection = usersSource?.value?.data?.getMergedDataView()
        val data = UserRepository.getUserLiteInfosWithPrevious(
            DataHolder.CallSource.BACKGROUND,
            ids = userIds,
            onlyForSorting = !forcePartnerInfoUpdate,
            previousExisting = currentCollection
        ).toLiveData()

        usersSource = data

        return@switchMap data
    }

    fun setUserIds(userIds: Set<Long>) {
        userIdsTrigger.value = userIds
    }
}
