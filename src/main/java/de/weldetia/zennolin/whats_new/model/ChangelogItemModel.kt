/*
 * Describes one row of the changelog list: either a section header or an entry, tagged as a
 * feature or a fix. Its sort order groups rows by type and puts the header first within each type.
 * Entries then follow by position and finally by text.
 */
package de.weldetia.zennolin.whats_new.model

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import kotlinx.parcelize.Parcelize

@Parcelize
class ChangelogItemModel(
    private val type: Type,
    val content: String,
    val isHeader: Boolean = false,
    private val position: Int? = null
) : SortedListBaseElement<ChangelogItemModel, Long> {

    enum class Type { NEW_FEATURE, BUG_FIX }

    override fun compareTo(other: ChangelogItemModel?): Int {
        // Features (ordinal 0) sort before fixes (ordinal 1), and a null other counts as
        // Int.MAX_VALUE, so any real row sorts ahead of it.
        val order = type.ordinal.compareTo(other?.type?.ordinal ?: Int.MAX_VALUE)
        if (order == 0) {
            if (isHeader && other?.isHeader == false) {
                return -1
            }
            if (!isHeader && other?.isHeader == true) {
                return 1
            }
            // Equal positions, including both null, are a tie, and a null position sorts after any
            // numbered one, e.g. position 2 against null gives -1.
            val order2 = if (position == other?.position) 0
            else if (position == null) 1
            else position.compareTo(other?.position ?: Int.MAX_VALUE)
            if (order2 == 0) {
                return content.compareTo(other?.content ?: "")
            }
            return order2
        }
        return order
    }

    override fun hasChangedFrom(model: ChangelogItemModel?): Boolean {
        return content == model?.content
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangelogItemModel) return false

        if (type != other.type) return false
        if (content != other.content) return false
        if (isHeader != other.isHeader) return false
        if (position != other.position) return false

        return true
    }

    override fun getId(): Long {
        // The id sums the ordinal, the content hash, and either 1 for a header or the position
        // otherwise, so a fix header gets 1 + hash + 1.
        return type.ordinal.toLong() + content.hashCode() + (if (isHeader) 1 else position ?: 0)
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + (if (isHeader) 1 else 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChangelogItemModel(type=$type, content=$content, isHeader=$isHeader, position=$position)"
    }
}
