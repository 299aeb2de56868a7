package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity

/**
 * Changeable collection with all modified room entities
 */
class ChangeableCollection<T : RoomEntity<*>> {

    private var oldData: List<T> = ArrayList()
    private var changedData: List<T>  = ArrayList()
    private var newData: List<T> = ArrayList()

    private val mergedData = mutableListOf<T>()

    companion object {

        /**
         * Creates a [ChangeableCollection] object.
         * @param oldData List<T> with data which can be deleted locally
         * @param changedData List<T> to be replaced. List that was updated / changed
         * @param newData List<T>.
         * @param <T> RoomEntity
         * @return [ChangeableCollection] object
         */
        fun <T : RoomEntity<*>> create(
            oldData: List<T> = emptyList(),
            changedData: List<T> = emptyList(),
            newData: List<T> = emptyList()
        ): ChangeableCollection<T> {
            return ChangeableCollection(
                oldData.toMutableList(),
                changedData.toMutableList(),
                newData.toMutableList()
            )
        }

        /**
         * Compares two lists and returns the difference.
         *
         * As the List `this`.
         * @param T : RoomEntity<*>
         * @param referenceNewData List<T> the new data as list
         * @param dataChanged Lambda Returns true when object `T` was updated
         * @return [ChangeableCollection] with the difference between old data and new data as referenceNewData
         */
        fun <T : RoomEntity<*>> List<T>.compare(
            referenceNewData: List<T>,
            dataChanged: (T, T) -> Boolean = { old, new -> new != old }
        ): ChangeableCollection<T> {
            // Example: old keys [1,2,3], new keys [2,3,4] with 2 changed gives delete [1], change
            // [2], add [4], unchanged [3].
            val (dataToDelete: List<T>,
                dataToChange: List<T>,
                dataToAdd: List<T>,
                unchangedData: List<T>) = referenceNewData.toMutableList().treat(this, dataChanged)

            this@compare.logDebug("---RESULT---")
            this@compare.logDebug("to remove: $dataToDelete")
            this@compare.logDebug("to change: $dataToChange")
            this@compare.logDebug("to add: $dataToAdd")
            return create(dataToDelete, dataToChange, dataToAdd).apply {
                // Unchanged entries join the merged view only, so it holds the full current list
                // while equality and hasData ignore them.
                mergedData.addAll(unchangedData)
            }
        }

        /** Changes from [oldData] to [newData]; the form callers use on the class. */
        @JvmName("compareLists")
        fun <T : RoomEntity<*>> compare(
            oldData: List<T>,
            newData: List<T>,
            dataChanged: (T, T) -> Boolean = { old, new -> new != old }
        ): ChangeableCollection<T> = oldData.compare(newData, dataChanged)

        private inline fun <T : RoomEntity<*>> MutableList<T>.treat(
            oldData: List<T>,
            dataChanged: (T, T) -> Boolean
        ): Array<List<T>> {
            val dataToDelete = mutableListOf<T>()
            val dataToChange = mutableListOf<T>()
            // This aliases the receiver, so removing matched items below leaves exactly the
            // entries with no old counterpart, which become the additions.
            val dataToAdd = this
            val unchangedData = mutableListOf<T>()

            oldData.logDebug("old: $oldData")
            oldData.logDebug("new: $this")

            // Checks if old data still exists in the new data
            oldData.forEach { oldRoom ->
                // Check if data was changed or does still exist
                val newRoom: T? = dataToAdd.find { it.getPrimaryKey() == oldRoom.getPrimaryKey() }
                // when it does not exist, it was deleted
                if (newRoom == null) {
                    dataToDelete.add(oldRoom)
                } else {
                    // was changed
                    if (dataChanged(oldRoom, newRoom)) {
                        dataToChange.add(newRoom)
                    } else {
                        unchangedData.add(newRoom)
                    }
                    // Removes the first element equal to newRoom, which is the element found above
                    // unless an earlier entry compares equal to it.
                    dataToAdd.remove(newRoom)
                }
            }

            // The order here must match the destructuring order in compare: delete, change, add,
            // unchanged.
            return arrayOf(dataToDelete, dataToChange, dataToAdd, unchangedData)
        }

        /**
         * Compares the old and the new data with the object of
         * [ChangeableCollection].
         *
         * @receiver ChangeableCollection<T>
         * @param referenceNewData List<T>
         * @param T RoomEntity.
         * @return an updated [ChangeableCollection]
         */
        fun <T : RoomEntity<*>> ChangeableCollection<T>.update(
            referenceNewData: List<T>
        ): ChangeableCollection<T> {
            // Compares against the merged view, so the previous deletions are already absent and
            // unchanged items are reused as the baseline.
            return getMergedDataView().compare(referenceNewData)
        }
    }

