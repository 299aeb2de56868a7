/*
 * A picker fragment that lets the user choose users, conversations and/or channels. Its nested
 * Builder writes every option into an argument bundle, and parseArguments reads that bundle back
 * into fields and a SelectionUIConfig. bindViews connects the swipe-refresh layout and restores
 * preselected ids, fetching any that the adapter does not yet hold. loadInitialData builds a paged
 * user loader only when users are an allowed kind. confirmSelection packs the selected ids per
 * kind into an Intent and passes it through the overridable onDeliverResult hook.
 */
package de.weldetia.zennolin.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.common.primitives.Longs
import com.google.errorprone.annotations.ForOverride
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.getColorFromAttr
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.observeLiveData
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.other.extensions.sortingPreferences
import de.weldetia.zennolin.other.extensions.unsetInt
import de.weldetia.zennolin.other.extensions.unsetLong
import de.weldetia.zennolin.picker.model.SelectionItem
import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.repository.loading.page.builder.AvailableChannelInvitesLoaderBuilder
import de.weldetia.zennolin.repository.loading.page.builder.UsersListingLoaderBuilder
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.jalvirio.zennolin.stashlog.logMessage
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import kotlin.jvm.JvmOverloads

/**
 * Implements OnRefreshListener so that the swipe-refresh layout, which bindViews registers with
 * `this`, calls onRefresh, and onRefresh reloads the data.
 */
