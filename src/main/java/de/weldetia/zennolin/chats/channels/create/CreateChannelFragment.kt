/*
 * Runs a screen for creating a new channel or editing the one passed in under "key_chat", built on
 * a data-bound layout whose model comes from an activity-scoped CreateChannelViewModel. The
 * channel is read from the arguments first, then handed to the view model factory. The inner
 * Handler supplies the click listeners and text watchers, then drives the save path through the
 * view model's create or update call. Images come from the camera or file picker, pass through an
 * image editor dialog in onActivityResult, and are held in channelBitmap until observeChannel
 * uploads them for the saved channel's id.
 */
package de.weldetia.zennolin.chats.channels.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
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
import androidx.annotation.VisibleForTesting
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialog

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.adapter.SpinnerStringResAdapter
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.dialogs.file_preview.model.FileTargetData
import de.weldetia.zennolin.extensions.textWatcher
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.WebViewFragment
import de.weldetia.zennolin.fragments.settings.profil.ImageEditorFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.model.view_model.ImageUploadDrawerViewModel
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isNullOrFalse
import de.weldetia.zennolin.other.extensions.isNullOrTrue
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.observeNotNull
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logIfNull
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

import org.jetbrains.annotations.TestOnly

import java.util.concurrent.atomic.AtomicReference

import kotlin.math.max

class CreateChannelFragment : TopBarBaseFragment(), MenuProvider {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws; the public getter is
     * marked for tests only.
     */
    @get:TestOnly
    lateinit var binding: FragmentCreateChannelBinding
        private set
    /**
     * Stays null until initViewModel succeeds, and every later use goes through safe calls.
     */
    internal var viewModel: CreateChannelViewModel? = null
    /**
     * When set, it receives the createChannel and updateChannel calls in place of viewModel, while
     * validation and commitChanges still run on viewModel.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var secondaryViewModel: CreateChannelViewModel? = null
    /**
     * Null means no channel was passed in the arguments; several checks below treat that as the
     * create case.
     */
    internal var channel: Channel_Room? = null
    /**
     * Image picked and edited on this screen, kept until observeChannel uploads it; null means no
     * custom image.
     */
    internal var channelBitmap: Bitmap? = null

    override fun hasTopBar() = true

    override val isOptionsMenuEnabled: Boolean
        get() = true

    /**
     * A missing view model or channel model counts as a new channel, so the create title is used;
     * only an explicit false from isNewChannel selects the edit title.
     */
    @get:StringRes
    private val titleRes: Int
        get() = if (viewModel?.channelModel?.isNewChannel().isNullOrTrue()) R.string.title_create_channel else R.string.title_edit_channel

