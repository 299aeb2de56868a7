/*
 * Binds a question header row of the poll results list by handing its PollQuestionUIModel to an
 * inflated data binding; unlike answer rows, it takes no click listener.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.zennolin.databinding.PollViewholderResultQuestionBinding
import de.weldetia.zennolin.fragments.polls.results.adapter.model.PollQuestionUIModel
import de.weldetia.zennolin.fragments.polls.results.adapter.model.PollsResultsBaseModel

/**
 * Viewholder für Fragen.
 */
class QuestionViewHolder(
    context: Context, parent: ViewGroup,
    private val dataBinding: PollViewholderResultQuestionBinding = PollViewholderResultQuestionBinding.inflate(LayoutInflater.from(context), parent, false)
) : BaseViewHolder<PollsResultsBaseModel>(dataBinding.root) {

    override fun bind(model: PollsResultsBaseModel?, isSelected: Boolean) {
        // Models of any other type are ignored, so the binding keeps its previous model.
        if (model is PollQuestionUIModel)
            dataBinding.setModel(model)
    }
}
