/*
 * Shows notifications as a paged recycler list and lets the user delete selected ones. The adapter
 * is created with the fragment and shared with a NotificationFragmentHandler, whose click listener
 * is installed at construction. A lazily built paged loader fills that adapter with UINotification
 * rows made from server Notification models and drives the progress and refresh indicators. While
 * a view exists the fragment listens on the socket event bus, where two events restart paging;
 * deletion runs from action mode through a confirmation dialog to one server request per item.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.base.fragments.PagedRecyclerFragment
import de.weldetia.zennolin.extensions.createMaterialDialogBuilder
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.setPluralMessage
import de.weldetia.zennolin.extensions.setPluralTitle
import de.weldetia.zennolin.extensions.unregisterFromEventBuses
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.notfication.Notification
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData
import de.zennolin.messenger.app_notifications.loader.NotificationListLoader
import de.zennolin.messenger.app_notifications.loader.NotificationListLoaderBuilder
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class NotificationRecyclerFragment :
    PagedRecyclerFragment<NotificationAdapter, NotificationListLoader, UINotification>(), ContextThemeWrapperProvider {

    /**
     * Built on first access, which onViewCreated2 forces, and null when the host activity is not
     * an ActionBarInterface, so no delete menu appears; menu items other than action_delete are
     * ignored.
     */
    private val actionModeHandler: MultiSelectActionModeHandler? by lazy {
        (activity as? ActionBarInterface)?.let { actionBarInterface ->
            MultiSelectActionModeHandler(
                actionBarInterface.toolbar,
                R.menu.menu_notification_context,
                adapter
            ) { itemId ->
                if (itemId == R.id.action_delete) {
                    showDeleteDialog(adapter.selectedItems)
                }
            }
        }
    }

    override var adapter: NotificationAdapter = NotificationAdapter(null)

    /**
     * Must stay below adapter, because property initialisers run in declaration order and moving
     * this up would pass the handler an uninitialised adapter.
     */
    var handler = NotificationFragmentHandler(this, adapter)

    init {
        // Runs after both initialisers above, so handler.listener already exists.
        adapter.notificationClickListener = handler.listener
    }

    /**
     * The three position-based callbacks have empty defaults, so implementers only supply
     * onNotificationClick.
     */
    interface OnNotificationClickListener : MainListAdapter.ViewHolderClicks {
        fun onNotificationClick(caller: View, notification: UINotification)

        // Rows report their clicks through onNotificationClick.
        override fun onItemClick(caller: View, pos: Int, id: Int) {}
        override fun onItemLongClick(caller: View, pos: Int, id: Int) {}
        override fun onItemAction(caller: View, pos: Int, id: Int) {}
    }

    private fun showDeleteDialog(notifications: Collection<UINotification>) {
        // An empty selection shows no dialog and leaves action mode running.
        if (notifications.isEmpty()) {
            return
        }
        // Without a context, for example when detached, nothing is shown or deleted.
        context?.createMaterialDialogBuilder()?.let { builder ->
            val titleKey = R.plurals.delete_notifications_title
            builder.setPluralTitle(titleKey, notifications.size).setPluralMessage(
                R.plurals.delete_notifications_intro,
                notifications.size
            )
                .setPositiveButton(R.string.delete) { dialog, which ->
                    for (notification in notifications) {
                        // Rows leave the adapter only after this request reports true, never
                        // before.
                        ConnectionUtils.getConnection().notiConn
                            .deleteNotification(NotificationDeleteData(notification.idPrimitive), {
                                // A false result keeps the row and logs nothing; the error
                                // callback logs only a non-null error.
                                if (it) {
                                    GUIUtils.runOnUiThreadOrMain {
                                        adapter.removeItem(notification)
                                    }
                                }
                            }, { error: Error? -> error?.logApiError() })
                    }
                    // Called once, after a request has been issued for every selected
                    // notification.
                    actionModeHandler?.finishActionMode()
                }
                .setNegativeButton(R.string.cancel, null).show()
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.notifications)
    }

    override fun onSearchFilterChanged(filter: String) {
        adapter.filter(filter)
    }

    override fun getPlaceholderImageRes(): Int = R.drawable.ic_placeholder_notifications

    override fun getContextThemeWrapper(): FragmentActivity? {
        return activity
    }

    override fun createItemDecoration(context: Context): MaterialItemDecoration {
        return MaterialItemDecoration(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView, so events arrive only while a view exists.
        Socket.eventBus.register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterFromEventBuses(Socket.eventBus)
    }

    @com.google.common.eventbus.Subscribe
    fun onKeyRequested(event: SocketEvents.KeyRequested?) {
        // Guava's EventBus selects this method by its parameter type and the event is unused;
        // touching pagedLoader builds it if needed.
        pagedLoader.resetOffset()
        pagedLoader.onLoadEnd()
    }

    @com.google.common.eventbus.Subscribe
    fun onReceiveInvite(event: SocketEvents.ReviewedInvite?) {
        // Same offset reset and onLoadEnd sequence as onKeyRequested.
        pagedLoader.resetOffset()
        pagedLoader.onLoadEnd()
    }

    override fun onViewCreated2(view: View, context: Context) {
        // creates the lazily initialised action mode handler
        actionModeHandler
        super.onViewCreated2(view, context)
    }

    /**
     * Each loaded Notification becomes exactly one UINotification row.
     */
    override val pagedLoader by lazy {
        NotificationListLoaderBuilder(adapter, { notifications -> notifications.map { UINotification(it) } }, statusListener = object : PagedLoadingStatusListener<Notification> {
            // Only progress is hidden here; the refresh indicator is left unchanged.
            override fun onEndReached() {
                showProgress(false)
            }

            override fun onLoadStarted() {
                showProgress(true)
            }

            override fun onDataLoaded(models: Collection<Notification>?) {
                showProgress(false)
                setRefreshing(false)
            }

            override fun onError(error: Error) {
                showProgress(false)
                setRefreshing(false)
                // Scrolls to the last row, so 5 items gives position 4; an empty list skips this,
                // as position -1 would be invalid.
                if (adapter.itemCount > 0) {
                    recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
                }
            }
        }).build()
    }
}
