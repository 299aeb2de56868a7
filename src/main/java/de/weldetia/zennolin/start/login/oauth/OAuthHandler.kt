/*
 * Runs an OAuth login in a web view shown inside a dialog and suspends until that login ends.
 * resolveOAuthLogin first asks AuthRepository for the login URL. If that request fails or has no
 * data, its resource is returned unchanged; otherwise loadOAuthPage takes over. loadOAuthPage
 * turns the callbacks of an OAuthWebClient into one coroutine resume. The cancel button resumes
 * with a CanceledError, and resultCallback resumes with the login result. A shared resumed flag
 * lets only the first of these complete the call.
 */
package de.weldetia.zennolin.start.login.oauth

import android.annotation.SuppressLint
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.customs.views.CustomWebView
import de.weldetia.zennolin.extensions.dialogBuilder
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin_api.model.Error.CanceledError
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OAuthHandler(
    private val fragment: BaseFragment,
    private val viewModel: AuthViewModelInterface
) {

    /**
     * Created on first access and reused for this handler's lifetime, so each call replaces the
     * settings and client left by the previous one.
     */
    private val webViewLazy = lazy { CustomWebView(fragment.context) }
    val webView: CustomWebView
        get() = webViewLazy.value

    @SuppressLint("SetJavaScriptEnabled")
    private suspend fun loadOAuthPage(url: String, email: String): Resource<IUserInfo> =
        suspendCoroutine { continuation ->
            launchUi {
                // JavaScript is needed for the email prefill script that OAuthWebClient runs after
                // each page load.
                webView.settings.javaScriptEnabled = true
                webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                // Both locals are captured by the cancel button and the result callback, and are
                // shared between them.
                var dialog: AlertDialog? = null
                var resumed = false
                // A new client is made per call, holding the email used for both prefilling and
                // loginWithUri.
                val webClient = OAuthWebClient(fragment.viewLifecycleOwner, viewModel, email)
                // Runs after every page load; the null check builds the dialog only after the
                // first page finishes, and later redirects reuse it.
                webClient.pageFinishedListener = {
                    fragment.context?.let { context ->
                        if (dialog == null) {
                            // Because the dialog is not cancelable, the negative button is the
                            // only way for the user to close it.
                            dialog = context.dialogBuilder()
                                .setView(webView)
                                .setNegativeButton(R.string.cancel) { di, _ ->
                                    di.dismiss()
                                    if (!resumed) {
                                        resumed = true
                                        continuation.resume(
                                            Resource.error(
                                                null,
                                                CanceledError(OAuthHandler::class.java.simpleName)
                                            )
                                        )
                                    }
                                }.setCancelable(false).show()
                        }
                    }
                }
                // Resuming a continuation twice throws, so a result after cancel, or a second
                // trusted redirect, is ignored here.
                webClient.resultCallback = {
                    dialog?.dismiss()
                    if (!resumed) {
                        resumed = true
                        continuation.resume(it)
                    }
                }
                // The client is attached before loadUrl so that it sees the very first navigation.
                webView.webViewClient = webClient
                webView.loadUrl(url)
            }
        }

    /**
     * Returns either the failed or empty URL resource or the Resource<IUserInfo> from the web
     * login, hence the star type.
     */
    suspend fun resolveOAuthLogin(email: String): Resource<*> {
        val authResource = AuthRepository.getOAuthLoginUrl(email).firstNonCached()
        return if (!authResource.isError() && authResource.data != null) {
            // A non-null value that is not a String would throw ClassCastException here.
            val url = authResource.data as String
            loadOAuthPage(url, email)
        } else {
            authResource
        }
    }

}
