/*
 * Shows a message banner with an icon and tint that depend on its mode, a text, and up to two
 * buttons, configured from XML attributes or data binding. The init block inflates the binding
 * before it applies the styled attributes, so every setter can rely on the binding. Setting the
 * text or a button label schedules a post-layout check that vertically centers the icon for short
 * messages without buttons. Clicking either button runs the caller's listener and then hides the
 * banner by moving the enclosing MotionLayout to its end state, with the banner shifted up by its
 * own height.
 */
package de.zennolin.messenger.core.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import com.bumptech.glide.R
import de.weldetia.zennolin.databinding.ScBannerBinding
import de.weldetia.zennolin.extensions.visibilityHiddenIf
import de.weldetia.zennolin.other.extensions.defaultIntValue
import de.weldetia.zennolin.other.extensions.isValidResId

/**
 * Maps binding attributes to the setters, so layouts can set the text, the button labels and the
 * click listeners.
 */
@BindingMethods(
    BindingMethod(attribute = "text", method = "setText", type = SCBanner::class),
    BindingMethod(attribute = "android:positiveButtonText", method = "setPositiveButtonText", type = SCBanner::class),
    BindingMethod(attribute = "onPositiveButtonClicked", method = "setOnPositiveButtonClickListener", type = SCBanner::class),
    BindingMethod(attribute = "android:negativeButtonText", method = "setNegativeButtonText", type = SCBanner::class),
    BindingMethod(attribute = "onNegativeButtonClicked", method = "setOnNegativeButtonClickListener", type = SCBanner::class),
)
class SCBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Assigned in init before any attribute is applied. The view getters below all read through
     * it.
     */
    private lateinit var binding: ScBannerBinding
    private var centerIcon = false
    /**
     * Changing the mode reapplies the icon and tint. Because the field starts as SUCCESS,
     * assigning SUCCESS to an unchanged field applies no icon or tint.
     */
    private var mode: Mode = Mode.SUCCESS
        set(value) {
            if (field != value ) {
                field = value
                setIcon(field)
                setTintColor(field)
            }
        }

    init {
        val layoutInflater = LayoutInflater.from(context)
        inflateBinding(layoutInflater)

        attrs?.also { applyAttributes(it, defStyle) }
    }

    private fun inflateBinding(layoutInflater: LayoutInflater) {
        binding = ScBannerBinding.inflate(layoutInflater, this, true)
    }

    private fun applyAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        // Values are read by index into the SCBanner styleable array, and the TypedArray is
        // recycled once they have been read.
        context.obtainStyledAttributes(
            attrs, de.weldetia.zennolin.R.styleable.SCBanner, defStyleAttr, 0
        ).run {
            setText(getText(0))
            // Mode.fromValue turns any integer it does not know into SUCCESS.
            mode = Mode.fromValue(getInt(3, defaultIntValue()))
            setPositiveButtonText(getString(1))
            setNegativeButtonText(getString(2))
            recycle()
        }
    }

    private val iconView: ImageView get() = binding.bannerImage

    private val negativeButtonView: Button get() = binding.secondaryButton

    private val positiveButtonView: Button get() = binding.primaryButton

    private val textView: TextView get() = binding.bannerTitle

    // Centers the icon once the text is laid out, if it is short and no buttons are shown
    private fun scheduleCenterIconUpdate() {
        // Posted so that lineCount reflects the laid-out text. Each setter call posts another
        // check.
        textView.post {
            val lines = textView.lineCount
            val hasButtons =
                getPositiveButtonText().isNullOrEmpty() && getNegativeButtonText().isNullOrEmpty()
            // For example, two lines of text with both button labels empty gives true, while three
            // lines, or any label with text, gives false.
            val state = lines <= 2 && hasButtons

            setCenterIcon(state)
        }
    }

    private fun setCenterIcon(value: Boolean) {
        if (centerIcon == value) {
            return
        }

        centerIcon = value

        val params = iconView.layoutParams as ConstraintLayout.LayoutParams
        // A bias of 0.5 places the icon midway between its vertical constraints, and 0.0 places it
        // at the top.
        params.verticalBias = if (centerIcon) 0.5f else 0.0f
        iconView.layoutParams = params
    }

    // Moves the banner out of view through the end state of the surrounding MotionLayout
    fun hideBanner() {
        // Returns silently when the grandparent of the root view is not a MotionLayout.
        val parent = (binding.root.parent?.parent as? MotionLayout) ?: return
        // Posted so that measuredHeight is known. A negative top margin equal to that height moves
        // the banner just above its place in the end constraint set.
        post {
            val constraints = parent.getConstraintSet(R.id.end)
            constraints.setMargin(id, ConstraintSet.TOP, -measuredHeight)
            parent.updateState(R.id.end, constraints)
            parent.transitionToEnd()
        }
    }

    fun getNegativeButtonText(): CharSequence? = negativeButtonView.text

    fun getPositiveButtonText(): CharSequence? = positiveButtonView.text

    fun getText(): CharSequence? = textView.text

    fun setIcon(mode: Mode) {
        binding.bannerImage.setImageResource(
            when (mode) {
                Mode.ATTENTION -> de.zennolin.thwapp.R.drawable.ic_round_warning_24px
                Mode.ERROR -> de.zennolin.thwapp.R.drawable.ic_attention_circle
                Mode.SUCCESS -> de.zennolin.thwapp.R.drawable.ic_outline_check_circle_24px
            }
        )
    }

    fun setNegativeButtonText(value: CharSequence?) {
        negativeButtonView.run {
            text = value
            // Only null is passed as the hide condition. An empty label still counts as absent
            // when deciding whether to center the icon.
            visibility = visibilityHiddenIf(value == null)
        }
        scheduleCenterIconUpdate()
    }

    fun setNegativeButtonText(@StringRes stringRes: Int) {
        // Resource ids that fail isValidResId are treated like null, which hides the button.
        setNegativeButtonText(if (!stringRes.isValidResId()) null else context.getString(stringRes))
    }

    fun setOnNegativeButtonClickListener(listener: OnClickListener?) {
        // The banner hides after the listener runs, and also when the listener is null.
        negativeButtonView.setOnClickListener { view ->
            listener?.onClick(view)
            this@SCBanner.hideBanner()
        }
    }

    fun setOnPositiveButtonClickListener(listener: OnClickListener?) {
        positiveButtonView.setOnClickListener { view ->
            listener?.onClick(view)
            this@SCBanner.hideBanner()
        }
    }

    fun setPositiveButtonText(value: CharSequence?) {
        positiveButtonView.run {
            text = value
            visibility = visibilityHiddenIf(value == null)
        }
        scheduleCenterIconUpdate()
    }

    fun setPositiveButtonText(@StringRes stringRes: Int) {
        setPositiveButtonText(if (!stringRes.isValidResId()) null else context.getString(stringRes))
    }

    fun setText(value: CharSequence?) {
        textView.text = value
        scheduleCenterIconUpdate()
    }

    fun setText(@StringRes stringRes: Int) {
        setText(if (!stringRes.isValidResId()) null else context.getString(stringRes))
    }

    fun setTintColor(mode: Mode) {
        val res = when (mode) {
            Mode.ATTENTION -> de.zennolin.thwapp.R.color.sc_attention
            Mode.ERROR -> de.zennolin.thwapp.R.color.danger
            Mode.SUCCESS -> de.zennolin.thwapp.R.color.sc_success
        }
        val tint = ColorStateList.valueOf(context.getColor(res))
        binding.bannerImage.imageTintList = tint
        binding.overlayView.backgroundTintList = tint
    }

    enum class Mode(val value: Int) {
        SUCCESS(0),
        ATTENTION(1),
        ERROR(2);

        companion object {
            /**
             * Maps each stored integer back to its mode, as the mode attribute needs.
             */
            private val map = values().associateBy(Mode::value)
            fun fromValue(value: Int) = map[value] ?: SUCCESS
        }
    }

    companion object {

        private const val ANIMATION_DURATION = 250L
    }
}
