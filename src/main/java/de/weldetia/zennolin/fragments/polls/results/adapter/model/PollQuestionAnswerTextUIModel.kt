/*
 * Answer row model for free-text answers, whose display text is just the answer's text. It is
 * restored from a parcel through CREATOR, copied through the copy constructor, and identified to
 * the adapter as an answer text item.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Question

/**
 * [RecyclerView]-Antwort-Daten zu Text[String] bei den [PollResultsFragment] Items. Abgeleitet von
 * [PollQuestionAnswerUIModel]
 */
class PollQuestionAnswerTextUIModel : PollQuestionAnswerUIModel {

    constructor(parcel: Parcel) : super(parcel)

    @Suppress("unused")
    constructor(model: PollQuestionAnswerTextUIModel) : super(model)

    constructor(question: Question, answer: Answer, parentPos: Int, targetPos: Int) : super(question, answer, parentPos, targetPos)

    override fun getIdentifier() = PollResultsAdapter.PollQuestionIdentifier.ANSWER_TEXT_IDENTIFIER

    override fun compareTo(other: PollsResultsBaseModel?) = 0

    /**
     * The parent copy constructor copies question and answer through their own copy() functions.
     */
    override fun copy(): PollsResultsBaseModel = PollQuestionAnswerTextUIModel(this)

    /**
     * Null when there is no answer or the answer has no text.
     */
    override fun getDisplayText(context: Context): String? = getAnswer()?.getText()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PollQuestionAnswerTextUIModel> =
            object : Parcelable.Creator<PollQuestionAnswerTextUIModel> {
                override fun createFromParcel(source: Parcel) = PollQuestionAnswerTextUIModel(source)
                override fun newArray(size: Int) = arrayOfNulls<PollQuestionAnswerTextUIModel?>(size)
            }
    }

}
