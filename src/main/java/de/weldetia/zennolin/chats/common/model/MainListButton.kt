/*
 * A list item that shows a string resource as its title and carries an optional
 * FragmentCreationBundle, with itemType set to BUTTON. Its parcel constructor and writeToParcel
 * keep one field order. Its change checks and equality look only at the title. Unlike the base
 * class, two buttons with the same title count as equal even when their ids differ.
 */
package de.weldetia.zennolin.chats.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import de.weldetia.zennolin.compat.CompatSortedLongBaseModel
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.generateId

class MainListButton : ChatBaseUIModel {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainListButton> = object : Parcelable.Creator<MainListButton> {
            override fun createFromParcel(parcel: Parcel): MainListButton = MainListButton(parcel)
            override fun newArray(size: Int): Array<MainListButton?> = arrayOfNulls(size)
        }
    }

    @StringRes
    var titleRes: Int
    val creationBundle: FragmentCreationBundle?

    constructor(@StringRes title: Int, creationBundle: FragmentCreationBundle?) : super(ItemType.BUTTON, generateId()) {
        this.titleRes = title
        this.creationBundle = creationBundle
    }

    /**
     * Reads the fields after the base fields in the same order writeToParcel writes them: first
     * titleRes, then creationBundle.
     */
    constructor(parcel: Parcel) : super(parcel) {
        titleRes = parcel.readInt()
        val loader: ClassLoader = FragmentCreationBundle::class.java.classLoader
        creationBundle = parcel.readParcelable(loader)
    }

    /**
     * Goes through the public constructor, so the copy gets a new id and shares the same
     * creationBundle reference.
     */
    override fun copy(): MainListButton {
        return MainListButton(titleRes, creationBundle)
    }

    override fun isChanged(other: ChatBaseUIModel): Boolean {
        // Any object that is not a MainListButton counts as changed.
        if (MainListButton::class.java.isAssignableFrom(other.javaClass).not()) return true

        other as MainListButton

        return titleRes != other.titleRes
    }

    override fun mergeMissingFromOld(other: ChatBaseUIModel) {
        // Nothing is merged from an object that is not a MainListButton.
        if (MainListButton::class.java.isAssignableFrom(other.javaClass).not()) return

        other as MainListButton

        // A titleRes of 0 counts as missing, so the old title is kept.
        if (titleRes == 0) titleRes = other.titleRes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MainListButton::class.java != other?.javaClass) return false

        other as MainListButton

        return other.titleRes == titleRes
    }

    /**
     * Hashes only the title, the same field that equals compares.
     */
    override fun hashCode(): Int {
        return titleRes.hashCode()
    }

    override fun copySelf(): ChatBaseUIModel {
        return copy()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(titleRes)
        dest.writeParcelable(creationBundle, flags)
    }

}
