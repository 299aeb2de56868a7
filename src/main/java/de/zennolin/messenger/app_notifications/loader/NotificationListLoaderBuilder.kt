/*
 * Holds the adapter, model mapper, limit, offset and status listener for a notification loader.
 * build passes the builder itself to NotificationListLoader, which reads these settings. Pages
 * default to 20 items, starting at offset 0.
 */
package de.zennolin.messenger.app_notifications.loader

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.repository.loading.page.builder.BasePagedListLoaderBuilder
import de.weldetia.zennolin_api.model.notfication.Notification
import de.zennolin.messenger.app_notifications.ui.UINotification

class NotificationListLoaderBuilder(
    override var adapter: LongIdentifierBaseAdapter<UINotification, *>?,
    val getAdapterModels: (Collection<Notification>) -> Collection<UINotification>,
    override var limit: Int = 20,
    override var offset: Long = 0,
    override var statusListener: PagedLoadingStatusListener<Notification>?,
) : BasePagedListLoaderBuilder<NotificationListLoaderBuilder, NotificationListLoader, Notification, UINotification> {

    /**
     * Returns this typed as the concrete builder, so chained base setters keep that type.
     */
    override fun self(): NotificationListLoaderBuilder {
        return this
    }

    override fun build(): NotificationListLoader {
        return NotificationListLoader(this)
    }
}
