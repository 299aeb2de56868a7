package de.zennolin.messenger.log.export

import androidx.annotation.StringRes
import de.zennolin.thwapp.R

/**
 * Data class containing information about the types of log files and their uploaded status.
 */
data class LogFileModel(
    val logFileType: LogFileType,
    val fileNamesList: List<String> = listOf(),
    val uploadedCount: Int = fileNamesList.size
) {

    /**
     * Each type carries the string resource used as its display name.
     */
    enum class LogFileType(@StringRes val typeNameRes: Int) {
        GENERAL(R.string.general_logs),
        PUSH(R.string.push),
        VOIP(R.string.voip_logs),
        ERROR(R.string.error)
    }

}
