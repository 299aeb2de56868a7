/*
 * Shows a map of where a key sync request came from, along with the requesting IP, and sets up
 * allow and deny buttons on the hosting activity. The ip and location arguments are read first.
 * onViewReady then binds the map view and builds the UI model from them, and onMapCreated observes
 * the own user. Each emission with data stores that user on the UI model and sets up the map and
 * buttons. The UI model is lateinit, so onViewReady has to run before the user observer delivers
 * data.
 */
package de.zennolin.messenger.security.device.key_sync.request.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.databinding.FragmentKeySyncRequestedBinding
import de.weldetia.zennolin.other.extensions.getOwnUserId
import de.weldetia.zennolin.other.extensions.observeChanges
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import de.jalvirio.zennolin.stashlog.log
import de.zennolin.messenger.chat.common.maps.view.BaseMapFragmentMapbox
import de.zennolin.messenger.security.device.key_sync.generate.view.KeySyncGenerateCodeFragment
import de.zennolin.messenger.security.device.key_sync.request.data.viewmodel.KeySyncRequestViewModel
import de.zennolin.messenger.security.device.key_sync.request.view.model.KeySyncRequestUIModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class KeySyncRequestFragment : BaseMapFragmentMapbox() {

    private val keySyncViewModel: KeySyncRequestViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()
    private lateinit var dataBinding: FragmentKeySyncRequestedBinding
    private lateinit var uiModel: KeySyncRequestUIModel

    /**
     * Both stay null until readArguments runs, and the UI model receives whatever values they hold
     * at onViewReady.
     */
    private var ip: String? = null
    private var location: KeySyncRequestLocation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = FragmentKeySyncRequestedBinding.inflateWithParent(inflater, container, false)
        return dataBinding.root
    }

    override fun readArguments(arguments: Bundle) {
        ip = arguments.getString("ip")
        // A missing entry, or one of another type, leaves location null through the safe cast.
        location = arguments.getParcelable<Parcelable>("location") as? KeySyncRequestLocation
    }

    override fun onMapCreated(savedInstanceState: Bundle?) {
        super.onMapCreated(savedInstanceState)
        mapView.onCreate(savedInstanceState)

        // Each emission that carries data repeats the setup, so the map is requested again and
        // both buttons are configured again; an emission without data only logs.
        userViewModel.getUserLite(getOwnUserId()).observeChanges(viewLifecycleOwner) {
            it.data?.let { user ->
                uiModel.myUser = user
                setUpMapAndButtons()
            } ?: log("Couldn't init KeySyncRequestUIModel: context == null: ${context == null}; user == null: ${it.data == null}")
        }
    }

    override fun onViewReady(view: View, context: Context) {
        // This is assigned before the UI model is built, because the model takes the map view.
        mapView = dataBinding.mapView
        uiModel = KeySyncRequestUIModel(context, mapView, location, ip)
        dataBinding.setModel(uiModel)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        // no op
    }

    fun isToolbarVisible(): Boolean {
        return false
    }

    /**
     * The buttons are left untouched when the host activity is not a KeySyncRequestedActivity.
     */
    private fun setUpMapAndButtons() {
        mapView.getMapAsync { mapboxMap ->
            uiModel.initMap(mapboxMap, null)
        }
        (activity as? KeySyncRequestedActivity)?.let { keySyncActivity ->
            keySyncActivity.configureButton(KeySyncRequestedActivity.ButtonType.POSITIVE, { openFragment(KeySyncGenerateCodeFragment(), true) }, R.string.allow)
            // Deny clears the key sync repository before finishing the activity, while allow opens
            // the code generation fragment.
            keySyncActivity.configureButton(KeySyncRequestedActivity.ButtonType.NEGATIVE, {
                keySyncViewModel.resetRepository()
                keySyncActivity.finish()
            }, R.string.do_not_allow)
        }
    }
}
