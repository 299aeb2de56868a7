/*
 * Base for changeable API models that also act as sorted-list elements keyed by Long. Each
 * constructor forwards to its ChangeableBaseModel counterpart, and subclasses must supply copySelf
 * returning their own type M.
 */
package de.weldetia.zennolin.compat

import android.os.Parcel

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel

abstract class CompatSortedLongBaseModel<M : CompatSortedLongBaseModel<M>> :
    ChangeableBaseModel<M>, SortedListBaseElement<M, Long> {
    constructor() : super()

    /**
     * With no arguments, the id is -1 and the change date is null.
     */
    constructor(id: Long = -1L, changeDate: APIDate? = null) : super(id, changeDate)

    constructor(model: M) : super(model)

    constructor(`in`: Parcel) : super(`in`)

    override fun describeContents(): Int = 0

    abstract fun copySelf(): M
}
