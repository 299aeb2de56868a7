/*
 * Lists the kinds of file a source can belong to and maps them to and from the API's Type.
 */
package de.weldetia.zennolin.file_management

import de.weldetia.zennolin_api.model.enums.Type

enum class FileType {
    CLOUD, USER, CHAT, COMPANY, STICKER, MAP_NIGHT, MAP_LIGHT;

    fun toCloudFileType(): Type {
        return when (this) {
            USER -> Type.PROFILE
            COMPANY -> Type.COMPANY
            CLOUD -> Type.Personal
            else -> Type.NONE
        }
    }

    companion object {
        /**
         * The mapping is not a round trip: CHAT maps to NONE, which comes back as CLOUD.
         */
        fun fromCloudFileType(type: Type): FileType {
            return when (type) {
                Type.PROFILE -> USER
                Type.COMPANY -> COMPANY
                else -> CLOUD
            }
        }
    }
}
