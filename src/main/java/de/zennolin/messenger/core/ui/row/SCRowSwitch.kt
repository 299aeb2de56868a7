package de.zennolin.messenger.core.ui.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import de.weldetia.zennolin.databinding.ScRowSwitchBinding

/**
 * A settings row with a switch at its end. A click on the row toggles the switch; the checked state binds both
 * ways (checked / the inverse binding listener).
 */
class SCRowSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SCRow(context, attrs, defStyle) {

    private lateinit var binding: ScRowSwitchBinding

    override val titleView: TextView
        get() = binding.titleText

    override val descriptionView: TextView
        get() = binding.subtitleText

    override val dividerView: View
        get() = binding.bottomDivider

    private var checkListener: InverseBindingListener? = null

    override fun inflateLayout(inflater: LayoutInflater) {
        binding = ScRowSwitchBinding.inflateAttach(inflater, this, true)
        binding.switchControl.setOnCheckedChangeListener { _, _ -> checkListener?.onChange() }
        setOnClickListener { if (isEnabled) binding.switchControl.toggle() }
    }

    fun isChecked(): Boolean = binding.switchControl.isChecked

    fun setChecked(checked: Boolean) {
        if (binding.switchControl.isChecked != checked) binding.switchControl.isChecked = checked
    }

    /** Told whenever the switch changes, so a two-way binding reads [isChecked]. */
    fun setCheckInverseBindingListener(listener: InverseBindingListener?) {
        checkListener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (::binding.isInitialized) binding.switchControl.isEnabled = enabled
    }
}
