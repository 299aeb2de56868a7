/*
 * Lets the user edit one image: a parcelable file provider passed in the arguments is loaded as a
 * bitmap through Glide, scaled down if too large, and shown in a PhotoEditor where the user can
 * draw, add text or emoji, and undo or redo. readArguments must supply the provider, or
 * shouldInitViews returns false. onViewReady then builds the model and listeners and starts the
 * load. The editor exists only once the bitmap arrives, so every use of photoEditor first checks
 * that it is initialised. The shared MultiSelectEditModel holds the edit mode, the redo flag and
 * whether any edits exist.
 */
package de.zennolin.messenger.media_handling.multi_select.edit

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import androidx.emoji2.emojipicker.EmojiViewItem
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.customs.glide.CustomGlideDownsampleStrategy
import de.weldetia.zennolin.customs.views.ColorPicker
import de.weldetia.zennolin.databinding.MultiSelectImageEditBinding
import de.weldetia.zennolin.dialogs.file_preview.model.EditMode
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.jalvirio.zennolin.stashlog.logException
import de.jalvirio.zennolin.stashlog.logMessage
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.messenger.media_handling.images.GlideRequests
import de.zennolin.thwapp.R
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoFilter
import ja.burhanrashid52.photoeditor.ViewType
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import kotlin.math.min

class MultiSelectImageEditFragment() : ManagedBaseFragment() {