open class SCPickerFragment : BaseSCPickerFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * the [SelectionItem]s which can be selected in this picker
     */
    private val selectionItems: MutableSet<SelectionItem> = mutableSetOf()
    /**
     * Item kinds named in the arguments that isSelectionItemAllowed rejected. They are returned by
     * getPendingTypes and checked by containsExcludedItem, never by getSelectionTypes.
     */
    private val otherSelectionItems: MutableSet<SelectionItem> = mutableSetOf()

    /**
     * The requirements the listed chats and users are checked against, read from the arguments.
     */
    private var selectionUIConfig = SelectionUIModel.SelectionUIConfig()

    /**
     * the maximum amount of items which can be selected
     */
    private var maxSelection: Int = unsetInt()

    /**
     * Set only through Builder.setTitleRes; while it stays unset, resolveTitleRes picks a title.
     */
    @StringRes
    private var titleRes: Int = unsetInt()

    /**
     * Read from ARG_TARGET_ID, falling back to unsetLong() when the key is absent, and handed to
     * whichever user loader loadInitialData builds.
     */
    private var targetId: Long = 0L

    /**
     * Example: no title was given, USER is the only allowed kind and selectionType has a titleRes,
     * so that resource is used. If selectionType is null, its titleRes is null, or the number of
     * allowed kinds is zero or more than one, the result is R.string.invite.
     */
    private val resolveTitleRes: Int?
        @StringRes
        get() = if (titleRes.isUnset()) {
            if (selectionTypes.size == 1) {
                selectionType?.titleRes ?: R.string.invite
            } else {
                R.string.invite
            }
        } else {
            titleRes
        }

    /**
     * Used only by bindViews, to fetch preselected users that the adapter does not contain.
     */
    private val userViewModel: UserViewModel by viewModels<UserViewModel>()

    /**
     * Ids already transformed by Builder.addSelectionItems. Whether this list is empty decides
     * getMinSelection and whether bindViews restores anything.
     */
    private var selectedIds = listOf<Long>()

    /**
     * Mutable because loadInitialData appends the current user's id before passing the list to the
     * loader.
     */
    private var excludedUserIds: MutableList<Long> = mutableListOf()

    override fun getSelectionTypes(): Set<SelectionItem> = selectionItems

    override fun getPendingTypes(): Set<SelectionItem> = otherSelectionItems

    /**
     * Gives a listener only when CONVERSATION is an allowed kind. The listener forwards the scroll
     * state and the vertical delta dy to lazyLoader; otherwise it returns null.
     */
    override fun getScrollListener(): RecyclerView.OnScrollListener? =
        if (!selectionItems.contains(SelectionItem.CONVERSATION)) {
            null
        } else {
            object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    lazyLoader?.onScrollStateChanged(newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    lazyLoader?.onScrolled(dy)
                }
            }
        }

    /**
     * Runs as the last step of parseArguments, after every field and the adapter's selection limit
     * are set, so overrides can read them.
     */
    @ForOverride
    protected open fun onArgumentsParsed() {}

    override fun parseArguments(arguments: Bundle) {
        // selectionType is nullable, as its ?. reads show; its readers fall back to the CONTACTS
        // filter and the invite title when no type is found.
        selectionType =
            UserSelectionType.fromKey(arguments.getString(KEY_USER_SELECTION_TYPE, ""))

        targetId = arguments.getLong(ARG_TARGET_ID, unsetLong())
        titleRes = arguments.getInt(ARG_TITLE_RES, unsetInt())
        maxSelection = arguments.getInt(ARG_MAX_SELECTION, unsetInt())

        // Each key goes through SelectionItem.byKey, and keys it cannot map are dropped. A known
        // item lands in exactly one of the two sets, decided by isSelectionItemAllowed, and
        // because the targets are sets a repeated key counts once.
        if (arguments.containsKey(ARG_SELECTION_TYPES)) {
            val items = arguments.getParcelable<FragmentCreationBundle.ListWrapper<String>>(ARG_SELECTION_TYPES)
                ?.list
            items?.forEach {
                // List entries that are not Strings at runtime are skipped.
                if (it is String) {
                    val item = SelectionItem.byKey(it)
                    if (item != null) {
                        val allowed = isSelectionItemAllowed(item)
                        if (allowed) {
                            selectionItems.add(item)
                        } else {
                            otherSelectionItems.add(item)
                        }
                    }
                }
            }
        }

        if (arguments.containsKey(ARG_SELECTION)) {
            selectedIds = arguments.getParcelable<FragmentCreationBundle.ListWrapper<Long>>(ARG_SELECTION)
                ?.list ?: listOf()
        }

        if (arguments.containsKey(ARG_EXCLUDE_USER_IDS)) {
            excludedUserIds = arguments.getParcelable<FragmentCreationBundle.ListWrapper<Long>>(ARG_EXCLUDE_USER_IDS)
                ?.list?.toMutableList() ?: mutableListOf()
        }

        // getBoolean yields false for an absent key, so each requirement stays off unless the
        // matching Builder only…Targets() method was called.
        val onlyEncrypted: Boolean = arguments.getBoolean(ARG_ONLY_ENCRYPTED)
        val onlyUnencrypted: Boolean = arguments.getBoolean(ARG_ONLY_UNENCRYPTED)
        val onlyWritable: Boolean = arguments.getBoolean(ARG_ONLY_WRITABLE)
        val onlyNonFederalTargets: Boolean = arguments.getBoolean(ARG_ONLY_NonFEDERAL)

        selectionUIConfig = SelectionUIModel.SelectionUIConfig(
            needsEncryption = onlyEncrypted,
            needsUnencrypted = onlyUnencrypted,
            needsWritability = onlyWritable,
            needsNonFederalTarget = onlyNonFederalTargets
        )

        // The parsed limit, unset or not, is handed to the adapter as it stands.
        getAdapter().setSelectionLimit(maxSelection)

        onArgumentsParsed()
    }

    override fun supportsType(item: SelectionItem): Boolean {
        return selectionTypes.contains(item)
    }

    override fun getUserFilterType(): UserFilterType {
        // Without a selectionType the user list falls back to the CONTACTS filter.
        return selectionType?.filterType ?: UserFilterType.CONTACTS
    }

    /**
     * die maximale Anzahl an Elementen, die [SelectionUIModel]s haben dürfen
     */
    override fun getMaxSelection(): Int {
        return maxSelection
    }

    /**
     * method to specify the min amount of items which must be selected.
     * default behaviour checks for the list of preselected ids
     */
    override fun getMinSelection(): Int {
        // Example: opened with preselected ids [4, 7], this returns 0, so the picker can be
        // confirmed without picking anything; with no preselection it returns 1.
        return if (selectedIds.isEmpty()) 1 else 0
    }

    protected fun containsExcludedItem(item: SelectionItem): Boolean {
        // Checks the kinds that isSelectionItemAllowed rejected, not the allowed ones.
        return getPendingTypes().contains(item)
    }

    protected open fun isSelectionItemAllowed(item: SelectionItem): Boolean {
        // The default admits every kind, so otherSelectionItems stays empty unless a subclass
        // overrides this.
        return true
    }

    @ForOverride
    protected open fun onDeliverResult(resultData: Intent, listener: PreResultListener) {
        listener.onResult(true)
    }

    override fun confirmSelection() {
        // Apply is turned off before any of the early returns below.
        setApplyEnabled(false)
        val activity = this.activity as? FullScreenDialogInterface<*> ?: return
        val groups = getAdapter().getSelectedItemIdsByType()
        this.activity?.let { hideKeyboard(it) }
        // With nothing selected the host receives a null result and no Intent is built.
        if (groups.isEmpty()) {
            activity.onDialogResult(null)
            return
        }
        // Example: users 5 and 9 are selected and no conversations, so the Intent carries the
        // message text plus USER.key mapped to [5, 9]. Kinds with null or empty id lists get no
        // extra.
        val resultData = Intent()
        resultData.putExtra("key_picker_message", messageText)
        groups.keys.forEach {
            val value = groups[it]
            if (!value.isNullOrEmpty()) {
                resultData.putExtra(it.key, Longs.toArray(value))
            }
        }

        // The closure built here is the listener that the onDeliverResult hook must invoke to
        // finish.
        onDeliverResult(
            resultData,
            SCPickerFragmentActionMenuApplyClosure(activity, resultData)
        )
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onUnsupportedClick(item: SelectionUIModel) {
        // Delegates so that subclasses can change the reaction by overriding showSelectionError.
        showSelectionError(item)
    }

    /**
     * Shows a dialog explaining why the given element can't be selected.
     *
     * @param model  das geklickte Element
     */
    protected open fun showSelectionError(model: SelectionUIModel) {
        super.onUnsupportedClick(model)
        val context = context ?: return
        val chat = model as? SelectionUIModel.ChatSelection
        val encrypted = when (model) {
            is SelectionUIModel.ChatSelection -> model.isEncrypted
            is SelectionUIModel.UserSelection -> model.isEncrypted
            else -> false
        }

        // The checks run in order and the first match wins. Example: a chat that lacks the
        // required membership and is also federal only shows the permission message. Only a
        // ChatSelection can hit the first two branches. For any other model, the encrypted flag
        // alone chooses between the two encryption messages, and an unknown model type counts as
        // unencrypted.
        val (title, body) = when {
            chat != null && !chat.hasRequiredMembership -> {
                R.string.permission_not_allowed_title to R.string.permission_not_allowed
            }
            chat != null && !chat.isFederationAllowed -> {
                R.string.error_federal_channel_selected_title to R.string.error_federal_channel_selected_message
            }
            encrypted -> {
                R.string.error_encrypted_chat_not_supported_title to R.string.error_encrypted_chat_not_supported_body
            }
            else -> {
                R.string.error_unencrypted_chat_not_supported_title to R.string.error_unencrypted_chat_not_supported_body
            }
        }

        createDialogBuilder(context)
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun initDataSource() {
        super.initDataSource()
        // Clears the refresh spinner once the base class has set up the data source.
        refreshLayout.isRefreshing = false
    }

    override fun onRefresh() {
        reloadData()
    }

    override fun loadInitialData() {
        // No paged loader exists unless USER is among the allowed kinds. CHANNEL_INVITE pickers
        // list the invitable users for targetId; all other types list users mapped to selections
        // with the same config.
        pagedLoader = if (!supportsType(SelectionItem.USER)) {
            null
        } else {
            val builder = if (selectionType == UserSelectionType.CHANNEL_INVITE) {
                AvailableChannelInvitesLoaderBuilder(targetId)
                    .withAdapter(adapter)
            } else {
                UsersListingLoaderBuilder<SelectionUIModel>(targetId) {
                    SelectionUIModel.createUserSelectionsWithConfig(*it.toTypedArray(), config = selectionUIConfig)
                }
                    .withKeyHashes(true)
                    .withLiteOutput(true)
                    .withAdapter(adapter)
                    .also {
                        // Except in POLLS pickers, the current user is appended to the exclusions.
                        if (selectionType != UserSelectionType.POLLS)
                            excludedUserIds.add(ownUserId())

                        // The exclusion list is passed to the loader only when it holds at least
                        // one id.
                        if (excludedUserIds.isNotEmpty()) {
                            it.withUserIDs(excludedUserIds)
                        }
                    }
            }

            // Search text, sort key, sort order and the preselected ids apply to both loader
            // kinds.
            builder
                .withSearch(searchText)
                .withSorting(
                    sortingPreferences().sortBy,
                    Settings.getInstance().getUISettings().sortOrder
                )
                .withGroupIDs(getSelectedIds())
                .withStatusListener(object : PagedLoadingStatusListener<IUser> {

                    override fun onLoadStarted() {
                        setProgressVisible(true)
                    }

                    // Hides the progress indicator and asks viewModel to remove the USER item.
                    override fun onDataLoaded(models: Collection<IUser>?) {
                        setProgressVisible(false)
                        viewModel?.removeItem(SelectionItem.USER)
                    }

                    override fun onError(error: Error) {
                        setProgressVisible(false)
                        // The error is shown only while the fragment has an activity; otherwise
                        // onError ends silently.
                        GUIUtils.showError(activity ?: return, error, Toast.LENGTH_LONG)
                    }
                })
                .build()
        }
    }

    /**
     * Uses the same selectionUIConfig as the listed items, so restored chats are checked against
     * the same requirements.
     */
    private fun onConversationsLoaded(conversations: List<BaseChat>) {
        val selections = SelectionUIModel.chatsToSelections(*conversations.toTypedArray(), config = selectionUIConfig)
        restoreItems(selections)
    }

    private fun onChannelsLoaded(channels: List<BaseChat>) {
        val selections = SelectionUIModel.chatsToSelections(*channels.toTypedArray(), config = selectionUIConfig)
        restoreItems(selections)
    }

    fun showPickerTitle() {
        val context = context ?: return
        // Without a context or a resolved title the app bar title is left as it is.
        val resolvedTitleRes = resolveTitleRes ?: return
        appBarModel.setTitleFromResource(context, resolvedTitleRes)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) = showPickerTitle()

    override fun bindViews(view: View, context: Context) {
        super.bindViews(view, context)
        refreshLayout = view.findViewById(R.id.swipeRefresh)
        refreshLayout.setColorSchemeColors(context.getColorFromAttr(R.attr.progressbarTint))
        refreshLayout.setOnRefreshListener(this)
        // Everything after this point deals only with restoring a preselection.
        if (selectedIds.isEmpty()) return

        // the following will only work
        // if selected Ids are items of our adapter
        val adapter = getAdapter()
        adapter.setSelectedIds(selectedIds)

        // Example: selectedIds [1, 2, 3] where the adapter finds items 1 and 3, so itemsToAdd
        // becomes {2}.
        val selections = adapter.findItems(selectedIds) ?: emptyList()
        if (selections.size == selectedIds.size) {
            return
        }

        val itemsToAdd = HashSet(selectedIds)
        itemsToAdd.removeAll(selections.mapTo(HashSet()) { it.id })
        // Missing ids are fetched only when exactly one kind is allowed, because an id alone does
        // not say which kind to load.
        if (selectionTypes.size != 1) {
            logMessage(this, "Chips can't be added for different selection items if they aren't showing in adapter.")
            return
        }
        val selectionItem = selectionTypes.first()
        // The stored ids came from transformIDs in the Builder; reTransformID is applied to each
        // before it is looked up.
        val listToAdd = itemsToAdd.map { selectionItem.reTransformID(it) }
        if (listToAdd.isEmpty()) return

        when (selectionItem) {
            // Observed with the view's lifecycle owner. An error is logged but any data that came
            // with it is still used, and a null or empty result restores nothing.
            SelectionItem.USER -> observeLiveData(
                userViewModel.getUsersByIds(listToAdd.toSet()),
                viewLifecycleOwner
            ) { resource ->
                if (resource.isError()) {
                    resource.error.logApiError()
                }
                val users = resource.data
                if (users.isNullOrEmpty()) return@observeLiveData
                restoreItems(
                    SelectionUIModel.createUserSelectionsWithConfig(*users.toTypedArray(), config = selectionUIConfig)
                )
            }
            SelectionItem.CONVERSATION -> {
                ChatDataManager.getConversations(listToAdd) {
                    onConversationsLoaded(it)
                }
            }
            SelectionItem.CHANNEL -> {
                ChatDataManager.getChannels(listToAdd) {
                    onChannelsLoaded(it)
                }
            }
            else -> Unit
        }
    }

    /**
     * The hook behind onDeliverResult; its success flag is what the hook passes to complete the
     * picker.
     */
    interface PreResultListener {
        fun onResult(success: Boolean)
    }

    /**
     * Every option is kept in fields or in the base bundle until build writes it out under the
     * keys that parseArguments reads.
     */
    open class Builder
    @JvmOverloads
    constructor(
        private val fallbackActivity: Class<out Activity?> = FullscreenTopbarDialog::class.java,
        fragmentClass: Class<out Fragment?> = SCPickerFragment::class.java
    ) : FragmentCreationBundle.Builder(fragmentClass, fallbackActivity) {

        // A set, so repeated calls for the same kind store its key once.
        private val selectionItems = mutableSetOf<String>()
        // Collects transformed ids across calls; parseArguments reads them back as selectedIds.
        private val selectionKeys = mutableListOf<Long>()
        // Null until excludeUserIds is called; while it is null, build writes no exclusion list.
        private var excludeKeys: List<Long>? = null

        // A null collection is ignored. This only preselects ids and does not make the item kind
        // selectable; that needs one of the add…Item or setUserSelectionType calls.
        fun addSelectionItems(item: SelectionItem, notTransformedIDs: Collection<Long>?): Builder {
            notTransformedIDs?.let { id ->
                selectionKeys.addAll(item.transformIDs(id.toList()))
            }
            return this
        }

        fun setUserSelectionType(type: UserSelectionType): Builder {
            // Setting a user selection type also makes USER a selectable kind.
            selectionItems.add(SelectionItem.USER.key)
            putString(
                KEY_USER_SELECTION_TYPE,
                type.key
            )
            return this
        }

        fun addConversationItem(): Builder {
            selectionItems.add(SelectionItem.CONVERSATION.key)
            return this
        }

        fun addChannelItem(): Builder {
            selectionItems.add(SelectionItem.CHANNEL.key)
            return this
        }

        fun setTitleRes(@StringRes titleRes: Int): Builder {
            putInt(
                ARG_TITLE_RES,
                titleRes
            )
            return this
        }

        fun setMaxSelection(maxSelection: Int): Builder {
            putInt(
                ARG_MAX_SELECTION,
                maxSelection
            )
            return this
        }

        fun onlyEncryptedTargets(): Builder {
            putBoolean(
                ARG_ONLY_ENCRYPTED,
                true
            )
            return this
        }

        fun onlyUnencryptedTargets(): Builder {
            putBoolean(
                ARG_ONLY_UNENCRYPTED,
                true
            )
            return this
        }

        fun onlyWritableTargets(): Builder {
            putBoolean(
                ARG_ONLY_WRITABLE,
                true
            )
            return this
        }

        fun onlyNonFederalTargets(): Builder {
            putBoolean(
                ARG_ONLY_NonFEDERAL,
                true
            )
            return this
        }

        fun excludeUserIds(excludedUserIDs: List<Long>): Builder {
            // Replaces any earlier list instead of merging with it.
            excludeKeys = excludedUserIDs
            return this
        }

        fun setTargetId(targetId: Long): Builder {
            putLong(
                ARG_TARGET_ID,
                targetId
            )
            return this
        }

        override fun build(): FragmentCreationBundle {
            setFallbackActivity(fallbackActivity)

            // Selection types and preselected ids are always written, even when empty, while
            // exclusions are written only when set; the id lists use the primitive long type.
            excludeKeys?.let {
                putList(ARG_EXCLUDE_USER_IDS, it, Long::class.javaPrimitiveType)
            }
            val selectionTypes = ArrayList(selectionItems)
            putList(ARG_SELECTION_TYPES, selectionTypes, String::class.java)
            putList(ARG_SELECTION, selectionKeys, Long::class.javaPrimitiveType)
            return super.build()
        }
    }

    companion object {

        /**
         * These keys are shared by the Builder's writes and parseArguments' reads, so both must
         * keep using the same constants.
         */
        private const val ARG_EXCLUDE_USER_IDS = "key_excluded_user_ids"
        private const val ARG_SELECTION_TYPES = "key_selection_item"
        private const val ARG_SELECTION = "key_selection"
        private const val ARG_TITLE_RES = "key_title"
        private const val ARG_MAX_SELECTION = "key_max"

        private const val ARG_ONLY_ENCRYPTED = "key_only_encrypted_targets"
        private const val ARG_ONLY_UNENCRYPTED = "key_only_unencrypted_targets"
        private const val ARG_ONLY_WRITABLE = "key_only_writable_targets"
        private const val ARG_ONLY_NonFEDERAL = "key_only_non_federal_targets"

        private const val ARG_TARGET_ID = "key_id"
        private const val KEY_USER_SELECTION_TYPE = "key_user_selection_type"
    }
}
