/*
 * Base fragment for the key-generation screen. It inflates the generate-key binding, and once the
 * views are set up it gives that binding the subclass's header, UI model and action handler. The
 * password and its confirmation are kept across recreation in the saved-instance bundle and
 * written back into uiModel when the view state is restored. The binding is assigned in
 * onCreateView, so initViews and updateActionHandler must run after it.
 */
package de.weldetia.zennolin.start.crypto.common.generate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateKeyBinding
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

abstract class CryptoBaseGenerateKeyFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentCryptoGenerateKeyBinding

    // Holds the handler last passed to the binding
    @VisibleForTesting
    private lateinit var currentActionHandler: ICryptoGenerateKeyActionHandler

    /**
     * Nullable: saving and restoring state skip it through safe calls, and the binding then
     * receives null as its model.
     */
    abstract var uiModel: CryptoGenerateKeyUIModel?

    protected abstract val loginHeader: LoginHeaderUIModel

    protected abstract val actionHandler: ICryptoGenerateKeyActionHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCryptoGenerateKeyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("password", uiModel?.password)
        outState.putString("password_confirm", uiModel?.passwordConfirm)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a first creation there is nothing to restore, so uiModel keeps its current values.
        if (savedInstanceState == null) return

        uiModel?.password = savedInstanceState.getString("password")
        uiModel?.passwordConfirm = savedInstanceState.getString("password_confirm")
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {}

    override fun initViews(view: View, context: Context) {
        binding.lifecycleOwner = this
        binding.loginHeader = loginHeader
        binding.model = uiModel
        updateActionHandler(actionHandler)
    }

    @VisibleForTesting
    fun updateActionHandler(actionHandler: ICryptoGenerateKeyActionHandler) {
        currentActionHandler = actionHandler
        binding.actionHandler = actionHandler
    }

}
