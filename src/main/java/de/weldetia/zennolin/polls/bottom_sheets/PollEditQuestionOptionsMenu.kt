/*
 * Builds a two-entry options menu for one poll question: an edit entry and a delete entry, each an
 * ImageChild added to the children inherited from BaseOptionsMenu. Both entries take their icon
 * and title color from the theme's primary text color. A click goes to the ActionListener together
 * with the Question passed at construction.
 */
package de.weldetia.zennolin.polls.bottom_sheets

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin_api.model.poll.Question

class PollEditQuestionOptionsMenu(
    context: Context,
    popupMenuAnchor: View,
    actionListener: ActionListener,
    question: Question
) :
    BaseOptionsMenu(context, popupMenuAnchor) {

    /**
     * The caller implements this, and each call receives the Question the menu was built for, so
     * one listener can serve menus for several questions.
     */
    interface ActionListener {
        fun onEditQuestion(question: Question)
        fun onDeleteQuestion(question: Question)
    }

    init {
        // The Question and listener are captured in the click lambdas; the menu keeps no fields of
        // its own.
        children.add(
            ImageChild()
                .setTitle(context.getString(R.string.poll_bottom_sheet_edit))
                .setIconRes(R.drawable.ic_mode_edit_white_24px)
                .setIconColor(context.getThemeColor(R.attr.textColorPrimary))
                .setTextColor(context.getThemeColor(R.attr.textColorPrimary))
                .setClickListener { view -> onEditClick(actionListener, question, view) }
        )

        children.add(
            ImageChild()
                .setTitle(context.getString(R.string.poll_bottom_sheet_delete))
                .setIconRes(R.drawable.ic_baseline_delete_outline_24px)
                .setIconColor(context.getThemeColor(R.attr.textColorPrimary))
                .setTextColor(context.getThemeColor(R.attr.textColorPrimary))
                .setClickListener { view -> onDeleteClick(actionListener, question, view) }
        )
    }


    /**
     * Forwards the captured question to the listener's edit callback.
     */
    private fun onEditClick(actionListener: ActionListener, question: Question, view: View) {
        actionListener.onEditQuestion(question)
    }

    /**
     * Forwards the same captured question to the delete callback.
     */
    private fun onDeleteClick(actionListener: ActionListener, question: Question, view: View) {
        actionListener.onDeleteQuestion(question)
    }
}
