package de.weldetia.zennolin.start.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.databinding.FragmentLoginResendButtonBinding
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.invalidResId
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel

/**
 * Subclasses supply the button text and click behaviour; title and description come from the
 * bundle built by createFragmentBundle.
 */
abstract class LoginButtonFragment : LoginBaseFragment() {

    /** DataBinding für das Fragment */
    protected lateinit var binding: FragmentLoginResendButtonBinding

    /** Der aktuelle Titel für das Fragment. Wird aus den Argumenten gelesen,
     * sofern dort einer angegeben ist */
    @StringRes
    protected open var titleRes: Int = invalidResId()

    /** Die aktuelle Beschreibung für dieses Fragment. Wird aus den Argumenten gelesen,
     * sofern dort eine angegeben ist */
    protected open var description: String? = null

    /** Wird für den Text des Buttons verwendet */
    @get:StringRes
    protected abstract val defaultTitleRes: Int

    /** Stellt das ClickListener-Implementierung für den Button bereit */
    abstract val actionHandler: ActionHandler

    /** Das UI Model für den Button */
    protected val buttonModel: ButtonUIModel by lazy { ButtonUIModel(defaultTitleRes) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The view is not attached to container here because the fragment manager attaches the
        // returned root itself.
        binding = FragmentLoginResendButtonBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /** Liest zu erst [titleRes] und [description] aus und übergibt anschließend alle Daten an [bindUi]
     *
     * @param arguments Das Bundle aus dem [KEY_TITLE] und [KEY_DESCRIPTION] gelesen werden
     */
    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)
        // The current value is the fallback, so a missing key keeps the open default (an invalid
        // resource id unless overridden) instead of resetting to 0.
        titleRes = arguments.getInt(KEY_TITLE, titleRes)
        description = arguments.getString(KEY_DESCRIPTION, description)

        // bindUi writes to binding, so handleArguments must run only after onCreateView has set
        // it; otherwise the lateinit access throws.
        bindUi()
    }

    /** Verbindet das UI mit den entsprechenden [LoginHeaderUIModel], [ActionHandler] und [ButtonUIModel] */
    open fun bindUi() = binding.run {
        // A new header model is built on every call, so repeated argument handling always shows
        // the latest title and description.
        loginHeader = LoginHeaderUIModel(titleRes, description)
        actionHandler = this@LoginButtonFragment.actionHandler
        buttonUIModel = buttonModel
    }

    companion object {
        /** Argument für den primären Titel */
        private const val KEY_TITLE = "key_title"

        /** Argument für den Beschreibungstext */
        private const val KEY_DESCRIPTION = "key_description"

        /** Erzeugt ein [FragmentCreationBundle] für ein [Fragment] und einem primären Titel und Beschreibung
         *
         * @param titleRes Titel Text für das UI
         * @param description Beschreibung für das UI
         *
         * @return Der [FragmentCreationBundle] wird zurückgegeben
         */
        @JvmStatic
        fun createFragmentBundle(fragmentClass: Class<out Fragment>, @StringRes titleRes: Int,
                                 description: String): FragmentCreationBundle =
                FragmentCreationBundle.Builder(
                        fragmentClass,
                        LoginActivity::class.java
                )
                        .putInt(KEY_TITLE, titleRes)
                        .putString(KEY_DESCRIPTION, description)
                        .build()
    }


    /** Interface, welches die Click Implementierung für den Button bereit stellt */
    interface ActionHandler {
        /** Wird bei einem Klick auf den Button ausgeführt */
        fun getOnClickListener(): View.OnClickListener
    }

    /**
     * Equality, hashCode and copy cover only the constructor fields, so two models with the same
     * text and progress state compare equal.
     */
    data class ButtonUIModel(
            @StringRes private var _buttonTextRes: Int,
            private var _hasProgress: Boolean = false
    ) : BaseObservable() {

        /**
         * The bindable delegate stores the value in the private constructor field, so the public
         * property and the data class fields stay the same value.
         */
        @get:Bindable
        @get:StringRes
        var buttonTextRes: Int by bindable(::_buttonTextRes)

        val buttonTextResId: Int @StringRes get() = buttonTextRes

        @get:Bindable
        var hasProgress: Boolean by bindable(::_hasProgress)
    }
}
