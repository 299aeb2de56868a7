/*
 * Shows users' locations on a Mapbox map in one of two modes picked from the fragment arguments: a
 * single fixed point labelled with one user, or all map locations and live-location shares of one
 * chat. readArguments builds the view model from the arguments. setupViews then creates the UI
 * model, which reads that view model, so readArguments has to run first. When the map is ready,
 * loadLocations is handed to the UI model's initMap, and loadLocations picks the mode. The UI
 * model's state goes into a nested bundle on save and comes back from it on restore, and a menu
 * item opens a filter dialog.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.mapbox.mapboxsdk.maps.MapboxMap
import de.weldetia.zennolin.databinding.FragmentMapViewMapboxBinding
import de.weldetia.zennolin.extensions.dialogBuilder
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.defaultId
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.model.user.location.toAndroidLocation
import de.zennolin.messenger.activities.MapActivity
import de.zennolin.messenger.chat.common.maps.view.BaseMapFragmentMapbox
import de.zennolin.messenger.chat.info.view_map_locations.data.model.UserMapLocation
import de.zennolin.messenger.chat.info.view_map_locations.data.viewmodel.UserLocationsViewModel
import de.zennolin.messenger.chat.info.view_map_locations.data.viewmodel.factory.UserLocationsViewModelFactory
import de.zennolin.messenger.chat.info.view_map_locations.view.filter.LocationFilter
import de.zennolin.messenger.chat.info.view_map_locations.view.listener.OpenLocationExternalListener
import de.zennolin.messenger.chat.info.view_map_locations.view.model.LocationsViewUIModel
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * A Fragment showing locations of users (and a chat) on the map.
 */
class LocationViewFragmentMapbox : BaseMapFragmentMapbox(), MenuProvider {

    private lateinit var dataBinding: FragmentMapViewMapboxBinding
    private lateinit var viewModel: UserLocationsViewModel
    private lateinit var locationsViewUIModel: LocationsViewUIModel
    /**
     * Set to true by either coordinate setter as soon as it receives a real number. It never goes
     * back to false.
     */
    private var hasCoordinates = false
    private val userViewModelLazy: UserViewModel by viewModels()

    /**
     * NaN means no coordinate was given. Both values stay NaN in chat mode.
     */
    private var latitude = Double.NaN
    private var longitude = Double.NaN

    /**
     * Forwards open requests from the UI model to onExternalLocationOpened, which opens the
     * location in an external app.
     */
    private val externalOpenListener = OpenLocationExternalListener(this::onExternalLocationOpened)

    /**
     * Every condition must hold. With latitude 52.5 and longitude NaN, the flag is true but the
     * result is false, so the fragment falls back to chat mode.
     */
    private fun hasCoordinates(): Boolean {
        return !latitude.isNaN() && !longitude.isNaN() && hasCoordinates
    }

    private fun openLocationInExternalApp(location: Location, label: String) {
        // Returns without doing anything when the fragment is not attached to an activity.
        openInExternalApp(activity ?: return, location.toAndroidLocation(), label)
    }

    private fun onExternalLocationOpened(location: Location, label: String) {
        openLocationInExternalApp(location, label)
    }

    private fun onMapReady(map: MapboxMap) {
        // loadLocations is passed as a callback, so locations are only loaded through the UI model
        // once it has the map.
        locationsViewUIModel.initMap(map, this::loadLocations)
    }

