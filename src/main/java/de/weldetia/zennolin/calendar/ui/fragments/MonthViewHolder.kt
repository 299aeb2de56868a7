/*
 * Displays one CalendarMonthUIModel in a list row through a generic data binding and forwards a
 * click on the row to the listener passed to the constructor; setHighlighted marks the row through
 * the view's activated state.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import android.view.View

import androidx.databinding.ViewDataBinding

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel

class MonthViewHolder(
    private val binding: ViewDataBinding,
    private val listener:
    (CalendarMonthUIModel) -> Unit): BaseViewHolder<CalendarMonthUIModel>(binding.root) {
    override fun unbind() {

    }

    override fun bind(model: CalendarMonthUIModel?, isSelected: Boolean) {
        if (model == null) return
        // 339 is the generated binding variable id of the month model
        binding.setVariable(339, model)
        binding.root.setOnClickListener { onMonthClick(it, model) }
        // Applies the variable immediately, so the row is correct before the next frame.
        binding.executePendingBindings()
    }

    fun setHighlighted(highlighted: Boolean) {
        binding.root.isActivated = highlighted
    }

    private fun onMonthClick(view: View, model: CalendarMonthUIModel) {
        listener(model)
    }
}
