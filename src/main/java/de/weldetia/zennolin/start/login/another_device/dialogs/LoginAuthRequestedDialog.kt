/*
 * Shows a dialog asking the user to approve a login from another device, optionally with a map
 * snapshot of that device's location. Both show methods inflate the same binding, attach a fresh
 * UIModel and build a themed dialog with three shared buttons. When a location is given, a Glide
 * ModelLoader fetches the map bitmap asynchronously and writes the result into the UIModel, whose
 * bindable properties update the view. An idling resource is marked waiting while that load is
 * pending.
 */
package de.weldetia.zennolin.start.login.another_device.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogAuthRequestedMapBinding
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithFieldId
import de.weldetia.zennolin.start.login.another_device.AnotherDeviceCooldownHandler
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.user.location.Location
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.media_handling.locations.MapSnapshotProviderLoader
import de.zennolin.messenger.media_handling.locations.MapSnapshotProviderLoader.Companion.CustomWidthHeightParams
import de.zennolin.messenger.test.UIWaitingIdlingResource

import java.util.Date

class LoginAuthRequestedDialog @JvmOverloads constructor(
    private val onAccepted: () -> Unit = {},
    private val onDeclined: () -> Unit = {},
    private val onReopenDialog: (Context) -> Unit = {},
) {

    // Set by showAuthRequestWithLoader and replaced by the error dialog when the neutral button is
    // pressed; dismiss acts on whichever was stored last.
    private var dialog: AlertDialog? = null

    var uiModel: UIModel? = null
    // Assigned by either show method; reading it before one of them runs throws.
    lateinit var binding: DialogAuthRequestedMapBinding

    // The neutral and negative buttons both record a failure with the cooldown handler before
    // acting; only the positive one skips it.
    private fun AlertDialog.Builder.addButtons(): AlertDialog.Builder {
        return this.setPositiveButton(R.string.login_another_device_dialog_positive_button) { _, _ -> onAccepted() }
            .setNeutralButton(R.string.login_another_device_dialog_neutral_button) { _, _ ->
                AnotherDeviceCooldownHandler.recordFailure()
                // Here context is the builder's own context, which is also handed to
                // onReopenDialog when the error dialog's callback fires.
                dialog = LoginAnotherDeviceAuthErrorDialog { onReopenDialog(context) }.createDialog(context)
            }
            .setNegativeButton(R.string.login_another_device_dialog_negative_button) { _, _ ->
                AnotherDeviceCooldownHandler.recordFailure()
                onDeclined()
            }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    // Returns the dialog without storing it in the dialog field, and leaves it cancelable by
    // default.
    fun showNewDeviceWithoutInfo(context: Context): AlertDialog {
        binding = DialogAuthRequestedMapBinding.inflate(LayoutInflater.from(context))
        uiModel = UIModel(
            _descriptionText = context.getString(R.string.login_new_device_without_info),
            _hasLocation = false
        )
        // The model must be attached before show so the first layout pass already has the text and
        // the hidden location area.
        binding.setModel(uiModel)

        val dialog = context.getThemedDialogBuilder()
            .setView(binding.root)
            .addButtons()
            .show()

        return dialog
    }

    @JvmOverloads
    fun showAuthRequestWithLoader(
        context: Context, appName: String, ip: String, location: Location? = null, date: Date = Date(),
        modelLoader: ModelLoader<Location, Bitmap> = MapSnapshotProviderLoader(context)
    ): AlertDialog {
        binding = DialogAuthRequestedMapBinding.inflate(LayoutInflater.from(context))
        // Date and short time are formatted from the same Date, so both describe one moment.
        uiModel = UIModel(
            _descriptionText = context.getString(
                R.string.login_another_device_dialog_description, appName, ip,
                DateUtils.SCDateFormats.DATE.format(date),
                DateUtils.SCDateFormats.TIME_SHORT.format(date)
            ),
            _hasLocation = location != null
        )
        binding.setModel(uiModel)

        // The map is only requested when a location exists; otherwise hasLocation is already false
        // and nothing waits.
        location?.run {
            // Passes the map's pixel size and corner radius to the loader through Glide Options.
            val loadData = Options().also { options ->
                options.set(
                    MapSnapshotProviderLoader.customWidthHeightOption,
                    CustomWidthHeightParams(MAP_WIDTH, MAP_HEIGHT, MAP_CORNER_RADIUS)
                )
            }

            // Every branch below resets this flag: ready, failed, or no fetcher available.
            UIWaitingIdlingResource.setWaiting(true)
            // The elvis branch runs only when buildLoadData or its fetcher is null, since loadData
            // itself returns Unit.
            modelLoader.buildLoadData(this, MAP_WIDTH, MAP_HEIGHT, loadData)?.fetcher?.loadData(Priority.HIGH, object : DataFetcher.DataCallback<Bitmap> {
                override fun onDataReady(data: Bitmap?) {
                    // Setting bitmap notifies the binding, so placeholderVisibility is recomputed
                    // and the placeholder hides.
                    uiModel?.bitmap = data
                    UIWaitingIdlingResource.setWaiting(false)
                }

                override fun onLoadFailed(e: Exception) {
                    this.logError("Couldn't load map", e)
                    // Clearing hasLocation hides both the location area and the placeholder.
                    uiModel?.hasLocation = false
                    UIWaitingIdlingResource.setWaiting(false)
                }
            }) ?: run {
                // no fetcher available for this location
                uiModel?.hasLocation = false
                UIWaitingIdlingResource.setWaiting(false)
            }
        }

        // The dialog is shown after the load starts; callbacks update the model, so the view
        // follows whether data arrives before or after this point. Not cancelable, so a button
        // must close it.
        dialog = context.getThemedDialogBuilder()
            .setView(binding.root)
            .addButtons()
            .setCancelable(false)
            .show()

        // The dialog field was assigned on the previous statement.
        return dialog!!
    }

    class UIModel(
        private var _descriptionText: String,
        private var _bitmap: Bitmap? = null,
        private var _title: Int = R.string.login_another_device_dialog_title,
        private var _hasLocation: Boolean = true
    ) : BaseObservable() {

        @get:Bindable
        var descriptionText: String by bindable(::_descriptionText)

        @get:Bindable
        var bitmap: Bitmap? by bindable(::_bitmap)

        @get:Bindable
        var title: Int by bindable(::_title)

        // explicit data binding field id
        @get:Bindable
        var hasLocation: Boolean by bindableWithFieldId(352, ::_hasLocation)

        /**
         * Recomputed when hasLocation or bitmap notify; for example, hasLocation true with bitmap
         * still null yields the visible value, and it flips once either changes.
         */
        @get:Bindable("hasLocation", "bitmap")
        val placeholderVisibility: Int get() = (hasLocation && bitmap == null).toVisibility()

        @get:Bindable("hasLocation")
        val locationVisibility: Int get() = hasLocation.toVisibility()

        // The names the dialog's binding reads.
        val descriptionText2: String get() = descriptionText
        val bitmap2: Bitmap? get() = bitmap
        val hasLocation2: Boolean get() = hasLocation
    }

    companion object {
        /**
         * Converted from dp to pixels once, when the companion is initialized.
         */
        private val MAP_WIDTH = 260.dpToPx
        private val MAP_HEIGHT = 140.dpToPx
        const val MAP_CORNER_RADIUS = 12.0

        /**
         * JvmName keeps the Java getter names fixed for callers reading the private sizes.
         */
        @get:JvmName("getMapWidth")
        val mapWidth: Int get() = MAP_WIDTH
        @get:JvmName("getMapHeight")
        val mapHeight: Int get() = MAP_HEIGHT

        @JvmStatic
        @VisibleForTesting
        fun noOpForTesting() {}
    }
}
