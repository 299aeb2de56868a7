/*
 * Turns API lists into stored entities and works out which entities were added, changed or
 * removed, using ChangeableCollection. shouldUpdate diffs a stored list against converted API data
 * and keeps the result in currentResource. getUIChanges watches the database flow, which comes
 * from asFlow, and diffs each new value against the last posted state. pendingResource and
 * previousExisting carry that state from one emission to the next.
 */
package de.weldetia.zennolin.repository_room.bound_resource

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.logWithTag
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin.time_storage.TimeStorageType
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull

private typealias RoomListResource<T> = Resource<ChangeableCollection<T>>

abstract class NetworkAndDBBoundListResource_Room<ResultType : RoomEntity<*>, RequestType>(
    private var previousExisting: Collection<ResultType>? = null,
    callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    timeStorageType: TimeStorageType? = null,
    timeStorageKey: Any? = null
)
    : NetworkAndDBBoundResource_Room<List<ResultType>, List<RequestType>>(
        callSource,
        timeStorageType,
        timeStorageKey
    ) {

    private val sharedChanges: MutableSharedFlow<RoomListResource<ResultType>> = MutableSharedFlow()
    // Holds the last resource posted by getUIChanges. It starts as loading, so the first
    // status-only post can differ from it, and its merged view becomes the base for the next diff.
    private var pendingResource: RoomListResource<ResultType>? = Resource.loading()

    protected var currentResource: RoomListResource<ResultType> = Resource.loading()
        private set

    // Maps one API item to the stored entity type. shouldUpdate applies it to every item before
    // comparing.
    abstract fun convert(requestResult: RequestType): ResultType

    // Diffs the stored list against the converted API list, or treats every item as new when there
    // is no stored list. It keeps the result in currentResource and reports whether that diff
    // holds data.
    override fun shouldUpdate(oldData: List<ResultType>?, newData: List<RequestType>): Boolean {
        val newList = newData.map { convert(it) }

        val changeableCollection = oldData?.let {
            ChangeableCollection.compare(it, newList) { old, new -> dataChanged(old, new) }
        } ?: ChangeableCollection.create(newData = newList)

        currentResource = Resource.success(changeableCollection)

        logTag.logWithTag("calculated database changes: ${currentResource.value}")
        return currentResource.value?.hasData().isTrue()
    }

    // The default compares with equals. Override it to decide which field differences count as a
    // change in shouldUpdate.
    protected open fun dataChanged(old: ResultType, new: ResultType): Boolean = old != new

    // Emits the changes between the last posted UI state and each new database state.
    @OptIn(FlowPreview::class)
    fun getUIChanges(): Flow<RoomListResource<ResultType>> = flow<RoomListResource<ResultType>> {
        // Consumers get a loading state before any database value arrives.
        emit(Resource.loading())

        // Values that arrive within 100 ms of each other collapse into the latest one. Loading
        // states with no data are dropped.
        asFlow().debounce(100).mapNotNull {
            if (it.isLoading() && it.value.isNullOrEmpty()) {
                return@mapNotNull null
            }

            val newData = it.value

            // The diff base is the merged view of the last posted resource when that view is
            // non-empty, and it then also replaces previousExisting. Otherwise the base is
            // previousExisting, or an empty list.
            val previous = previousExisting
            val mergedPending = pendingResource?.value?.mergedDataView?.toMutableList()

            val mergedPreviousList: MutableList<ResultType>
            if (!mergedPending.isNullOrEmpty()) {
                previousExisting = mergedPending
                mergedPreviousList = mergedPending.toMutableList()
            } else {
                mergedPreviousList = (if (previous.isNullOrEmpty()) ArrayList<ResultType>() else previous).toMutableList()
            }

            this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] old: $mergedPreviousList")
            this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] new: $newData")

            val changeColl: RoomListResource<ResultType>? = if (mergedPreviousList.isEmpty() && newData?.isNotEmpty().isTrue()) {
                this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] old data is empty, get as new: ${it.value}")
                // With nothing to compare against, every new item is posted as added.
                Resource(it.status, ChangeableCollection.create(newData = it.value ?: emptyList()), it.dataSource, it.apiError)
                    .also { this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] Post UI changes: $it") }
                    .also { pendingResource = it }
            } else if (newData.isNullOrEmpty() && it.status == Resource.Status.SUCCESS) {
                // A successful empty result posts the whole base list as old data.
                this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] all data removed.")
                Resource(
                    it.status,
                    ChangeableCollection.create(oldData = mergedPreviousList),
                    it.dataSource,
                    it.apiError
                ).also { this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] Post UI changes: $it") }
                    .also { pendingResource = it }
            } else if (!newData.isNullOrEmpty()) {
                this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] get changeable collection")

                // Example: a base of [A, B] and new data [B, C] are compared directly, without the
                // dataChanged callback that shouldUpdate passes.
                Resource(
                    it.status,
                    ChangeableCollection.compare(mergedPreviousList, newData),
                    it.dataSource,
                    it.apiError
                ).also { this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] Post UI changes: $it") }
                    .also { pendingResource = it }
            } else if (it.status != pendingResource?.status) {
                // With no new data and no success, an empty collection is posted only when the
                // status differs from the last posted one, so identical states are not repeated.
                Resource(it.status, ChangeableCollection.create<ResultType>())
                    .also { this@NetworkAndDBBoundListResource_Room.logTag.logWithTag("[getUIChanges] Post UI changes: $it") }
                    .also { pendingResource = it }
            } else {
                // Null results are dropped by mapNotNull and never reach the collector.
                null
            }

            changeColl
        }.collect {
            emit(it)
        }
    }.flowOn(coroutineContext)
}
