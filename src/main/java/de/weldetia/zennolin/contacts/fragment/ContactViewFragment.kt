/*
 * Shows a user through a data-bound ContactUIModel and offers chat and calls. The fragment listens
 * on UserDataManager's event bus from onCreate to onDestroy, and updates for the shown user ID
 * replace the model's user. The chat button and the call buttons, the latter after their
 * permission check, go through withConversation, which asks ChatCreator for a conversation with
 * the user and passes it to the chosen action. The binding lives only from onCreateView to
 * onDestroyView.
 */
package de.weldetia.zennolin.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.contacts.model.ContactUIModel
import de.weldetia.zennolin.databinding.FragmentContactViewBinding
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.ChatCreator
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.weldetia.zennolin.voip.util.VoIPServiceUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.User
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Shows one user: profile image, name and status, with buttons to chat with, video call or call
 * the user. The user comes with the arguments or is looked up by id in [UserDataManager], whose
 * update events refresh the screen.
 */
class ContactViewFragment : TopBarBaseFragment() {

    private var binding: FragmentContactViewBinding? = null
    private var contact: ContactUIModel? = null
    /**
     * -1 means no user; withConversation ignores any ID below 1.
     */
    private var userId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        val user = args?.getParcelable<User>(USER_ARG)
        // A parcelled user's ID wins over the USER_ID argument; with neither, userId stays -1 and
        // no chat or call starts.
        userId = user?.idPrimitive ?: args?.getLong(USER_ID_ARG, -1L) ?: -1L
        // Registered here and unregistered in onDestroy, so updates also arrive while the view is
        // gone.
        UserDataManager.getInstance().eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentContactViewBinding>(inflater, R.layout.fragment_contact_view, container, false)
        this.binding = binding
        // Without a parcelled user, the current copy from UserDataManager for userId is shown.
        val user = arguments?.getParcelable<User>(USER_ARG) ?: UserDataManager.getInstance().getUser(userId)
        val contact = ContactUIModel(user, inflater.context)
        contact.hasPermission = true
        this.contact = contact
        binding.setContact(contact)
        binding.setActionHandler(ContactActionHandler())
        return binding.root
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.contact)
    }

    override fun onDestroyView() {
        // Cleared before super, so nothing holds the destroyed view tree.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        UserDataManager.getInstance().eventBus.unregister(this)
        super.onDestroy()
    }

    /** A newer copy of the shown user replaces the one on screen. */
    @Subscribe
    fun onUserUpdated(event: UserDataManager.UserUpdatedEvent) {
        val user = event.user ?: return
        // Updates for any other user are ignored.
        if (user.idPrimitive != userId) return
        GUIUtils.runOnUiThread(activity) { contact?.user = user }
    }

    /** The three buttons of the screen: chat, video call and voice call with the user. */
    inner class ContactActionHandler {
        /**
         * Chat only needs the conversation; both call buttons go through startCall for the
         * permission check first.
         */
        val firstActionListener = View.OnClickListener { withConversation { openChat(it) } }
        val secondActionListener = View.OnClickListener { startCall(true) }
        val thirdActionListener = View.OnClickListener { startCall(false) }
    }

    private fun openChat(conversation: Conversation) {
        (activity as? BaseActivityInterface)?.startWithBundle(ChatFragment.createBundle(conversation))
    }

    private fun startCall(isVideoCall: Boolean) {
        val context = context ?: return
        // Missing permissions are requested and the call is not started; the user taps again.
        if (isVideoCall) {
            if (!SystemPermissionUtils.hasVideoCallPermissions(context)) {
                SystemPermissionUtils.requestVideoCallPermissions(activity, VIDEO_CALL_REQUEST)
                return
            }
        } else if (!SystemPermissionUtils.hasAudioCallPermissions(context)) {
            SystemPermissionUtils.requestAudioCallPermissions(activity, AUDIO_CALL_REQUEST)
            return
        }
        // The conversation is fetched only after the needed permissions are granted.
        withConversation { VoIPServiceUtils.startOutgoingCallService(context, it, isVideoCall) }
    }

    /** Gets or creates the conversation with the user, then hands it on on the UI thread. */
    private fun withConversation(action: (Conversation) -> Unit) {
        if (userId < 1) return
        // Set while ChatCreator runs and cleared on both success and error.
        contact?.isLoadingContactButtons = true
        ChatCreator.create(longArrayOf(userId), object : ChatCreator.ChatCreationListener {
            override fun onError(err: Error) {
                GUIUtils.runOnUiThread(activity) {
                    contact?.isLoadingContactButtons = false
                    // The error text is shown only if the fragment still has a context.
                    context?.let { Toast.makeText(it, ServerErrorUtils.resolveErrorMessage(err, it), Toast.LENGTH_LONG).show() }
                }
            }

            override fun onSuccess(encrypted: Boolean, result: Conversation) {
                contact?.isLoadingContactButtons = false
                // The action runs only while the fragment is still added, so a result after
                // leaving the screen opens nothing.
                if (isAdded) action(result)
            }
        })
    }

    companion object {
        private const val USER_ID_ARG = "USER_ID"
        private const val USER_ARG = "USER"
        /**
         * The two request codes differ, one per call type.
         */
        private const val AUDIO_CALL_REQUEST = 1991
        private const val VIDEO_CALL_REQUEST = 1993

        @JvmStatic
        fun createBundle(userId: Long): FragmentCreationBundle = FragmentCreationBundle.Builder(
            ContactViewFragment::class.java,
            TopBarActivity::class.java
        ).putLong(USER_ID_ARG, userId).build()

        @JvmStatic
        fun createBundle(user: User): FragmentCreationBundle = FragmentCreationBundle.Builder(
            ContactViewFragment::class.java,
            TopBarActivity::class.java
        ).putParcelable(USER_ARG, user).build()

        /**
         * Sets the arguments directly, without a host activity, unlike the createBundle methods.
         */
        @JvmStatic
        fun newInstance(user: User): ContactViewFragment = ContactViewFragment().apply {
            arguments = Bundle().apply { putParcelable(USER_ARG, user) }
        }
    }
}
