/*
 * Shows the user's public key fingerprint on a top-bar screen. A lazily built fingerprint from the
 * RSA public key in the crypto settings feeds two things: the UI model, which holds its Base64
 * prefix (or a random string in demo mode), and the action handler that carries the click
 * listeners. onCreateView inflates the views with the app theme. onViewCreated then sets the UI
 * model on the binding and, when a fingerprint exists, the handler. Without a public key, and
 * outside demo mode, both the model and the handler stay null.
 */
package de.zennolin.messenger.preferences.security.pub_key_fingerprint

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.common.annotations.VisibleForTesting
import de.weldetia.zennolin.databinding.FragmentPublicKeyFingerprintBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.getCryptoSettings
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R
import java.security.interfaces.RSAPublicKey

class PublicKeyFingerprintFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentPublicKeyFingerprintBinding

    @get:VisibleForTesting
    var actionHandler: PublicKeyFingerprintActionHandlerInterface? = null

    /**
     * In demo mode the model is built even without a key; otherwise it is null exactly when
     * fingerprint is null.
     */
    @get:VisibleForTesting
    val uiModel: PublicKeyFingerprintUIModel? by lazy {
        // In demo mode a generated placeholder is shown instead of the real fingerprint
        val base64Fingerprint = if (App.isDemoMode()) {
            StringUtils.randomString(44)
        } else {
            fingerprint?.getBase64Prefix()
        }

        base64Fingerprint?.let { data ->
            PublicKeyFingerprintUIModel(data)
        }
    }

    /**
     * Null when the crypto settings hold no public key; a non-null key that is not an RSAPublicKey
     * makes the cast throw ClassCastException.
     */
    private val fingerprint: PublicKeyFingerprint? by lazy {
        (getCryptoSettings().getPublicKey() as RSAPublicKey?)?.let { publicKey ->
            PublicKeyFingerprint.Builder().setPublicKey(publicKey).build()
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.pref_pub_frag_app_bar_title)
        appBarModel.overwriteDefaultIcon = true
        appBarModel.navIcon = R.drawable.ic_arrow_back_white_24px
    }

    /**
     * Writes to binding, so it may only run after onCreateView; an earlier call throws
     * UninitializedPropertyAccessException from the lateinit.
     */
    @VisibleForTesting
    fun bindActionHandler(actionHandler: PublicKeyFingerprintActionHandlerInterface) {
        this.actionHandler = actionHandler
        binding.setActionHandler(this.actionHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cloning the inflater with a theme wrapper makes the inflated views resolve attributes
        // against the ThemeUtils theme instead of the host context's theme.
        val inflaterWithTheme = inflater.cloneInContext(
            ContextThemeWrapper(
                inflater.context,
                ThemeUtils.getThemeResId()
            )
        )

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentPublicKeyFingerprintBinding.inflate(
            inflaterWithTheme,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setUiModel(uiModel)

        // Listeners are bound only for a real fingerprint, so in demo mode without a key the
        // random code is shown with no handler bound.
        fingerprint?.let { fingerprint ->
            val header = PublicKeyFingerprintActionHandler(
                fingerprint
            )
            bindActionHandler(header)
        }
    }

    override fun initViews(view: View, context: Context) {}

    companion object {
        /**
         * Pairs this fragment class with TopBarActivity as its host activity.
         */
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                PublicKeyFingerprintFragment::class.java,
                TopBarActivity::class.java
            ).build()
        }
    }
}
