/*
 * Binds each about row to one action of an AboutViewUIModel. onCreateView inflates the layout
 * binding, and onViewCreated fills the title, the address header and the rows. Each click goes to
 * the UI model with the clicked view's context. The UI model is created lazily from this fragment,
 * and the log export view model is scoped to the fragment and exposed through getViewModel.
 */
package de.weldetia.zennolin.about.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentAboutBinding
import de.weldetia.zennolin.databinding.TemplateRowAboutBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.zennolin.messenger.log.export.LogExportViewModel

/**
 * The about screen: the app's name and version (tapped several times it unlocks the developer
 * options), contact, legal and licence rows, the log export and the server settings.
 */
class AboutFragment : BaseFragment() {

    /**
     * Set in onCreateView, so reading it before then throws.
     */
    private lateinit var binding: FragmentAboutBinding
    /**
     * lazy defers creating UIModel until onViewCreated first reads it, when the fragment is
     * attached.
     */
    private val uiModel: AboutViewUIModel by lazy { UIModel(this) }
    /**
     * viewModels scopes the view model to this fragment, so it survives configuration changes
     * while the fragment exists.
     */
    private val logExportViewModel: LogExportViewModel by viewModels()

    fun getViewModel(): LogExportViewModel = logExportViewModel

    /** The view lifecycle exists only between onCreateView and onDestroyView. */
    fun isViewAvailable(): Boolean = view != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        binding.titleView.text = uiModel.appNameWithVersion
        binding.titleView.setOnClickListener { uiModel.onVersionTapped(it.context) }
        binding.addressHeaderView.setText(R.string.info_about_address)
        // A null colour resource keeps the colour set by the layout.
        uiModel.headerTextColor?.let { binding.addressHeaderView.setTextColor(ContextCompat.getColor(context, it)) }
        // The address row (the binding sets its text, icon and colour) opens the legal notice.
        binding.thirdLinearLayout.getChildAt(0).setOnClickListener { uiModel.showLegalNotice(it.context) }

        // Rows get their text and icon here, not from the layout. Each lambda receives the clicked
        // row's context.
        bindRow(binding.emailRow, getString(R.string.info_about_email), uiModel.iconRes) { uiModel.sendFeedbackEmail(it) }
        bindRow(binding.phoneRow, getString(R.string.info_about_phone), uiModel.iconRes) { uiModel.copyPhoneNumber(it) }
        bindRow(binding.websiteRow, getString(R.string.info_about_website), uiModel.linkIconRes) { uiModel.openWebsite(it) }
        bindRow(binding.privacyRow, getString(R.string.privacy_policy), uiModel.legalIconRes) { uiModel.showPrivacyPolicy(it) }
        bindRow(binding.termsRow, getString(R.string.terms_of_use), uiModel.legalIconRes) { uiModel.showTermsOfUse(it) }
        bindRow(binding.licencesRow, getString(R.string.licences), uiModel.secondaryIconRes) { uiModel.openLicences(it) }
        bindRow(binding.logExportRow, getString(R.string.about_export_logs), uiModel.developerIconRes) { uiModel.exportLogs(it) }
        bindRow(binding.serverSettingsRow, getString(R.string.server_settings), uiModel.settingsIconRes) {
            uiModel.openServerSettings(it)
        }
    }

    /**
     * requireContext throws if the fragment is detached. It is only called from onViewCreated,
     * when the fragment is attached.
     */
    private fun bindRow(row: TemplateRowAboutBinding, text: String, @DrawableRes icon: Int, action: (Context) -> Unit) {
        row.setText(text)
        row.setIcon(ContextCompat.getDrawable(requireContext(), icon))
        row.root.setOnClickListener { action(it.context) }
    }
}