    private fun loadLocations() {
        if (hasCoordinates()) {
            // In single-point mode nothing is shown unless a selected user id is set. The marker
            // uses the stored coordinates, not the user's own location.
            if (!viewModel.selectedUserId.isUnset()) {
                // Each emission that carries user data replaces the marker list with one entry.
                // Emissions without data are ignored.
                userViewModelLazy.getUser(viewModel.selectedUserId).observe(viewLifecycleOwner) { userResource ->
                    userResource.data?.let { user ->
                        locationsViewUIModel.setUserLocations(
                            listOf(UserMapLocation(StaticLocation(latitude, longitude), user))
                        )
                    }
                }
            }
        } else {
            // These observers use viewLifecycleOwner, so they are removed when the view is
            // destroyed.
            viewModel.getMapLocations().observe(viewLifecycleOwner) { resource ->
                locationsViewUIModel.setUserLocations(resource.data ?: return@observe)
            }

            // Live-location shares arrive for all chats. Only those whose chat id and chat type
            // both match this view model are applied.
            LiveLocationRepository.shares.asLiveData().observe(viewLifecycleOwner) { state ->
                if (state.chatID != viewModel.chatId || state.chatType != viewModel.chatType) return@observe
                locationsViewUIModel.updateLiveLocation(state.model)
            }

        }
    }

    private fun setLatitude(value: Double) {
        latitude = value
        // Setting just one coordinate still sets the flag, which is why hasCoordinates() also
        // checks both values for NaN.
        if (!value.isNaN()) hasCoordinates = true
    }

    private fun setLongitude(value: Double) {
        longitude = value
        if (!value.isNaN()) hasCoordinates = true
    }

