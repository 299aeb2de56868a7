/*
 * Shows the change-password layout for the encryption password, titled from a string resource and
 * with a back button. On bind it creates an EncryptionPasswordChangeUIModel and hands it to the
 * binding.
 */
package de.zennolin.messenger.preferences.account.password

import android.content.Context
import android.view.View
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Fragment for changing the users encryption password
 */
class EncryptionPasswordChangeFragment : BasePasswordChangeFragment() {

    override fun shouldShowBackButton(): Boolean = true

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.encryption_password)
    }

    private lateinit var uiModel: EncryptionPasswordChangeUIModel

    override fun bindUiModel(view: View, context: Context) {
        // The listener pops this fragment only when called with true, and the ?. calls do nothing
        // when no activity is attached.
        uiModel = EncryptionPasswordChangeUIModel(view.context) {
            if (it) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        dataBinding.uiModel = uiModel
    }
}
