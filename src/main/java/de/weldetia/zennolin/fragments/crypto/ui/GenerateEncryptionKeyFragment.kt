/*
 * Drives the key generation screen inside CryptoActivity. The host opens it with an argument
 * bundle built in the companion. readArguments turns a return_not_allowed flag into a hidden
 * negative button. registerActionBar sets up the host's positive button, description and warning,
 * depending on whether a first key pair is still needed. onViewInflated builds the UI model with
 * callbacks that pass progress, finish and button state to the activity, and a tap on the positive
 * button asks that model for the encryption hash.
 */
package de.weldetia.zennolin.fragments.crypto.ui

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnyThread
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.CryptoActivity
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding
import de.weldetia.zennolin.fragments.crypto.CryptoBaseFragment
import de.weldetia.zennolin.fragments.crypto.model.GenerateEncryptionKeyUIModel
import de.weldetia.zennolin.other.extensions.getUserInformation
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UserInformation
import de.weldetia.zennolin.utils.GUIUtils

/**
 * Key generation screen, used both for creating a first key pair and for resetting a forgotten
 * one; title, button and warning switch on isNeedsGenerateKeyPair.
 */
class GenerateEncryptionKeyFragment : CryptoBaseFragment() {

    companion object {
        @JvmStatic
        fun createArguments() = Bundle().apply {
            putSerializable("targetFragment", GenerateEncryptionKeyFragment::class.java)
            putBundle("params", Bundle())
        }

        @JvmStatic
        fun createArgumentsNotAllowed() = Bundle().apply {
            putSerializable("targetFragment", GenerateEncryptionKeyFragment::class.java)
            putBundle(
                "params", Bundle().apply {
                    putBoolean("return_not_allowed", true)
                })
        }
    }

    private lateinit var dataBinding: FragmentCryptoGenerateBinding
    private lateinit var uiModel: GenerateEncryptionKeyUIModel

    /**
     * Read when the fragment is constructed. Every choice of title, button text and warning below
     * consults its isNeedsGenerateKeyPair flag.
     */
    private val userInformation: UserInformation = getUserInformation()

    private var returnAllowed: Boolean = true

    override fun getLayoutResId() = R.layout.fragment_crypto_generate

    // The text above the form says whether a first key pair is made or a forgotten one replaced.
    override fun getDescriptionResId() = getButtonTextRes()

    @StringRes
    override fun getTitleRes(): Int {
        return if (userInformation.isNeedsGenerateKeyPair) R.string.crypto_gen_title
        else R.string.reset
    }

    @StringRes
    fun getButtonTextRes() = if (userInformation.isNeedsGenerateKeyPair) {
        R.string.encryption_generate_first
    } else {
        R.string.encryption_generate_forgotten
    }

    @StringRes
    private fun getFirstWarningRes() = R.string.encryption_generate_first_warning

    /**
     * Always true, so setWarning is told to show the first-key warning whenever it is called.
     */
    fun isWarningShown() = true

    /**
     * Any return_not_allowed entry, even one holding false, turns returning off. Without it,
     * returnAllowed keeps its default of true.
     */
    override fun readArguments(arguments: Bundle) {
        if (arguments.containsKey("return_not_allowed")) {
            returnAllowed = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a wrapper that carries the default theme from Settings, so the layout
        // is styled by that theme and not only by the inflater's own context.
        val contextThemeWrapper: Context = ContextThemeWrapper(
            inflater.context,
            Settings.getInstance().themeSettings.defaultTheme.themeResId
        )
        val inflaterWrapped = inflater.cloneInContext(contextThemeWrapper)
        dataBinding = FragmentCryptoGenerateBinding.inflate(
            inflaterWrapped, container, false
        )
        return dataBinding.root
    }

    private fun onPositiveClick(view: View) {
        // The view argument is unused. The model starts the hash request and reports back through
        // ActivityCallbacks.
        uiModel.requestEncryptionHash()
    }

    override fun isReturnAllowed(): Boolean = returnAllowed

    override fun onViewInflated(view: View, context: Context) {
        // The callbacks are declared @AnyThread, so each one goes to the activity through
        // GUIUtils.runOnActivity before casting it to CryptoActivity and changing its UI.
        uiModel = GenerateEncryptionKeyUIModel(
            context,
            object : ActivityCallbacks {
                override fun onProgressChanged(progress: Boolean) {
                    GUIUtils.runOnActivity(activity) {
                        (this@GenerateEncryptionKeyFragment.activity as CryptoActivity).run {
                            setLoading(progress)
                        }
                    }
                }

                override fun onFinish() {
                    GUIUtils.runOnActivity(activity) {
                        (this@GenerateEncryptionKeyFragment.activity as CryptoActivity).run {
                            cancel()
                        }
                    }
                }

                override fun onPositiveButtonChanged(enabled: Boolean) {
                    GUIUtils.runOnActivity(activity) {
                        (this@GenerateEncryptionKeyFragment.activity as CryptoActivity).run {
                            setButtonEnabled(CryptoActivity.ButtonType.POSITIVE, enabled)
                        }
                    }
                }
            })
        // The model is bound only once it is fully built, callbacks included.
        dataBinding.setModel(uiModel)
    }

    override fun registerActionBar(activity: AppCompatActivity) {
        super.registerActionBar(activity)

        // The button says activate or reset, depending on whether a key pair must still be made.
        val restartRes = if (userInformation.isNeedsGenerateKeyPair) {
            R.string.activate
        } else {
            R.string.reset
        }

        (activity as? CryptoActivity)?.run {
            setButton(
                CryptoActivity.ButtonType.POSITIVE,
                { view -> onPositiveClick(view) },
                restartRes
            )
            // Enabled from the start; the model can change this later through
            // onPositiveButtonChanged.
            setButtonEnabled(CryptoActivity.ButtonType.POSITIVE, true)
            setDescriptionVisible(true)
            // Only the first-key flow shows a warning; the reset flow hides it.
            if (userInformation.isNeedsGenerateKeyPair) {
                setWarningVisible(true)
                setWarning(getFirstWarningRes(), isWarningShown())
            } else {
                setWarningVisible(false)
            }

            // Shows a back button when returning is allowed; otherwise the negative button is
            // hidden.
            if (returnAllowed) {
                setupDefaultView()
            } else {
                setupNotAllowedView(this)
            }
        }
    }

    private fun setupDefaultView() {
        setupBackButton()
    }

    /** Returning is not allowed: no back button. */
    private fun setupNotAllowedView(activity: CryptoActivity) {
        activity.setButtonHidden(CryptoActivity.ButtonType.NEGATIVE, true)
    }

    interface ActivityCallbacks {
        /**
         * Called when the progress state changes
         */
        @AnyThread
        fun onProgressChanged(progress: Boolean)

        /**
         * Called when flow has reached finish state
         */
        @AnyThread
        fun onFinish()

        /**
         * Called when button status changed
         */
        @AnyThread
        fun onPositiveButtonChanged(enabled: Boolean)
    }
}
