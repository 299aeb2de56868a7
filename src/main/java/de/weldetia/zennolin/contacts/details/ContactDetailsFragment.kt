/*
 * Shows the details screen for one user, either someone else's contact or the signed-in user's own
 * profile, as rows in a RecyclerView driven by ContactDetailsAdapter. readArguments runs first: it
 * fixes the user id, from a passed user or a bare id, and starts the signing-key lookup.
 * observeData then fills the adapter header and rows from the verified-user record, user
 * attributes, company names and, when the feature is on, online status. The fields userId,
 * verifiedUser and publicKeyInfo are shared between these observers, and updateHeader combines
 * them into the header's verification status. Menu, permission and activity results start block,
 * report, call and avatar-upload actions.
 */
package de.weldetia.zennolin.contacts.details

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.chat.OptionsMenuItem
import de.weldetia.zennolin.companies.CompanyViewModel
import de.weldetia.zennolin.contacts.details.model.ContactActionHandler
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.UserAttribute.Companion.toUserAttribute
import de.weldetia.zennolin.contacts.details.model.ContactViewModel
import de.weldetia.zennolin.databinding.FragmentContactDetailsBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.dialogs.file_preview.model.FileTargetData
import de.weldetia.zennolin.extensions.alertDialogBuilder
import de.weldetia.zennolin.extensions.logConnectionError
import de.weldetia.zennolin.fragments.settings.profil.ImageEditorFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.other.extensions.observeNonNull
import de.weldetia.zennolin.other.extensions.observeRefreshing
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.other.extensions.resolveColorAttr
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.other.extensions.userSettings
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.account.Status
import de.weldetia.zennolin_api.model.user.IUser
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.report.ReportDialogProvider
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel

class ContactDetailsFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    MenuProvider {

    /**
     * Assigned in onCreateView, so setupViews and onRefresh may only run after the view has been
     * inflated.
     */
    private lateinit var binding: FragmentContactDetailsBinding

    companion object {
        private const val USER_ID_ARG = "USER_ID"
        private const val USER_ARG = "USER"

        /**
         * Builds the launch bundle from an id alone, so the screen has to load the user itself
         * before the header can show anything.
         */
        @JvmStatic
        fun createBundle(userId: Long): FragmentCreationBundle = FragmentCreationBundle.Builder(
            ContactDetailsFragment::class.java,
            TopBarActivity::class.java
        )
            .putLong(USER_ID_ARG, userId)
            .addClass(ActionBarInterface::class.java)
            .addClass(TopBarActivity::class.java)
            .build()

        /**
         * Stores the full user under USER_ARG, which readArguments checks before the id key, so
         * the header has a user before any load finishes.
         */
        @JvmStatic
        fun createBundle(user: IUser): FragmentCreationBundle = FragmentCreationBundle.Builder(
            ContactDetailsFragment::class.java,
            TopBarActivity::class.java
        ).putParcelable(USER_ARG, user as Parcelable)
            .addClass(ActionBarInterface::class.java)
            .addClass(TopBarActivity::class.java)
            .build()
    }

    /**
     * Created in readArguments only when the id is valid and an adapter exists; until then call
     * and other contact actions through it do nothing.
     */
    private var actionHandler: ContactActionHandler? = null
    /**
     * Signing key of the shown user, written by the key observer in readArguments, even on error,
     * and read by updateHeader.
     */
    private var publicKeyInfo: IPublicKeyInfo? = null
    /**
     * Backing field of user; the adapter and currentUser read it directly.
     */
    private var verifiedUser: VerifiedUser? = null
    /**
     * Set to true once a picked image has been handed to the image editor dialog.
     */
    private var imageResultPending = false

    /**
     * The adapter is built on first access, which is null while the fragment has no context, and
     * it takes actionHandler, userId and verifiedUser as they are at that moment. readArguments
     * sets the id or user before touching contactAdapter, so the adapter gets that id; it gets a
     * null handler, and the handler is assigned to it afterwards.
     */
    private val adapterLazy = lazy { context?.let { ContactDetailsAdapter(it, actionHandler, userId, verifiedUser) } }
    internal val contactAdapter: ContactDetailsAdapter? by adapterLazy

