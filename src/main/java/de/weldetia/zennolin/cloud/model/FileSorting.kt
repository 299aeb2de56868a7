/*
 * Lists the sort orders for cloud files, and pairs each with a display string and a numeric id.
 * The is* properties group the constants by field and by direction. Each constant sets exactly one
 * field flag and exactly one of isAscending or isDescending. The companion maps ids back to
 * constants and falls back to a default.
 */
package de.weldetia.zennolin.cloud.model

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.StringResInterface

enum class FileSorting(@StringRes val titleRes: Int, val typeID: Int) : StringResInterface {

    UPLOAD_DATE_ASC(R.string.cloud_sort_upload_asc, 0),
    UPLOAD_DATE_DESC(R.string.cloud_sort_upload_desc, 1),
    NAME_ASC(R.string.cloud_sort_name_asc, 2),
    NAME_DESC(R.string.cloud_sort_name_desc, 3),
    TYPE_ASC(R.string.cloud_sort_type_asc, 4),
    TYPE_DESC(R.string.cloud_sort_type_desc, 5),
    SIZE_ASC(R.string.cloud_sort_size_asc, 6),
    SIZE_DESC(R.string.cloud_sort_size_desc, 7);

    @StringRes
    override fun getStringRes(): Int = titleRes

    val isName: Boolean
        get() = this == NAME_ASC || this == NAME_DESC

    val isUploadDate: Boolean
        get() = this == UPLOAD_DATE_ASC || this == UPLOAD_DATE_DESC

    val isType: Boolean
        get() = this == TYPE_ASC || this == TYPE_DESC

    val isSize: Boolean
        get() = this == SIZE_ASC || this == SIZE_DESC

    val isAscending: Boolean
        get() = this == NAME_ASC || this == UPLOAD_DATE_ASC || this == TYPE_ASC || this == SIZE_ASC

    val isDescending: Boolean
        get() = this == NAME_DESC || this == UPLOAD_DATE_DESC || this == TYPE_DESC || this == SIZE_DESC

    companion object {

        @JvmStatic
        fun getDefault(): FileSorting {
            return UPLOAD_DATE_DESC
        }

        /**
         * Built once from values(). The ids 0 to 7 are unique, so no entry overwrites another.
         */
        private val map = FileSorting.values().associateBy(FileSorting::typeID)

        @JvmStatic
        fun getByName(typeID: Int): FileSorting {
            // An unknown id, such as 9 or -1, yields UPLOAD_DATE_DESC rather than null.
            return map[typeID] ?: getDefault()
        }
    }
}
