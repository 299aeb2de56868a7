package de.weldetia.zennolin.contacts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.turingtechnologies.materialscrollbar.INameableAdapter

import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.databinding.RowMainUsersBinding
import de.weldetia.zennolin.extensions.inflateBindingFromInflater
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils

/**
 * Der Adapter für Benutzerlisten.
 */
class UserListAdapter(clickListener: MainListAdapter.ViewHolderClicks?, private val showOnlineStatus: Boolean) :
        MainListAdapter<UIUser, UserViewHolder>(clickListener, UIUser::class.java),
        INameableAdapter {

    /**
     * Supplies the fast-scroll bubble letter; out-of-range positions and empty names yield a
     * space.
     */
    override fun getCharacterForElement(element: Int): Char {
        var c = ' '
        if (element >= 0 && element < items.size()) {
            val s = StringUtils.getUserName(items.get(element))
            if (s.isNotEmpty()) {
                c = s[0]
            }
        }
        return c
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.row_main_users
    }

    /**
     * Enables filtering by the text from getSearchText.
     */
    override fun shouldFilterItems(): Boolean = true

    /**
     * Sorting follows the user's account sort order and UI sort mode, so changing either setting
     * changes the list order.
     */
    override fun compareItems(model1: UIUser?, model2: UIUser?): Int {
        return SortUtils.compareUsers(model1, model2, Settings.getInstance().accountSettings.sortBy, Settings.getInstance().uiSettings.sortOrder)
    }

    /**
     * Concatenates the names without a separator in the configured display order, e.g. "Anna" +
     * "Berg" gives "AnnaBerg".
     */
    override fun getSearchText(model: UIUser?): String {
        model ?: return ""
        val s: String?
        val s1: String?

        if (Settings.getInstance().accountSettings.displayOrder == DisplayOrder.FIRST_NAME_LAST_NAME) {
            s = model.firstName
            s1 = model.lastName
        } else {
            s = model.lastName
            s1 = model.firstName
        }

        // A null name part is rendered as "null" by string concatenation.
        return s + s1
    }

    /**
     * @see RecyclerView.Adapter.onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): UserViewHolder {
        // Uses the parent's themed context so rows inflate with the list's theme.
        val inflater = LayoutInflater.from(getThemedContextFromParent(parent))
        // The cast holds because getItemViewType always returns row_main_users.
        val itemView = inflater.inflateBindingFromInflater(viewType, parent) as RowMainUsersBinding
        return UserViewHolder(itemView, clicks, showOnlineStatus)
    }
}
