/*
 * Binds one user row by storing the selection flag on the model, running the base bind, and then
 * passing the possibly null action handler to the layout.
 */
package de.weldetia.zennolin.users.adapter

import androidx.databinding.ViewDataBinding
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder

class UserViewHolder<Binding : ViewDataBinding>(
    binding: Binding,
    private val actionHandler : UserActionHandler?
) : BaseBindingViewHolder<UserAdapterModel, Binding>(binding) {

    override fun bind(model: UserAdapterModel, isSelected: Boolean) {
        // Set on every bind so a reused model always matches the current isSelected.
        model.isSelected = isSelected
        super.bind(model, isSelected)

        // Hand the action handler to the layout's binding variable
        binding.setVariable(16, actionHandler)
    }
}
