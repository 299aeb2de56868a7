/*
 * Shows header rows and login rows in one sorted list and reports taps on login rows to the given
 * listener. getItemViewType returns a layout resource id for each item, and onCreateViewHolder
 * inflates that id directly. Each AppViewHolder then binds its model into the inflated layout and
 * sets up the click handler.
 */
package de.weldetia.zennolin.start.login.login_storer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.RowSignInAppBinding
import de.weldetia.zennolin.other.extensions.initSortedList
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginBaseData
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginHeaderData

class CredentialsServiceLoginAdapter(private val listener: (CredentialsServiceLoginData) -> Unit)
    : SortedListBaseAdapter<String, CredentialsServiceLoginBaseData, CredentialsServiceLoginAdapter.AppViewHolder>() {

    init {
        this.initSortedList(CredentialsServiceLoginBaseData::class.java)
    }

    override fun getSearchText(model: CredentialsServiceLoginBaseData): String {
        // Headers give an empty filter text; a login falls back from name to username, then
        // "".
        return if (model is CredentialsServiceLoginData) model.name ?: model.username ?: "" else ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // viewType is the layout id chosen by getItemViewType, so it goes straight to inflate. The
        // row is not attached to parent here.
        val dataBinding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        return AppViewHolder(dataBinding, listener)
    }

    /**
     * Headers get the header layout, and every other item, including logins, gets the login row
     * layout.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is CredentialsServiceLoginHeaderData)
        R.layout.row_sign_in_app_header
    else
        R.layout.row_sign_in_app



    class AppViewHolder(private val binding: ViewDataBinding, private val listener: (CredentialsServiceLoginData) -> Unit) : BaseViewHolder<CredentialsServiceLoginBaseData>(binding.root) {

        // 515 is the data binding variable that holds the row item
        override fun unbind() {
            binding.setVariable(515, null)
        }

        override fun bind(model: CredentialsServiceLoginBaseData?, isSelected: Boolean) {
            binding.setVariable(515, model)
            // Only a login model in a login-row binding gets a click listener. A rebound row
            // replaces its earlier listener, so a tap reports the model bound most recently.
            if (model is CredentialsServiceLoginData) {
                when (binding) {
                    is RowSignInAppBinding -> binding.layout.setOnClickListener { listener(model) }
                }
            }
        }
    }
}
