/*
 * Binds one UIUser row by wrapping the user, its selection state and the adapter's online-status
 * flag in a SelectionUserViewModel for data binding. The profile image view is taken once at
 * construction as logoImage.
 */
package de.weldetia.zennolin.contacts.adapter

import android.widget.ImageView

import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.UsersAdapter
import de.weldetia.zennolin.adapter.view_holder.main.MainViewHolder
import de.weldetia.zennolin.databinding.RowMainUsersBinding
import de.weldetia.zennolin.model.ui_models.UIUser

class UserViewHolder(private val binding: RowMainUsersBinding,
                     listener: MainListAdapter.ViewHolderClicks?, private val showOnlineStatus: Boolean) :
        MainViewHolder<UIUser>(binding.root, listener) {

    init {
        // Looked up once per holder, since holders are reused across rows.
        logoImage = itemView.findViewById<ImageView>(R.id.profile_image)
    }

    override fun bind(user: UIUser, selected: Boolean) {
        // Reset on every bind because a recycled holder may have shown another user.
        itemId = user.id.toLong()
        binding.setData(UsersAdapter.SelectionUserViewModel(user, selected, showOnlineStatus, false))
    }

}
