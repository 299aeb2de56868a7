/*
 * Builds an AvailableChannelInvitesPagedListLoader, using only the user-loader options it inherits
 * and fixing the generic types.
 */
package de.weldetia.zennolin.repository.loading.page.builder

import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.repository.loading.page.AvailableChannelInvitesPagedListLoader

/**
 * Used to build an [AvailableChannelInvitesPagedListLoader].
 */
class AvailableChannelInvitesLoaderBuilder(id: Long) : BaseUserPagedListLoaderBuilder<AvailableChannelInvitesLoaderBuilder, AvailableChannelInvitesPagedListLoader, SelectionUIModel>(id) {

    /**
     * Returning this lets the inherited with-methods chain as this concrete builder type.
     */
    override fun self(): AvailableChannelInvitesLoaderBuilder {
        return this
    }

    override fun build(): AvailableChannelInvitesPagedListLoader {
        return AvailableChannelInvitesPagedListLoader(this)
    }
}
