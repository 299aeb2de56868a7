/*
 * Builds an options menu for choosing a poll question type, with a date entry and a free
 * assignment entry. Each is an ImageChild themed with the primary text color and added to the
 * children from BaseOptionsMenu. A click goes to the matching ActionListener callback, and the
 * lambda's implicit parameter is passed on as the view.
 */
package de.weldetia.zennolin.polls.bottom_sheets

import android.content.Context
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild
import de.weldetia.zennolin.other.extensions.getThemeColor

class PollQuestionTypeOptionsMenu(
    context: Context,
    popupMenuAnchor: View,
    actionListener: ActionListener
) :
    BaseOptionsMenu(context, popupMenuAnchor) {

    /**
     * Callbacks carry no arguments; the selected type is told only by which method is called.
     */
    interface ActionListener {
        fun onDateTypeSelected()
        fun onFreeAssignmentTypeSelected()
    }

    init {
        children.add(
            ImageChild()
                .setTitle(context.getString(R.string.poll_question_type_date))
                .setIconRes(R.drawable.ic_access_time_white_24px)
                .setIconColor(context.getThemeColor(R.attr.textColorPrimary))
                .setTextColor(context.getThemeColor(R.attr.textColorPrimary))
                .setClickListener { onDateClick(actionListener, it) }
        )

        children.add(
            ImageChild()
                .setTitle(context.getString(R.string.poll_question_type_free_assignment))
                .setIconRes(R.drawable.ic_baseline_subject_24px)
                .setIconColor(context.getThemeColor(R.attr.textColorPrimary))
                .setTextColor(context.getThemeColor(R.attr.textColorPrimary))
                .setClickListener { onFreeAssignmentClick(actionListener, it) }
        )
    }


    /**
     * Reports the date type choice to the listener.
     */
    private fun onDateClick(actionListener: ActionListener, view: View) {
        actionListener.onDateTypeSelected()
    }

    /**
     * Reports the free assignment type choice to the listener.
     */
    private fun onFreeAssignmentClick(actionListener: ActionListener, view: View) {
        actionListener.onFreeAssignmentTypeSelected()
    }
}
