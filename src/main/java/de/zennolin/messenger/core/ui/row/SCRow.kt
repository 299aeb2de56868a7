package de.zennolin.messenger.core.ui.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import de.weldetia.zennolin.R

/** How many lines a row's texts take; rows of one line center their icons. */
enum class LineMode(val maxLines: Int, val centerVisualComponents: Boolean) {
    ONE_LINE(1, true),
    TWO_LINES(2, false),
    MANY_LINES(Int.MAX_VALUE, false);

    companion object {
        fun fromAttribute(value: Int): LineMode = values().getOrElse(value) { TWO_LINES }
    }
}

/**
 * Base of the settings rows: a title, a description below it and a divider. A subclass inflates its layout and
 * names these views; the row's XML attributes (the row styleable) are read once the layout is there.
 */
abstract class SCRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    abstract val titleView: TextView
    abstract val descriptionView: TextView
    abstract val dividerView: View

    var lineMode: LineMode = LineMode.TWO_LINES
        set(value) {
            field = value
            applyLineMode()
        }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var description: CharSequence?
        get() = descriptionView.text
        set(value) {
            descriptionView.text = value
            descriptionView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }

    /** Called from data binding; same as setting [description]. */
    fun setDescription(text: String?) {
        description = text
    }

    /** Called from data binding with a string resource; 0 clears the description. */
    fun setDescription(@StringRes textRes: Int) {
        description = if (textRes == 0) null else context.getString(textRes)
    }

    val hasDescription: Boolean
        get() = !description.isNullOrBlank()

    val hasDivider: Boolean
        get() = dividerView.visibility == View.VISIBLE

    fun setHasDivider(hasDivider: Boolean) {
        dividerView.visibility = if (hasDivider) View.VISIBLE else View.GONE
    }

    init {
        inflateLayout(LayoutInflater.from(context))
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SCRowIcon, defStyle, 0)
            lineMode = LineMode.fromAttribute(a.getInt(R.styleable.SCRowIcon_rowLineMode, LineMode.TWO_LINES.ordinal))
            a.recycle()
            applyAttributes(attrs, defStyle)
        } else {
            applyLineMode()
        }
    }

    /** Inflates the row's layout into this view. */
    protected abstract fun inflateLayout(inflater: LayoutInflater)

    /** Reads the row's title, description, enabled state and divider. */
    protected open fun applyAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SCRowIcon, defStyleAttr, 0)
        a.getString(R.styleable.SCRowIcon_rowText)?.let { title = it }
        description = a.getString(R.styleable.SCRowIcon_rowDescription)
        isEnabled = a.getBoolean(R.styleable.SCRowIcon_rowEnabled, isEnabled)
        setHasDivider(a.getBoolean(R.styleable.SCRowIcon_rowHasDivider, hasDivider))
        a.recycle()
    }

    /** Limits the texts to the lines of [lineMode]. */
    protected open fun applyLineMode() {
        titleView.maxLines = lineMode.maxLines
        descriptionView.maxLines = lineMode.maxLines
    }
}
