/*
 * Shows one calendar event with its invitations and lets the user accept or decline it, open the
 * owner's, editor's or an invitee's contact or chat, and start editing. readArguments stores the
 * event id and selected time, and setupEventView passes the id to the view model before
 * observeEvent registers every observer. The event observer fills eventUIModel and, while
 * firstLoad is set, builds the first invitation list. The invitations observers split the
 * changeable collection into new, changed and old entries, load the matching users or chats, and
 * hand the result to the adapter on the UI thread. Settings bus events are received between
 * onResume and onStop.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.common.eventbus.Subscribe
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.calendar.ui.fragments.create.EventEditFragment
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.contacts.fragment.ContactViewFragment
import de.weldetia.zennolin.databinding.FragmentEventDetailsBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.fromMillis
import de.weldetia.zennolin.calendar.ui.fragments.BaseEventFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.observeResourceForever
import de.weldetia.zennolin.other.extensions.observeResourceWith
import de.weldetia.zennolin.other.extensions.observeUntil
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.settings.AccountSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UISettings
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.RespondStatus
import java.util.concurrent.atomic.AtomicReference

class EventDetailsFragment : BaseEventFragment(), ResourceActionBarInterface,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Returns the same constant as GO_BACK_MSG_KEY, for callers that use a function instead of
         * the constant.
         */
        fun getGoBackKey(): String = EventDetailsFragment.GO_BACK_MSG_KEY

        const val GO_BACK_MSG_KEY = "key_go_back_msg"

        /**
         * The keys "event" and "key_selected_time" put here must match the ones readArguments
         * reads back, or the fragment falls back to -1 for both.
         */
        fun createArguments(eventID: Long, selectedTime: Long): FragmentCreationBundle =
            FragmentCreationBundle.Builder(
                EventDetailsFragment::class.java,
                FullscreenTopbarDialog::class.java
            )
                .putLong("event", eventID)
                .putLong("key_selected_time", selectedTime)
                .addClass(FullScreenDialogInterface::class.java).build()
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, and lazy creates it on first
     * access.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this).get(EventsViewModel::class.java)
    }

    /**
     * Set by the eventCreator observer; openContact checks isInitialized before reading it.
     */
    private lateinit var owner: BaseUserLite
    private lateinit var editor: BaseUserLite
    /**
     * Holds the latest invitation list: first the event's own list, then each merged view from the
     * invitations observers.
     */
    private var invitations: List<Invitation_Room>? = null

    /**
     * The adapter gets its own EventDetailsHandler, a separate instance from eventDetailsHandler,
     * which is bound to the layout.
     */
    internal val adapter by lazy {
        EventDetailsAdapter(UserInvitationClickListener(this), ChannelInvitationClickListener(this), EventDetailsHandler())
    }

    val eventDetailsHandler by lazy { EventDetailsHandler() }
    internal var binding: FragmentEventDetailsBinding? = null
    internal var editMenuItem: MenuItem? = null

    /**
     * -1 marks a missing argument; hasEventId reports true only for ids above zero.
     */
    private var eventId: Long = -1L
    private var selectedTime: Long = -1L

    /**
     * Shared by observeEvent and observeInvitations: the event observer builds the invitation list
     * only while this is true, and the first handled invitations emission clears it.
     */
    private var firstLoad = true
    /**
     * Set to false after the first loadInvitedUsers run, so chats are requested only once per
     * fragment instance.
     */
    private var needsInvitedUsers: Boolean = true


    private fun observeEvent() {
        viewModel.currentEventWithInvitations.observe(viewLifecycleOwner) {
            // An error or an empty success means the event is gone, so the host activity, if it is
            // a FullScreenDialogInterface, gets an intent carrying the message resource under
            // GO_BACK_MSG_KEY.
            if (it.isError() || it.isEmptySuccess()) {
                (activity as? FullScreenDialogInterface<*>)?.onDialogIntentReceived(
                    Intent().putExtra(GO_BACK_MSG_KEY, R.string.calendar_event_not_exists_anymore)
                )
            } else {
                // A null payload leaves the observer before anything is changed; the later !!
                // reads depend on this check.
                viewModel.eventUIModel.populate(it.data ?: return@observe, fromMillis(selectedTime))
                viewModel.eventUIModel.setContext(context)
                viewModel.eventUIModel.userOwner = it.data!!.event.user
                // Later event emissions only refresh eventUIModel; after the first load, the
                // invitations observers keep the list current.
                if (!firstLoad) return@observe
                invitations = it.data!!.invitations

                var newInvitations: MutableList<InvitationUIModel> = mutableListOf()

                // hasInvitee chooses a user row or a channel row; the continue inside the
                // constructor argument skips an invitation whose invitee or channel is null,
                // without adding a half-built row.
                for (invitation in invitations ?: listOf()) {
                    if (invitation.hasInvitee())
                        newInvitations.add(
                            InvitationUIModel.UserInvitationUIModel(
                                invitation.id,
                                invitation.respondStatus,
                                invitation.invitee ?: continue
                            )
                        )
                    else
                        newInvitations.add(
                            InvitationUIModel.ChannelInvitationUIModel(
                                invitation.id,
                                invitation.channel ?: continue
                            )
                        )
                }

                // The list is handed to the adapter on the UI thread through GUIUtils.
                GUIUtils.runOnUiThread(activity) { updateInvitations(newInvitations) }
            }
        }
        // These observers are registered on every call, after the event observer; observeUsers
        // reads isChannel only at this moment.
        observeInvitations()
        observeUsers()
        observeOwnerAndEditor()
    }

    private fun updateInvitations(invitations2: List<InvitationUIModel>) {
        // The event model always comes first, so two invitations give the adapter three items: the
        // event header, then both invitations in order.
        adapter.updateItems(listOf(viewModel.eventUIModel) + invitations2)
    }

    /**
     * Only the positive button acts; the negative handler is empty, so cancelling just closes the
     * dialog.
     */
    internal fun showDeclineDialog() {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.onDeclinedWarning))
            .setPositiveButton(
                R.string.yes
            ) { dialogInterface: DialogInterface, i: Int -> onDeclineConfirmed(dialogInterface) }
            .setNegativeButton(
                R.string.no
            ) { dialogInterface: DialogInterface, i: Int ->
                onDeclineCancelled(
                    dialogInterface,
                    i
                )
            }
            .show()
    }

    /**
     * Declines for the signed-in user's id; the callback then reports a null result to the host
     * dialog interface, if the activity implements it.
     */
    private fun onDeclineConfirmed(dialogInterface: DialogInterface) {
        viewModel.respondToEvent(
                eventId,
                Settings.getInstance().userInformation.userId,
                RespondStatus.DECLINED
            ).observeResourceWith(viewLifecycleOwner) {
            (activity as? FullScreenDialogInterface<*>)?.onDialogResult(null)
        }
    }

    private fun onDeclineCancelled(dialogInterface: DialogInterface, i: Int) {
    }

    /**
     * Yes sends an ACCEPTED response; No does nothing.
     */
    internal fun showParticipateDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(getString(R.string.participate))
            .setPositiveButton(android.R.string.yes) { dialog, which ->
                onParticipateConfirmed(
                    dialog,
                    which
                )
            }
            .setNegativeButton(android.R.string.no) { dialog, which ->
                onParticipateCancelled(
                    dialog,
                    which
                )
            }.show()
    }

    /**
     * Unlike declining, no result callback is passed, so the dialog host is not notified here.
     */
    private fun onParticipateConfirmed(dialog: DialogInterface, which: Int) {
        viewModel.respondToEvent(
                eventId,
                Settings.getInstance().userInformation.userId,
                RespondStatus.ACCEPTED
            ).observeResourceWith(viewLifecycleOwner)
    }

    private fun onParticipateCancelled(dialog: DialogInterface, which: Int) {
    }

    // Loads every invited chat once; the observers share one counter
    private fun loadInvitedUsers() {
        // Each ChatLoadObserver created in this call gets the same counter, starting at zero.
        val loadedCount = AtomicReference<Int?>(0)
        if (!needsInvitedUsers) return
        for (chatId in viewModel.eventUIModel.invitedChannelIDs) {
            viewModel.loadChat(chatId).observeResourceForever(ChatLoadObserver(loadedCount, this))
        }
        // Cleared after the loop, so channel IDs added to invitedChannelIDs later are not
        // requested by this method.
        needsInvitedUsers = false
    }

    /**
     * Handles channel invitations from the same invitations source that observeInvitations uses
     * for users; it is registered only if the event is a channel event when observeEvent runs.
     */
    private fun observeUsers() {
        if (!viewModel.eventUIModel.isChannel) return
        viewModel.invitations.observe(viewLifecycleOwner) { invitations ->
            val changeableCollection = invitations.data ?: return@observe
            val newInvitations = changeableCollection.getMergedDataView()
            this.invitations = newInvitations
            // An empty or data-less collection changes nothing in the adapter, although the merged
            // view is still stored above.
            if (!changeableCollection.hasData() || changeableCollection.getMergedDataView().isEmpty())
                return@observe
            // Keys each changed invitation by its chat; invitations without a channel are dropped,
            // and if two share a chat, toMap keeps the later one.
            val changedInvitations =
                changeableCollection.getChangedDataCopy().mapNotNull { invitation ->
                    val chat = invitation.channel ?: return@mapNotNull null
                    Pair(chat, invitation)
                }.toMap()


            val newChangedInvitations =
                changeableCollection.getNewDataCopy().mapNotNull { invitation ->
                    val chat = invitation.channel ?: return@mapNotNull null
                    Pair(chat, invitation)
                }.toMap()


            // Looks up the adapter items whose ids belong to the old data; a null result from the
            // adapter becomes an empty list.
            val findItems: List<EventDetailsUIModel> =
                adapter.findItems(changeableCollection.getOldDataCopy().map { it.id }) ?: emptyList()
            // Nothing new or changed: only remove the outdated items
            if (changedInvitations.isEmpty() && newChangedInvitations.isEmpty()) {
                GUIUtils.runOnUiThread(activity) { submitEmptyList(findItems) }
                return@observe
            }

            val invitedChannelChats = changedInvitations.keys.toMutableSet()
            invitedChannelChats.addAll(newChangedInvitations.keys)
            // Records every chat that is new or changed, so loadInvitedUsers can request it.
            viewModel.eventUIModel.invitedChannelIDs += invitedChannelChats.map { it.id }

            // Walks the merged invitations in order and keeps only chats found in the changed map
            // by id, so the result follows merged order. For example, merged chats A, B, C with
            // only B changed give [B].
            val changedChanges: List<InvitationUIModel>? =
                this.invitations?.mapNotNull { it.channel }?.let { chats ->
                    val getElementsFromMap: MutableList<InvitationUIModel> = mutableListOf()
                    for (chat in chats) {
                        val invitation = changedInvitations.mapKeys { it.key.id }[chat.id]
                        if (invitation != null) {
                            getElementsFromMap.add(
                                InvitationUIModel.ChannelInvitationUIModel(invitation.id, chat)
                            )
                        }
                    }
                    return@let getElementsFromMap
                }

            // Same walk as above, against the map of new invitations.
            val newChanges: List<InvitationUIModel>? =
                this.invitations?.mapNotNull { it.channel }?.let { chats ->
                    val getElementsFromMap: MutableList<InvitationUIModel> = mutableListOf()
                    for (chat in chats) {
                        val invitation = newChangedInvitations.mapKeys { it.key.id }[chat.id]
                        if (invitation != null) {
                            getElementsFromMap.add(
                                InvitationUIModel.ChannelInvitationUIModel(invitation.id, chat)
                            )
                        }
                    }
                    return@let getElementsFromMap
                }


            // The adapter update goes to the UI thread; the chat loads start right after it is
            // queued.
            GUIUtils.runOnUiThread(activity) {
                submitLists(
                    newChanges,
                    changedChanges,
                    findItems
                )
            }
            loadInvitedUsers()
        }
    }

    private fun submitEmptyList(findItems: List<EventDetailsUIModel>) {
        adapter.removeItems(findItems)
    }


    /**
     * Forwards the three lists unchanged; null lists reach applyChanges as null.
     */
    private fun submitLists(
        newChanges: List<InvitationUIModel>?,
        changedChanges: List<InvitationUIModel>?,
        findItems: List<EventDetailsUIModel>
    ) {
        adapter.applyChanges(newChanges, changedChanges, findItems)
    }

    private fun observeOwnerAndEditor() {
        // The editor becomes the model's user; the creator below becomes userOwner.
        viewModel.eventModifier.observe(viewLifecycleOwner) {
            // The field stays uninitialised until data arrives; openContact with isOwner false
            // ignores taps before then.
            editor = it.data ?: return@observe
            viewModel.eventUIModel.user = editor
        }

        viewModel.eventCreator.observe(viewLifecycleOwner) {
            owner = it.data ?: return@observe
            viewModel.eventUIModel.userOwner = owner
            // The edit action is shown only when the creator is the current user; this observer
            // never hides it again, and it does nothing while the menu has not been created.
            if (owner.isCurrentUser) {
                editMenuItem?.isVisible = true
            }
        }
    }

    /**
     * Turns each invitations emission into adapter changes for user invitations, loading the
     * invited users before any row is built.
     */
    private fun observeInvitations() {
        viewModel.invitations.observe(viewLifecycleOwner) { invitations ->
            val changeableCollection = invitations.data ?: return@observe
            val newInvitations = changeableCollection.getMergedDataView()
            this.invitations = newInvitations
            // A loading emission repeats the collection already handled (the event reloaded); its
            // old changes would overwrite a newer answer once their users are loaded.
            if (!changeableCollection.hasData() || invitations.isLoading()) return@observe
            // On the first load, every invitation counts as new data and fills the changed map;
            // after that, the changed and new maps come from their own copies. Invitations without
            // an invitee are dropped.
            val changedInvitations =
                (if (!firstLoad) changeableCollection.getChangedDataCopy() else changeableCollection.getNewDataCopy())
                    .mapNotNull { invitation ->
                        val user = invitation.invitee ?: return@mapNotNull null
                        Pair(user, invitation)
                    }.toMap()


            val newChangedInvitations =
                if (firstLoad) {
                    emptyMap()
                } else {
                    changeableCollection.getNewDataCopy().mapNotNull { invitation ->
                        val user = invitation.invitee ?: return@mapNotNull null
                        Pair(user, invitation)
                    }.toMap()
                }

            // Cleared before the users load, so later event emissions stop rebuilding the list in
            // observeEvent.
            firstLoad = false
            val findItems: List<EventDetailsUIModel> =
                adapter.findItems(changeableCollection.getOldDataCopy().map { it.id }) ?: emptyList()
            // Nothing new or changed: only remove the outdated items
            if (changedInvitations.isEmpty() && newChangedInvitations.isEmpty()) {
                GUIUtils.runOnUiThread(activity) { submitInvitedList(findItems) }
                return@observe
            }

            // A set, so a user who appears in both maps is requested once.
            val invitedUsers = changedInvitations.keys.toMutableSet()
            invitedUsers.addAll(newChangedInvitations.keys)

            viewModel.eventUIModel.invitedUserIDs += invitedUsers.map { it.userID }

            // The users are loaded by userID; the rows are built in the callback once user data is
            // present.
            viewModel.loadUsers(ArrayList(invitedUsers.map { it.userID }))
                .observeResourceWith(viewLifecycleOwner) { usersResource ->

                val respondingUsers =
                    usersResource.data ?: return@observeResourceWith

                // The first current-user match sets myRespondStatus; the changed map is checked
                // before the new map, so a changed answer wins.
                var hasFoundMyStatus = false

                var newChanges: MutableList<InvitationUIModel.UserInvitationUIModel> =
                    mutableListOf()
                // Matches loaded users to invitations by the user's id.
                val changedChangesIDMap = changedInvitations.mapKeys { it.key.id }
                for (user in respondingUsers) {
                    val invitation = changedChangesIDMap[user.id] ?: continue
                    // Skips a second row for an invitation id already added in this loop.
                    if (!newChanges.map { it.id }
                            .contains(invitation.id)) {
                        val uiModel =
                            InvitationUIModel.UserInvitationUIModel(
                                invitation.id,
                                invitation.respondStatus,
                                user
                            )
                        if (!hasFoundMyStatus && user.isCurrentUser) {
                            hasFoundMyStatus = true
                            viewModel.eventUIModel.myRespondStatus = uiModel.status
                        }
                        newChanges.add(uiModel)
                    }
                }

                val changedChanges =
                    mutableListOf<InvitationUIModel.UserInvitationUIModel>()
                // This loop has no duplicate check, unlike the one above.
                val newChangedChangesIDMap = newChangedInvitations.mapKeys { it.key.id }
                for (user in respondingUsers) {
                    val invitation = newChangedChangesIDMap[user.id] ?: continue
                    val uiModel =
                        InvitationUIModel.UserInvitationUIModel(
                            invitation.id,
                            invitation.respondStatus,
                            user
                        )
                    if (!hasFoundMyStatus && user.isCurrentUser) {
                        hasFoundMyStatus = true
                        viewModel.eventUIModel.myRespondStatus = uiModel.status
                    }
                    changedChanges.add(uiModel)
                }



                GUIUtils.runOnUiThread(activity) {
                    // The first argument gets the rows from the new-data map and the second the
                    // rows from the changed map, which on the first load holds the new data.
                    submitLists(changedChanges.toMutableList(), newChanges.toMutableList(), findItems)
                }
            }
        }
    }

    private fun submitInvitedList(findItems: List<EventDetailsUIModel>) {
        adapter.removeItems(findItems)
    }

    override fun onRefresh() {
        // Reloads the event with the USER call source; the spinner stops once the resource is no
        // longer loading, whether it succeeded or failed.
        viewModel.getEventByID(
                eventId,
                DataHolder.CallSource.USER
            ).observeResourceWith(viewLifecycleOwner) {
            if (!it.isLoading()) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // Both values default to -1 when the key is absent, which makes hasEventId false.
        eventId = arguments.getLong("event", -1)
        selectedTime = arguments.getLong(
            "key_selected_time",
            -1L
        )
    }

    fun onChannelInvitationClicked(
        uiModel: InvitationUIModel.ChannelInvitationUIModel,
        view: View
    ) {
        // The row is disabled until the chat load succeeds or fails, which blocks repeated taps
        // from starting a second load.
        view.isClickable = false
        viewModel.loadChannel(
                uiModel.channel.channelID,
                DataHolder.CallSource.UI
            ).observeResourceWith(viewLifecycleOwner) {
            // The chat opens only for a non-null success and only if the activity is a
            // BaseActivity; otherwise the callback returns at that point.
            if (it.isSuccess() && it.data != null) {
                ((activity as? BaseActivity) ?: return@observeResourceWith).startWithBundle(
                    ChatFragment.createBundle(it.data!!.toChannel())
                )
            }
            if (it.isSuccess() || it.isError()) {
                view.isClickable = true
            }
        }
    }


    fun onUserInvitationClicked(
        uiModel: InvitationUIModel.UserInvitationUIModel,
        view: View
    ) {
        // Same pattern as the channel click: disabled until the load succeeds or fails, and the
        // contact view opens on a non-null success.
        view.isClickable = false
        viewModel.loadUser(uiModel.user.userID, DataHolder.CallSource.UI)
            .observeResourceWith(viewLifecycleOwner) {
            if (it.isSuccess() && it.data != null) {
                ((activity as? BaseActivity) ?: return@observeResourceWith).startWithBundle(
                    ContactViewFragment.createBundle(it.data!!.toUser())
                )
            }
            if (it.isSuccess() || it.isError()) {
                view.isClickable = true
            }
        }
    }

    fun openContact(isOwner: Boolean, view: View) {
        // Returns without disabling the view if the requested person has not arrived yet; for
        // example, a tap on the owner before the eventCreator observer has run loads nothing.
        if (if (isOwner) !::owner.isInitialized else !::editor.isInitialized) return
        view.isClickable = false
        viewModel.loadUser(
                if (isOwner) owner.userID else editor.userID,
                DataHolder.CallSource.UI
            ).observeResourceWith(viewLifecycleOwner) {
            if (it.isSuccess() && it.data != null) {
                ((activity as? BaseActivity) ?: return@observeResourceWith).startWithBundle(
                    ContactViewFragment.createBundle(it.data!!.toUser())
                )
            }
            if (it.isSuccess() || it.isError()) {
                view.isClickable = true
            }
        }
    }

    override fun getTitleRes(): Int {
        return R.string.calendar_title_event_details
    }

    override fun hasEventId(): Boolean {
        // Ids of zero or below, including the -1 default, count as missing.
        return eventId > 0
    }

    override fun setupEventView(view: View, context: Context) {
        // The id must be set before observeEvent registers, because the observed event data
        // depends on the current id.
        viewModel.setCurrentEventId(eventId)

        observeEvent()

        binding?.swipeRefresh?.setOnRefreshListener(this)
        binding?.setHandler(eventDetailsHandler)
        // The recycler gets a vertical linear layout and the lazily created adapter.
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_calendar_edit, menu)
        editMenuItem = menu.findItem(R.id.item_edit)
        // Hidden until the eventCreator observer sees that the current user owns the event.
        editMenuItem?.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_event_details,
            container, false
        )
        // Binds with the fragment itself as lifecycle owner, not the view lifecycle owner used by
        // the observers.
        binding?.lifecycleOwner = this
        return binding?.root
    }

    /**
     * A bus event from the settings; it is received only while registered, between onResume and
     * onStop. It refreshes the user invitations on the UI thread.
     */
    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent?) {
        GUIUtils.runOnUiThread(activity, adapter::refreshUserInvitations)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val activity = activity as? BaseActivity
        // The edit item opens the edit screen with the current model and selected time, and the
        // click counts as handled; other items go to the parent.
        if (item.itemId == R.id.item_edit && activity != null) {
            FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragmentBundle(EventEditFragment.createEditBundle(viewModel.eventUIModel, selectedTime))
                .setFallbackResultListener(EventEditResultListener)
                .setFirstResultListener(ActivityResultForwarder)
                .startWithTag(EventDetailsFragment::class.java, fragmentTag)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Settings.register(this)
    }

    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent?) {
        // Sort changes from either settings class refresh all adapter data on the UI thread.
        GUIUtils.runOnUiThread(activity, adapter::refreshData)
    }

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent?) {
        GUIUtils.runOnUiThread(activity, adapter::refreshData)
    }

    override fun onStart() {
        super.onStart()
        // Rebinds the shared model on every start, so the layout reflects changes made while the
        // fragment was stopped.
        binding?.setUiModel(viewModel.eventUIModel)
    }

    override fun onStop() {
        super.onStop()
        Settings.unregister(this)
    }

    /**
     * Click listeners for the layout: participate and decline show their confirm dialogs, and the
     * two contact listeners call openContact with true for the owner and false for the editor.
     */
    inner class EventDetailsHandler {

        val participateListener = View.OnClickListener {
            showParticipateDialog()
        }

        val declineListener = View.OnClickListener {
            showDeclineDialog()
        }

        val ownerContactListener = View.OnClickListener {
            openContact(true,it)
        }

        val editorContactListener = View.OnClickListener {
            openContact(false,it)
        }

    }

}
