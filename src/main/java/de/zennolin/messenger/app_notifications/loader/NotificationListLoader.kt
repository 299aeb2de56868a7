/*
 * Loads notifications page by page from the connection manager and feeds them to a sorted adapter
 * through the PagedListLoader base. loadPage requests limit items at the current offset, and both
 * its callbacks end in onPostLoadData. On the main thread, onPostLoadData advances the offset
 * after a filled page or records lastIndex after an empty one, then transforms and posts the data.
 * postProcessData records the adapter's item and header counts for the next notifyDataLoaded.
 */
package de.zennolin.messenger.app_notifications.loader

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.other.extensions.invalidValue
import de.weldetia.zennolin.other.extensions.isInvalid
import de.weldetia.zennolin.repository.loading.page.PagedListLoader
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.notfication.Notification
import de.weldetia.zennolin_api.params.notification.GetNotiData
import de.zennolin.messenger.app_notifications.ui.UINotification
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class NotificationListLoader(
    val builder: NotificationListLoaderBuilder,
    override val coroutineContext: CoroutineContext = Dispatchers.Main
) : PagedListLoader<Notification, UINotification>(builder),
    CoroutineScope {

    /**
     * Both counts are invalid until the first postProcessData; while either is invalid,
     * notifyDataLoaded defers to the base.
     */
    private var lastItemCount = invalidValue()
    private var lastHeaderCount = invalidValue()

    override fun shouldLoadMore(adapter: LongIdentifierBaseAdapter<UINotification, *>, lastVisibleItemPosition: Int): Boolean {
        // A load needs the last visible row to be the adapter's last item and not the row already
        // recorded as the end. For example, with 40 items, position 39 triggers a load unless
        // lastIndex is 39.
        return lastVisibleItemPosition >= adapter.getItemCount() - 1 && lastVisibleItemPosition != lastIndex
    }

    /**
     * Errors are logged, passed to the status listener and on to onPostLoadData.
     */
    override fun loadPage(limit: Int, offset: Long) {
        ConnectionUtils.getConnectionManager().notiConn.loadNotifications(GetNotiData(limit.toLong(), offset),
            { list -> onPostLoadData(list, null) }, { error ->
                error?.let {
                    error.logApiError()
                    GUIUtils.runOnUiThreadOrMain { statusListener?.onError(error) }
                }
                onPostLoadData(null, error)
            })
    }

    @AnyThread
    override fun onPostLoadData(data: Collection<Notification>?, error: Error?) {
        GUIUtils.runOnUiThreadOrMain {
            isLoading = false

            // a filled page moves the offset on, an empty one marks the end of the list
            if (data != null && data.isNotEmpty()) {
                // For example, with limit 20 the offset goes from 0 to 20.
                offset += limit
            } else if (error == null && adapter != null) {
                // An empty page without error marks the current last position as the end, which
                // stops shouldLoadMore there; a failed load leaves lastIndex as it was.
                lastIndex = adapter!!.getItemCount() - 1
            }

            val processedData = transformData(data)

            postProcessData(processedData, error)
        }
    }

    override fun toAdapterModels(data: Collection<Notification>): Collection<UINotification> {
        return builder.getAdapterModels(data)
    }

    override fun notifyDataLoaded(data: Collection<Notification>?) {
        val adapter = adapter

        if (adapter == null || data == null || data.isEmpty() || lastItemCount.isInvalid() || lastHeaderCount.isInvalid()) {
            super.notifyDataLoaded(data)
            return
        }

        // If the item count matches the one recorded at the last postProcessData while the header
        // count differs, onLoadEnd is called instead of the base notification.
        if (lastItemCount == adapter.getItemCount() && lastHeaderCount != adapter.getHeaderCount()) {
            onLoadEnd()
        } else {
            super.notifyDataLoaded(data)
        }
    }

    @MainThread
    override fun postProcessData(data: Collection<Notification>?, error: Error?) {
        // Counts are recorded before the base handles this page; with no adapter they become
        // invalid.
        lastItemCount = adapter?.getItemCount() ?: invalidValue()
        lastHeaderCount = adapter?.getHeaderCount() ?: invalidValue()
        super.postProcessData(data, error)
    }
}
