/*
 * Observable data-binding model holding the displayed fingerprint code and the visibility of the
 * emoji option. The visibility is read from the USER_VERIFICATION_EMOJIS feature flag once, at
 * construction, and does not follow later changes to the flag.
 */
package de.zennolin.messenger.preferences.security.pub_key_fingerprint

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindableDelegate
import de.weldetia.zennolin.utils.FeatureUtils

data class PublicKeyFingerprintUIModel(
    var _code: String
) : BaseObservable() {

    @get:Bindable
    val code: String by bindableDelegate(::_code)

    @get:Bindable
    val emojisEnabled: Int = FeatureUtils.isFeatureEnabled("USER_VERIFICATION_EMOJIS").toVisibility()
}
