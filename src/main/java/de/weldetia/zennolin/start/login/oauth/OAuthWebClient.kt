/*
 * Watches WebView navigations for a login redirect and prefills email fields after each page load.
 * Both shouldOverrideUrlLoading overloads pass the URL to handleUri. When viewModel.isTrustedUri
 * accepts a URL, that navigation is stopped and loginWithUri's result is observed on the lifecycle
 * owner and forwarded to resultCallback. Unless the owner is destroyed, onPageFinished writes the
 * email into matching form fields and then calls pageFinishedListener. The owner sets both
 * callbacks before loading a URL.
 */
package de.weldetia.zennolin.start.login.oauth

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.other.extensions.observeResult
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin_api.model.user.IUserInfo
import org.json.JSONObject

class OAuthWebClient(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: AuthViewModelInterface,
    private val email: String
) : WebViewClient() {

    /**
     * Invoked after the prefill script has been handed to evaluateJavascript, which runs
     * asynchronously, so the fields may not be filled yet.
     */
    var pageFinishedListener: (() -> Unit)? = null
    /**
     * Each accepted URL starts its own login, so this can be invoked more than once; the caller
     * guards against that.
     */
    var resultCallback: ((Resource<IUserInfo>) -> Unit)? = null

    /**
     * Handle login uri.
     *
     * @return true if the url was consumed
     */
    private fun handleUri(uri: Uri): Boolean {
        // Returning true keeps the WebView from loading the URL, so the redirect target page is
        // never displayed.
        return if (viewModel.isTrustedUri(uri)) {
            viewModel.loginWithUri(uri, email).observeResult(lifecycleOwner) {
                resultCallback?.invoke(it)
            }
            true
        } else {
            false
        }
    }

    /**
     * This overload is used from API 24; older platforms call the string overload below.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        return handleUri(uri)
    }

    @Deprecated("")
    override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
        return if (urlString == null) {
            // A null URL falls back to default handling; the cast selects the String overload of
            // the superclass.
            super.shouldOverrideUrlLoading(view, null as String?)
        } else {
            val uri = Uri.parse(urlString)
            return handleUri(uri)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Once the owner is destroyed, no script runs and the listener is not invoked, so no
        // dialog is opened for a dead view.
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        super.onPageFinished(view, url)

        // email as an escaped JavaScript string literal
        val quotedEmail = JSONObject.quote(email)
        // For each of the field names name, username, loginfmt and email, only the first matching
        // element is filled. Pages without such fields are left unchanged, and the script result
        // is ignored.
        view.evaluateJavascript(
            "javascript:" +
                    "var names = document.getElementsByName('name');" +
                    "if(names.length>0){" +
                    "names[0].value=${quotedEmail};" +
                    "}" +
                    "var usernames = document.getElementsByName('username');" +
                    "if(usernames.length>0){" +
                    "usernames[0].value=${quotedEmail};" +
                    "}" +
                    "var msMail = document.getElementsByName('loginfmt');" +
                    "if(msMail.length>0){" +
                    "msMail[0].value=${quotedEmail};" +
                    "}" +
                    "var emails = document.getElementsByName('email');" +
                    "if(emails.length>0){" +
                    "emails[0].value=${quotedEmail};" +
                    "}"
        ) { }
        // Called after every finished page, including redirects.
        pageFinishedListener?.invoke()
    }

}
