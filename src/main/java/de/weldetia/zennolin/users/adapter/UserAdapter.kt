/*
 * An adapter for a sorted list of UserAdapterModel items where every row uses the single layout
 * chosen by rowType. Its init block registers the model class and the optional update listener.
 * onCreateViewHolder inflates that layout and gives each holder the same actionHandler. The model
 * name serves both as the search text and as the letter for the alphabetic scroll indicator.
 */
package de.weldetia.zennolin.users.adapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.beltalia.materialScrollBar2.inidicators.AlphabeticIndicator
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.getOwnUserId
import de.weldetia.zennolin.other.extensions.registerModelClass
import de.weldetia.zennolin.utils.ui.ThemeUtils

class UserAdapter @JvmOverloads constructor(
    private val rowType: UserRowType,
    private val actionHandler: UserActionHandler? = null,
    itemUpdatedListener: SortedListBaseAdapter.OnItemUpdatedListener? = null
) : LongIdentifierBaseAdapter<UserAdapterModel, UserViewHolder<ViewDataBinding>>(),
    AlphabeticIndicator.INameableAdapter {

    /**
     * The layout is fixed per adapter, so onCreateViewHolder ignores viewType.
     */
    enum class UserRowType(@LayoutRes val layoutRes: Int) {
        DEFAULT(R.layout.row_two_lines_user),
        SMALL(R.layout.row_user_small),
        WITH_TWO_ACTIONS(R.layout.row_user_two_actions),
        WITH_ICON_ACTION(R.layout.row_user_icon_action)
    }

    init {
        this.registerModelClass(UserAdapterModel::class.java)
        setUpdatedListener(itemUpdatedListener)
    }

    override fun getSearchText(model: UserAdapterModel): String {
        return model.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder<ViewDataBinding> {
        // Inflates through a themed inflater for the current theme so rows follow it.
        // attachToParent is false because the list adds the row itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            ThemeUtils.getThemedLayoutInflater(parent.context, ThemeUtils.getCurrentThemeRes()),
            rowType.layoutRes,
            parent,
            false
        )
        return UserViewHolder(binding, actionHandler)
    }

    // The own user cannot be selected
    fun isSelectable(model: UserAdapterModel?): Boolean {
        // A null model, an id of zero or below, or the own id all give false. For example, id 0
        // fails even when the own id differs.
        return model != null && model.id > 0 && model.id != getOwnUserId()
    }

    override fun getCharacterForElement(element: Int): Char {
        val model = getItem(element)
        // A missing item or an empty name gives a space. Case is kept, so "bob" gives 'b'.
        return model?.name?.firstOrNull() ?: ' '
    }
}
