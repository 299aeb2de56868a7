package de.weldetia.zennolin_api.model.account

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import java.io.Serializable

interface IStatus: Serializable {

    val id: Long

    /** Returns the status message */
    var name: String

    /** The company the status belongs to */
    var companyID: Long

    /** When the status was created */
    var created: APIDate?

    /** Whether notifications stay on while this status is set */
    var isNotificationsEnabled: Boolean

    /**
     * Returns a ServerJsonObject representation of the status to create & update.
     */
    fun toJson(): ServerJsonObject? =
        ServerJsonObject().apply {
            put("status", name)
        }

    companion object {
        private const val serialVersionUID = -4568215008712359108L
    }
}
