/*
 * Shows the user's own public key fingerprint and lets the user open it in other formats. The
 * fingerprint is built lazily from the RSA public key in the security settings. A UI model holding
 * the Base64 code is derived from it, and so is an action handler with the emoji and hex
 * listeners. onCreateView inflates the binding, and onViewCreated then sets the model and the
 * handler on it, so this order must be kept.
 */
package de.weldetia.zennolin.settings.ui.security.pub_key_fingerprint

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.common.annotations.VisibleForTesting

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentPublicKeyFingerprintBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.securitySettings
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

import java.security.interfaces.RSAPublicKey

/**
 * Zeigt alle notwendigen weiterführenden Informationen und die möglichkeit [PublicKeyFingerprint]
 * in anderem Format anzuzeigen.
 */
class PublicKeyFingerprintFragment : TopBarBaseFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentPublicKeyFingerprintBinding

    /**
     * Stays null when no public key is stored, because the handler is bound only when a
     * fingerprint exists.
     */
    @get:VisibleForTesting
    var actionHandler: PublicKeyFingerprintActionHandlerInterface? = null

    /** UIModel ist optional, da auch kein Fingerprint angezeigt werden kann */
    @get:VisibleForTesting
    val uiModel: PublicKeyFingerprintUIModel? by lazy {
        // In test mode a random 44-character code is used in place of the stored key's
        // fingerprint, so the model exists even without a key.
        val code = if (App.isTestMode()) {
            StringUtils.randomString(44)
        } else {
            fingerprint?.getBase64Prefix()
        }
        // Outside test mode, a missing key gives a null model, and that null is passed to the
        // binding as it is.
        code?.let { PublicKeyFingerprintUIModel(it) }
    }

    /** Fingerprint des öffentlichen Schlüssels aus den Einstellungen */
    private val fingerprint: PublicKeyFingerprint? by lazy {
        (securitySettings().getPublicKey() as RSAPublicKey?)
            ?.let { key -> PublicKeyFingerprint.Builder().setPublicKey(key).build() }
    }

    // region ------------------------------------------------ OVERRIDE METHODS ---------------------------------------

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.pref_pub_frag_app_bar_title)
        appBarModel.navIconEnabled = true
        appBarModel.navIcon = R.drawable.ic_arrow_back_white_24px
    }

    override fun initViews(view: View, context: Context) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Despite the name, this is a theme resource id; the cloned inflater wraps the context in
        // that theme so the layout is inflated with it.
        val themeContext = ThemeUtils.getThemeResId()
        val cloneInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, themeContext))
        binding = FragmentPublicKeyFingerprintBinding.inflate(cloneInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setUiModel(uiModel)
        // The handler needs a real fingerprint, so in test mode without a key the model is shown
        // but no listeners are bound.
        fingerprint?.let { bindActionHandler(PublicKeyFingerprintActionHandler(it)) }
    }

    // endregion --------------------------------------------- OVERRIDE METHODS ------------------------------------------

    // region ------------------------------------------------ HELPER METHODS ------------------------------------------

    @VisibleForTesting
    fun bindActionHandler(actionHandler: PublicKeyFingerprintActionHandlerInterface) {
        this.actionHandler = actionHandler
        binding.setActionHandler(actionHandler)
    }

    // endregion --------------------------------------------- HELPER METHODS -------------------------------------------

    companion object {
        fun createBundle(): FragmentCreationBundle = FragmentCreationBundle.Builder(
            PublicKeyFingerprintFragment::class.java,
            TopBarActivity::class.java
        ).build()

    }
}
