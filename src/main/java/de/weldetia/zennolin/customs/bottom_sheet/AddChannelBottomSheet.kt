package de.weldetia.zennolin.customs.bottom_sheet

import android.view.View

import androidx.annotation.ColorInt

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild

/**
 * Each option runs its listener callback and then calls i() on the sheet.
 */
class AddChannelBottomSheet(actionListener: ActionListener, @ColorInt textAndIconColor: Int) :
    BaseOptionsMenu(R.string.title_add_channel) {

    /**
     * Options appear in the order they are added: new channel, then join channel.
     */
    init {
        val sheet = this
        j().add(
            ImageChild().f(R.string.bn_new_channel).j(R.drawable.ic_add_channel).g(textAndIconColor)
                .c { view -> onNewChannelClick(actionListener, sheet, view) })
        j().add(
            ImageChild().f(R.string.bn_join_channel).j(R.drawable.ic_join_channel_white_24dp)
                .g(textAndIconColor).c { view -> onJoinChannelClick(actionListener, sheet, view) })
    }

    /**
     * The listener runs before i(), so it is invoked while the sheet is still showing.
     */
    private fun onNewChannelClick(actionListener: ActionListener, sheet: AddChannelBottomSheet, view: View) {
        actionListener.onNewChannel()
        sheet.i()
    }

    private fun onJoinChannelClick(actionListener: ActionListener, sheet: AddChannelBottomSheet, view: View) {
        actionListener.onJoinChannel()
        sheet.i()
    }

    interface ActionListener {
        fun onNewChannel()
        fun onJoinChannel()
    }
}
