package de.weldetia.zennolin.model.adapter

import android.os.Parcelable

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.globals.bindProperty

import kotlinx.parcelize.Parcelize

@Parcelize
/**
 * Eine Basis Imlementation von [SortedListBaseElement], die man für einfachere Aufgaben verwenden kann.
 */
open class BaseRowUIModel(
    private val rowId: Long,
    /**
     * Die rohen Daten, die gebunden werden sollen können, ohne das weitere etwas von dem Databinding mitbekommt.
     */
    var _title: String,
    var _subTitle: String
) : BaseObservable(), SortedListBaseElement<BaseRowUIModel, Long>, Parcelable {

    /**
     * Die Titel, welche über das [BR.title] [BR.subTitle] im Layout gebunden werden können.
     */
    @get:Bindable
    var title: String by bindProperty(this::_title)

    @get:Bindable
    var subTitle: String by bindProperty(this::_subTitle)

    val title2: String get() = title

    val subTitle2: String get() = subTitle

    /**
     * Sorts by title; a null other compares as an empty title.
     */
    override fun compareTo(other: BaseRowUIModel?): Int = title.compareTo(other?.title ?: "")

    /**
     * A null model always counts as changed; otherwise only title and subTitle are compared, not
     * id.
     */
    override fun hasChangedFrom(model: BaseRowUIModel?): Boolean =
        model?.let { title != it.title || subTitle != it.subTitle } ?: true

    override fun getId(): Long = rowId

    override fun describeContents(): Int = 0
}