    companion object {
        private const val FILE_PROVIDER_KEY = "IMAGE_EDIT_FILE_PROVIDER"

        /**
         * The provider is stored under the same key that readArguments reads back, and the
         * fragment is set to be hosted by TopBarActivityBase.
         */
        fun createArgs(fileProvider: FileProvider<*>): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                MultiSelectImageEditFragment::class.java,
                TopBarActivityBase::class.java
            )
                .putParcelable(FILE_PROVIDER_KEY, fileProvider)
                .build()
        }
    }

    private lateinit var model: MultiSelectEditModel
    private lateinit var binding: MultiSelectImageEditBinding
    private lateinit var photoEditor: PhotoEditor
    private lateinit var glideRequests: GlideRequests
    private lateinit var brushSettingsButtons: List<ImageButton>
    private lateinit var bottomSheetBehaviour: BottomSheetBehavior<ConstraintLayout>

    private lateinit var imageEditFileProvider: FileProvider<*>
    /**
     * Kept so the Glide target can be cleared once a scaled copy has replaced the loaded bitmap.
     */
    private var bitmapTarget: CustomTarget<Bitmap>? = null
    /**
     * One instance is reused for every setShape call, so the size set in setupEditor stays when
     * onColorChanged later sets only the colour.
     */
    private val shapeBuilder = ShapeBuilder()

    /**
     * The mode is written to the model before the editor check, so a mode picked while the image
     * is still loading is not lost and setupEditor can apply it later. Brush drawing is switched
     * on only for DRAWING and off for every other mode.
     */
    private fun setEditMode(newMode: EditMode) {
        model.editMode = newMode
        if (!::photoEditor.isInitialized) return
        photoEditor.setBrushDrawingMode(newMode == EditMode.DRAWING)

        when (newMode) {
            EditMode.TEXT -> {
                photoEditor.addText("text", requireContext().getColor(R.color.neutral_300))
            }

            EditMode.FILTER -> photoEditor.setFilterEffect(PhotoFilter.NEGATIVE)

            EditMode.EMOJI -> bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED

            // UNDEFINED also comes from an empty chip selection, where clearCheck changes nothing.
            EditMode.UNDEFINED -> binding.chipGroup.clearCheck()

            else -> {

            }
        }
    }

    private fun clearBitmapTarget() {
        bitmapTarget?.let { clearedTarget ->
            glideRequests.clear(clearedTarget)
        }
    }

    private fun setupListeners() {
        // Only the first checked id counts. An unknown chip id maps to null and leaves the mode
        // unchanged, while no checked chip maps to UNDEFINED.
        binding.chipGroup.setOnCheckedStateChangeListener { chipGroup, checkedIds ->
            when (checkedIds.firstOrNull()) {
                R.id.chip_brush -> EditMode.DRAWING
                R.id.chip_text -> EditMode.TEXT
                R.id.chip_emoji -> EditMode.EMOJI
                null -> EditMode.UNDEFINED
                else -> null
            }?.let { setEditMode(it) }
        }

        binding.secondButton.setOnClickListener { view ->      //undo
            if (!::photoEditor.isInitialized) return@setOnClickListener
            photoEditor.undo()
            // After any undo a redo is assumed to be possible. The redo button then stores what
            // redo() actually returns.
            model.canRedo = true
        }

        binding.firstButton.setOnClickListener { view ->        //redo
            if (!::photoEditor.isInitialized) return@setOnClickListener
            model.canRedo = photoEditor.redo()
        }

        // Clicks on anything but an ImageButton are ignored. Otherwise exactly the clicked button
        // among the three brush buttons ends up selected, and onBrushSelected is called for it
        // alone.
        val pickedBrushButtonListener = View.OnClickListener { view ->
            if (view !is ImageButton) return@OnClickListener

            brushSettingsButtons.forEach { button ->
                val isPressed = (button.id == view.id).also {
                    if (it) {
                        onBrushSelected(button.id)
                    }
                }
                button.isSelected = isPressed
            }
        }

        // thirdButton starts selected, so one brush button is marked before any click.
        binding.thirdButton.apply {
            isSelected = true
            setOnClickListener(pickedBrushButtonListener)
        }
        binding.fourthButton.setOnClickListener(pickedBrushButtonListener)
        binding.closeButton.setOnClickListener(pickedBrushButtonListener)

    }

    private fun onBrushSelected(@IdRes pressedButtonID: Int) {

    }

    private fun setupColorPicker() {
        binding.colorPicker.setDelegate(object : ColorPicker.ColorPickerDelegate {
            override fun onColorPickingStarted() {
            }

            // Colour changes reach the editor only in DRAWING mode. Opacity is the swatch alpha
            // scaled from 0 to 255 onto 0 to 100 with integer division, e.g. alpha 128 gives 12800
            // / 255 = 50 and alpha 255 gives 100.
            override fun onColorChanged() {
                if (model.editMode == EditMode.DRAWING && ::photoEditor.isInitialized) {
                    val colorSwatch = binding.colorPicker.getSwatch()

                    photoEditor.setBrushDrawingMode(true)
                    photoEditor.setShape(
                        shapeBuilder.withShapeColor(colorSwatch.color).withShapeOpacity(Color.alpha(colorSwatch.color) * 100 / 255)
                    )
                }

            }

            override fun onColorPickingFinished() {
            }

            // In DRAWING mode the picker's tool button switches the brush to the eraser.
            override fun onToolPressed() {
                if (model.editMode == EditMode.DRAWING && ::photoEditor.isInitialized) {
                    photoEditor.brushEraser()
                }
            }

            override fun onSwatchPressed() {
                if (model.editMode == EditMode.DRAWING) {
                }
            }
        })
    }

    private fun loadImageBitmap() {
        // The result is kept in bitmapTarget so the request can be cleared later. setupEditor runs
        // from onResourceReady, which is what creates photoEditor.
        bitmapTarget = glideRequests.asBitmap()
            .load(imageEditFileProvider)
            .listener(MultiSelectImageEditFragmentInitPhotoEditorClosure2x1())
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    this.logMessage(
                        "Original bitmap size: %d %d",
                        bitmap.width,
                        bitmap.height
                    )

                    setupEditor(bitmap)
                }
            })


        // The bottom sheet behaviour is fetched right after the load starts, before the bitmap can
        // arrive. setEditMode uses it for the EMOJI mode.
        bottomSheetBehaviour = BottomSheetBehavior.from(binding.bottomPanel)

        binding.emojiPicker.setOnEmojiPickedListener { emojiViewItem: EmojiViewItem ->
            if (::photoEditor.isInitialized) photoEditor.addEmoji(emojiViewItem.emoji)
        }

        // The drag handle toggles between expanded and collapsed, and any other state, such as
        // settling or hidden, collapses the sheet.
        binding.dragHandle.setOnClickListener {
            val currentState = bottomSheetBehaviour.getState()
            bottomSheetBehaviour.setState(
                when (currentState) {
                    BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
                    BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetBehavior.STATE_EXPANDED
                    else -> BottomSheetBehavior.STATE_COLLAPSED
                }
            )
        }

        bottomSheetBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            // Hiding the sheet drops the mode to UNDEFINED, which also unchecks the chips.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    setEditMode(EditMode.UNDEFINED)
                }
            }

        })
    }

    private fun setupEditor(sourceBitmap: Bitmap) {
        // Each side is capped at half the maximum texture size, but never more than 5400. For
        // example, a texture limit of 16384 gives min(8192, 5400) = 5400.
        val maxDimensionSize = min((CustomGlideDownsampleStrategy.getMaxTextureSize() / 2), 5400).toFloat()
        val targetBitmap: Bitmap = if (
            sourceBitmap.height <= maxDimensionSize &&
            sourceBitmap.width <= maxDimensionSize
        ) {
            sourceBitmap
        } else {
            // The longer side is set to the cap and the other side keeps the aspect ratio. A
            // 3000x9000 (width x height) bitmap becomes 3000 / (9000 / 5400) = 1800 wide and 5400
            // high. An 8000x6000 bitmap becomes 5400 wide and 6000 / (8000 / 5400) = 4050 high.
            // Square bitmaps take the second branch.
            val newSize = if (sourceBitmap.height > sourceBitmap.width) {
                val newHeight = maxDimensionSize
                val newWidth = sourceBitmap.width / (sourceBitmap.height / newHeight)
                newWidth.toInt() to newHeight.toInt()
            } else {
                val newHeight = sourceBitmap.height / (sourceBitmap.width / maxDimensionSize)
                val newWidth = maxDimensionSize
                newWidth.toInt() to newHeight.toInt()
            }
            logMessage("Target bitmap size: %d %d", newSize.first, newSize.second)

            // Once the scaled copy exists, the Glide target that holds the loaded bitmap is
            // cleared through launchIO.
            Bitmap.createScaledBitmap(sourceBitmap, newSize.first, newSize.second, true).also {
                launchIO { clearBitmapTarget() }
            }

        }

        // The whole area of the target bitmap is passed with no matrix and with filtering on.
        val editorBitmap = Bitmap.createBitmap(
            targetBitmap,
            0,
            0,
            targetBitmap.width,
            targetBitmap.height,
            null,
            true
        )

        logMessage("Final bitmap size: %d %d", editorBitmap.width, editorBitmap.height)
        binding.photoEditor.source.setImageBitmap(editorBitmap)
        binding.photoEditor.source.setAdjustViewBounds(true)

        // If the font cannot be loaded, the error is logged and null is passed as the default text
        // typeface.
        val typeface = try {
            ResourcesCompat.getFont(
                requireContext(), R.font.roboto
            )
        } catch (e: Exception) {
            logException("cant open android default roboto font, whats wrong with this device", e)
            null
        }

        photoEditor = PhotoEditor.Builder(requireContext(), binding.photoEditor)
            .setPinchTextScalable(true)
            .setDefaultTextTypeface(typeface)
            .setClipSourceImage(true)
            .build()

        // New strokes start at size 10 in the colour the picker shows at this moment.
        photoEditor.setShape(shapeBuilder.withShapeSize(10f).withShapeColor(binding.colorPicker.getSwatch().color))
        photoEditor.setOnPhotoEditorListener(object : OnPhotoEditorListener {
            override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
            }

            override fun onTouchSourceImage(event: MotionEvent) {
            }

            // Any added view sets hasEdits when the count is nonzero and locks the screen
            // orientation.
            override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                this@MultiSelectImageEditFragment.logMessage("Number of added views to Image: $numberOfAddedViews")
                model.hasEdits = numberOfAddedViews != 0

                val currentActivity = activity
                currentActivity?.requestedOrientation = SCREEN_ORIENTATION_LOCKED
            }

            // The orientation is unlocked again only when the count of added views drops to zero
            // or below.
            override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                this@MultiSelectImageEditFragment.logMessage("Number of added views to Image: $numberOfAddedViews")
                model.hasEdits = numberOfAddedViews != 0

                if (numberOfAddedViews <= 0) {
                    val currentActivity = activity
                    currentActivity?.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
                }
            }

            override fun onStartViewChangeListener(viewType: ViewType) {
            }

            override fun onStopViewChangeListener(viewType: ViewType) {
            }
        })

        // The first chip is checked only after the photo editor has been assigned. The chip
        // listener then calls setEditMode, which uses photoEditor, and would fail on an
        // uninitialised lateinit if it ran earlier. A mode picked while the image loaded is applied now.
        if (binding.firstChip.isChecked) setEditMode(model.editMode) else binding.firstChip.setChecked(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, and the caller attaches the returned root.
        binding = MultiSelectImageEditBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)

        // A missing provider returns early and leaves imageEditFileProvider uninitialised, which
        // makes shouldInitViews return false.
        imageEditFileProvider = BundleCompat.getParcelable(arguments, FILE_PROVIDER_KEY, FileProvider::class.java) ?: return
    }

    override fun shouldInitViews(): Boolean {
        return super.shouldInitViews() && ::imageEditFileProvider.isInitialized
    }


    override fun onViewReady(view: View, context: Context) {
        // The model starts in UNDEFINED, and the binding gets the same instance that the listeners
        // update.
        model = MultiSelectEditModel(_editMode = EditMode.UNDEFINED)
        binding.model = model
        binding.colorPicker.setSimpleMode(true)
        // Glide requests are tied to the editor view. clearBitmapTarget depends on this object.
        glideRequests = GlideApp.with(binding.photoEditor)

        brushSettingsButtons = listOf(binding.thirdButton, binding.fourthButton, binding.closeButton)

        // Listeners are set before the load starts, so the chips and buttons respond while the
        // image is still loading. Their photoEditor guards cover that period.
        setupListeners()
        loadImageBitmap()
        setupColorPicker()

    }


}
