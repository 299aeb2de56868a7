/*
 * Shows the shared password-change screen for the encryption password: it supplies the title and
 * back button and binds a fresh EncryptionPasswordChangeUIModel, which carries out the check and
 * the key re-upload.
 */
package de.weldetia.zennolin.settings.ui.account.password.fragment

import android.content.Context
import android.view.View

import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.ui.account.password.model.EncryptionPasswordChangeUIModel

class EncryptionPasswordChangeFragment : BasePasswordChangeFragment() {

    @StringRes
    override fun getTitleRes(): Int = R.string.encryption_password

    override fun shouldShowBackButton() = true

    override fun bindModels(view: View, context: Context) {
        dataBinding.setModel(EncryptionPasswordChangeUIModel(view.context))
    }
}
