/*
 * Observable model for the fingerprint layout. code exposes _code through the bindable delegate,
 * and emojisVisibility is computed once per instance from the USER_VERIFICATION_EMOJIS feature
 * flag.
 */
package de.weldetia.zennolin.settings.ui.security.pub_key_fingerprint

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.utils.FeatureUtils

data class PublicKeyFingerprintUIModel(var _code: String) : BaseObservable() {

    @get:Bindable
    val code: String by bindable(this::_code)

    /** Sichtbarkeit der Emoji-Darstellung abhängig vom Feature */
    @get:Bindable
    val emojisVisibility: Int = FeatureUtils.isEnabled("USER_VERIFICATION_EMOJIS").toVisibility()
}
