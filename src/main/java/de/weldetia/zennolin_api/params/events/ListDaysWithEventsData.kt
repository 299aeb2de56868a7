/*
 * Parameters for listing the days that have events between a start and an end date. Optional
 * filters are set one at a time through setters before the POST parameters are built. The company
 * id and client offset start at -1, the id arrays at null and the personal-events flag at false.
 */
package de.weldetia.zennolin_api.params.events

import de.weldetia.zennolin_api.customs.CanBeUnset
import de.weldetia.zennolin_api.params.ParamsMapBuilder

import java.util.Date

class ListDaysWithEventsData(start: Date, end: Date) : EventsListData(start, end) {

    @CanBeUnset
    private var ignoreChannelIds: LongArray? = null

    @CanBeUnset
    private var ignoreCompanyIds: LongArray? = null

    @CanBeUnset
    private var ignorePersonalEvents = false

    @CanBeUnset
    private var companyId = -1L

    @CanBeUnset
    private var clientOffset = -1

    /**
     * Every filter goes through putOptional except ignore_personal_events, which is added with put
     * even when it still holds its false default.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putOptional("company_id", companyId)
            .putOptional("client_offset", clientOffset)
            .putOptional("ignore_channel_ids", ignoreChannelIds)
            .putOptional("ignore_company_ids", ignoreCompanyIds)
            .put("ignore_personal_events", ignorePersonalEvents)


    }

    fun setCompanyId(companyId: Long) {
        this.companyId = companyId
    }

    fun setClientOffset(clientOffset: Int) {
        this.clientOffset = clientOffset
    }

    fun setIgnoreChannelIds(ignoreChannelIds: LongArray?) {
        this.ignoreChannelIds = ignoreChannelIds
    }

    fun setIgnoreCompanyIds(ignoreCompanyIds: LongArray?) {
        this.ignoreCompanyIds = ignoreCompanyIds
    }

    fun setIgnorePersonalEvents(ignorePersonalEvents: Boolean) {
        this.ignorePersonalEvents = ignorePersonalEvents
    }

}