    override fun readArguments(arguments: Bundle) {
        // Only the latitude key decides the mode. If it is present but the longitude key is
        // missing, longitude stays NaN and the chat mode is used.
        if (arguments.containsKey(KEY_LATITUDE)) {
            setLatitude(arguments.getDouble(KEY_LATITUDE, Double.NaN))
            setLongitude(arguments.getDouble(KEY_LONGITUDE, Double.NaN))
        }

        // With no chat id the default id is used. A missing or unreadable chat type falls back to
        // ChatType.NONE.
        val chatId = arguments.getLong(KEY_CHAT_ID, defaultId())
        val chatType = FragmentCreationBundle.getEnum(arguments, KEY_CHAT_TYPE, ChatType.values()) ?: ChatType.NONE
        val highlightSender = arguments.getLong(KEY_HIGHLIGHTED_USER_LOCATION_ID, defaultId())

        val factory = UserLocationsViewModelFactory(chatId, chatType, highlightSender)
        // ViewModelProvider scopes the view model to this fragment, so the factory only runs when
        // no instance exists yet. On a configuration change the existing instance, with its
        // original arguments, is returned.
        viewModel = ViewModelProvider(this, factory).get(UserLocationsViewModel::class.java)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.map)
    }

    override fun setupMenu(menuHost: MenuHost) {
        // Tying the provider to viewLifecycleOwner with RESUMED shows the menu only while the view
        // is resumed and removes it when the view is destroyed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun setupViews(view: View, context: Context) {
        // The base class's mapView has to be assigned before the UI model is created, because the
        // UI model takes it as a constructor argument.
        mapView = dataBinding.mapView
        locationsViewUIModel = LocationsViewUIModel(context, mapView).apply {
            openLocationListener = externalOpenListener
            selectedUserId = viewModel.selectedUserId
        }
        // The binding gets both the UI model and an action handler that wraps it, so layout events
        // act on the same instance.
        val actionHandler = LocationsViewUIModel.ActionHandler(locationsViewUIModel)
        dataBinding.also {
            it.model = locationsViewUIModel
            it.actionHandler = actionHandler
        }
    }

    override fun onMapCreated(savedInstanceState: Bundle?) {
        super.onMapCreated(savedInstanceState)
        // The MapView has to get its onCreate call with the saved state before getMapAsync.
        // onMapReady runs once the map is available.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this::onMapReady)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned root itself.
        dataBinding = FragmentMapViewMapboxBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // When there is no saved state, restoreState receives null.
        val bundle = savedInstanceState?.getBundle(KEY_LOCATIONS_VIEW_MODEL)
        locationsViewUIModel.restoreState(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The UI model writes into its own bundle, which is stored under one key so its keys
        // cannot clash with the fragment's.
        val savedState = Bundle()
        locationsViewUIModel.saveState(savedState)
        outState.putBundle(KEY_LOCATIONS_VIEW_MODEL, savedState)
    }

    // --------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------
    // ==============================       Menu       ======================================
    // --------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_last_locations_view, menu)
        // The filter item is only visible when the LIVE_LOCATION feature is enabled.
        menu.findItem(R.id.action_filter_locations).isVisible =
            FeatureUtils.isEnabled("LIVE_LOCATION")
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false for other items leaves them to other menu providers.
        return if (menuItem.itemId == R.id.action_filter_locations) {
            showFilterDialog()
            return true
        } else false
    }

    private fun showFilterDialog() {
        val context = context ?: return
        val locationFilter = LocationFilter.values()
        // Entries are built in enum order, so the dialog index i maps straight back to
        // locationFilter[i].
        val entries = locationFilter.map { context.getString(it.stringRes) }.toTypedArray()

        val currentFilter = locationsViewUIModel.locationFilter
        // The current filter is pre-checked by finding its label text among the entries.
        context.dialogBuilder()
            .setTitle(R.string.menu_item_title_filter_locations)
            .setSingleChoiceItems(
                entries,
                entries.indexOf(context.getString(currentFilter.stringRes))
            ) { di, i ->
                val filter = locationFilter[i]
                // Choosing an item sets the filter on the UI model right away and closes the
                // dialog, so no confirm button is needed.
                locationsViewUIModel.locationFilter = filter
                di.dismiss()
            }
            .show()
    }

    companion object {

        private const val KEY_LATITUDE = "key_latitude"
        private const val KEY_LONGITUDE = "key_longitude"
        private const val KEY_CHAT_ID = "key_chat_id"
        private const val KEY_CHAT_TYPE = "key_chat_type"
        private const val KEY_HIGHLIGHTED_USER_LOCATION_ID = "key_highlight_user_location"
        /**
         * Key of the nested bundle that holds the UI model's saved state.
         */
        private const val KEY_LOCATIONS_VIEW_MODEL = "model"

        @JvmStatic
        fun newInstance(latitude: Double, longitude: Double): FragmentCreationBundle {
            // Same as newInstanceWithSender with the default sender id, so no user is highlighted.
            return newInstanceWithSender(latitude, longitude)
        }

        @JvmStatic
        fun newInstanceWithSender(
            latitude: Double,
            longitude: Double,
            senderId: Long = defaultId()
        ): FragmentCreationBundle {
            // Only coordinates and the sender are stored. With no chat id the view model gets the
            // default id and ChatType.NONE, and the fixed-point mode is used.
            return FragmentCreationBundle.Builder(
                LocationViewFragmentMapbox::class.java,
                MapActivity::class.java
            )
                .putDouble(KEY_LATITUDE, latitude)
                .putDouble(KEY_LONGITUDE, longitude)
                .putLong(KEY_HIGHLIGHTED_USER_LOCATION_ID, senderId)
                .build()
        }

        @JvmStatic
        fun newInstanceForChat(
            chatId: Long,
            chatType: ChatType,
            senderId: Long = defaultId()
        ): FragmentCreationBundle {
            // No latitude key is written, so readArguments leaves both coordinates NaN and
            // loadLocations takes the chat branch.
            return FragmentCreationBundle.Builder(
                LocationViewFragmentMapbox::class.java,
                MapActivity::class.java
            )
                .putLong(KEY_CHAT_ID, chatId)
                .putEnum(KEY_CHAT_TYPE, chatType)
                .putLong(KEY_HIGHLIGHTED_USER_LOCATION_ID, senderId)
                .build()
        }

        @JvmStatic
        fun newInstanceForLocation(location: Location): FragmentCreationBundle {
            return newInstanceForLocationWithSender(location)
        }

        @JvmStatic
        fun newInstanceForLocationWithSender(
            location: Location,
            senderId: Long = defaultId()
        ): FragmentCreationBundle {
            // Copies only the latitude and longitude out of the location, which leads to the
            // fixed-point mode.
            return newInstanceWithSender(location.latitude, location.longitude, senderId)
        }
    }
}
