/*
 * Contract for the click and input handlers bound into the generate-key layout. Implementers
 * supply three members, and the two defaulted properties forward to them under the names the
 * binding uses.
 */
package de.weldetia.zennolin.start.crypto.common.generate

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

interface ICryptoGenerateKeyActionHandler {

    val primaryClickListener: View.OnClickListener

    val bottomClickListener: View.OnClickListener

    val passwordActionHandler: SCTextInputLayout.ActionHandler

    val inputActionHandler: SCTextInputLayout.ActionHandler get() = passwordActionHandler

    val secondaryClickListener: View.OnClickListener get() = bottomClickListener

}
