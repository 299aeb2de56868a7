/*
 * Common base for every poll results row, carrying the parent and target positions that subclasses
 * set and compare. Change detection for the sorted list routes hasChangedFrom into isChanged,
 * which subclasses extend with their own content checks. Positions are written to the parcel after
 * the superclass data and read back in the same order.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter.model

import android.os.Parcel

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel

/**
 * [RecyclerView]-Basisklasse für die [PollResultsFragment] Items.
 */
abstract class PollsResultsBaseModel : ChangeableBaseModel<PollsResultsBaseModel>, SortedListBaseElement<PollsResultsBaseModel, Long> {

    private var parentPos = 0
    private var targetPos = 0

    constructor() : super()

    constructor(model: PollsResultsBaseModel) : super(model) {
        parentPos = model.parentPos
        targetPos = model.targetPos
    }

    /**
     * Reads parentPos before targetPos, the order writeToParcel writes them in.
     */
    constructor(parcel: Parcel) : super() {
        parentPos = parcel.readInt()
        targetPos = parcel.readInt()
    }

    abstract fun getIdentifier(): PollResultsAdapter.PollQuestionIdentifier

    override fun describeContents(): Int = 0

    override fun isChanged(other: PollsResultsBaseModel) = parentPos != other.parentPos || targetPos != other.targetPos

    override fun compareTo(other: PollsResultsBaseModel?) = 0

    /**
     * Returns the same instance; concrete row classes override this with their copy constructors.
     */
    override fun copy(): PollsResultsBaseModel = this

    fun getParentPos(): Int = parentPos

    fun getTargetPos(): Int = targetPos

    fun setParentPos(parentPos: Int) {
        this.parentPos = parentPos
    }

    fun setTargetPos(targetPos: Int) {
        this.targetPos = targetPos
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeInt(parentPos)
        dest.writeInt(targetPos)
    }

    override fun hasChangedFrom(old: PollsResultsBaseModel) = isChanged(old)

    override fun mergeMissingFromOld(other: PollsResultsBaseModel) {
    }
}
