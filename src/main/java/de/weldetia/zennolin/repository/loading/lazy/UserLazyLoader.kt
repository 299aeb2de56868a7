/*
 * Fills in user rows that have a blank first and last name by requesting their info by id on an IO
 * coroutine. The base loader is set up with 50, and the scroll threshold is one page of 12.
 */
package de.weldetia.zennolin.repository.loading.lazy

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.users.data.UserRepository

class UserLazyLoader : BaseRoomLazyLoader<UserLite, Long>(50) {

    override fun needsLoad(model: UserLite): Boolean = model.firstName.isBlank() && model.lastName.isBlank()

    override fun getScrollThresholdValue(): Int = pageSize

    private val pageSize: Int = 12

    override fun loadModels(ids: Set<Long>) {
        // loadModels returns before the request finishes; the awaited result is not used here.
        launchIO {
            UserRepository.getUserLiteInfosByIds(DataHolder.CallSource.BACKGROUND, ids).awaitData()
        }
    }
}
