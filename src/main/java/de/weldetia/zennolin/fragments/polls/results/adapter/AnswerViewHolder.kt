/*
 * Binds one answer row of the poll results list: it inflates its own data binding by default and,
 * on each bind, hands the answer model and the click listener to the layout, which wires up the
 * click handling.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.databinding.PollViewholderResultsAnswerBinding
import de.weldetia.zennolin.fragments.polls.results.adapter.model.PollQuestionAnswerUIModel
import de.weldetia.zennolin.fragments.polls.results.adapter.model.PollsResultsBaseModel

/**
 * Viewholder für eine Auswahlposition bei einer Frage.
 */
class AnswerViewHolder(
    context: Context, parent: ViewGroup,
    private val listener: AnswerClickListener,
    private val dataBinding: PollViewholderResultsAnswerBinding = PollViewholderResultsAnswerBinding.inflate(LayoutInflater.from(context), parent, false)
) : BaseViewHolder<PollsResultsBaseModel>(dataBinding.root) {

    override fun bind(model: PollsResultsBaseModel?, isSelected: Boolean) {
        // Other model types leave whatever model was bound before in place.
        if (model is PollQuestionAnswerUIModel)
            dataBinding.setModel(model)

        dataBinding.setClickListener(listener)
    }
}
