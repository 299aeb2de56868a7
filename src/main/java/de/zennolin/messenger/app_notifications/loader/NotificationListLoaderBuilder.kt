package de.zennolin.messenger.app_notifications.loader

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.repository.loading.page.builder.BasePagedListLoaderBuilder
import de.weldetia.zennolin_api.model.notfication.Notification
import de.zennolin.messenger.app_notifications.ui.UINotification

/**
 * Builder for NotificationListLoader; the defaults load 20 items starting at offset 0.
 */
class NotificationListLoaderBuilder(
    private var adapter: LongIdentifierBaseAdapter<UINotification, *>?,
    val getAdapterModels: (Collection<Notification>) -> Collection<UINotification>,
    private var limit: Int = 20,
    private var offset: Long = 0,
    private var statusListener: PagedLoadingStatusListener<Notification>?,
) : BasePagedListLoaderBuilder<NotificationListLoaderBuilder, NotificationListLoader, Notification, UINotification> {

    override fun getAdapter(): LongIdentifierBaseAdapter<UINotification, *>? {
        return adapter
    }

    override fun setAdapter(adapter: LongIdentifierBaseAdapter<UINotification, *>?) {
        this.adapter = adapter
    }

    override fun setLimit(limit: Int) {
        this.limit = limit
    }

    override fun getLimit(): Int {
        return limit
    }

    override fun setOffset(offset: Long) {
        this.offset = offset
    }

    override fun getOffset(): Long {
        return offset
    }

    override fun setStatusListener(statusListener: PagedLoadingStatusListener<Notification>?) {
        this.statusListener = statusListener
    }

    override fun getStatusListener(): PagedLoadingStatusListener<Notification>? {
        return statusListener
    }

    override fun self(): NotificationListLoaderBuilder {
        return this
    }

    /**
     * The loader reads its settings from this builder, so changes must be made before build.
     */
    override fun build(): NotificationListLoader {
        return NotificationListLoader(this)
    }
}
