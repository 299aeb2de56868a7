/*
 * Builds a data-usage settings screen where the upload image size and the media auto-download
 * choices are edited separately for Wi-Fi and cellular connections. onCreateView inflates a
 * data-binding layout through a themed inflater and gives it a UIModel and a Handler that share
 * the same model instance. The Handler's click listeners open either a single-choice size dialog
 * or a chooser dialog, and their results go into UIModel. UIModel writes those results to the
 * Settings singleton and raises property-change notifications. Its bindable getters read fresh
 * values from Settings on every access, so the model itself stores no copy of the settings.
 */
package de.weldetia.zennolin.settings.ui.data_usage

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentDataUsageSettingsBinding
import de.weldetia.zennolin.dialogs.MediaAutoDownloadChooserDialog
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.enums.ImageSize
import de.weldetia.zennolin.settings.MediaSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils

import java.lang.ref.WeakReference

class DataUsageSettingsFragment : TopBarBaseFragment(), ResourceActionBarInterface {
    
    override fun getTitleRes(): Int = R.string.pref_data_usage
    
    /**
     * Both are assigned only in onCreateView, so reading either before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiModel: UIModel
    private lateinit var handler: Handler
    
    override fun onViewReady(view: View, context: Context) {
    
    }
    
    override fun hasTopBar() = true
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        // Wrapping the inflater's context in the secondary style makes the inflated views take
        // that theme instead of the plain host theme.
        val cw = ContextThemeWrapper(inflater.context, ThemeUtils.secondaryStyle)
        val inflaterWithTheme = inflater.cloneInContext(cw)
        
        val binding = DataBindingUtil.inflate<FragmentDataUsageSettingsBinding>(
            inflaterWithTheme,
            R.layout.fragment_data_usage_settings,
            container, false
        )
        
        // The activity can be null here and UIModel accepts that, but the cast on the next line
        // throws if the host is null or is not an AppCompatActivity.
        uiModel = UIModel(activity)
        handler = Handler(activity as AppCompatActivity, uiModel)
        
        binding.setUiModel(uiModel)
        binding.setHandler(handler)
        
        return binding.root
    }
    
    
    /**
     * Turns clicks into dialogs and forwards each confirmed choice to the shared UIModel; the
     * boolean passed along selects Wi-Fi (true) or cellular (false).
     */
    class Handler(val activity: AppCompatActivity, val uiModel: UIModel) {
        
        val cellularSizeClickListener = View.OnClickListener { showImageSizeDialog(false) }
        
        val wifiSizeClickListener = View.OnClickListener { showImageSizeDialog(true) }
        
        /**
         * The chooser's five flags are stored for the cellular side, because forWifi=false makes
         * UIModel use ConnectionType.METERED.
         */
        val cellularSettingsClickListener = View.OnClickListener {
            showChooserDialog(
                MediaAutoDownloadChooserDialog.SettingsListener { audio, docs, img, videos, profileImages ->
                    uiModel.updateAutoDownloadSettings(
                        false, audio, docs,
                        img, videos, profileImages
                    )
                },
                activity.getString(R.string.upload_on_cellular),
                false
            )
        }
        
        val wifiSettingsClickListener = View.OnClickListener {
            showChooserDialog(
                MediaAutoDownloadChooserDialog.SettingsListener { audio, docs, img, videos, profileImages ->
                    uiModel.updateAutoDownloadSettings(
                        true, audio, docs,
                        img, videos, profileImages
                    )
                },
                activity.getString(R.string.upload_on_wifi),
                true
            )
        }
        
        private fun showChooserDialog(
            listener: MediaAutoDownloadChooserDialog.SettingsListener,
            title: String, isWifi: Boolean
        ) {
            // The dialog is shown through the activity's support fragment manager under a fixed
            // tag.
            MediaAutoDownloadChooserDialog.newInstance(title, listener, isWifi)
                .show(activity.supportFragmentManager, "MediaChooserDialog")
        }
        
        private fun showImageSizeDialog(isWifi: Boolean) {
            val builder = AlertDialog.Builder(activity, ThemeUtils.primaryStyle)
            // The order of these labels must match the index mappings in both when blocks below;
            // index 2 is "small" and maps to ImageSize.SMALL in each direction.
            val items = arrayOfNulls<CharSequence>(4)
            items[0] = activity.getString(R.string.large)
            items[1] = activity.getString(R.string.medium)
            items[2] = activity.getString(R.string.small)
            items[3] = activity.getString(R.string.original)
            
            val settings = Settings.getInstance().dataSettings
            val size = if (isWifi) settings.wifiImageSize else settings.cellularImageSize
            // With no stored size for this connection, no dialog is shown at all.
            if (size == null) return
            
            // The when is used as an expression without an else, so it has to cover every
            // ImageSize case, giving the radio button that starts checked.
            val selectedItem = when (size) {
                ImageSize.LARGE -> 0
                ImageSize.MEDIUM -> 1
                ImageSize.SMALL -> 2
                ImageSize.ORIGINAL -> 3
            }
            // starts with the currently stored size so confirming without a change keeps it
            var selectedSize: ImageSize = size
            // Each tap only updates the local selectedSize, and nothing is saved until OK is
            // pressed. An index outside 0..3 leaves the previous selection unchanged. For example,
            // tapping "small" sets SMALL; pressing OK then calls the Wi-Fi or cellular setter with
            // SMALL.
            builder.setSingleChoiceItems(items, selectedItem) { _, which ->
                selectedSize = when (which) {
                    0 -> ImageSize.LARGE
                    1 -> ImageSize.MEDIUM
                    2 -> ImageSize.SMALL
                    3 -> ImageSize.ORIGINAL
                    else -> return@setSingleChoiceItems
                }
            }
            
            val dialog = builder.create()
            dialog.setTitle(
                activity.getString(if (isWifi) R.string.upload_on_wifi else R.string.upload_on_cellular)
            )
            // The OK button saves the last tapped size through the matching UIModel setter and
            // then closes the dialog.
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.ok)
            ) { _: DialogInterface?, _: Int ->
                if (isWifi) uiModel.setUploadImageSizeWifi(selectedSize)
                else uiModel.setUploadImageSizeCellular(selectedSize)
                dialog.dismiss()
            }
            
