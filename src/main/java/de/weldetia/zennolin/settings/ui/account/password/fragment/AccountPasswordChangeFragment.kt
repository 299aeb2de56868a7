/*
 * Shows the shared password-change screen for the account password: it supplies the title and back
 * button and binds a fresh AccountPasswordChangeUIModel, which runs the whole change flow.
 */
package de.weldetia.zennolin.settings.ui.account.password.fragment

import android.content.Context
import android.view.View

import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.ui.account.password.model.AccountPasswordChangeUIModel

class AccountPasswordChangeFragment : BasePasswordChangeFragment() {

    @StringRes
    override fun getTitleRes(): Int = R.string.account_password

    override fun shouldShowBackButton() = true

    override fun bindModels(view: View, context: Context) {
        dataBinding.setModel(AccountPasswordChangeUIModel(view.context))
    }
}
