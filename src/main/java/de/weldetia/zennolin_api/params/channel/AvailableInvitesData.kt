package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.SearchablePagedConnectionData

/**
 * POST DATA für die Abfrage welche Nutzer noch in den Channel eingeladen werden können.
 *
 *
 * Optional mit Filter nach Nutzergruppen
 */
class AvailableInvitesData @JvmOverloads constructor(
    private val channelID: Long,
    private var groupIDs: Collection<Long>? = null
) : SearchablePagedConnectionData<AvailableInvitesData>() {
    /**
     * Only channel and group filter are compared; search and paging state from the base class is
     * not included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailableInvitesData) return false

        if (channelID != other.channelID) return false
        if (groupIDs != other.groupIDs) return false

        return true
    }

    /**
     * Adds the channel and optional group filter on top of the search and paging parameters from
     * the base class.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        val builder = super.getPostParamsMapBuilder()
        builder.putLong("channel_id", channelID)
        // A null filter adds no group_ids key, so members of all groups are returned.
        builder.putOptionalCollection("group_ids", groupIDs)
        return builder
    }

    override fun hashCode(): Int {
        var result = channelID.hashCode()
        // Null groups hash to 0, consistent with equals treating two null filters as equal.
        result = 31 * result + (groupIDs?.hashCode() ?: 0)
        return result
    }

    /**
     * Setzt die Nutzergruppen nach dejnen gefiltert werden soll
     *
     * @param groupIDs Collection an Gruppen IDS
     */
    fun setGroupIDs(groupIDs: Collection<Long>?): AvailableInvitesData {
        // Returns this so it can be chained with the builder style setters of the base class.
        this.groupIDs = groupIDs
        return this
    }

    override fun toString(): String {
        return "AvailableInvitesData(channelID=$channelID, groupIDs=$groupIDs)"
    }
}