    // region ViewModels
    private val contactViewModelLazy = lazy { ViewModelProvider(this).get(ContactViewModel::class.java) }
    private val userViewModelLazy = lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    private val accountSettingsViewModelLazy = lazy { ViewModelProvider(this).get(AccountSettingsViewModel::class.java) }
    private val onlineStatusViewModelLazy = lazy { ViewModelProvider(this).get(UserOnlineStatusViewModel::class.java) }
    private val companyViewModelLazy = lazy { ViewModelProvider(this).get(CompanyViewModel::class.java) }

    /**
     * Each view model is scoped to this fragment and created on first read through its lazy.
     */
    private val contactViewModel: ContactViewModel by contactViewModelLazy
    private val userViewModel: UserViewModel by userViewModelLazy
    private val accountSettingsViewModel: AccountSettingsViewModel by accountSettingsViewModelLazy
    private val onlineStatusViewModel: UserOnlineStatusViewModel by onlineStatusViewModelLazy
    private val companyViewModel: CompanyViewModel by companyViewModelLazy
    // endregion

    private var userId: Long = invalidId()
        /**
         * If a user is already loaded and the new id differs from that user's id, the loaded user
         * is dropped through the user setter.
         */
        private set(value) {
            field = value
            if (currentUser != null && currentUser?.id != field) {
                user = null
            }
        }

    /**
     * Null until a user is passed in the arguments or delivered by loadVerifiedUser.
     */
    private val currentUser: IUser?
        get() = verifiedUser?.user

    private var user: VerifiedUser?
        get() = verifiedUser
        /**
         * Keeps userId equal to the stored user's id, and compares first so the userId setter only
         * runs on a real change; for a non-null value, that setter then sees matching ids and
         * keeps the user.
         */
        private set(value) {
            verifiedUser = value
            // A null user resets the id to the invalid marker, which makes shouldInitViews
            // return false.
            val id = value?.user?.id ?: invalidId()
            if (userId != id) {
                userId = id
            }
        }

    /**
     * If the parcelable is absent or User_Room.fromUser returns null, the method returns with
     * userId still invalid, so shouldInitViews is false and no data is observed.
     */
    override fun readArguments(arguments: Bundle) {
        if (arguments.containsKey(USER_ARG)) {
            val parcelable = arguments.getParcelable<Parcelable>(USER_ARG) as IUser? ?: return
            val room = User_Room.fromUser(parcelable) ?: return
            this.user = VerifiedUser(room, null)
        } else {
            userId = arguments.getLong(USER_ID_ARG)
        }
        // Nothing below runs without an adapter, so with no context there is neither an action
        // handler nor a key lookup.
        contactAdapter?.let { adapter ->
            if (!userId.isInvalidId()) {
                actionHandler = ContactActionHandler(this, adapter, userId, null)
                adapter.contactActionHandler = actionHandler

                // Loading emissions are skipped. An error shows its message and leaves
                // publicKeyInfo as the error's data, while success with no key only logs.
                userViewModel.getUserPublicKey(userId, KeyPairType.SIGNING).observe(viewLifecycleOwner) { res ->
                    if (res.isLoading()) {
                        return@observe
                    }
                    publicKeyInfo = res.data
                    if (res.isError()) {
                        res.showMessage(safeContext)
                    } else {
                        val info = publicKeyInfo
                        if (info == null) {
                            logError("No public keys retrieved for user: $userId")
                        } else {
                            // The fingerprint is built from the key's JWK and handed to the action
                            // handler; the header is then refreshed so the verification status can
                            // use the new key.
                            actionHandler?.fingerprint = (
                                PublicKeyFingerprint.Builder().setPublicKeyJwk(info.publicKey).build()
                            )

                            updateHeader(contactAdapter?.header)
                        }
                    }
                }
            }

            // The contact buttons stay in loading state until observeData receives an error or
            // data from the API.
            adapter.header?.setLoadingContactButtons(true)
        }
    }

