/*
 * Lets the user crop and rotate an image into a fixed square and hands the result back as a PNG
 * file uri to the hosting full-screen dialog. The companion builds creation bundles holding a file
 * provider, a target type ordinal and, for chats, an id; readArguments restores them before
 * setupViews configures the crop view and loads the image through initCropView. Choosing apply
 * starts an asynchronous crop and disables the item; the crop-complete listener scales the result
 * and passes it to saveScaledBitmap, which writes the file off the main thread and reports its
 * uri. A failed crop or a failed write re-enables the apply item so the user can retry.
 */
package de.weldetia.zennolin.fragments.settings.profil

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle

import com.theartofdev.edmodo.cropper.CropImageView

import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.FragmentImageEditorBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.setupCropImageView
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import de.jalvirio.zennolin.stashlog.logException
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.ui_models.AppBarModel

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageEditorFragment : TopBarBaseFragment(), MenuProvider {

    private lateinit var binding: FragmentImageEditorBinding

    /**
     * Stays null when the bundle carries no provider, in which case initCropView loads nothing.
     */
    private var fileProvider: FileProvider<*>? = null
    /**
     * Remains NONE until readArguments runs; it selects the title and forms part of the output
     * file name.
     */
    private var type = Type.NONE
    private var targetId: Long = 0
    /**
     * Captured when apply is pressed so the failure paths can re-enable it; null before the first
     * apply.
     */
    private var applyMenuItem: MenuItem? = null

    /**
     * Writes the given bitmap to a PNG file and hands its uri to the hosting dialog activity as result.
     * @param bmp The bitmap to be saved
     */
    private fun saveScaledBitmap(bmp: Bitmap) {
        // Only an activity implementing the dialog interface can receive the result, so otherwise
        // nothing is written.
        if (activity !is FullScreenDialogInterface<*>) return

        launchUi {
            try {
                val scaledBitmap = bmp
                // The name depends only on the type, so a later save for the same type overwrites
                // the earlier file in the temp directory.
                val destination = File(Config.getTmpDir(), "${type.text}Image")
                withContext(Dispatchers.IO) {
                    // PNG is lossless, so the quality argument has no effect; use closes the
                    // stream even if compress throws.
                    FileOutputStream(destination).use { scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                // The bitmap is no longer needed once written, since only the file uri is passed
                // on.
                scaledBitmap.recycle()

                val result = Intent()
                // Despite the key name, the extra holds a file uri, not bitmap data.
                result.putExtra("key_bitmap", Uri.fromFile(destination))
                (activity as FullScreenDialogInterface<*>).onDialogResult(result)
            } catch (e: Exception) {
                logException("Exception while preparing image for upload: ", e)
                // Re-enables apply so a failed write can be retried.
                applyMenuItem?.let { GUIUtils.setMenuItemEnabled(it, true) }
            }
        }
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The menu is shown only while the view is resumed and is removed with the view lifecycle.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun initAppBar(appBar: AppBarModel, context: Context) {
        appBar.setTitleFromResource(context, getTitleResId())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentImageEditorBinding.inflateWithParent(inflater, container, false)
        return binding.root
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_rotate_left -> rotateLeft()
            R.id.action_rotate_right -> rotateRight()
            R.id.action_apply -> {
                // The crop result arrives in the listener set in setupViews; disabling the item
                // keeps a second crop from starting while one is running.
                binding.cropImageView.cropAsync(480, 480)
                applyMenuItem = menuItem
                GUIUtils.setMenuItemEnabled(menuItem, false)
            }
            else -> return false
        }
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_edit_image, menu)
    }

    /**
     * Only CHANNEL gets the channel title; PROFILE, NONE and every other type fall back to the
     * profile image title.
     */
    private fun getTitleResId(): Int {
        return when (type) {
            Type.CHANNEL -> R.string.title_new_channel_image
            else -> R.string.title_new_profileimage
        }
    }

    override fun setProgressVisible(pVisible: Boolean) {
        // Posted through launchUi so the crop view callbacks can call it regardless of their
        // thread.
        launchUi { binding.progressIndicator.visibility = pVisible.toVisibility() }
    }

    private fun initCropView() {
        fileProvider?.let {
            binding.cropImageView.setupCropImageView(
                it,
                onLoaded = { setProgressVisible(false) },
                onError = { setProgressVisible(false) }
            )
        }
    }

    override fun readArguments(arguments: Bundle) {
        fileProvider = arguments.getParcelable("key_file_provider")
        // Relies on the Type enum keeping the same order between writing and reading the ordinal;
        // an index outside the enum throws.
        type = Type.values()[arguments.getInt(TARGET_TYPE_KEY)]
        targetId = arguments.getLong(TARGET_ID_KEY)
    }

    override fun setupViews(v: View, context: Context) {
        // The image is reloaded from the file provider instead of being stored in the saved state.
        binding.cropImageView.isSaveBitmapToInstanceState = false
        binding.cropImageView.setAspectRatio(1, 1)
        // Locks the 1:1 ratio so the user cannot drag the crop frame out of square.
        binding.cropImageView.setFixedAspectRatio(true)
        binding.cropImageView.setAutoZoomEnabled(true)
        binding.cropImageView.setShowProgressBar(true)
        binding.cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        // Failed crops are not saved; the apply item is enabled again in that case.
        binding.cropImageView.setOnCropImageCompleteListener { view: CropImageView, result: CropImageView.CropResult ->
            if (result.isSuccessful) {
                val cropped = result.bitmap
                view.setImageBitmap(cropped)
                // Setting the crop frame to the full cropped bitmap shows the result as already
                // cropped while it is scaled and saved.
                view.setCropRect(Rect(0, 0, cropped.width, cropped.height))

                // Scaled to 480 by 480 again before saving, in addition to the size requested from
                // cropAsync.
                GUIUtils.scaleBitmapAsync(cropped, 480, 480) { scaledBitmap ->
                    saveScaledBitmap(scaledBitmap)
                }
            } else {
                applyMenuItem?.let { GUIUtils.setMenuItemEnabled(it, true) }
            }
        }
        initCropView()
    }

    private fun rotateLeft() {
        // Negative degrees rotate counterclockwise; rotateRight uses the positive value.
        binding.cropImageView.rotateImage(-90)
    }

    private fun rotateRight() {
        binding.cropImageView.rotateImage(90)
    }

    companion object {
        private const val TARGET_TYPE_KEY = "key_target_type"
        private const val TARGET_ID_KEY = "key_target_id"

        @JvmStatic
        fun createChatBundle(imageProvider: FileProvider<*>?, chatType: ChatType, chatID: Long): FragmentCreationBundle {
            // Chat images derive their type from the chat type and carry the chat id.
            return FragmentCreationBundle.Builder(ImageEditorFragment::class.java, FullscreenTopbarDialog::class.java)
                .addClass(ActionBarInterface::class.java)
                .putParcelable("key_file_provider", imageProvider)
                .putInt(TARGET_TYPE_KEY, Type.findByMessageType(chatType).ordinal)
                .putLong(TARGET_ID_KEY, chatID).build()
        }

        @JvmStatic
        fun createProfileBundle(imageProvider: FileProvider<*>?): FragmentCreationBundle {
            // No id is stored, so readArguments leaves targetId at the default 0 returned by
            // getLong.
            return FragmentCreationBundle.Builder(ImageEditorFragment::class.java, FullscreenTopbarDialog::class.java)
                .addClass(ActionBarInterface::class.java)
                .putParcelable("key_file_provider", imageProvider)
                .putInt(TARGET_TYPE_KEY, Type.PROFILE.ordinal).build()
        }
    }
}
