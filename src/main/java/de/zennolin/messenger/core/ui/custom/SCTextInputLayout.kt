/*
 * A compound text field that inflates a Material text input layout through data binding,
 * configures it from XML attributes and gives callers and two-way data binding access to its text,
 * hint, error and IME settings. Construction runs setupView once. It inflates the binding, ties
 * the stroke frame to focus and installs the character filter. Then it reads the styled attributes
 * to choose an input mode, initial text, error setup, IME label and tint. Error and hint state
 * live in UIModel, which the binding observes, so assigning errorText or hint on the view reaches
 * the layout through Bindable notifications.
 */
package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ScTextInputLayoutBinding
import de.weldetia.zennolin.extensions.booleanToVisibility
import de.weldetia.zennolin.extensions.textWatcherOf
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.defaultInt
import de.weldetia.zennolin.other.extensions.defaultResId
import de.weldetia.zennolin.other.extensions.isValidValue

/**
 * Maps the actionHandler XML attribute to setActionHandler, and sends the text-change listener
 * that two-way binding of android:text needs to setListeners.
 */
@BindingMethods(
    BindingMethod(
        type = SCTextInputLayout::class,
        attribute = "actionHandler",
        method = "setActionHandler"
    ),
    BindingMethod(
        type = SCTextInputLayout::class,
        attribute = "android:textAttrChanged",
        method = "setListeners"
    )
)
/**
 * Data binding reads android:text back through inverseBindingText, which mirrors the text getter
 * and so yields an empty string rather than null.
 */
