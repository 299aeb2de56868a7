/*
 * Header row model for one poll question, wrapping the Question and exposing its name. A question
 * row stores its list position in parentPos and sets targetPos to -1; its id is the negated
 * question id. It parcels the base positions followed by the question.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ParcelCompat

import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter
import de.weldetia.zennolin_api.model.poll.Question

/**
 *  [RecyclerView]-Daten zu einer Umfrage-Frage bei den [PollResultsFragment] Items.
 */
class PollQuestionUIModel : PollsResultsBaseModel {

    lateinit var model: Question

    @Suppress("unused")
    constructor(model: PollQuestionUIModel) : super(model) {
        this.model = model.model.copy()
    }

    constructor(question: Question, targetPos: Int) : super() {
        setParentPos(targetPos)
        // Target position is -1 for rows built from a question.
        setTargetPos(-1)
        model = question
    }

    constructor(parcel: Parcel) : super(parcel) {
        // A missing question in the parcel becomes an empty Question(), so the lateinit field is
        // always set afterwards.
        model = ParcelCompat.readParcelable(parcel, Question::class.java.classLoader, Question::class.java) ?: Question()
    }

    override fun getIdentifier() = PollResultsAdapter.PollQuestionIdentifier.QUESTION_IDENTIFIER

    /**
     * For example, question id 7 gives row id -7.
     */
    override fun getId(): Long = model.getId() * -1

    /**
     * other must be a PollQuestionUIModel, otherwise the cast throws ClassCastException.
     */
    override fun isChanged(other: PollsResultsBaseModel) = super.isChanged(other) || model.isChanged((other as PollQuestionUIModel).model)

    override fun compareTo(other: PollsResultsBaseModel?) = 0

    override fun copy(): PollsResultsBaseModel = PollQuestionUIModel(this)

    fun getQuestionName(): String? = model.getName()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PollQuestionUIModel> = object : Parcelable.Creator<PollQuestionUIModel> {
            override fun createFromParcel(source: Parcel): PollQuestionUIModel = PollQuestionUIModel(source)
            override fun newArray(size: Int): Array<PollQuestionUIModel?> = arrayOfNulls(size)
        }
    }

}
