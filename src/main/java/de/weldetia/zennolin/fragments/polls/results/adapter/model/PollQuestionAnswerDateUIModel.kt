/*
 * Answer row model for answers that are date ranges: it shows the answer's start and end formatted
 * as a range, and falls back to the unknown string when there is no answer or no start date.
 * Parceling, copying and the adapter identifier work as in the text variant; the display text is
 * what differs.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Question

/**
 * [RecyclerView]-Antwort-Daten zu Datum bei den [PollResultsFragment] Items. Abgeleitet von
 * [PollQuestionAnswerUIModel]
 */
class PollQuestionAnswerDateUIModel : PollQuestionAnswerUIModel {

    constructor(parcel: Parcel) : super(parcel)

    @Suppress("unused")
    constructor(model: PollQuestionAnswerDateUIModel) : super(model)

    constructor(question: Question, answer: Answer, parentPos: Int, targetPos: Int) : super(question, answer, parentPos, targetPos)

    override fun getIdentifier() = PollResultsAdapter.PollQuestionIdentifier.ANSWER_DATE_IDENTIFIER

    /**
     * Every pair compares as equal, so this model adds no ordering of its own.
     */
    override fun compareTo(other: PollsResultsBaseModel?) = 0

    override fun copy(): PollsResultsBaseModel = PollQuestionAnswerDateUIModel(this)

    override fun getDisplayText(context: Context): String? = getAnswer()?.let { answer ->
        val date = answer.getStart()
        if (date != null) {
            // The last argument is true exactly when the answer is not all-day; the end may be
            // null.
            DateUtils.formatDateRange(context, date, answer.getEnd(), !answer.isAllDay())
        } else {
            context.getString(R.string.unknown)
        }
    } ?: context.getString(R.string.unknown)

    companion object {
        // Creator the platform uses to rebuild this type from a parcel.
        @JvmField
        val CREATOR: Parcelable.Creator<PollQuestionAnswerDateUIModel> =
            object : Parcelable.Creator<PollQuestionAnswerDateUIModel> {
                override fun createFromParcel(source: Parcel) = PollQuestionAnswerDateUIModel(source)
                override fun newArray(size: Int) = arrayOfNulls<PollQuestionAnswerDateUIModel?>(size)
            }
    }
}
