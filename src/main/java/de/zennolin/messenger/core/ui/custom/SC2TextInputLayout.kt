/*
 * A Material text field that, once inflated, adapts itself to the end icon mode set in its layout.
 * A custom end icon becomes a clear button that is visible only while the field holds text, and
 * the password toggle mode gets a masked password input with its own icon and description; any
 * other mode is left as it is. This runs in onFinishInflate because the inner edit text is only
 * available after inflation.
 */
package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import de.zennolin.thwapp.R

class SC2TextInputLayout : TextInputLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun applyPasswordMode() {
        endIconMode = END_ICON_PASSWORD_TOGGLE
        setEndIconDrawable(R.drawable.outline_password_icon)
        setEndIconContentDescription(R.string.show_password)
        // Input type and transformation method together keep the typed characters masked until the
        // toggle reveals them.
        editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText?.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private fun applyClearMode() {
        endIconMode = END_ICON_CUSTOM
        setEndIconDrawable(R.drawable.ic_outline_cancel)
        setEndIconContentDescription(R.string.clear_text)
        setEndIconOnClickListener { onClearClicked(this, it)    }

        // The icon starts out matching the current text, and the watcher below keeps it in step
        // with every later edit.
        setEndIconVisible(!getText().isNullOrEmpty())

        editText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setEndIconVisible(!s.isNullOrEmpty())
                setEndIconDrawable(R.drawable.ic_outline_cancel)
            }
            override fun afterTextChanged(s: Editable?) { }
        })
    }

    private fun onClearClicked(layout: SC2TextInputLayout, view: View?) {
        // Clearing the text fires the watcher, which then hides the clear icon.
        layout.getText()?.clear()
    }

    /**
     * Returns null when the layout holds no edit text.
     */
    fun getText(): Editable? = this.editText?.text

    override fun onFinishInflate() {
        super.onFinishInflate()
        when (endIconMode) {
            END_ICON_CUSTOM -> applyClearMode()
            END_ICON_PASSWORD_TOGGLE -> applyPasswordMode()
            else -> { }
        }
    }
}