@InverseBindingMethods(
    InverseBindingMethod(
        type = SCTextInputLayout::class,
        attribute = "android:text",
        method = "getInverseBindingText"
    )
)
class SCTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Each constant carries the integer read from the input type attribute. fromValue falls back
     * to NORMAL for any number without a constant, e.g. 9 gives NORMAL.
     */
    enum class TextInputType(val value: Int) {
        NORMAL(0),
        EMAIL(1),
        PASSWORD(2),
        CLEARABLE(3),
        TEXT_PERSON_NAME(4),
        MAIL_WEB(5),
        ;

        companion object {
            private val map = values().associateBy { it.value }
            fun fromValue(value: Int) = map[value] ?: NORMAL
        }
    }

    /**
     * This is a simple interface that can get implemented to determine what action
     * should happen on input events of the text input.
     */
    interface ActionHandler {
        val textWatcher: TextWatcher? get() = null
        val editorActionListener: TextView.OnEditorActionListener? get() = null
        /**
         * Defaults to editorActionListener, so an implementation can override either property and
         * this one still returns it.
         */
        val onEditorActionListener: TextView.OnEditorActionListener? get() = editorActionListener
    }

    /**
     * Assigned in setupView only outside edit mode, so members that read binding or model depend
     * on the full setup having run.
     */
    private lateinit var binding: ScTextInputLayoutBinding
    private lateinit var model: UIModel
    private val inputLayout: TextInputLayout
        get() = binding.inputLayout
    private lateinit var inputType: TextInputType


    var actionHandler: ActionHandler?
        get() = binding.actionHandler
        set(value) {
            // Kept as a binding variable rather than a field, so the getter returns whatever the
            // binding currently holds.
            binding.actionHandler = value
        }

    var errorText: CharSequence?
        get() = model.errorText
        set(value) {
            // Goes through the model's Bindable property, which also drives error and helper text
            // visibility and the error colour attribute.
            model.errorText = value
        }

    /**
     * Resolves the string resource with the given format arguments, then goes through the
     * errorText setter.
     */
    fun setErrorTextFormatted(@StringRes errorRes: Int, vararg formatArgs: Any) {
        this.errorText = context.getString(errorRes, *formatArgs)
    }

    var hint: CharSequence?
        get() = model.hint
        set(value) {
            model.hint = value
        }

    fun setHintFormatted(@StringRes hintRes: Int, vararg formatArgs: Any) {
        this.hint = context.getString(hintRes, *formatArgs)
    }

    var imeOptions: Int
        get() = inputEditText.imeOptions
        set(value) {
            inputEditText.imeOptions = value
        }

    fun setImeActionLabel(label: CharSequence, actionId: Int) {
        inputEditText.setImeActionLabel(label, actionId)
    }

    fun setSelectionRange(start: Int, stop: Int) {
        inputEditText.setSelection(start, stop)
    }

    @get:VisibleForTesting
    val inputEditText: TextInputEditText
        get() = binding.inputEdit

    val inverseBindingText: String? get() = text

    var text: String?
        get() {
            // Never returns null: a missing editable reads as an empty string.
            return inputEditText.text?.toString() ?: ""
        }
        set(value) {
            // Replaces the editable only when the content differs, so a two-way binding writing
            // back the value it just read neither resets the cursor nor fires the text watchers
            // again.
            if (inputEditText.text?.toString() != value) {
                // A null value clears the editable to null, which the getter then reports as an
                // empty string.
                inputEditText.text = value?.let { SpannableStringBuilder(it) }
            }
        }

    /**
     * Characters the input filter lets through; an empty string turns filtering off.
     */
    var digits = ""

    fun setSelection(index: Int) {
        inputEditText.setSelection(index)
    }

    fun setListeners(attrChange: InverseBindingListener) {
        // Each call adds one more watcher and none is ever removed, so repeated calls report every
        // edit several times.
        inputEditText.addTextChangedListener(textWatcherOf(onTextChanged = TextChangeListener(attrChange)))
    }

    init {
        setupView(
            context,
            context.obtainStyledAttributes(attrs, R.styleable.SCTextInputLayout, defStyleAttr, 0)
        )
    }

    private fun setupView(context: Context, xmlParams: TypedArray?) {
        // If we are in edit mode (layout preview) we will only inflate the layout.
        if (isInEditMode) {
            inflate(context, R.layout.sc_text_input_layout, this)
            return
        }

        binding = ScTextInputLayoutBinding.inflateAttach(LayoutInflater.from(context), this, true)

        // Sets the frame to the current focus state before the listeners exist, since they only
        // react to later changes.
        binding.strokeFrame.isEnabled = inputEditText.hasFocus()

        // Enable the stroke frame only while the view has focus
        inputEditText.setOnFocusChangeListener { view, hasFocus ->
            binding.strokeFrame.isEnabled = hasFocus
        }

        // Both the edit text and the layout switch the frame, so focus arriving on either one
        // enables it.
        inputLayout.setOnFocusChangeListener { view, hasFocus ->
            binding.strokeFrame.isEnabled = hasFocus
        }

        // Add a filter that allows only the characters given in digits.
        inputEditText.filters = inputEditText.filters + InputFilter { source, start, end, dest, dstart, dend ->
            if (digits.isEmpty()) {
                // Returning null tells the framework to keep the input unchanged.
                return@InputFilter null
            }
            // Stays true only if every character in the range is in digits.
            var keep = true
            val sb = StringBuilder(end - start)
            for (i in start until end) {
                val c = source[i]
                // Case-sensitive match. With digits "0123" and input "1a2", sb becomes "12" and
                // keep turns false.
                if (digits.contains(c, false)) {
                    sb.append(c)
                } else {
                    keep = false
                }
            }
            // Null keeps the original source, spans included, when nothing was removed.
            if (keep) {
                return@InputFilter null
            } else {
                // For styled input, spans are copied from the source starting at start, over the
                // kept length, onto sp at offset 0.
                if (source is Spanned) {
                    val sp = SpannableString(sb)
                    TextUtils.copySpansFrom(source, start, start + sb.length, null, sp, 0)
                    return@InputFilter sp
                } else {
                    return@InputFilter sb
                }
            }
        }

        // If there is no data, we will only create a default model with no data.
        if (xmlParams == null) {
            // Without attributes, the model keeps all defaults: no error text, errors off and no
            // hint.
            model = UIModel()
            binding.uiModel = model
            return
        }


        // Input type
        inputType = TextInputType.fromValue(
            xmlParams.getInt(
                10,
                defaultInt()
            )
        )

        // Configure the input depending on its type
        when (inputType) {
            // Email, person-name and web-mail modes each add the clear button and differ only in
            // the keyboard variation.
            TextInputType.EMAIL -> {
                setupClearButton()
                inputEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            TextInputType.CLEARABLE -> {
                setupClearButton()
            }
            // Password mode sets its own input type and transformation instead of a plain text
            // class.
            TextInputType.PASSWORD -> {
                setupPasswordMode()
            }
            TextInputType.TEXT_PERSON_NAME -> {
                setupClearButton()
                inputEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            }
            TextInputType.MAIL_WEB -> {
                setupClearButton()
                inputEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
            }
            else -> {
                // NORMAL, and any value that fromValue mapped to NORMAL, gets plain text input
                // with no end icon.
                inputEditText.inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        // Allowed characters
        xmlParams.getString(2)?.let { digits = it }

        // Initial text
        text = xmlParams.getString(0) ?: ""

        // Create the model with the error configuration
        var errorValue: String? = null
        // Error display defaults to on when the attribute is absent. When it is off, errorValue
        // stays null and no error text is ever read.
        val hasError = xmlParams.getBoolean(8, true)
        if (hasError) {
            errorValue = xmlParams.getString(7)
            // A non-blank literal error string wins. Otherwise the resource id is resolved, if
            // isValidValue accepts it.
            if (errorValue.isNullOrBlank()) {
                val errorResId = xmlParams.getResourceId(
                    6,
                    defaultResId()
                )
                if (errorResId.isValidValue()) {
                    errorValue = context.getString(errorResId)
                }
            }
        }
        // The model is created after the initial text is set, and is bound before hint is
        // assigned, because the hint setter writes into the model.
        model = UIModel(_errorText = errorValue, _hasError = hasError)
        binding.uiModel = model

        // Related to the normal text input layout data, add them to it.
        hint = xmlParams.getString(1)

        // Check if the attributes define imeOptions and if there exists a label, set it to the correct ime action
        imeOptions = xmlParams.getInt(3, 0)
        // The label is applied only when the attribute exists. Its action id falls back to the
        // edit text's current imeActionId.
        xmlParams.getText(4)?.let { label ->
            val actionId = xmlParams.getInt(
                5,
                inputEditText.imeActionId
            )
            setImeActionLabel(label, actionId)
        }

        // Background tint of the edit text
        val tintColor = xmlParams.getInt(
            9,
            defaultInt()
        )

        // The tint is applied only when isValidValue accepts the int read, with defaultInt() as
        // the value for an absent attribute.
        if (tintColor.isValidValue()) {
            inputEditText.backgroundTintList = ColorStateList.valueOf(tintColor)
        }

        // Releases the typed array once the last attribute has been read.
        xmlParams.recycle()
    }

    /**
     * The backing values are private constructor parameters. The public Bindable properties
     * delegate to them through bindProperty, so reads and writes go to the same storage.
     */
    data class UIModel(
        private var _errorText: CharSequence? = null,
        private var _hasError: Boolean = false,
        private var _hint: CharSequence? = null
    ) : BaseObservable() {
        @get:Bindable
        var hasError: Boolean by bindProperty(::_hasError)

        @Bindable("errorText", "hasError")
        fun getErrorVisibility(): Int {
            // With hasError false the error is always GONE, whatever the text. With it true,
            // visibility follows whether errorText is non-blank.
            return if (!hasError) {
                View.GONE
            } else {
                booleanToVisibility(!errorText.isNullOrBlank())
            }
        }

        @get:Bindable("errorText")
        val errorTextColor: Int
            get() {
                // Returns a theme attribute id, not a colour: blank error text selects the focused
                // underline attribute and any other text the error one.
                return if (errorText.isNullOrBlank()) R.attr.customTextInputLayoutFocusedUnderlineColor
                else R.attr.customTextInputLayoutErrorColor
            }

        @get:Bindable
        var hint: CharSequence? by bindProperty(::_hint)

        @get:Bindable
        var errorText: CharSequence? by bindProperty(::_errorText)

        /** The text below the input shows the error text. */
        @get:Bindable("errorText")
        val helperText: CharSequence? get() = errorText

        /**
         * The same as the error visibility, so helper text shows exactly when the error does.
         */
        @Bindable("errorText", "hasError")
        fun getHelperTextVisibility(): Int = getErrorVisibility()
    }

    private fun setupClearButton() {
        // A custom end icon acts as the clear button.
        inputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        inputLayout.setEndIconOnClickListener {
            // Clearing the editable fires the watcher below, which hides the icon again.
            inputEditText.text?.clear()
        }

        // Initial check for text.
        inputLayout.isEndIconVisible = !text.isNullOrBlank()

        // Re-evaluates icon visibility on every change, so whitespace-only text also hides it.
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputLayout.isEndIconVisible = !s.isNullOrBlank()
            }
        })

        // The drawable and description are set after the custom end icon mode is chosen.
        inputLayout.setEndIconDrawable(R.drawable.ic_outline_cancel)
        inputLayout.setEndIconContentDescription(R.string.clear_text)
    }

    private fun setupPasswordMode() {
        // The Material password toggle shows or hides the text when the end icon is tapped.
        inputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        inputLayout.setEndIconDrawable(R.drawable.outline_password_icon)
        inputLayout.setEndIconContentDescription(R.string.show_password)

        inputEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Masks the characters from the start; the toggle icon switches this transformation
        // afterwards.
        inputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
    }
}
