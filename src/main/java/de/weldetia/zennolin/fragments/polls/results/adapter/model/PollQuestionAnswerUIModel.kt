/*
 * Shared base for answer rows in the poll results list: it holds the question and answer, takes
 * its id from the answer, and reports a change when the positions or the answer differ. Subclasses
 * supply only the display text and adapter identifier. Its state goes to the parcel after the base
 * fields, question first, then answer.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter.model

import android.content.Context
import android.os.Parcel

import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.fallbackId
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Question

/**
 * [RecyclerView]-Antwort-Daten zu bei den [PollResultsFragment] Items. Abgeleitet von
 * [PollsResultsBaseModel]
 */
abstract class PollQuestionAnswerUIModel : PollsResultsBaseModel {

    private var question: Question? = null
    private var answer: Answer? = null

    /**
     * Copies question and answer through their copy() functions.
     */
    constructor(model: PollQuestionAnswerUIModel) : super(model) {
        question = model.question?.copy()
        answer = model.answer?.copy()
    }

    /**
     * Reads question then answer, matching the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : super(parcel) {
        question = ParcelUtils.readParcelable(parcel)
        answer = ParcelUtils.readParcelable(parcel)
    }

    constructor(question: Question?, answer: Answer?, parentPos: Int, targetPos: Int) {
        setParentPos(parentPos)
        setTargetPos(targetPos)
        this.question = question
        this.answer = answer
    }

    fun getQuestion(): Question? = this.question

    fun getAnswer(): Answer? = this.answer

    fun setQuestion(question: Question?) {
        this.question = question
    }

    fun setAnswer(answer: Answer?) {
        this.answer = answer
    }

    /**
     * Without an answer the id comes from fallbackId().
     */
    override fun getId() = answer?.getId() ?: fallbackId()

    /**
     * The answer side is false when this row has no answer; a model that is not an answer row
     * passes null to the answer's isChanged.
     */
    override fun isChanged(other: PollsResultsBaseModel) = super.isChanged(other) || answer?.isChanged((other as? PollQuestionAnswerUIModel)?.answer) ?: false

    abstract fun getDisplayText(context: Context): String?

    open fun getVotesCountText(context: Context): String? = answer?.getVotes()?.let { context.resources.getQuantityString(R.plurals.count_votes, it.toInt(), it) } ?: ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeParcelable(question, flags)
        dest.writeParcelable(answer, flags)
    }
}
