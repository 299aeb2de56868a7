package de.zennolin.messenger.core.ui.row

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import de.weldetia.zennolin.databinding.ScRowIconBinding
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.launchIntent
import de.weldetia.zennolin.extensions.toFormattedText
import de.weldetia.zennolin.extensions.toInverseVisibility
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.other.extensions.invalidResId
import de.weldetia.zennolin.other.extensions.isValidResId
import de.weldetia.zennolin.other.extensions.resolveColorAttr
import de.weldetia.zennolin.other.extensions.resolveDrawableAttr
import de.zennolin.thwapp.R

@BindingMethods(
    BindingMethod(
        type = SCRowIcon::class,
        attribute = "textButtonEnd",
        method = "setTextButtonEnd"
    ),
    BindingMethod(
        type = SCRowIcon::class,
        attribute = "iconButtonEnd",
        method = "setIconButtonEnd"
    ),
    BindingMethod(
        type = SCRowIcon::class,
        attribute = "iconTitle",
        method = "setIconTitle"
    )
)
/**
 * A row that shows an icon, a title, a description, an optional title icon and optional
 * end buttons. <br></br>
 * If a URL is set, a click on this row opens a dialog that offers to open the link stored in its
 * [url] property in the browser. <br></br>
 */
class SCRowIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SCRow(context, attrs, defStyle) {

    private lateinit var binding: ScRowIconBinding

    private val iconView: ImageView
        get() = binding.leadingIcon

    /**
     * Keeps a foreground set through XML or style; only a missing one falls back to the theme's
     * selectable background, which gives click feedback.
     */
    init {
        if (foreground == null) {
            foreground = context.resolveDrawableAttr(android.R.attr.selectableItemBackground)
        }
    }


    override val descriptionView: TextView
        get() = binding.subtitleText

    override val titleView: TextView
        get() = binding.titleText

    override val dividerView: View
        get() = binding.divider

    private var textButtonEnd: CharSequence? = null

    @DrawableRes
    private var iconButtonEnd: Int = invalidResId()

    private var centerIcon: Boolean = false

    /** The URL that is offered to be opened when this row is clicked */
    var url: CharSequence? = null
        set(value) {
            field = value
            // A blank or null URL leaves the title and click listener as they were; they are not
            // cleared.
            if (hasUrl) applyUrl()
        }

    val hasUrl get() = !url.isNullOrBlank()

