/*
 * Callback through which answer rows report a click on their answer, which may be null.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter

import de.weldetia.zennolin_api.model.poll.Answer

interface AnswerClickListener {
    fun onAnswerClick(answer: Answer?)
}
