/*
 * Holds the data-binding state of a key sync code screen's activate button. Two constructor flags
 * back delegated bindable properties, and the derived getters name those properties in @Bindable
 * so that bound views re-read the label and clickability whenever either one changes.
 */
package de.weldetia.zennolin.start.crypto.key_sync

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.emptyTextRes

data class KeySyncCodeInputUIModel(
    private var _activateButtonEnabled: Boolean = false,
    private var _hasProgress: Boolean = false
) : BaseObservable() {

    /**
     * This is declared before the property that delegates to it, because Kotlin reads the delegate
     * during construction.
     */
    private val activateButtonEnabledBindable = delegatedBindable(this, this::_activateButtonEnabled)

    @get:Bindable
    var activateButtonEnabled: Boolean by activateButtonEnabledBindable

    @get:Bindable("hasProgress")
    val priButtonTextRes: Int get() = if (hasProgress) emptyTextRes() else R.string.activate

    private val hasProgressBindable = delegatedBindable(this, this::_hasProgress)

    @get:Bindable
    var hasProgress: Boolean by hasProgressBindable

    @get:Bindable("hasProgress", "activateButtonEnabled")
    val priButtonClickable: Boolean get() = !hasProgress && activateButtonEnabled

    /** The activate button is shown throughout; while progress runs it only shows loading. */
    val priButtonVisible: Boolean get() = true
}
