/*
 * Shows a newly generated registration token with a linked text and a copy button. readArguments
 * takes the token from the "token" argument. onCreateView inflates the layout under the current
 * app theme. initViews then builds a UIModel from the token and an HTML text filled with the app's
 * name and URL. The model's click listener copies the token to the clipboard.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.BaseObservable
import de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenSuccessBinding
import de.weldetia.zennolin.extensions.fromHtml
import de.weldetia.zennolin.utils.ComponentUtils
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Shown after a new registration key was generated: the key, a text with the app's link and a
 * button that copies the key to the clipboard.
 */
class GenerateRegistrationTokenSuccessFragment : TopBarBaseFragment() {

    /**
     * Null when the arguments have no "token" entry; it is then passed as is to the model and the
     * clipboard call.
     */
    private var token: String? = null

    private lateinit var dataBinding: FragmentGenerateRegistrationTokenSuccessBinding

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.registration_key)
        appBarModel.navIcon = R.drawable.ic_close_white_24px
        appBarModel.overwriteDefaultIcon = true
    }

    override fun readArguments(args: Bundle) {
        token = args.getString("token")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wrapping the context in the theme resource from Settings makes the cloned inflater style
        // the views with the current app theme, not the host's.
        val themeWrapper = ContextThemeWrapper(
                inflater.context,
                Settings.getInstance().themeSettings.currentTheme.themeObject.themeResId
        )
        dataBinding = FragmentGenerateRegistrationTokenSuccessBinding.inflate(inflater.cloneInContext(themeWrapper), container, false)
        return dataBinding.root
    }

    override fun initViews(view: View, context: Context) {
        // The link text is HTML with the app name and URL filled in; LinkMovementMethod makes its
        // links clickable.
        dataBinding.spannedText.movementMethod = LinkMovementMethod.getInstance()
        // description carries the raw token; spannedText is the formatted link string turned into
        // styled text by fromHtml.
        dataBinding.uiModel = UIModel(
            token,
            context.getString(R.string.registration_token_success_link,
                context.getString(R.string.app_name),
                context.getString(R.string.app_url)).fromHtml()
        )
    }

    private fun copyToken() {
        ComponentUtils.copyTextToClipboardWithMessage(token, R.string.register_token_clipboard)
    }

    /**
     * Inner, so its listener can call the fragment's copyToken and read its token.
     */
    inner class UIModel(val description: String?, val spannedText: Spanned) : BaseObservable() {
        val onButtonClick = View.OnClickListener { copyToken() }
    }
}
