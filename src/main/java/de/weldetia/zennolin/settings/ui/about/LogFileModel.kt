/*
 * Holds one log category with its file names and an upload count that defaults to the number of
 * names.
 */
package de.weldetia.zennolin.settings.ui.about

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

data class LogFileModel(
    val type: LogFileType,
    val fileNames: List<String> = emptyList(),
    val uploadedCounter: Int = fileNames.size
) {
    /**
     * Each type carries a string resource id for its display name.
     */
    enum class LogFileType(@StringRes val typeNameRes: Int) {
        GENERAL(R.string.general_logs),
        PUSH(R.string.push),
        ERROR(R.string.error)
    }
}