    override fun setupMenu(menuHost: MenuHost) {
        // Tied to the view lifecycle at RESUMED, so the menu is removed with the view and only
        // shown while the fragment is resumed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, titleRes)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The info menu is inflated only while creating or when no channel was passed; editing an
        // existing channel shows no menu items.
        if (viewModel?.isCreating().isTrue() || channel == null) {
            menuInflater.inflate(R.menu.crypto_main, menu)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only the info action is handled; returning false lets other handlers process any other
        // item.
        if (menuItem.itemId == R.id.action_info) {
            showInfo()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)

        // The key matches the one written by createBundle, which omits it for a new channel and
        // leaves channel null.
        if (arguments.containsKey("key_chat")) {
            channel = BundleCompat.getParcelable(arguments, "key_chat", Channel_Room::class.java)
        }
    }

    override fun bindViewModel(savedInstanceState: Bundle?) {
        super.bindViewModel(savedInstanceState)

        // A fresh Handler is bound each time, so its listeners always refer to this fragment
        // instance.
        binding.setHandler(Handler())
        binding.setModel(viewModel?.channelModel)
    }

    override fun initViewModel(): Boolean {
        // Scoped to the hosting activity, so later lookups from the same activity get the same
        // instance and the factory's channel only counts on first creation; channel must already
        // be read from the arguments here.
        viewModel = activity?.let { fragmentActivity ->
            ViewModelProvider(fragmentActivity, CreateChannelViewModel.createFactory(channel))[CreateChannelViewModel::class.java]
        }
        // Returns false when there is no activity or the view model exposes no channel model.
        return (viewModel?.channelModel) != null
    }

    override fun setupViews(view: View, context: Context) {
        binding.typeContainer.setOnClickListener { openTypeSpinner(it) }
        binding.typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Spinner changes only affect the model while creating; in edit mode the selection
                // is shown but never written back.
                if (viewModel?.isCreating().isTrue()) {
                    viewModel?.channelModel
                        ?.channelType = parent?.getItemAtPosition(position) as ChannelType

                    // Switching to a type where Matrix is disabled clears any Matrix address
                    // entered for the earlier type.
                    if (viewModel?.channelModel?.isMatrixEnabled().isFalse()) {
                        viewModel?.channelModel?.setMatrixAddress(null)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val types = CompanyPermissionUtils.getCreateableChannelTypes()

        // Without any creatable types the screen shows a permission message and leaves, skipping
        // the adapter and image setup.
        if (types.isEmpty()) {
            CompanyPermissionUtils.showMissingPermissionMessage(binding.typeSpinner.context)
            navigateBack()
        } else {
            val adapter = SpinnerStringResAdapter(context, types)
            binding.typeSpinner.adapter = adapter
            val index = adapter.getPosition(ChannelType.INVITATION)
            // A type missing from the list gives a negative position, which is clamped to 0, so
            // for example -1 selects the first entry.
            binding.typeSpinner.setSelection(max(0, index))
            // When editing a Matrix channel the address field is prefilled with its alias, falling
            // back to the room id when there is no alias.
            if (viewModel?.isCreating() == false && channel?.isMatrixChannel() == true) {
                viewModel?.channelModel?.setMatrixAddress(
                    channel?.getMatrixProperties()?.getAlias() ?: channel?.getMatrixProperties()?.getRoomId()
                )
            }
            // With no bitmap this shows the existing channel's avatar, or the default hash icon
            // for a new channel.
            updateChatImage(null)
        }
    }

    private fun openTypeSpinner(view: View) {
        // show type spinner onClick
        binding.typeSpinner.performClick()
    }

    private fun showInfo() {
        val html = ResourceUtils.readRawResource(context, R.raw.channels_info)
        val infoFragment = WebViewFragment.createBundle(getString(R.string.information), html)
        showFragment(infoFragment, true)
    }

    private fun updateChatImage(bitmap: Bitmap?) {
        binding.avatarImage.apply {
            // Precedence is an explicit bitmap, then the passed channel's image, then the default
            // icon.
            when {
                bitmap != null -> setImageBitmap(bitmap)
                channel != null -> setImageChat(channel!!.toBaseChat())
                else -> setImageResource(R.drawable.ic_hash)
            }
        }
    }

    /**
     * onClickListener and listener for textChanges in Views.
     */
    inner class Handler {

        /**
         * Validation runs first; the inline run block lets the return leave the whole listener
         * when the model reports invalid, and a missing channel model does not stop the save.
         */
        val saveClickListener = View.OnClickListener { view ->
            viewModel?.apply {
                    kotlin.run {
                        viewModel?.channelModel?.validate()
                        val channelModel = viewModel?.channelModel
                        if (channelModel != null && channelModel.isValid().isNullOrFalse()) {
                            return@OnClickListener
                        }
                    }
                    // Changes are committed before both branches, so create and update both act on
                    // the latest input.
                    commitChanges()
                    if (isCreating()) {
                        (secondaryViewModel ?: this).createChannel()
                            .observeNotNull(
                                this@CreateChannelFragment.viewLifecycleOwner,
                                ChannelCreatedHandler(this@CreateChannelFragment, this, this@Handler, view)
                            )
                    } else {
                        (secondaryViewModel ?: this).updateChannel()
                            .observeNotNull(
                                this@CreateChannelFragment.viewLifecycleOwner,
                                ChannelResourceHandler(this@CreateChannelFragment, this)
                            )
                    }
                }
        }

        /**
         * Opens the advanced settings for the current channel, which is null when creating.
         */
        val advancedClickListener = View.OnClickListener {
            openFragmentFromBundle(
                CreateChannelAdvancedFragment.newBundleForChannel(channel), true
            )
        }


        val nameWatcher: TextWatcher = textWatcher(afterTextChanged = TitleChangedListener(this@CreateChannelFragment))

        /**
         * Image changes are ignored unless the screen is in create mode and the channel image
         * feature flag is on.
         */
        val imageClickListener = View.OnClickListener { view ->
            if (!viewModel?.isCreating().isTrue()) {
                return@OnClickListener
            }
            if (FeatureUtils.isFeatureEnabled("CHANNEL_IMAGES")) {
                showImageSheet(view.context)
            }
        }

        val descriptionWatcher: TextWatcher = textWatcher(afterTextChanged = DescriptionChangedListener(this@CreateChannelFragment))

        val topicWatcher: TextWatcher = textWatcher(afterTextChanged = InputChangedListener(this@CreateChannelFragment))


        private fun showImageSheet(context: Context) {
            val dialog = BottomSheetDialog(context)
            val binding = DataBindingUtil.inflate<BottomSheetSetProfileImageBinding>(
                layoutInflater, R.layout.bottom_sheet_set_profile_image, null, false
            )

            // The sheet's model gets the title and whether a custom image exists, which it can use
            // to offer removal.
            binding.setViewModel(
                ImageUploadDrawerViewModel(
                    getString(R.string.title_channel_image),
                    channelBitmap != null
                )
            )
            // This layout removes the picked image; the next two open the camera or the file
            // picker, whose results come back through onActivityResult.
            binding.visibilityLayout.setOnClickListener {
                clearChannelImage()
                dialog.dismiss()
            }
            binding.rootLayout.setOnClickListener {
                ComponentUtils.openCamera(activity)
                dialog.dismiss()
            }
            binding.contentLayout.setOnClickListener {
                // The hosting activity is cast to BaseActivity without a check, so another host
                // type would throw here.
                ComponentUtils.openFilePicker(
                    activity as BaseActivity,
                    FileTargetData(ComponentUtils.FileTarget.PROFILE)
                )
                dialog.dismiss()
            }
            dialog.setContentView(binding.root)
            dialog.show()
        }

        /**
         * Called once a channel is saved: uploads channelBitmap for the saved channel's id and
         * returns true once the upload is being observed, or false when the view model or resource
         * data is missing.
         */
        internal fun observeChannel(
            context: Context,
            it: Resource<Channel_Room>
        ): Boolean {
            viewModel?.let { viewModel ->
                it.data?.let { chatBase ->
                    val res = viewModel.uploadChannelImage(chatBase.id, channelBitmap)

                    res.observeNotNull(viewLifecycleOwner,
                        ChannelResultHandler(context, it, viewModel, this, this@CreateChannelFragment)
                    )

                    return true
                }
            }
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logDebug("onActivityResult")
        // Cancelled or failed pickers are ignored, as are hosts that are not a BaseActivity and
        // results that yield no file provider.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val activity = activity as? BaseActivity ?: return
        logDebug("onActivityResult - RESULT_OK")
        val fileProvider =
            ComponentUtils.getFileProviderFromResult(activity, requestCode, resultCode, data)
                ?: return

        // The picked file opens in the image editor dialog for a channel image; its result and
        // cancel callbacks get the target as the first argument and cast it back to this fragment
        // type.
        FullscreenTopbarDialog.Builder(activity, 17013)
            .setContent(
                ImageEditorFragment.createChatBundle(
                    fileProvider, ChatType.CHANNEL, -1L
                )
            )
            .onResult { o: Any, i: Intent?, b: Bundle? ->
                if (i.logIfNull(
                        BaseFragment.LOG_TAG,
                        "resultData"
                    )
                ) {
                    // Leaves when the editor returned no result intent, which makes the non-null
                    // assertion below safe to reach.
                    return@onResult
                }
                val fragment = o as CreateChannelFragment
                if (i!!.hasExtra("key_bitmap")) {
                    val uri = IntentCompat.getParcelableExtra(
                        i,
                        "key_bitmap",
                        Uri::class.java
                    )
                        ?: return@onResult
                    val fragmentActivity: FragmentActivity = fragment.activity
                        ?: return@onResult
                    // BitmapLoader writes the decoded image into this reference; if decoding
                    // throws, the exception is logged and the reference stays null.
                    val outBitmap = AtomicReference<Bitmap?>()
                    multiCatch(BitmapLoader(outBitmap, fragmentActivity, uri))
                        .catchAndLog("Exception on decoding bitmap", Exception::class)
                    // A failed decode stores null, which clears the image and shows the channel or
                    // default icon again.
                    fragment.channelBitmap = outBitmap.get()
                    fragment.updateChatImage(outBitmap.get())
                }
            }
            .onCancel { o: Any, i: Intent?, b: Bundle? ->
                val fragment = o as? CreateChannelFragment
                // A cancelled editor only turns off the progress display; the current image stays
                // as it is.
                fragment?.showProgress(false)
            }
            .show(CreateChannelFragment::class.java, fragmentTag)
    }

    /**
     * Drops the pending image, so nothing is uploaded and the avatar falls back to the channel's
     * or the default icon.
     */
    internal fun clearChannelImage() {
        channelBitmap = null
        updateChatImage(null)
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun createBundle(chat: Channel_Room? = null): FragmentCreationBundle {
            // The screen opens inside a TopBarActivity.
            val bundle = FragmentCreationBundle.Builder(CreateChannelFragment::class.java,
                TopBarActivity::class.java)
            // The channel is only written when present, so readArguments leaves channel null for a
            // new channel.
            if (chat != null) {
                bundle.putParcelable("key_chat", chat)
            }
            return bundle.build()
        }

        /**
         * Bundle of the screen creating a new channel.
         */
        @JvmStatic
        fun createBundleForChannel(): FragmentCreationBundle = createBundle()

    }
}
