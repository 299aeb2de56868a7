/*
 * Switches the end icon of a Material text field between a clear-text button and a password
 * toggle, according to the current end icon mode. Setting the mode and finishing inflation both go
 * through updateEndIconMode, which reconfigures the icon and the input field. The private helpers
 * set the mode through the superclass, so this does not recurse. In clear-text mode a single
 * stored text watcher keeps the icon visible only while text is present, and switching to password
 * mode detaches it.
 */
package de.zennolin.messenger.core.ui.components

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import androidx.core.widget.addTextChangedListener
import com.google.android.material.textfield.TextInputLayout
import de.zennolin.thwapp.R

/**
 * A custom [TextInputLayout] that extends dynamic handling of the end icon.
 */
class SC2TextInputLayout : TextInputLayout {

    /**
     * Holds the watcher added in clear-text mode, so that either mode can detach it later.
     */
    private var textWatcher: TextWatcher? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private fun enablePasswordToggle() {

        textWatcher?.also { editText?.removeTextChangedListener(it) }

        setEndIconModeSilently(END_ICON_PASSWORD_TOGGLE)
        isEndIconVisible = true
        setEndIconDrawable(R.drawable.outline_password_icon)
        setEndIconContentDescription(R.string.show_password)

        // Sets the input type to password text and masks the characters, so the field hides its
        // content from the start.
        editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText?.transformationMethod = PasswordTransformationMethod.getInstance()

    }

    private fun enableClearTextIcon() {

        setEndIconModeSilently(END_ICON_CUSTOM)
        setEndIconDrawable(R.drawable.ic_outline_cancel)
        setEndIconContentDescription(R.string.clear_text)
        setEndIconOnClickListener { getText()?.clear() }

        // Set from the current text, because the watcher only reacts to later changes.
        isEndIconVisible = !getText().isNullOrEmpty()

        // The returned watcher is stored so password mode can remove it; any earlier watcher
        // is removed first so only one stays attached.
        textWatcher?.also { editText?.removeTextChangedListener(it) }
        textWatcher = editText?.addTextChangedListener(
            onTextChanged = { text, _, _, _ ->
                isEndIconVisible = !text.isNullOrEmpty()
                setEndIconDrawable(R.drawable.ic_outline_cancel)
            }
        )

    }

    // Changes the mode without triggering updateEndIconMode again
    private fun setEndIconModeSilently(@EndIconMode endIconMode: Int) {
        super.setEndIconMode(endIconMode)
    }

    fun updateEndIconMode() {
        when (endIconMode) {
            // Both clear modes end up as END_ICON_CUSTOM with the cancel drawable. Any other mode
            // is left as the superclass set it.
            END_ICON_CUSTOM, END_ICON_CLEAR_TEXT -> enableClearTextIcon()
            END_ICON_PASSWORD_TOGGLE -> enablePasswordToggle()
            else -> {}
        }
    }

    fun getText(): Editable? = editText?.text

    override fun setEndIconMode(@EndIconMode endIconMode: Int) {
        super.setEndIconMode(endIconMode)
        updateEndIconMode()
    }

    /**
     * Runs after the child views from XML have been added, so editText is available when the icon
     * is configured.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateEndIconMode()
    }
}