    /**
     * Only a ContactHeader carries a verification status. If the verified key and the current key
     * are both known, the status comes from comparing them; otherwise, for example while the key
     * is still loading, getVerificationStatus(userId) supplies it.
     */
    private fun updateHeader(header: ContactDetailsUIModel.Header?) {
        header ?: return
        if (header is ContactDetailsUIModel.ContactHeader) {
            val verifiedKey = verifiedUser?.verifiedPublicKey
            val publicKey = publicKeyInfo
            // Compare the verified key with the current one when both are known
            val status = if (verifiedKey != null && publicKey != null) {
                contactViewModel.verifyPublicKey(verifiedKey, publicKey)
            } else {
                null
            }
            header.verificationStatus = status ?: contactViewModel.getVerificationStatus(userId)
        }
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        // Each emission updates the header. An error marks it unloaded, stops the button spinner
        // and logs the error; null data only marks it unloaded.
        contactViewModel.loadVerifiedUser(userId, DataHolder.CallSource.USER).observe(lifecycleOwner) {
            contactAdapter?.let { adapter ->
                adapter.header?.let { header ->
                    when {
                        it.isError() -> {
                            header.setLoaded(false)
                            header.setLoadingContactButtons(false)
                            it.error?.let { error -> logConnectionError(error) }
                        }
                        it.data == null -> header.setLoaded(false)
                        else -> {
                            // Data from other sources is shown at once, but the header counts as
                            // loaded and the buttons become active only when the data comes from
                            // the API.
                            if (it.dataSource == DataSource.API) {
                                header.setLoadingContactButtons(false)
                                header.setLoaded(true)
                            }
                            user = it.data
                            // On the signed-in user's own profile, the global user information
                            // takes over the status of the freshly loaded user.
                            if (ownUserId() == userId) {
                                userInformation().status = currentUser?.userStatus?.let { Status(it) }
                            }
                            // The adapter and the header get the new user before updateHeader
                            // runs, so the verification status uses the new verified key.
                            contactAdapter?.verifiedUser = user
                            header.user = currentUser
                            updateHeader(header)
                        }
                    }
                }
            }
        }

        if (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE")) {
            // Each emitted value sets the header's online badge; nothing is observed when the
            // feature flag is off.
            onlineStatusViewModel.observeOnlineStatus(userId)
                .observe(lifecycleOwner) {
                    contactAdapter?.header?.isOnline = it
                }
        }

        // Loaded in the background; only successful, non-null lists that differ from the adapter's
        // current list change any rows.
        contactViewModel.loadUserAttributes(userId, DataHolder.CallSource.BACKGROUND).observe(lifecycleOwner) {
            if (!it.isSuccess()) {
                return@observe
            }
            val attributes = it.data ?: return@observe
            if (contactAdapter?.userAttrList == attributes) {
                return@observe
            }

            val context = context ?: return@observe
            // The rows of the previous list are removed first, so a changed list replaces them.
            val previous = contactAdapter?.userAttrList.orEmpty()
            // Rows are removed by mapping the old attributes again, so removal depends on
            // toUserAttribute giving equal models for equal attributes.
            contactAdapter?.removeItems(previous.map { ua -> ua.toUserAttribute(context) })
            contactAdapter?.addItems(
                attributes.map { ua -> ua.toUserAttribute(context) }
            )

            // Company ids are collected into a set, so each company name is requested once even
            // when several attributes share it; companies of the previous list are observed already.
            observeCompanies(
                lifecycleOwner,
                attributes.map { attr -> attr.companyID }.toSet() - previous.map { attr -> attr.companyID }.toSet()
            )
            // Stored last, so the next emission's equality check and removal work from the list
            // that is now shown.
            contactAdapter?.userAttrList = attributes
        }
    }

    /**
     * Starts one observer per id, and each emission that has a name adds a Company row with that
     * name and id.
     */
    private fun observeCompanies(lifecycleOwner: LifecycleOwner, companyIDs: Set<Long>) {
        for (id in companyIDs) {
            companyViewModel.getCompanyName(id)
                .observeNonNull(lifecycleOwner) {
                    val name = it.data
                    if (name != null) {
                        contactAdapter?.addItem(ContactDetailsUIModel.Company(name, id))
                    }
                }
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, getTitleResId())
    }

