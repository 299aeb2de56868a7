/*
 * Shows the advanced encryption settings of a channel and writes the user's choices into the
 * channel model of CreateChannelViewModel. That view model is taken from the activity, so other
 * fragments of the same activity share it. The optional channel comes from the "key_chat" argument
 * set by newBundleForChannel and is passed to the view model factory. Controls are set up only
 * when the MEGOLM feature is enabled. Two spinners then select the encryption type and key
 * sharing, and a choice list selects which history is shared.
 */
package de.weldetia.zennolin.chats.channels.create

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.SpinnerStringResAdapter
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.enums.EncryptionType
import de.weldetia.zennolin.model.enums.KeySharing
import de.weldetia.zennolin.model.enums.toEncryptionType
import de.weldetia.zennolin.model.enums.toKeySharing
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.enums.ShareHistory
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.ui.components.selection_recycler.ThreeLineChoiceItem
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlin.math.max

/**
 * A [TopBarBaseFragment] that displays the advanced settings for a channel
 */
class CreateChannelAdvancedFragment : TopBarBaseFragment() {
    /**
     * Assigned in onCreateView, and accessing it before that throws.
     */
    private lateinit var binding: FragmentChannelAdvancedSettingsBinding

    /**
     * Null until initViewModel runs, and stays null if the fragment has no activity at that point.
     */
    private var viewModel: CreateChannelViewModel? = null

    /**
     * Read from the fragment arguments in initViewModel; null when creating a new channel.
     */
    private var channel: Channel_Room? = null

    override fun initAppBar(model: AppBarModel, context: Context) {
        model.setTitleFromResource(context, R.string.advanced_settings)
    }

    override fun shouldShowBackButton(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChannelAdvancedSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The model comes from the view model obtained in initViewModel.
     */
    override fun bindViewModel(savedInstanceState: Bundle?) {
        super.bindViewModel(savedInstanceState)
        // Bind the common channel settings onto this view
        binding.setModel(viewModel?.channelModel)
    }


    /**
     * Because the activity owns the ViewModelProvider, an existing CreateChannelViewModel is
     * reused, and the factory with the channel only matters when no instance exists yet. Returns
     * false when there is no activity or the view model has no channel model.
     */
    override fun initViewModel(): Boolean {
        channel = arguments?.getParcelable("key_chat")
        viewModel = activity?.run {
            ViewModelProvider(
                this, CreateChannelViewModel.ChannelFactory(channel)
            )[CreateChannelViewModel::class.java]
        }
        return viewModel?.channelModel != null
    }


    override fun setupViews(view: View, context: Context) {

        // With the feature off, the controls keep their layout state and get no listeners, so this
        // screen never changes the model.
        if (!FeatureUtils.isEnabled("MEGOLM")) return

        // Setup Encryption type spinner with a callback

        binding.spinnerEncryptionType.also { spinner ->
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, pos: Int, id: Long
                ) {
                    // Selections are written only when isNewChannel() is true. For an existing
                    // channel the spinner still moves, but the model keeps its value.
                    if(viewModel?.isNewChannel().isTrue()) {
                        // The adapter holds EncryptionType values, so the cast matches. The model
                        // stores the encryptionType property, not the enum itself.
                        viewModel?.channelModel?.cryptoProperties?.encryptionType = (parent?.getItemAtPosition(pos) as EncryptionType).encryptionType
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }

            val adapter = SpinnerStringResAdapter(context, EncryptionType.values().toList())

            spinner.adapter = adapter

            // Select the stored option. Use 'max(selected, 0)' to make sure to always get at least the index 0 even if nothing is selected
            val selected = viewModel?.channelModel?.cryptoProperties?.encryptionType?.toEncryptionType()

            // If getPosition reports a missing or null value as -1, then max(-1, 0) selects the
            // first entry. The listener is attached first, so this selection can trigger
            // onItemSelected and, for a new channel, write the shown entry back into the model.
            spinner.setSelection(max(adapter.getPosition(selected), 0))
        }
        // Setup "Share key with..." spinner with a callback

        binding.spinnerKeySharing.also { spinner ->
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, pos: Int, id: Long
                ) {
                    if(viewModel?.isNewChannel().isTrue()) {
                        // Stores the keySharing property of the chosen KeySharing entry, not the
                        // enum itself.
                        viewModel?.channelModel?.cryptoProperties?.keySharing = (parent?.getItemAtPosition(pos) as KeySharing).keySharing
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }

            val adapter = SpinnerStringResAdapter(context, KeySharing.values().toList())

            spinner.adapter = adapter

            // Select the stored option. Use 'max(selected, 0)' to make sure to always get at least the index 0 even if nothing is selected
            val selected = viewModel?.channelModel?.cryptoProperties?.keySharing?.toKeySharing()

            // Uses the same index 0 fallback as the encryption spinner.
            spinner.setSelection(max(adapter.getPosition(selected), 0))
        }
        // Setup share history options
        val shareHistory = viewModel?.channelModel?.cryptoProperties?.shareHistory ?: ShareHistory.ALL
        binding.shareHistorySelection.also { divider ->
            divider.setItems(
                listOf(
                    ThreeLineChoiceItem(
                        context,
                        ShareHistory.ALL,
                        R.string.share_history_all,
                        R.string.share_history_all_description,
                        shareHistory
                    ),
                    ThreeLineChoiceItem(
                        context,
                        ShareHistory.PENDING_MEMBERS,
                        R.string.share_history_pending_members,
                        R.string.share_history_pending_members_description,
                        shareHistory
                    ),
                    ThreeLineChoiceItem(
                        context,
                        ShareHistory.MEMBERS_ONLY,
                        R.string.share_history_members_only,
                        R.string.share_history_members_only_description,
                        shareHistory
                    ),
                )
            )
            // Unlike the spinners, this also writes for existing channels. An item whose id is not
            // a ShareHistory is ignored.
            divider.setOnItemSelected { item ->
                viewModel?.channelModel?.cryptoProperties?.shareHistory = item.id as? ShareHistory ?: return@setOnItemSelected
            }
        }
    }


    companion object {

        /**
         * Adds no "key_chat" argument, so initViewModel reads a null channel.
         */
        @JvmStatic
        fun newBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CreateChannelAdvancedFragment::class.java, TopBarActivity::class.java).build()
        }

        @JvmStatic
        fun newBundleForChannel(channel: Channel_Room?): FragmentCreationBundle {
            val bundle = FragmentCreationBundle.Builder(CreateChannelAdvancedFragment::class.java, TopBarActivity::class.java)
            // A null channel adds no argument, giving the same result as newBundle.
            channel?.let { bundle.putParcelable("key_chat", it) }
            return bundle.build()
        }

    }

}
