/*
 * Shows the active registration tokens in a swipe-to-refresh list, with a floating button that
 * opens token generation and a popup menu on each token to copy it, delete it or show its details.
 * setupViews wires up the list and calls onRefresh, which observes the view model's token request
 * and passes the result to updateTokens or showLoadError. A delete runs through confirmDelete,
 * then deleteToken, then onDeleteResult, which removes the row from the adapter instead of
 * reloading the list. The placeholder is checked again after each load and each delete. binding
 * only exists after onCreateView, so anything that touches it must run after the view is created.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.adapter.ActiveRegistrationTokensAdapter
import de.weldetia.zennolin.base.fragments.interfaces.PlaceholderInterface
import de.weldetia.zennolin.databinding.FragmentActiveRegistrationTokensBinding
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.showErrorMessage
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.getColorFromAttr
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class ActiveRegistrationTokensFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    PlaceholderInterface {

    /**
     * Obtained through viewModels(), so it is scoped to this fragment instance and outlives
     * configuration changes of its view.
     */
    val viewModel: AccountSettingsViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentActiveRegistrationTokensBinding

    /**
     * Listener für Ausgewählte Option im Popup Menü
     */
    private val popupListener = object : OnPopupMenuItemSelectedListener {
        // The key may be null and is passed on as it is, together with the label resource for the
        // clipboard entry.
        override fun onCopy(key: String?) {
            ComponentUtils.copyToClipboard(key, R.string.register_token_clipboard)
        }

        // Nothing is deleted here; the user must first confirm in a dialog.
        override fun onDelete(token: TokenUIModel) {
            confirmDelete(token.id)
        }

        override fun onShowInfo(token: TokenUIModel) {
            showFragment(
                RegisterTokenInfoFragment.create(token),
                true
            )
        }
    }

    /**
     * Adapter fürs Tokens anzeigen
     */
    val adapter by lazy {
        // Created lazily on first access and kept for the fragment's lifetime, so it can outlive a
        // recreated view and its binding.
        ActiveRegistrationTokensAdapter(popupListener)
    }

    /**
     * Listener für das Popup Menü eines Tokens
     */
    interface OnPopupMenuItemSelectedListener {

        /**
         * Fordert ein Löschen des Tokens an.
         */
        fun onDelete(token: TokenUIModel)

        /**
         * Kopiert den Token in die Zwischenablage
         */
        fun onCopy(key: String?)

        /**
         * Zeigt die Informationen zum Token an.
         */
        fun onShowInfo(token: TokenUIModel)
    }

    /**
     * Shows the hint text only when the adapter holds no items, and hides it otherwise.
     */
    private fun updatePlaceholder() {
        if (adapter.isEmpty()) {
            showPlaceholderResText(R.string.currently_no_registration_tokens)
        } else {
            hidePlaceholder()
        }
    }

    /**
     * Wird genutzt um einen Token zu löschen.
     */
    private fun deleteToken(tokenId: Long) {
        // Each call starts a new request and a new observation bound to the view lifecycle, so
        // results that arrive after the view is destroyed are not delivered.
        val data = viewModel.deleteRegistrationToken(tokenId)
        data.observe(viewLifecycleOwner) {
            val id = it.getData()
            val erfolg = it.isSuccess()

            // The payload is a Boolean that is passed on as the success flag; a success with a
            // null payload does nothing, and states that are neither success nor error are
            // ignored.
            if (erfolg && id != null) {
                onDeleteResult(tokenId, id)
            } else if (it.isError()) {
                it.showMessage(requireContext())
            }
        }
    }

    /**
     * Wird ausgeführt, wenn erfolg gemeldet wurde.
     *
     * @param tokens Liste der Registrierungstokens.
     */
    private fun updateTokens(tokens: Collection<RegistrationToken>) {
        // Replaces the whole list rather than merging, then stops the refresh spinner.
        adapter.setItems(TokenUIModel.fromTokens(tokens))
        binding.swipeRefresh.isRefreshing = false
        updatePlaceholder()
    }

    /**
     * Wechselt Fragment für neuen Token
     */
    private fun openGenerateToken() {
        openFragment(
            GenerateRegistrationTokenFragmentNew(),
            true
        )
    }

    /**
     * Informiert uns, dass Fehler passiert sind.
     */
    private fun showLoadError() {
        binding.swipeRefresh.isRefreshing = false
        // If rows are already shown, they stay on screen and only a message appears; on an empty
        // list the error text takes the placeholder's place.
        if (!adapter.isEmpty()) {
            showErrorMessage(R.string.error_occurred_reload_data)
        } else {
            showPlaceholderResText(R.string.error_occurred_reload_data)
        }
    }

    /**
     * Diese Methode wird ausgeführt, wenn ein Delete Request bearbeitet wurde.
     */
    private fun onDeleteResult(tokenId: Long, success: Boolean) {
        // The row is removed only on a confirmed success, while the argument is being evaluated;
        // on failure the list is left unchanged.
        showMessage(if (success) {
            val model = adapter.getItemById(tokenId)
            adapter.removeItem(model)
            R.string.registration_key_deleted
        } else {
            R.string.error_occurred
        })
        updatePlaceholder()
    }

    /**
     * Eine weitere Bestätigung zum Löschen.
     */
    private fun confirmDelete(tokenId: Long) {
        // If the fragment is no longer attached, the dialog is silently skipped.
        val context = context ?: return
        // Yes starts the delete request, and No only closes the dialog.
        context.createDialogBuilder()
            .setTitle(R.string.warning)
            .setMessage(R.string.warning_delete_registration_token)
            .setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int -> deleteToken(tokenId) }
            .setNegativeButton(R.string.no, null).show()
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.active_registration_tokens)
    }

    override fun getPlaceholderText(): TextView {
        return binding.placeholder.tvNoResults
    }

    override fun getPlaceholderImage(): ImageView {
        return binding.placeholder.ivNoResults
    }

    override fun getPlaceholderDrawable(): Int {
        return R.drawable.ic_placeholder_reg_keys
    }

    /**
     * A missing payload counts as an empty list, so a success without data clears the list and
     * shows the placeholder.
     */
    override fun onRefresh() {
        val data = viewModel.getRegistrationTokens()
        data.observe(viewLifecycleOwner) {
            val value = it.getData() ?: listOf()
            val erfolg = it.isSuccess()

            if (erfolg) {
                updateTokens(value)
            } else if (it.isError()) {
                showLoadError()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned with the fragment's default theme so that the layout's theme
        // attributes resolve against it rather than the host's theme.
        val themeInflater = inflater.cloneInContext(
            ContextThemeWrapper(getSafeContext(), getDefaultTheme().getThemeResId())
        )
        binding = FragmentActiveRegistrationTokensBinding.inflate(
            themeInflater, container, false
        )
        return binding.root
    }

    /**
     * Must match the id of binding.swipeRefresh in the inflated layout.
     */
    override fun getSwipeRefreshId(): Int {
        return R.id.swipe_refresh
    }

    override fun setupViews(view: View, context: Context) {
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeColors(
            getColorFromAttr(
                context,
                R.attr.progressbarTint
            )
        )
        binding.recycler.adapter = adapter
        binding.recycler.addItemDecoration(
            MaterialItemDecoration(context)
        )
        // Turning off change animations keeps changed rows from cross-fading when they are
        // updated.
        val animator = binding.recycler.itemAnimator
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        // Calling onRefresh directly does not show the spinner, so it is turned on by hand before
        // the first load.
        binding.swipeRefresh.isRefreshing = true
        onRefresh()
        binding.fab.setOnClickListener { openGenerateToken() }
    }

    companion object {
        /**
         * Erstellt das ActiveRegistrationTokensFragment.
         *
         * @return FragmentCreationBundle für das ActiveRegistrationTokensFragment
         */
        @JvmStatic
        fun creationBundle(): FragmentCreationBundle {
            // The bundle names this fragment, its host TopBarActivity and the ActionBarInterface
            // class added to it.
            return FragmentCreationBundle.Builder(
                ActiveRegistrationTokensFragment::class.java,
                TopBarActivity::class.java
            )
                .addClass(ActionBarInterface::class.java)
                .build()
        }
    }
}
