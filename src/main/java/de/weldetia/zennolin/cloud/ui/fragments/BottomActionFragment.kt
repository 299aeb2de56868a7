/*
 * Hosts a two-button action bar whose labels, enabled state and click listeners live in an
 * observable BottomActionUIModel bound to the fragment_bottom_action layout. newInstance stores
 * the positive and negative string resources and the initial enabled flag in the arguments bundle.
 * onCreateView inflates the binding and copies those arguments into the model, and onStart
 * attaches the model to the binding. The public setters write to the model's bindable properties.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentBottomActionBinding
import de.weldetia.zennolin.extensions.inflateBindingFromInflater
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.bindFieldWithDefaults
import de.weldetia.zennolin.globals.bindPropertyWithDefaults

class BottomActionFragment : BaseFragment() {

    /**
     * Always returns false, so back presses are never consumed here.
     */
    fun isBackPressHandled(): Boolean {
        return false
    }

    companion object {
        private const val KEY_POSITIVE = "key_positive"
        private const val KEY_POSITIVE_ENABLED = "key_positive_enabled"
        private const val KEY_NEGATIVE = "key_negative"

        @JvmStatic
        fun newInstance(
            @StringRes positiveRes: Int,
            @StringRes negativeRes: Int,
            positiveEnabled: Boolean
        ): BottomActionFragment {
            // These keys must match the ones read in onCreateView; a missing label key reads back
            // as -1 and a missing enabled flag as true.
            val bundle = Bundle()
            bundle.putInt(KEY_POSITIVE, positiveRes)
            bundle.putBoolean(KEY_POSITIVE_ENABLED, positiveEnabled)
            bundle.putInt(KEY_NEGATIVE, negativeRes)
            val bottomFragment = BottomActionFragment()
            bottomFragment.arguments = bundle
            return bottomFragment
        }
    }

    /**
     * Calls made before onCreateView can be lost, because onCreateView reassigns isPositiveEnabled
     * from the arguments.
     */
    fun disablePositive() {
        uiModel.isPositiveEnabled = false
    }

    fun enablePositive() {
        uiModel.isPositiveEnabled = true
    }

    fun setNegativeListener(listener: View.OnClickListener) {
        uiModel.negativeListener = listener
    }

    fun setPositiveListener(listener: View.OnClickListener) {
        uiModel.positiveListener = listener
    }

    private lateinit var binding: FragmentBottomActionBinding

    /**
     * Created on first access, so setters called before onCreateView and the argument values land
     * in the same instance.
     */
    private val uiModel: BottomActionUIModel by lazy {
        BottomActionUIModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit and assigned only here, and onStart reads it.
        binding =
            inflater.inflateBindingFromInflater(R.layout.fragment_bottom_action, container, false)

        arguments?.let {
            uiModel.positiveText = it.getInt(KEY_POSITIVE, -1)
            uiModel.isPositiveEnabled = it.getBoolean(KEY_POSITIVE_ENABLED, true)
            uiModel.negativeText = it.getInt(KEY_NEGATIVE, -1)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart rather than onCreateView means each restart rebinds the same model
        // instance.
        binding.setModel(uiModel)
    }

    /**
     * Das Model des [BottomActionFragment].
     *
     * @property positiveText Der StringRes für das Zustimmen-Element
     * @property isPositiveEnabled Deaktiviert das Zustimmen-Element, wenn `false`
     * @property positiveListener Listener für das Zustimmen-Element
     * @property negativeText Der StringRes für das Ablehen-Element
     * @property negativeListener Listener für das Ablehen-Element
     */
    data class BottomActionUIModel(
        @StringRes
        private var _positiveText: Int = -1,
        private var _isPositiveEnabled: Boolean = true,
        private var _positiveListener: View.OnClickListener = View.OnClickListener { },
        @StringRes
        private var _negativeText: Int = -1,
        private var _negativeListener: View.OnClickListener = View.OnClickListener { }
    ) : BaseObservable() {

        // Backed through bindPropertyWithDefaults by _positiveText; unlike isPositiveEnabled, this
        // delegate receives no explicit field id.
        @get:Bindable
        var positiveText: Int by bindPropertyWithDefaults(::_positiveText)

        // data binding field id
        @get:Bindable
        var isPositiveEnabled: Boolean by bindFieldWithDefaults(387, ::_isPositiveEnabled)

        @get:Bindable
        var positiveListener: View.OnClickListener by bindPropertyWithDefaults(::_positiveListener)

        @get:Bindable
        var negativeText: Int by bindPropertyWithDefaults(::_negativeText)

        @get:Bindable
        var negativeListener: View.OnClickListener by bindPropertyWithDefaults(::_negativeListener)

        // The binding's secondary button is the positive element, its primary button the negative one.
        fun getSecondaryLabel(): Int = positiveText

        // Each getter reads the delegated property on every call, so it reflects later label, flag
        // or listener changes.
        fun isSecondaryEnabled(): Boolean = isPositiveEnabled

        fun getSecondaryClickListener(): View.OnClickListener = positiveListener

        fun getPrimaryLabel(): Int = negativeText

        fun getPrimaryClickListener(): View.OnClickListener = negativeListener
    }
}
