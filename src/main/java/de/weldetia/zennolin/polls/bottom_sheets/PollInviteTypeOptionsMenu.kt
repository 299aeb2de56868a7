/*
 * Builds an options menu with two ImageChild entries, channels and contacts, themed with the
 * primary text color and added to the inherited children. Each click calls the ActionListener
 * method that matches the entry. Neither the menu nor its callbacks carry data, so the listener
 * learns only which entry was picked.
 */
package de.weldetia.zennolin.polls.bottom_sheets

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.other.extensions.getThemeColor

class PollInviteTypeOptionsMenu(context: Context, popupMenuAnchor: View, actionListener: ActionListener) :
    BaseOptionsMenu(context, popupMenuAnchor) {
    /**
     * Both callbacks take no arguments, so the caller must already hold the context for the
     * choice, such as the poll being edited.
     */
    interface ActionListener {
        fun onChannelsSelected()
        fun onContactsSelected()
    }

    init {
        children.add(
            ImageChild()
                .setTitle(context.getString(R.string.channels))
                .setIconRes(R.drawable.ic_hash_24dp)
                .setIconColor(context.getThemeColor(R.attr.textColorPrimary))
                .setTextColor(context.getThemeColor(R.attr.textColorPrimary))
                .setClickListener { view -> onChannelsClick(actionListener, view) }
        )

        children.add(
            ImageChild()
                .setTitle(context.getString(R.string.contacts))
                .setIconRes(R.drawable.ic_person_white_24px)
                .setIconColor(context.getThemeColor(R.attr.textColorPrimary))
                .setTextColor(context.getThemeColor(R.attr.textColorPrimary))
                .setClickListener { view -> onContactsClick(actionListener, view) }
        )
    }

    /**
     * Reports the channels choice to the listener.
     */
    private fun onChannelsClick(actionListener: ActionListener, view: View) {
        actionListener.onChannelsSelected()
    }

    /**
     * Reports the contacts choice to the listener.
     */
    private fun onContactsClick(actionListener: ActionListener, view: View) {
        actionListener.onContactsSelected()
    }
}
