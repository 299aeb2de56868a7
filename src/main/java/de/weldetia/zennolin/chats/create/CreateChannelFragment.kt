/*
 * Drives the screen for creating a new channel or editing an existing one. The companion's bundle
 * may carry a stored channel under "key_chat". readArguments restores it, initViewModel seeds an
 * activity-scoped CreateChannelViewModel with it, and bindViewModel wires a Handler and the
 * model's modifierModel into the data-binding layout. The Handler's primary click either creates a
 * channel or updates one, then observes the result with the view lifecycle. After creation it
 * opens the chat, or uploads the image held in channelImage if one is set. Image picking goes
 * through a bottom sheet, and an OK activity result opens the image editor dialog.
 */
package de.weldetia.zennolin.chats.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.adapter.SpinnerStringResAdapter
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.chats.channel.CreateChannelViewModel
import de.weldetia.zennolin.customs.views.ChatImageView
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.fragments.WebViewFragment
import de.weldetia.zennolin.fragments.settings.profil.ProfileImageEditorFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel
import de.weldetia.zennolin.other.extensions.isNotFalse
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.other.extensions.observeResourceWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.max

class CreateChannelFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createBundle(channel: Channel? = null): FragmentCreationBundle {
            val fragmentBundleBuilder = FragmentCreationBundle.Builder(
                CreateChannelFragment::class.java,
                TopBarActivity::class.java
            )
            if (channel != null) {
                // The channel is stored as a Channel_Room parcelable, which is the type
                // readArguments reads back under the same key.
                fragmentBundleBuilder.putParcelable(
                    "key_chat",
                    Channel_Room.fromChannel(channel)
                )
            }
            return fragmentBundleBuilder.build()
        }

        /** For callers that hold the stored channel. */
        @JvmStatic
        fun createBundle(channel: Channel_Room?): FragmentCreationBundle = createBundle(channel?.toChannel())
    }

    /**
     * Channel being edited, or null when none was passed; it must be set before initViewModel
     * runs, because the view model factory reads it.
     */
    internal var channel: Channel_Room? = null
    private lateinit var binding: FragmentCreateChannelBinding
    internal var viewModel: CreateChannelViewModel? = null
    /**
     * Image chosen for the channel; onPrimaryClick reads it to decide whether to upload after
     * creation, and uploadChannelImage sends it.
     */
    internal var channelImage: Bitmap? = null

    /** The loading state, shown by the progress indicator. */
    internal var loading = false
        set(value) {
            // Every assignment calls showProgress, even when the value does not change.
            field = value
            showProgress(value)
        }

    internal fun resetChannelImage() {
        // Because updateAvatar gets no bitmap here, the avatar falls back to the existing
        // channel's image or the hash icon.
        channelImage = null
        updateAvatar()
    }

    override fun showsOptionsMenu(): Boolean {
        return true
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        if (arguments.containsKey("key_chat")) {
            // Only an argument that is present overwrites channel, so a missing key keeps whatever
            // value it already had.
            channel = arguments.getParcelable<Channel_Room>("key_chat")
        }
    }

    override fun bindViewModel(savedInstanceState: Bundle?) {
        super.bindViewModel(savedInstanceState)
        // Bind models depending on properties of the fragment
        binding.setHandler(Handler())
        binding.setModel(viewModel?.modifierModel)
    }

    override fun initViewModel(): Boolean {
        // Scoped to the host activity, so other fragments in that activity that use the same class
        // get this same model instance; the factory only matters the first time it is created.
        viewModel =
            hostActivity?.run {
                val factory = CreateChannelViewModel.ChannelFactory(channel)
                ViewModelProvider(this, factory)
                    .get(CreateChannelViewModel::class.java)
            }
        // Returns false if the model could not be found or created
        return viewModel?.modifierModel != null
    }

    override fun onViewReady(view: View, context: Context) {
        binding.firstLabel.setOnClickListener { view -> openTypeSpinner(view) }
        val channelTypeSpinner = binding.typeSpinner
        channelTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The chosen type is written to modifierModel only while isValid() is true, so in
                // the other state spinner selections leave the model unchanged.
                if (viewModel?.isValid().isTrue()) {
                    viewModel?.modifierModel?.also {
                        it.channelType = parent?.getItemAtPosition(position) as ChannelType
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val channelTypes = CompanyPermissionUtils.getCreateableChannelTypes()
        // With no type the user may create, a permission message is shown and the screen leaves
        // before any adapter or avatar is set up.
        if (channelTypes.isEmpty()) {
            CompanyPermissionUtils.showPermissionDenied(channelTypeSpinner.context)
            navigateBack()
            return
        }
        val typeAdapter = SpinnerStringResAdapter(context, channelTypes)
        channelTypeSpinner.adapter = typeAdapter
        // A negative position from the lookup, such as -1 when INVITATION is not offered, is
        // clamped to 0. For types [X, INVITATION] this selects 1; for [X, Y] it selects 0.
        val selection = max(0, typeAdapter.getPosition(ChannelType.INVITATION))
        channelTypeSpinner.setSelection(selection)
        updateAvatar()
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    @StringRes
    override fun getTitleRes(): Int {
        // isCreating is read through a null-safe chain, so with no view model or model isNotFalse
        // receives null.
        return if (viewModel?.modifierModel?.isCreating.isNotFalse()) {
            R.string.title_create_channel
        } else {
            R.string.title_edit_channel
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        logVerbose("onActivityResult")
        // Cancelled or failed picks stop here, and so does a host that is not a BaseActivity.
        if (resultCode != Activity.RESULT_OK) return
        val baseActivity = hostActivity as? BaseActivity ?: return
        logVerbose("onActivityResult - RESULT_OK")
        val dataProvider =
            ComponentUtils.getProviderFromResult(baseActivity, requestCode, resultCode, result) ?: return

        // Opens the image editor on the returned data for a channel. CreateChannelResultListener
        // is set as the first result listener and CreateChannelImageResultListener as the
        // fallback, and the dialog is tagged with this fragment's tag.
        FullscreenTopbarDialog.Builder(baseActivity, 17013)
            .setFragmentBundle(
                ProfileImageEditorFragment.newInstance(dataProvider, ChatType.CHANNEL, -1L)
            )
            .setFallbackResultListener(CreateChannelImageResultListener)
            .setFirstResultListener(CreateChannelResultListener)
            .startWithTag(CreateChannelFragment::class.java, fragmentTag)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is inflated whenever no channel was passed, and otherwise only while isValid()
        // is true.
        if (viewModel?.isValid().isTrue() || channel == null) {
            inflater.inflate(R.menu.crypto_main, menu)
        }
    }

    private fun openTypeSpinner(view: View) {
        binding.typeSpinner.performClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit and assigned only here, so bindViewModel, onViewReady and the
        // Handler must run after onCreateView.
        binding = DataBindingUtil.inflate<FragmentCreateChannelBinding>(
            inflater,
            R.layout.fragment_create_channel, container, false
        )
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_info -> {
                showChannelsInfo()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reads the info page from a raw resource and shows it in a WebViewFragment; the true flag is
     * passed through to showFragment.
     */
    private fun showChannelsInfo() {
        val html = ResourceUtils.readRawResource(context, R.raw.channels_info)
        val fragment = WebViewFragment.newInstance(getString(R.string.information), html)
        showFragment(fragment, true)
    }


    /**
     * Priority is an explicit bitmap first, then the existing channel's own image, then the hash
     * icon.
     */
    internal fun updateAvatar(bitmap: Bitmap? = null) {
        val imageView: ChatImageView = binding.avatarImage
        val currentChannel = channel
        when {
            bitmap != null -> {
                imageView.setImageBitmap(bitmap)
            }

            currentChannel != null -> {
                imageView.setImageChat(currentChannel.toChannel())
            }

            else -> {
                imageView.setImageResource(R.drawable.ic_hash)
            }
        }
    }

    /**
     * An inner class, so every listener here reaches the fragment's view model, binding and
     * channelImage directly.
     */
    inner class Handler internal constructor() {
        val primaryClickListener: View.OnClickListener =
            View.OnClickListener { view -> onPrimaryClick(this@CreateChannelFragment, this, view) }
        val imageClickListener: View.OnClickListener =
            View.OnClickListener { view -> onImageClick(this@CreateChannelFragment, this, view) }
        val channelTextWatcher: TextWatcher =
            CreateChannelFragmentHandlerOnChannelTextChangedListenerClosure(this@CreateChannelFragment)
        val passwordTextWatcher: TextWatcher =
            CreateChannelFragmentHandlerOnPasswordTextChangedListenerClosure(this@CreateChannelFragment)
        val advancedClickListener: View.OnClickListener =
            View.OnClickListener { view ->
                openAdvancedSettings(this@CreateChannelFragment, view)
            }

        /**
         * Returns false when there is no view model or the create result carries no channel, and
         * the caller then disables encryption itself. On true, ChannelRoomResultHandler takes over
         * the upload result.
         */
        internal fun uploadChannelImage(
            context: Context,
            channelRes: Resource<Channel_Room>
        ): Boolean {
            val model = viewModel ?: return false
            val channelRoom = channelRes.value ?: return false
            // The upload targets the id of the channel that was just created and sends the current
            // channelImage.
            val observable = model.uploadImage(channelRoom.id, channelImage)
            observable.observeResourceWith(
                viewLifecycleOwner,
                ChannelRoomResultHandler(
                    context,
                    channelRes,
                    model,
                    this,
                    this@CreateChannelFragment
                )
            )
            return true
        }

        private fun onPrimaryClick(
            fragment: CreateChannelFragment,
            handler: Handler,
            view: View
        ) {
            val model = fragment.viewModel ?: return
            // Encryption is enabled before either request. On each failure path that gets past the
            // context check, and on each success path except a started image upload, this method
            // disables it again.
            model.enableEncryption()
            // isValid() selects the branch: true creates a new channel, false updates the existing
            // one.
            if (model.isValid()) {
                val observable = model.createChannel()
                observable.observeResourceWith(
                    fragment.viewLifecycleOwner
                ) { channelRes ->
                    val channelRoom = channelRes.value
                    // Other states, such as a still-loading resource, reach neither branch, so
                    // nothing happens until success or error arrives.
                    if (channelRes.isSuccess() && channelRoom != null) {
                        // Without an image this screen is replaced by the new channel's chat. With
                        // an image, the upload starts first, and encryption is left enabled here
                        // only when it actually started.
                        if (fragment.channelImage == null) {
                            fragment.replaceWithBundle(
                                ChatFragment.createBundle(channelRoom.toChannel()),
                                false
                            )
                            model.disableEncryption()
                        } else {
                            val context = view.context
                            if (!handler.uploadChannelImage(
                                    context,
                                    channelRes
                                )
                            ) {
                                model.disableEncryption()
                            }
                        }
                        // Runs after either branch, so the model records the created channel even
                        // while an upload is still pending.
                        model.setChannel(channelRoom)
                        return@observeResourceWith
                    }
                    if (channelRes.isError()) {
                        // A key generation failure gets its own dialog, and the general error
                        // message below is still shown after it.
                        if (channelRes.message == "key_generation_failed") {
                            val context = fragment.context ?: return@observeResourceWith
                            AlertDialog.Builder(
                                context,
                                ThemeUtils.getPrimaryStyle()
                            )
                                .setTitle(R.string.error)
                                .setMessage(R.string.generate_channel_key_failed)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                        }
                        val context = fragment.context ?: return@observeResourceWith
                        channelRes.showMessage(
                            context, R.string.server_short_unknown_error
                        )
                        model.disableEncryption()
                    }
                }
            } else {
                val observable = model.updateChannel()
                observable.observeResourceWith(
                    fragment.viewLifecycleOwner
                ) { channelRes ->
                    if (channelRes.isSuccess()) {
                        fragment.navigateBack()
                        // The update result's value is passed on even if it is null, and this
                        // happens after navigateBack has been requested.
                        model.setChannel(channelRes.value)
                        model.disableEncryption()
                    }
                    if (channelRes.isError()) {
                        val context = fragment.context ?: return@observeResourceWith
                        channelRes.showMessage(
                            context,
                            R.string.server_short_unknown_error
                        )
                        model.disableEncryption()
                    }
                }
            }
        }

        private fun onImageClick(
            fragment: CreateChannelFragment,
            handler: Handler,
            view: View
        ) {
            // The image sheet opens only while isValid() is true and the CHANNEL_IMAGES feature is
            // on; otherwise the click does nothing.
            if (viewModel?.isValid().isTrue()) {
                if (FeatureUtils.isFeatureEnabled("CHANNEL_IMAGES")) {
                    val context = view.context
                    handler.showImageSheet(context)
                }
            }
        }

        private fun showImageSheet(context: Context) {
            val dialog = BottomSheetDialog(context)
            val binding =
                DataBindingUtil.inflate<BottomSheetSetProfileImageBinding>(
                    layoutInflater,
                    R.layout.bottom_sheet_set_profile_image,
                    null,
                    false
                )
            // The drawer model gets the title and whether an image is already set, so the sheet
            // can reflect the current channelImage.
            binding.setViewModel(
                ImageUploadDrawerViewModel(
                    getString(R.string.title_channel_image),
                    channelImage != null
                )
            )
            val fragment = this@CreateChannelFragment
            // The three rows map to remove, pick from gallery and take a photo, and each closes
            // the sheet after starting its action.
            binding.visibilityLayout.setOnClickListener { view ->
                removeImage(fragment, dialog, view)
            }
            binding.contentLayout.setOnClickListener { view ->
                pickImage(fragment, dialog, view)
            }
            binding.rootLayout.setOnClickListener { view ->
                takePhoto(fragment, dialog, view)
            }
            dialog.setContentView(binding.root)
            dialog.show()
        }

        private fun removeImage(
            fragment: CreateChannelFragment,
            dialog: BottomSheetDialog,
            view: View
        ) {
            // Clears channelImage and redraws the avatar; the view argument is not used.
            fragment.resetChannelImage()
            dialog.dismiss()
        }

        private fun pickImage(
            fragment: CreateChannelFragment,
            dialog: BottomSheetDialog,
            view: View
        ) {
            // The picker is launched from the host activity, and onActivityResult only continues
            // with OK results when that host is a BaseActivity.
            ComponentUtils.pickImageForUpload(fragment.hostActivity)
            dialog.dismiss()
        }

        private fun takePhoto(fragment: CreateChannelFragment, dialog: BottomSheetDialog, view: View) {
            // The camera is started with the PROFILE file target; a host that is not a
            // BaseActivity is passed on as null through the safe cast.
            ComponentUtils.startCameraImageOnly(
                fragment.hostActivity as BaseActivity?,
                ComponentUtils.FileTarget.PROFILE
            )
            dialog.dismiss()
        }

        private fun openAdvancedSettings(fragment: CreateChannelFragment, view: View) {
            // Passes the current channel, possibly null, to the advanced settings screen and opens
            // it with the true flag.
            fragment.openFragmentFromBundle(CreateChannelAdvancedFragment.createBundle(fragment.channel), true)
        }
    }
}
