package de.weldetia.zennolin.polls.actions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.ActionModeAction.SingleItemAction
import de.weldetia.zennolin.dataholder.PollDataManager
import de.weldetia.zennolin.extensions.showShortToast
import de.weldetia.zennolin.fragments.polls.PollEditActiveFragment
import de.weldetia.zennolin.fragments.polls.PollsEditBaseDataFragment
import de.weldetia.zennolin.fragments.polls.results.view.PollResultsFragment
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.other.extensions.getUnsetInt
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.params.poll.ArchivePollData
import de.weldetia.zennolin_api.params.poll.PollData
import de.weldetia.zennolin_api.params.poll.WatchPollData

/**
 * Builds the per-poll actions shown for one poll in the overview. Each action decides for itself,
 * via canBeShown, whether it applies to a given poll.
 */
class PollOverviewActions(private val activity: Activity) {

    /**
     * Follow/unfollow and archive/unarchive each come as a pair with opposite canBeShown
     * checks, so exactly one of each pair is offered. Results are visible to the creator, or to
     * anyone when results are not hidden.
     */
    private val actionList: List<SingleItemAction<Poll>> = listOf(
        SingleItemAction(
            R.string.poll_bottom_sheet_results,
            R.drawable.ic_outline_assignment_turned_in_24px,
            color = getUnsetInt(),
            action = { poll -> (activity as? FragmentActivityInterface)?.startWithBundle(PollResultsFragment.newInstanceBundle(poll)) },
            canBeShown = { poll -> poll.creatorId == getCurrentUserId() || !poll.isHiddenResults }
        ),
        SingleItemAction(
            R.string.unfollow,
            R.drawable.ic_baseline_rss_feed_24px,
            color = R.color.colorPrimary,
            action = ::followClicked,
            showColorInOptionsMenu = true,
            canBeShown = Poll::isWatched
        ),
        SingleItemAction(
            R.string.follow,
            R.drawable.ic_baseline_rss_feed_24px,
            color = getUnsetInt(),
            action = ::followClicked,
            canBeShown = { !it.isWatched }
        ),
        SingleItemAction(
            R.string.edit,
            R.drawable.ic_outline_edit_24px,
            color = getUnsetInt(),
            action = { poll ->
                (activity as? FragmentActivityInterface)?.startWithBundle(
                    if (poll.isDraft) PollsEditBaseDataFragment.editCreationBundle(poll) else PollEditActiveFragment.createArguments(
                        poll
                    )
                )
            },
            canBeShown = { it.creatorId == getCurrentUserId() }
        ),
        SingleItemAction(
            R.string.unarchive,
            R.drawable.ic_outline_unarchive_24px,
            color = getUnsetInt(),
            action = ::archiveClicked,
            canBeShown = Poll::isArchived
        ),
        SingleItemAction(
            R.string.archive_action,
            R.drawable.ic_outline_archive_24px,
            color = getUnsetInt(),
            action = ::archiveClicked,
            canBeShown = { !it.isArchived }
        ),
        SingleItemAction(
            R.string.poll_bottom_sheet_delete,
            R.drawable.ic_baseline_delete_outline_24px,
            color = getUnsetInt(),
            action = { poll ->
                AlertDialog.Builder(
                    activity,
                    ThemeUtils.getPrimaryStyle()
                ).setMessage(R.string.poll_delete_survey_dialog_message)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        delete(poll) { result ->
                            GUIUtils.runOnUiThread(activity) {
                                // Runs on the UI thread because the delete callback may arrive on
                                // another thread. Both outcomes show a toast.
                                activity.showShortToast(if (result) R.string.poll_deleted_success else R.string.poll_deleted_error)
                            }
                        }
                    }.setNegativeButton(R.string.cancel, null)
                    .show()
            },
            canBeShown = { it.creatorId == getCurrentUserId() }
        )
    )

    /**
     * Returns a new array on every read, so callers cannot change actionList.
     */
    val actionItems: Array<SingleItemAction<Poll>>
        get() = actionList.toTypedArray()

    /**
     * Toggles the archive state. A toast is shown only on success; failures are reported through
     * handleApiError in archive.
     */
    private fun archiveClicked(poll: Poll) {
        archive(poll, !poll.isArchived) { result ->
            if (result) {
                GUIUtils.runOnUiThread(activity) {
                    // Reads the flag of the poll passed in, which archive never changes because it
                    // edits a copy. So a poll that was archived now shows the unarchive message.
                    val stringID = if (poll.isArchived) R.string.poll_unarchive_success else R.string.poll_archive_success
                    activity.showShortToast(stringID)
                }
            }
        }
    }

    /**
     * Toggles watching. The success toast is chosen the same way as in archiveClicked.
     */
    private fun followClicked(poll: Poll) {
        watchPoll(poll, !poll.isWatched) { result ->
            if (result) {
                GUIUtils.runOnUiThread(activity) {
                    val stringID =
                        if (poll.isWatched) R.string.poll_unfollow_success else R.string.poll_follow_success
                    activity.showShortToast(stringID)
                }
            }
        }
    }

    companion object {

        /**
         * Archiviere die übergebene Umfrage
         *
         * @param poll     die zu archivierende Umfrage
         * @param archive  true für archivieren, false für unarchivieren
         * @param listener nimmt einen boolean entgegen, ob erfolgreich oder nicht
         */
        fun archive(poll: Poll, archive: Boolean, listener: (result: Boolean) -> Unit) {
            // The local cache is changed only after the server confirms. The listener runs in
            // every case, and with false on an error.
            ConnectionUtils.getConnection().pollConn.archivePoll(ArchivePollData(poll.id.toLong(), archive),
                {
                    if (it) {
                        val updatePoll = poll.copy()
                        // A closed poll stays archived even when it is unarchived. For example,
                        // archive=false with isOpen=false still gives isArchived=true.
                        updatePoll.isArchived = archive || !poll.isOpen
                        // Active only when the poll is not being archived and is still open.
                        updatePoll.setActive(!archive && poll.isOpen)
                        // Marked as yours only when it is not archived and the current user
                        // created it.
                        updatePoll.setYours(!archive && poll.creatorId == getCurrentUserId())
                        // The old entry is removed before the updated copy is stored.
                        PollDataManager.INSTANCE.remove(poll)
                        PollDataManager.INSTANCE.update(updatePoll)
                    }
                    listener(it)
                }, {
                    // The caller learns of the failure before the error is handled centrally.
                    listener(false)
                    ComponentUtils.handleApiError(it)
                })
        }

        /**
         * Lösche die übergebene Umfrage
         *
         * @param poll     die gewünschte Umfrage
         * @param listener nimmt einen boolean entgegen, ob erfolgreich oder nicht
         */
        fun delete(poll: Poll, listener: (result: Boolean) -> Unit) {
            // The poll leaves the cache only when the server reports success.
            ConnectionUtils.getConnection().pollConn.deletePoll(PollData(poll.id.toLong()), {
                if (it) {
                    PollDataManager.INSTANCE.remove(poll)
                }
                listener(it)
            },
                {
                    listener(false)
                    ComponentUtils.handleApiError(it)
                })
        }

        /**
         * Folge der übergebenen Umfrage oder entfolge, abhängig von [watch]
         *
         * @param poll     die zu (un)followende Umfrage
         * @param watch    true = watch, else unwatch
         * @param listener nimmt einen boolean entgegen, ob erfolgreich oder nicht
         */
        private fun watchPoll(poll: Poll, watch: Boolean, listener: (result: Boolean) -> Unit) {
            // Watching toggles only this user's follow state. Everything else in the copy stays as
            // it was.
            ConnectionUtils.getConnection().pollConn
                .watchPoll(WatchPollData(poll.id.toLong(), watch), {
                    // The copy takes the requested watch value, and the cache is updated only when
                    // the server reports success, before the listener gets the server's result.
                    if (it) {
                        val updatePoll = poll.copy()
                        updatePoll.isWatched = watch
                        PollDataManager.INSTANCE.update(updatePoll)
                    }
                    listener(it)
                }, {
                    listener(false)
                    ComponentUtils.handleApiError(it)
                })
        }
    }

}