    /**
     * The title is the profile title only when the id is the signed-in user's own id.
     */
    private fun getTitleResId() =
        if (ownUserId() == userId) R.string.title_profile else R.string.contact

    /**
     * Attaches the lazily built adapter to a vertical list, tints the refresh spinner from the
     * theme attribute and makes this fragment the refresh listener.
     */
    override fun setupViews(view: View, context: Context) {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = contactAdapter
            addItemDecoration(MaterialItemDecoration(view.context))
        }

        binding.swipeRefresh.setColorSchemeColors(context.resolveColorAttr(R.attr.progressbarTint))
        binding.swipeRefresh.setOnRefreshListener(this)
    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) { }

    /**
     * Views are set up only for a known user and when an adapter could be built.
     */
    override fun shouldInitViews() =
        !userId.isInvalidId() && contactAdapter != null

    /**
     * Block and report entries are offered only for other users, and the provider is tied to the
     * view lifecycle while it is resumed.
     */
    override fun setupMenu(menuHost: MenuHost) {
        if (ownUserId() != userId) {
            menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    override fun hasTopBar(): Boolean = true
    override fun shouldShowBackButton(): Boolean = true

    /**
     * Reacts only to RESULT_OK while hosted in the app's FragmentActivity, and only when
     * ComponentUtils finds a file provider in the result. The picked file then opens in a
     * fullscreen image editor, and its listener clears the header's uploading state on the calling
     * fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logDebug("onActivityResult")
        if (resultCode == Activity.RESULT_OK) {
            val activity = this.activity as? de.weldetia.zennolin.activities.FragmentActivity ?: return
            logDebug("onActivityResult - RESULT_OK")
            val provider = ComponentUtils.getFileProviderFromResult(activity, requestCode, resultCode, data) ?: return
            imageResultPending = true
            FullscreenTopbarDialog.Builder(activity, 5000)
                .setContent(ImageEditorFragment.createProfileBundle(provider))
                .setFallbackResultListener(ActivityResultCallback())
                .setListener { caller, _, _ ->
                    (caller as? ContactDetailsFragment)?.contactAdapter?.header?.setUploading(false)
                }
                .show(ContactDetailsFragment::class.java, fragmentTag)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Also checked here, because setupMenu skips registering the provider for the own profile
        // only.
        if (ownUserId() == userId) return

        with(userSettings()) {
            // Each entry uses the OptionsMenuItem value as both its item id and its order, which
            // onMenuItemSelected maps back with valueOf.
            if (blockUsersEnabled2) {
                val blockUserItem = OptionsMenuItem.BLOCK_USER

                menu.add(
                    Menu.NONE, blockUserItem.value, blockUserItem.value, R.string.block_user
                )
            }

            if (reportUsersEnabled2) {
                val reportUserItem =
                    OptionsMenuItem.REPORT_USER

                menu.add(
                    Menu.NONE,
                    reportUserItem.value,
                    reportUserItem.value,
                    R.string.report_user
                )
            }
        }
    }

    /**
     * Returns true for the two entries added in onCreateMenu and false for any other item.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (OptionsMenuItem.valueOf(menuItem.itemId)) {
            OptionsMenuItem.BLOCK_USER -> {
                showBlockUserDialog()
                true
            }
            OptionsMenuItem.REPORT_USER -> {
                showReportDialog()
                true
            }
            else -> false
        }
    }

    /**
     * Blocking starts only from the positive button; its result is observed on the view lifecycle,
     * and the negative button just closes the dialog.
     */
    private fun showBlockUserDialog() {
        context?.alertDialogBuilder(true)
            ?.setTitle(R.string.dialog_block_user_title)
            ?.setMessage(R.string.dialog_block_user_description)
            ?.setIcon(R.drawable.outline_person_off_24)
            ?.setPositiveButton(R.string.dialog_block_user_button_positive) { _, _ ->
                userViewModel.blockUser(userId).observe(
                    viewLifecycleOwner,
                    FunctionObserver(DismissOnSuccessLambda(this@ContactDetailsFragment))
                )
            }
            ?.setNegativeButton(R.string.dialog_block_user_button_negative, null)
            ?.show()
    }

    /**
     * The dialog shows progress before the request starts, and the report result is observed on
     * the dialog's own lifecycle, so observation stops once the dialog is gone.
     */
    private fun showReportDialog() {
        ReportDialogProvider.showReportUserDialog(this@ContactDetailsFragment) {
            it.setProgress(true)

            userViewModel.reportUser(userId, it.inputText).observe(
                it,
                FunctionObserver(ReportUserLambda(it, this@ContactDetailsFragment))
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContactDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val context = context

        // Request code 1991 starts a voice-only call once the microphone is granted, code 1993
        // starts a call with video once call permissions are granted, and any other code is handed
        // to the shared file-permission handling for conversations.
        when (requestCode) {
            1991 -> {
                if (context == null) {
                    logWarning("Context is null")
                    return
                }
                if (SystemPermissionUtils.hasMicrophonePermission(context)) {
                    actionHandler?.startVoipCall(false)
                    return
                }
                // If a rationale can still be shown, nothing else happens; the denied dialog
                // appears only when the system will not ask again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    return
                }
                SystemPermissionUtils.showPermissionDeniedDialog(context, Manifest.permission.RECORD_AUDIO, null)
            }
            1993 -> {
                if (context == null) {
                    logWarning("Context is null")
                    return
                }
                if (SystemPermissionUtils.hasCallPermissions(context)) {
                    actionHandler?.startVoipCall(true)
                    return
                } else {
                    // Pick the first permission that is missing without a rationale to show
                    val permissionToCheck = when {
                        shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                            || SystemPermissionUtils.hasMicrophonePermission(context) -> {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                                || SystemPermissionUtils.hasCameraPermission(context)
                            ) {
                                null
                            } else  {
                                Manifest.permission.CAMERA
                            }
                        }
                        else -> Manifest.permission.RECORD_AUDIO
                    } ?: return

                    SystemPermissionUtils.showPermissionDeniedDialog(context, permissionToCheck, null)
                }
            }
            else -> {
                // Granted results go to the generic handler with the activity as BaseActivity;
                // denied ones go through handleDeniedPermissions with the same conversation file
                // target wrapped in FileTargetData.
                if (SystemPermissionUtils.arePermissionsGranted(requestCode, permissions, grantResults)) {
                    SystemPermissionUtils.onRequestPermissionsResult(
                        activity as? BaseActivity, requestCode, permissions, grantResults,
                        ComponentUtils.FileTarget.findBy(ChatType.CONVERSATION)
                    )
                } else {
                    val baseActivity = activity as? BaseActivity
                    ComponentUtils.FileTarget.findBy(ChatType.CONVERSATION).let {
                        SystemPermissionUtils.handleDeniedPermissions(
                            baseActivity, requestCode, permissions, grantResults,
                            FileTargetData(it)
                        )
                    }
                }
            }
        }
    }

    /**
     * Reloads the user and the attributes with the USER call source, which the background
     * attribute load in observeData does not use, and passes both requests to observeRefreshing on
     * the swipe layout; the online status is refreshed only when its feature flag is on.
     */
    override fun onRefresh() {
        binding.swipeRefresh.observeRefreshing(
            viewLifecycleOwner,
            contactViewModel.loadVerifiedUser(userId, DataHolder.CallSource.USER),
            contactViewModel.loadUserAttributes(userId, DataHolder.CallSource.USER)
        )

        if (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE")) {
            onlineStatusViewModel.refreshOnlineStatus(userId)
        }
    }

    /** Leaves the contact screen, e.g. once its user is blocked. */
    fun dismissDialog() = goBack()

    /**
     * Does nothing when the fragment is detached from its activity; otherwise it uploads the
     * bitmap through the account settings view model and observes the result on the view
     * lifecycle.
     */
    fun updateProfileImage(image: Bitmap) {
        val activity = this.activity ?: return
        accountSettingsViewModel.uploadAvatar(image).observe(
            viewLifecycleOwner,
            FunctionObserver(AvatarUploadLambda(activity, this, image))
        )
    }
}
