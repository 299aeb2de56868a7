package de.weldetia.zennolin.chats.create

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.chats.channel.CreateChannelViewModel
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Klasse für die Fragment, in welchem erweiterte Einstellungen für den Erstellungsdialog eines Channels gesetzt werden können.
 * Die Änderungen werden über [CreateChannelViewModel] gehandhabt.
 * Hierfür wird das [ChannelModifierUIModel] per DataBinding an die Oberfläche gebunden.
 */
class CreateChannelAdvancedFragment : TopBarBaseFragment(), ResourceActionBarInterface{

    companion object{
        /**
         * Hilfsmethode um ein [FragmentCreationBundle]-Objekt zu erstellen, mit dem dieses Fragment geöffnet werden kann.
         * @param channel Der Channel, der als Basis der Änderung benutzt wird. Ist dieser `null`, wird kein Channel übergeben.
         * @return [FragmentCreationBundle]
         */
        @JvmStatic
        @JvmOverloads
        fun createBundle(channel: Channel_Room? = null): FragmentCreationBundle{
            val builder = FragmentCreationBundle.Builder(CreateChannelAdvancedFragment::class.java, TopBarActivity::class.java)

            channel?.let{
                // The key "key_chat" must match the key the receiving side reads; with a null
                // channel the key is simply absent.
                builder.putParcelable("key_chat", it)
            }

            return builder.build()
        }
    }

    private lateinit var binding: FragmentChannelAdvancedSettingsBinding
    private var channel: Channel_Room? = null
    private var viewModel: CreateChannelViewModel? = null

    override fun getTitleRes() = R.string.advanced_settings

    override fun hasTopBar() = true

    /** Einbinden des [CreateChannelViewModel.modifierModel] per DataBinding. */
    override fun bindViewModel(savedInstanceState: Bundle?) {
        super.bindViewModel(savedInstanceState)
        // Runs after the base call, so binding must already be inflated in onCreateView; a null
        // viewModel leaves the model unbound.
        binding.setModel(viewModel?.modifierModel)
    }

    /**
     * Initialisiert das ViewModel [CreateChannelViewModel] für dieses Fragment.
     * @return `true`, wenn das ViewModel und sein [CreateChannelViewModel.modifierModel] nicht `null` sind.
     */
    override fun initViewModel(): Boolean {
        // Scoped to the activity, not the fragment, so the other create-channel screens of the
        // same activity share this ViewModel and its modifierModel.
        channel = arguments?.getParcelable<Channel_Room>("key_chat")
        viewModel = activity?.let {
            // The factory only matters on first creation; if the activity already holds a
            // CreateChannelViewModel, the passed channel is ignored.
            ViewModelProvider(it, CreateChannelViewModel.ChannelFactory(channel)).get(CreateChannelViewModel::class.java)
        }
        // Also false when the fragment is not attached, since activity is then null and no
        // ViewModel is created.
        return viewModel?.modifierModel != null
    }

    override fun onViewReady(view: View, context: Context) {

    }

    /**
     * Inflation der Oberfläche.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_channel_advanced_settings, container, false)

        return binding.root
    }
}
