/*
 * Builds a two-option menu for adding a channel: each option is an ImageChild tinted with the
 * given color, and clicking it calls the matching ActionListener method. Both options are added to
 * the inherited children list during construction, in order, so new channel comes before join
 * channel.
 */
package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View

import androidx.annotation.ColorInt

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild

/**
 * Each option runs its listener callback; the sheet then closes itself.
 */
class AddChannelBottomSheet(context: Context, actionListener: ActionListener, @ColorInt textAndIconColor: Int) :
    BaseOptionsMenu(context, titleRes = R.string.title_add_channel) {

    init {
        // The sheet reference is captured so that each click lambda can pass this instance to its
        // handler.
        val sheet = this
        children.add(
            ImageChild().setTitle(context.getString(R.string.bn_new_channel)).setIconRes(R.drawable.ic_add_channel).setAccentColor(textAndIconColor)
                .setClickListener { view -> onNewChannelClick(actionListener, sheet, view) })
        children.add(
            ImageChild().setTitle(context.getString(R.string.bn_join_channel)).setIconRes(R.drawable.ic_join_channel_white_24dp)
                .setAccentColor(textAndIconColor).setClickListener { view -> onJoinChannelClick(actionListener, sheet, view) })
    }

    /**
     * The listener runs before the sheet closes, so it is invoked while the sheet is still showing.
     */
    private fun onNewChannelClick(actionListener: ActionListener, sheet: AddChannelBottomSheet, view: View) {
        actionListener.onNewChannel()
    }

    private fun onJoinChannelClick(actionListener: ActionListener, sheet: AddChannelBottomSheet, view: View) {
        actionListener.onJoinChannel()
    }

    /**
     * The caller implements both methods, and each is called once per click on its option.
     */
    interface ActionListener {
        fun onNewChannel()
        fun onJoinChannel()
    }
}
