package de.weldetia.zennolin.customs.drawer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.model.interfaces.Tagable
import com.mikepenz.materialdrawer.model.interfaces.Typefaceable
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import android.content.res.ColorStateList
import android.graphics.Color
import com.mikepenz.materialdrawer.view.BezelImageView

import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.utils.ImageViewUtil
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties

/**
 * Profile drawer item that shows the user's image and status.
 */
class UserProfileDrawerItem(context: Context, user: UIUser) :
    AbstractDrawerItem<UserProfileDrawerItem, UserProfileDrawerItem.ViewHolder>(),
    IProfile,
    Tagable,
    Typefaceable {
    /**
     * A drawer profile entry whose secondary line shows the user's status text, not an email.
     */
    private var user = user
    private var showName = false
    /**
     * This is filled with the status text and fills the IProfile email slot.
     */
    private var email: StringHolder? = StringHolder(StringUtils.getStatusText(user.userStatus, context))

    override var name: StringHolder? = StringHolder(StringUtils.getDisplayName(user))

    /** The status text, in the profile's description slot. */
    override var description: StringHolder?
        get() = email
        set(value) {
            email = value
        }

    override var icon: ImageHolder? = UserImageLoader(user)

    override var iconColor: ColorStateList? = null

    override val type: Int = R.id.material_drawer_item_profile

    @LayoutRes
    override val layoutRes: Int = R.layout.material_drawer_item_profile

    init {
        // The transparent background is set once here, not on every bind.
        selectedColor = ColorHolder.fromColorRes(R.color.transparent)
    }

    companion object {
        private fun isHolderUser(holder: ViewHolder, item: UserProfileDrawerItem): Boolean {
            // Checks that the holder is still bound to this item's user, so a stale image load
            // does not overwrite a recycled row.
            return holder.boundId == item.user.id
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //returns the root view of this item
        val rootView: View = view

        //return the view for the ProfileIcon
        val profileIcon: BezelImageView = view.findViewById<BezelImageView>(R.id.material_drawer_profileIcon)!!

        //returns the text view for the name
        val nameView: TextView = view.findViewById<TextView>(R.id.material_drawer_name)!!

        //returns the text view for the email
        val emailView: TextView = view.findViewById<TextView>(R.id.material_drawer_email)!!

        // id of the user bound to this holder, -1 if none
        var boundId: Long = -1
    }



    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        // This throws if the user has no id. It is set before loadImage so the before-load check
        // sees the current user.
        holder.boundId = user.id!!

        //get the context
        val ctx = holder.itemView.context
        //set the identifier from the drawerItem here
        holder.itemView.id = hashCode()
        //set the item selected if it is
        holder.itemView.isSelected = isSelected
        //set the item enabled if it is
        holder.itemView.isEnabled = isEnabled

        val selectedColor = getColor(ctx)
        val normalColor = getSelectedColor(ctx)

        holder.rootView.setBackgroundColor(if (isSelected) normalColor else Color.TRANSPARENT)

        if (showName) {
            holder.nameView.visibility = View.VISIBLE
            StringHolder.applyTo(name, holder.nameView)
        } else {
            holder.nameView.visibility = View.GONE
        }

        // The name falls back into the secondary line only when names are hidden and there is no
        // status text. Because showName is never set to true here, the name view is always hidden.
        StringHolder.applyTo(
            if (!showName && email == null && name != null) name else email,
            holder.emailView
        )

        //set the typeface for the name and email
        typeface?.let {
            holder.nameView.typeface = it
            holder.emailView.typeface = it
        }

        //set the color for the text
        if (showName) {
            holder.nameView.setTextColor(selectedColor)
        }
        holder.emailView.setTextColor(selectedColor)

        DrawerImageLoader.instance.cancelImage(holder.profileIcon)
        val verticalPadding = ctx.resources.getDimensionPixelSize(R.dimen.material_drawer_vertical_padding)
        holder.rootView.setPadding(holder.rootView.paddingLeft, verticalPadding, holder.rootView.paddingRight, verticalPadding)

        // loads user profile image
        loadImage(holder.profileIcon) { isHolderUser(holder, this) }

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)

        onPostBindView(this, holder.itemView)
    }

    /**
     * Returns without loading when the view is null or has no context.
     */
    private fun loadImage(target: ImageView?, beforeLoadCheck: ImageViewUtil.BeforeLoadCheck) {
        if (target?.context == null) {
            return
        }
        ImageViewUtil.loadUserImage(
            TargetImageProperties.TargetImagePropertiesBuilder(target)
                .placeholder(R.drawable.ic_account_circle_white_48px)
                .setBeforeLoadCheck(beforeLoadCheck)
                .setCircular(true)
                .build(),
            user, false
        )
    }

    /**
     * creates the ViewHolder for this item
     *
     * @param v the view of this item
     * @return the ViewHolder for this item
     */
    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }



    /**
     * Name, status and icon are rebuilt together so they stay in step with the new user. The
     * context is needed to look up the status text.
     */
    fun setUser(user: UIUser, context: Context) {
        this.user = user
        name = StringHolder(StringUtils.getDisplayName(user))
        this.email = StringHolder(StringUtils.getStatusText(user.userStatus, context))
        icon = UserImageLoader(user)
    }



}