    constructor(
        oldData: List<T> = arrayListOf(),
        changedData: List<T> = arrayListOf(),
        newData: List<T> = arrayListOf(),

        ) {
        this.oldData = oldData
        this.changedData = changedData
        this.newData = newData
        // The merged view starts with new then changed items; removed items are never part of it.
        mergedData.addAll(newData)
        mergedData.addAll(changedData)
    }

    /**
     * Get the data which was changed but not removed. Also adds the data that have been added.
     * @return MutableList<T> Updated data
     */
    fun getChangedAndNewData(): MutableList<T> {
        val merged = mutableListOf<T>()
        merged.addAll(changedData)
        merged.addAll(newData)
        return merged
    }

    /**
     * Only the three change lists are compared; the merged view is ignored, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeableCollection<*>) return false

        if (oldData != other.oldData) return false
        if (changedData != other.changedData) return false
        if (newData != other.newData) return false

        return true
    }

    fun getChangedDataCopy(): MutableList<T> = changedData.toMutableList()

    /**
     * Returns the live internal list, so callers that modify it alter this collection.
     */
    fun getMergedDataView(): MutableList<T> = mergedData

    // Property forms of the getters above, as the Kotlin callers read them.
    val newDataCopy: MutableList<T> @JvmName("newDataCopy") get() = getNewDataCopy()
    val oldDataCopy: MutableList<T> @JvmName("oldDataCopy") get() = getOldDataCopy()
    val changedDataCopy: MutableList<T> @JvmName("changedDataCopy") get() = getChangedDataCopy()
    val changedAndNewData: MutableList<T> @JvmName("changedAndNewData") get() = getChangedAndNewData()
    val existingData: MutableList<T> @JvmName("existingData") get() = getExistingData()
    val mergedDataView: MutableList<T> @JvmName("mergedDataView") get() = getMergedDataView()

    fun getNewDataCopy(): MutableList<T> = newData.toMutableList()

    override fun hashCode(): Int {
        var result = oldData.hashCode()
        result = 31 * result + changedData.hashCode()
        result = 31 * result + newData.hashCode()
        return result
    }

    /**
     * @return data which was neither added, removed nor changed
     */
    fun getExistingData(): MutableList<T> {
        // Filtering by key against all three lists leaves exactly the entries compare added as
        // unchanged.
        return mergedData.toMutableList().apply {
            removeAll { data ->
                changedData.any { it.getPrimaryKey() == data.getPrimaryKey() } ||
                        oldData.any { it.getPrimaryKey() == data.getPrimaryKey() } ||
                        newData.any { it.getPrimaryKey() == data.getPrimaryKey() }
            }
        }
    }

    /**
     * @return data which has been removed.
     */
    fun getOldDataCopy(): MutableList<T> = oldData.toMutableList()

    fun hasData(): Boolean {
        return oldData.isNotEmpty() || changedData.isNotEmpty() || newData.isNotEmpty()
    }

    override fun toString(): String {
        return "ChangeableCollection(oldData=$oldData, changedData=$changedData, newData=$newData)"
    }


}
