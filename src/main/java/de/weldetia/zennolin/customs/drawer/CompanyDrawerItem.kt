package de.weldetia.zennolin.customs.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.fastadapter.IIdentifyable
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import com.mikepenz.materialdrawer.model.interfaces.Selectable
import com.mikepenz.materialdrawer.model.interfaces.Tagable
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import android.graphics.Color

import de.weldetia.zennolin.BuildConfig
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.utils.ImageViewUtil
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties
import de.weldetia.zennolin_api.model.company.Company

/**
 * A drawer row for one company, showing its image, user count and a check mark when it is the
 * selected company.
 */
class CompanyDrawerItem(
    company: Company,
    isSelectedCompany: Boolean
) : AbstractDrawerItem<CompanyDrawerItem, CompanyDrawerItem.ViewHolder>(), IIdentifyable,
    Nameable, Selectable, Tagable {

    private var company = company
    private var selectedCompany = isSelectedCompany

    @IdRes
    override val type: Int = R.id.material_drawer_item_profile

    @LayoutRes
    override val layoutRes: Int = R.layout.material_drawer_item_company

    override var name: StringHolder? = StringHolder(company.name)

    companion object {
        // Checks that the holder is still bound to this item's company, so an image load started
        // for a recycled row is skipped.
        private fun isHolderCompany(holder: ViewHolder, item: CompanyDrawerItem): Boolean {
            return holder.boundId == item.company.id
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //returns the root view of this item
        val rootView: View = view

        //return the view for the ProfileIcon
        val profileIcon: ImageView = view.findViewById<ImageView>(R.id.material_drawer_profileIcon)!!

        //returns the text view for the name
        val nameView: TextView = view.findViewById<TextView>(R.id.material_drawer_name)!!

        //returns the count view
        val countView: TextView = view.findViewById<TextView>(R.id.material_drawer_count)!!

        //returns the view for the check icon
        val checkIcon: ImageView = view.findViewById<ImageView>(R.id.check_icon)!!

        // id of the company bound to this holder, -1 if none
        var boundId: Long = -1
    }



    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // The row background is set transparent on every bind.
        selectedColor = ColorHolder.fromColorRes(R.color.transparent)


        // This throws if the company has no id. It must be set before the image load below reads
        // it through the before-load check.
        holder.boundId = company.id!!

        //get the context
        val ctx = holder.itemView.context

        // get the userCount or guestUserCount
        // according to app change which one is displayed
        // use default guestUserCount at compile time
        val userCount = if (BuildConfig.FLAVOR == "thwApp") {
            company.userCount
        } else {
            company.guestUserCount
        }

        // The count is converted to Int only to pick the plural form, while the full value fills
        // in the text.
        holder.countView
            .setText(
                ctx.resources.getQuantityString(
                    R.plurals.users,
                    userCount.toInt(),
                    userCount
                )
            )


        //set the identifier from the drawerItem here
        holder.itemView.id = hashCode()
        //set the item selected if it is
        holder.itemView.isSelected = isSelected
        //set the item enabled if it is
        holder.itemView.isEnabled = isEnabled

        val selectedColor = getColor(ctx)
        val normalColor = getSelectedColor(ctx)

        holder.rootView.setBackgroundColor(if (isSelected) normalColor else Color.TRANSPARENT)

        StringHolder.applyTo(name, holder.nameView)

        // The name and count always use the selected text color, whatever the row's state.
        holder.nameView.setTextColor(selectedColor)

        holder.countView.setTextColor(selectedColor)

        DrawerImageLoader.instance.cancelImage(holder.profileIcon)

        val verticalPadding = ctx.resources.getDimensionPixelSize(R.dimen.material_drawer_vertical_padding)
        holder.rootView.setPadding(holder.rootView.paddingLeft, verticalPadding, holder.rootView.paddingRight, verticalPadding)

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)

        onPostBindView(this, holder.itemView)

        // The lambda runs when the load happens, not now, so it compares against whatever company
        // the holder holds by then.
        val holderCompany = { isHolderCompany(holder, this) }

        ImageViewUtil.loadCompanyImage(TargetImageProperties.TargetImagePropertiesBuilder(holder.profileIcon)
            .placeholder(R.drawable.ic_company_48dp)
            .setBeforeLoadCheck(holderCompany)
            .build(), company, false)

        // The check mark follows the flag given to the constructor, not the row's drawer selection
        // state.
        holder.checkIcon.visibility = selectedCompany.booleanToVisibleOrGone()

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
     * The name is replaced along with the company, but the selected flag is kept.
     */
    fun setCompany(company: Company) {
        this.company = company
        name = StringHolder(company.name)
    }

}
