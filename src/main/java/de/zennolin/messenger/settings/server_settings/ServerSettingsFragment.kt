/*
 * Shows a server settings screen whose views bind to one UI model and handler, and keeps that
 * model in step with app restrictions while the fragment is visible. The fragment subscribes to
 * restriction events from onResume until onStop. Each event is ignored unless restrictions are
 * enabled; otherwise it copies the restricted API URL or proxy values into the model. The binding
 * is only set in onCreateView, so setupViews needs that to have run first.
 */
package de.zennolin.messenger.settings.server_settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.about.server_settings.ProxyType
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.FragmentServerSettingsBinding
import de.zennolin.messenger.settings.Settings
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.appconfig.events.ApiURLRestrictionChangedEvent
import de.zennolin.messenger.appconfig.events.ProxyHostRestrictionChangedEvent
import de.zennolin.messenger.appconfig.events.ProxyPortRestrictionChangedEvent
import de.zennolin.messenger.core.ui.adapter.BoldArrayAdapter
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.LoginInformation
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class ServerSettingsFragment : TopBarBaseFragment() {

    val authViewModel: AuthViewModel by viewModels()

    companion object {

        const val socketIoPath = "socket.io/"

        const val httpsPrefix = "https://"

        fun createInstance(): ServerSettingsFragment {
            // loginInformation is lateinit and only set here, so an instance built with the plain
            // constructor would throw on reading it.
            return ServerSettingsFragment().apply {
                loginInformation = Settings.getInstance().loginInformation
            }
        }

    }

    private lateinit var binding: FragmentServerSettingsBinding
    private lateinit var loginInformation: LoginInformation

    private val uiModel = ServerSettingsUIModel()
    /**
     * The handler gets the same uiModel instance, so it and the binding share one model.
     */
    val handler = ServerSettingsHandler(uiModel, this)

    // An HTTP proxy is only used when the restrictions provide both a host and a valid port
    private fun updateProxyTypeFromRestrictions() {
        val host = AppRestrictions.settings.proxyHost
        val port = AppRestrictions.settings.proxyPort

        // Example: host "proxy" with port 0 gives NONE, and port 8080 with an empty host also
        // gives NONE.
        uiModel.proxyType = if (host.isNotEmpty() && port > 0) ProxyType.HTTP else ProxyType.NONE
    }

    override fun initAppBar(model: AppBarModel, context: Context) {
        model.setTitleFromResource(context, R.string.server_settings)
    }

    @Subscribe
    fun onApiURLRestrictionChanged(event: ApiURLRestrictionChangedEvent) {
        if (!AppRestrictions.isAppRestrictionsEnabled()) return
        // Unlike the proxy handlers, this sets baseUrl directly, without launchUi or
        // notifyDefaultChanged.
        uiModel.baseUrl = AppRestrictions.settings.apiURL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentServerSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe
    fun onProxyHostRestrictionChanged(event: ProxyHostRestrictionChangedEvent) {
        if (!AppRestrictions.isAppRestrictionsEnabled()) return
        launchUi {
            // The proxy type is recomputed here because either the host or the port can switch it
            // between HTTP and NONE.
            updateProxyTypeFromRestrictions()
            uiModel.proxyHostnameText = AppRestrictions.settings.proxyHost
            uiModel.notifyDefaultChanged()
        }
    }

    @Subscribe
    fun onProxyPortRestrictionChanged(event: ProxyPortRestrictionChangedEvent?) {
        if (!AppRestrictions.isAppRestrictionsEnabled()) return
        launchUi {
            updateProxyTypeFromRestrictions()
            // A non-positive port becomes empty text, so 8080 shows "8080" but 0 shows "".
            uiModel.proxyPort = AppRestrictions.settings.proxyPort
                .let { if (it > 0) it else null }
                ?.toString() ?: ""
            uiModel.notifyDefaultChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume but unregistering in onStop means events that arrive while
        // paused still update the model.
        AppRestrictions.registerEventSubscriber(this)
    }

    override fun onStop() {
        AppRestrictions.unregisterEventSubscriber(this)
        super.onStop()
    }

    override fun handleArguments(args: Bundle) {
    }

    override fun setupViews(view: View, context: Context) {
        binding.serverSettingsUIModel = uiModel
        binding.serverSettingsHandler = handler

        // The dropdown offers every ProxyType value, and its shown selection comes from
        // uiModel.proxyType.
        val types = ProxyType.values()
        val adapter = object : BoldArrayAdapter<ProxyType>(context, R.layout.row_exposed_dropdown_item, types) {
            // The shown selection always follows the UI model
            override fun getSelectedItem(): ProxyType = uiModel.proxyType

            // The selection is set through the UI model only
            override fun setSelectedItem(item: ProxyType) {}
        }

        // The adapter ignores setSelectedItem, so picking an entry changes nothing unless the
        // model is updated elsewhere.
        binding.autoCompleteInput.setAdapter(adapter)
        binding.autoCompleteInput.setDropDownBackgroundResource(R.drawable.popup_background)
    }
}
