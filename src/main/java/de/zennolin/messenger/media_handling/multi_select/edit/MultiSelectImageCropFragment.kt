/*
 * Lets the user crop and rotate the image that the shared view model marks as selected, then
 * stores the result as that file's edited version. onCreate takes the file from the view model or
 * closes with an error, leaving the file field unset, which shouldInitViews reports. setupViews
 * loads the image into the crop view and wires the buttons. Pressing apply writes the cropped
 * bitmap as a PNG to the temp directory, points the file's editProvider at it, pops this fragment
 * and turns selection back on in the view model.
 */
package de.zennolin.messenger.media_handling.multi_select.edit

import androidx.core.view.isVisible
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.theartofdev.edmodo.cropper.CropImageView
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.FragmentMultiSelectCropBinding
import de.weldetia.zennolin.extensions.closeWithError
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.loadImage
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.media_handling.multi_select.file_preview.MultiSelectPreviewViewModel
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import de.zennolin.messenger.ui_models.AppBarModel
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiSelectImageCropFragment : TopBarBaseFragment() {

    companion object {
        /**
         * Builds the bundle that opens this fragment inside a TopBarActivityBase; it passes no
         * arguments because the file comes from the shared view model.
         */
        fun getCreationBundle(): FragmentCreationBundle = FragmentCreationBundle.Builder(
            MultiSelectImageCropFragment::class.java,
            TopBarActivityBase::class.java
        ).build()
    }

    private lateinit var binding: FragmentMultiSelectCropBinding
    private lateinit var file: MultiSelectFile
    /**
     * Scoped to the activity, so it is the same instance the preview screen uses, and edits
     * written here are visible there.
     */
    private val viewModel: MultiSelectPreviewViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = viewModel.selectedFile
        // Returning early leaves file uninitialised, which shouldInitViews checks.
        if (file == null) {
            closeWithError("Current file was null")
            return
        }
        this.file = file
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentMultiSelectCropBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    /**
     * No app bar setup is done here; the layout supplies its own top bar.
     */
    override fun initAppBar(appBarModel: AppBarModel, context: Context) {}

    override fun shouldInitViews(): Boolean {
        return ::file.isInitialized
    }

    override fun setupViews(view: View, context: Context) {
        binding.cropImageView.apply {
            // The loaded bitmap is not kept in the saved instance state.
            setSaveBitmapToInstanceState(false)
            setCropShape(CropImageView.CropShape.RECTANGLE)
            setFixedAspectRatio(false)
            // The progress indicator is hidden only once the image has loaded.
            loadImage(
                data = file.fileProvider,
                onSuccess = {
                    setLoading(false)
                },
            )
        }

        binding.applyButton.setOnClickListener {
            setLoading(true)
            saveCroppedImage()
        }
        binding.rotateLeftButton.setOnClickListener { rotateLeft() }
        binding.rotateRightButton.setOnClickListener { rotateRight() }
        // hand the layout's top bar over to the base fragment
        topBarView = binding.topBar
    }

    /** The progress indicator shows while the image loads or the crop is saved. */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.isVisible = loading
    }

    private fun rotateRight() {
        binding.cropImageView.rotateImage(90)
    }

    private fun rotateLeft() {
        binding.cropImageView.rotateImage(-90)
    }

    private fun saveCroppedImage() {
        setLoading(true)
        // The button stays disabled so a second tap cannot start another save.
        binding.applyButton.isEnabled = false
        lifecycleScope.launch {
            val cropped = binding.cropImageView.getCroppedImage()
            // The current epoch milliseconds are appended to the cached name, so repeated crops of
            // the same file get distinct temp files.
            val tempFile = File(Config.getTmpDir(), "${file.cachedName}-${Date().time}")
            // Only the compression and write run on the IO dispatcher; the crop itself runs in
            // lifecycleScope's main-thread context.
            withContext(Dispatchers.IO) {
                tempFile.outputStream().use { out ->
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }
            // The bitmap is released once written, since only the file is used after this.
            cropped.recycle()

            val croppedUri = Uri.fromFile(tempFile)
            // Only editProvider changes, so the original fileProvider stays untouched.
            file.editProvider = UriFileProvider(croppedUri)
            // UI work goes through launchUi.
            launchUi {
                setLoading(false)
                parentFragmentManager.popBackStack()
                viewModel.selectionEnabled = true
            }
        }
    }
}