    private fun applyUrl() {
        val url = url ?: return

        val postfix = url.removePrefix("https://").removePrefix("www.")
        title = postfix
        val icon = this
        setOnClickListener {
            showOpenLinkDialog(url, icon, it)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Skips the work when the state is unchanged; otherwise the end buttons and the icon
        // follow the row's enabled state.
        if (enabled == super.isEnabled()) return
        super.setEnabled(enabled)

        binding.actionButton.isEnabled = enabled
        binding.secondaryButton.isEnabled = enabled
        iconView.isEnabled = enabled
    }

    /**
     * Set the main icon of this row. This icon can have a tint. It is hidden for an invalid ID.
     *
     * @param resID `@DrawableRes` The icon to use
     */
    fun setIcon(@DrawableRes resID: Int) {
        iconView.setImageResource(resID)
        iconView.visibility = resID.isValidResId().toVisibility()
    }

    /**
     * Set the title icon. It is hidden for an invalid ID.
     * Resource id, of the icon. Must be a drawable resource.
     */
    fun setIconTitle(@DrawableRes resID: Int) {
        binding.trailingIcon.setImageResource(resID)
        binding.trailingIcon.visibility = resID.isValidResId().toVisibility()
    }

    /**
     * Set ColorStateList, the tint of the main icon
     */
    fun setIconTint(color: ColorStateList) {
        iconView.imageTintList = color
    }

    /**
     * Set ColorStateList, to color the title icon
     */
    fun setIconTitleTint(color: ColorStateList) {
        binding.trailingIcon.imageTintList = color
    }

    /**
     * Set the icon shown on the icon button. The button is hidden for an invalid ID.
     *
     * @param resID drawable ID, of the icon
     */
    fun setIconButtonEnd(@DrawableRes resID: Int) {
        iconButtonEnd = resID
        binding.actionButton.setIconResource(resID)
        binding.actionButton.visibility = resID.isValidResId().toVisibility()
    }

    /**
     * Set the text shown on the text button. The button is hidden for a blank text.
     *
     * @param text The text to show
     */
    fun setTextButtonEnd(text: CharSequence?) {
        textButtonEnd = text
        binding.secondaryButton.text = text
        binding.secondaryButton.visibility = text.isNullOrBlank().toInverseVisibility()
    }

    /**
     * Set an [View.OnClickListener] to both end buttons.
     *
     * @param l the [View.OnClickListener] instance
     */
    fun setOnEndButtonClickListener(l: View.OnClickListener?) {
        binding.actionButton.setOnClickListener(l)
        binding.secondaryButton.setOnClickListener(l)
    }


    /**
     * Set the URL that should be displayed in this view. If the provided ID is invalid, it will be
     * null as well.
     *
     * @param stringRes the resource ID of the string to use
     */
    fun setURL(@StringRes stringRes: Int) {
        // An invalid ID clears the URL, but since blank URLs are not applied, the old title and
        // click listener stay.
        url = if (stringRes.isValidResId()) context.getString(stringRes) else null
    }

    /**
     * Use this to set, whether the icon of this row should appear in the vertical center of the row,
     * or not.
     *
     * @param center `true`, to center the icon vertically, `false` otherwise
     */
    private fun setCenterIcon(center: Boolean) {
        // Returns early when the value is unchanged, so repeated line mode updates cause no extra
        // layout pass.
        if (centerIcon == center) return
        centerIcon = center
        // nothing to update before the icon has layout params
        if (iconView.layoutParams == null) return
        val constraintLayoutParams =
            iconView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // A bias of 0 pins the icon to the top of its constraints, and 0.5 centers it.
        constraintLayoutParams.verticalBias = if (centerIcon) .5f else 0f
        iconView.layoutParams = constraintLayoutParams
    }

    companion object {
        private fun showOpenLinkDialog(url: CharSequence, row: SCRowIcon, view: View) {
            val context = view.context
            context.createDialogBuilder()
                .setTitle(R.string.title_open_link)
                .setMessage(
                    context.getString(
                        R.string.intro_open_link,
                        context.getString(R.string.app_name),
                        url
                    ).toFormattedText()
                )
                .setPositiveButton(R.string.positive_open_link) { _, _ -> openLink(context, row) }
                .setNegativeButton(R.string.negative_open_link, null)
                .show()
        }

        private fun openLink(context: Context, row: SCRowIcon) {
            // Reads the row's current url when the button is pressed, so a URL changed while the
            // dialog is open is the one opened.
            if (!row.hasUrl) return
            val url = Uri.parse(row.url.toString())
            context.launchIntent(Intent.ACTION_VIEW, url.toString())
        }
    }

    override fun inflateLayout(inflater: LayoutInflater) {
        binding = ScRowIconBinding.inflateAttach(inflater, this, true)
    }

    override fun applyAttributes(attrs: AttributeSet, defStyleAttr: Int) {

        val a = context.obtainStyledAttributes(
            attrs,
            de.weldetia.zennolin.R.styleable.SCRowIcon,
            defStyleAttr,
            0
        )

        a.getString(10)?.let {
            title = it
        }
        a.getString(1)?.let {
            description = it
        }
        descriptionView.visibility = hasDescription.toVisibility()

        setIcon(a.getResourceId(4, invalidResId()))
        setIconTitle(a.getResourceId(7, invalidResId()))
        val iconTitleTint = a.getColorStateList(8)
            ?: ColorStateList.valueOf(context.resolveColorAttr(R.attr.rowIconColor))
        setIconTitleTint(iconTitleTint)

        setIconButtonEnd(a.getResourceId(5, invalidResId()))
        setTextButtonEnd(a.getString(11))

        // Without end buttons the row takes clicks only if a click listener is already set; with
        // an end button the row itself is never clickable or focusable, so the buttons receive the
        // clicks.
        if (!iconButtonEnd.isValidResId() && textButtonEnd.isNullOrBlank()) {
            val hasClickListeners = hasOnClickListeners()
            isClickable = hasClickListeners
            isFocusable = hasClickListeners
        } else {
            isClickable = false
            isFocusable = false
        }

        val iconTint = a.getColorStateList(6)
            ?: context.getColorStateList(R.color.selector_icon_color)
        setIconTint(iconTint)

        isEnabled = a.getBoolean(2, isEnabled)
        setHasDivider(a.getBoolean(3, hasDivider))

        // An explicit centering attribute wins; otherwise the line mode decides whether the icon
        // is vertically centered.
        val centerIcon = if (a.hasValue(0)) {
            a.getBoolean(0, this.centerIcon)
        } else {
            lineMode.centerVisualComponents
        }
        setCenterIcon(centerIcon)
        // Applied last, so a URL from XML overwrites any title set above with the shortened link.
        url = a.getString(12)

        a.recycle()
    }

    override fun applyLineMode() {
        super.applyLineMode()
        setCenterIcon(lineMode.centerVisualComponents)
    }
}
