package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.databinding.RowTwoLinesNotificationBinding

/**
 * Row of the notification list. It shows the notification through its UI model; a tap opens the
 * notification, or toggles its selection while a selection is active, and a long tap selects it.
 */
class NotificationViewHolder(
    private val adapter: NotificationAdapter,
    private val context: Context,
    parent: ViewGroup,
    private val listener: NotificationRecyclerFragment.OnNotificationClickListener?,
    private val binding: RowTwoLinesNotificationBinding =
        RowTwoLinesNotificationBinding.inflate(LayoutInflater.from(context), parent, false)
) : BaseViewHolder<UINotification>(binding.root) {

    override fun bind(data: UINotification, isSelected: Boolean) {
        binding.model = NotificationUIModel(data, context)
        binding.root.isActivated = isSelected
        binding.root.setOnClickListener { view ->
            if (adapter.hasSelection()) adapter.toggleItem(data) else listener?.onNotificationClick(view, data)
        }
        binding.root.setOnLongClickListener { adapter.toggleItem(data) }
        binding.executePendingBindings()
    }

    override fun unbind() {
        binding.model = null
        binding.root.setOnClickListener(null)
        binding.root.setOnLongClickListener(null)
    }
}
