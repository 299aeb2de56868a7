/*
 * Account-password variant of the password change screen. It sets the app bar title and binds an
 * AccountPasswordChangeUIModel whose completion callback pops this fragment off the back stack
 * only when the change succeeded, which leaves the screen open after a failure.
 */
package de.zennolin.messenger.preferences.account.password

import android.content.Context
import android.view.View

import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class AccountPasswordChangeFragment : BasePasswordChangeFragment() {

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.account_password)
    }

    override fun bindModels(view: View, context: Context) {
        val model = AccountPasswordChangeUIModel(view.context) { success ->
            if (success) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        dataBinding.setModel(model)
    }

    override fun shouldShowBackButton(): Boolean = true
}