            dialog.show()
        }
    }
    
    class UIModel(activity: Activity?) : BaseObservable() {
        
        /**
         * Held weakly so the model does not keep the activity alive; get() can then return null,
         * which the text getters have to tolerate.
         */
        private var activityRef = WeakReference(activity)
        
        /**
         * Reads the stored size on each call and passes the possibly null activity to getText.
         */
        @get:Bindable
        val wifiSizeText: String
            get() = Settings.getInstance().dataSettings.wifiImageSize.getText(activityRef.get())
        
        @get:Bindable
        val cellularSizeText: String
            get() = Settings.getInstance().dataSettings.cellularImageSize.getText(activityRef.get())
        
        /**
         * Returns an empty string once the activity is gone; otherwise it builds the status text
         * from the Wi-Fi auto-download flags.
         */
        @get:Bindable
        val wifiSettingText: String
            get() = activityRef.get()?.let {
                StringUtils.buildMediaAutoDownloadStatusString(
                    it,
                    Settings.getInstance().mediaSettings,
                    MediaSettings.ConnectionType.WIFI
                )
            } ?: ""
        
        @get:Bindable
        val cellularSettingText: String
            get() = activityRef.get()?.let {
                StringUtils.buildMediaAutoDownloadStatusString(
                    it, Settings.getInstance()
                        .mediaSettings, MediaSettings.ConnectionType.METERED
                )
            } ?: ""
        
        /**
         * Writes and notifies only when the value differs, so confirming the unchanged size does
         * nothing. The notification uses the BR.cellularUploadSize id.
         */
        fun setUploadImageSizeCellular(value: ImageSize) {
            if (value != Settings.getInstance().dataSettings.cellularImageSize) {
                Settings.getInstance().dataSettings.cellularImageSize = value
                notifyPropertyChanged(BR.cellularUploadSize)
            }
        }
        
        /**
         * Same rule for Wi-Fi: an equal value is ignored, and a different one is stored and
         * signalled with BR.wifiUploadSize.
         */
        fun setUploadImageSizeWifi(value: ImageSize) {
            if (value != Settings.getInstance().dataSettings.wifiImageSize) {
                Settings.getInstance().dataSettings.wifiImageSize = value
                notifyPropertyChanged(BR.wifiUploadSize)
            }
        }
        
        /**
         * Setzt die neuen Standard-Werte für [forWifi]
         */
        fun updateAutoDownloadSettings(
            forWifi: Boolean,
            audio: Boolean,
            docs: Boolean,
            img: Boolean,
            videos: Boolean,
            profileImages: Boolean
        ) {
            val mediaSettings = Settings.getInstance().mediaSettings
            val networkType = if (forWifi) MediaSettings.ConnectionType.WIFI
            else MediaSettings.ConnectionType.METERED
            
            // Each of the five flags is compared with its stored value and written only if it
            // differs, and codeChange records whether any write happened. Example: for Wi-Fi with
            // only audio changed, one setter runs and a single notification follows.
            var codeChange = false
            if (mediaSettings.isAudioAutoDownload(networkType) != audio) {
                mediaSettings.setAudioAutoDownload(networkType, audio)
                codeChange = true
            }
            
            if (mediaSettings.isDocumentsAutoDownload(networkType) != docs) {
                mediaSettings.setDocumentsAutoDownload(networkType, docs)
                codeChange = true
            }
            
            
            if (mediaSettings.isImagesAutoDownload(networkType) != img) {
                mediaSettings.setImagesAutoDownload(networkType, img)
                codeChange = true
            }
            
            if (mediaSettings.isVideosAutoDownload(networkType) != videos) {
                mediaSettings.setVideosAutoDownload(networkType, videos)
                codeChange = true
            }
            
            if (mediaSettings.isProfileImagesAutoDownload(networkType) !=
                profileImages
            ) {
                mediaSettings.setProfileImagesAutoDownload(networkType, profileImages)
                codeChange = true
            }
            
            // When nothing changed, no notification is sent. Otherwise exactly one is sent per
            // call, with the id chosen by forWifi.
            if (!codeChange) return
            if (forWifi) {
                notifyPropertyChanged(BR.wifiDownloadSettings)
            } else {
                notifyPropertyChanged(BR.cellularDownloadSettings)
            }
        }
    }
    
    
}
