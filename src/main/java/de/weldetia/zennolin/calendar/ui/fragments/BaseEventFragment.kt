package de.weldetia.zennolin.calendar.ui.fragments

import android.content.Context
import android.view.View
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment

/**
 * Base of the event screens (details, create, edit): a screen opened for an existing event binds
 * it in [setupEventView] once its views exist.
 */
abstract class BaseEventFragment : TopBarBaseFragment() {

    /** True when the screen was opened for an existing event. */
    open fun hasEventId(): Boolean = false

    /** True once the screen holds the event model it edits. */
    open fun isCreateModelSet(): Boolean = false

    open fun setupEventView(view: View, context: Context) {
    }

    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)
        if (hasEventId()) setupEventView(view, context)
    }
}
