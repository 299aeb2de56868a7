/*
 * Lists UINotification items in a filterable, sorted adapter. Items sort in reverse of their own
 * compareTo order. Search text comes from the chat name and inviter name of invite notifications.
 * Item ids and view types also come from the item at each position.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.notfication.InviteNotificationChild

class NotificationAdapter(
    var notificationClickListener: NotificationRecyclerFragment.OnNotificationClickListener?
) : MainListAdapter<UINotification, BaseViewHolder<UINotification>>(notificationClickListener, UINotification::class.java) {

    /**
     * This keeps only the holder created most recently.
     */
    private var notificationViewHolder: NotificationViewHolder? = null

    override fun shouldFilterItems(): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<UINotification> {
        val context: Context = createThemedContext(parent)
        val viewHolder = NotificationViewHolder(this, context, parent, notificationClickListener)
        notificationViewHolder = viewHolder
        return viewHolder
    }

    override fun compareItems(model1: UINotification, model2: UINotification): Int {
        // Swapping the arguments reverses the natural order, so items that compare greater come
        // first.
        return model2.compareTo(model1)
    }

    override fun getSearchText(model: UINotification): String {
        val child = model.child
        // Notifications that are not invites return empty search text.
        return if (child is InviteNotificationChild) {
            val invite = child.content

            "${StringUtils.getChatNameWithPrefix(invite.chat)} ${invite.user?.firstName} ${invite.user?.lastName}"
        } else ""
    }

    fun isSelectable(model: UINotification): Boolean {
        return true
    }

    override fun getItemId(position: Int): Long {
        // The !! throws if no item exists at the given position.
        return getItem(position)!!.idPrimitive
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the ordinal of the item's type enum. onCreateViewHolder ignores it and
        // builds a NotificationViewHolder for every type.
        return getItem(position)!!.type.ordinal
    }
}
