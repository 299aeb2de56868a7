/*
 * Shows a PDF obtained asynchronously from the fragment's file provider in a PDFView, and handles
 * password-protected documents through a text input dialog. Each resume runs loadDocument. It
 * fetches a fresh stream off the main thread, then on the main thread closes and replaces the
 * previous stream and configures the view; each pause recycles the view and closes the stream. The
 * current page and the entered password live in fields that are written to and read from the saved
 * state bundle and fed into every load. A password error opens a dialog whose confirmation stores
 * the input and reloads with a PasswordHandler that reports the outcome back to the dialog;
 * cancelling or dismissing it closes the viewer.
 */
package de.zennolin.messenger.media_handling.viewers

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.LinkHandler
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import com.google.android.material.progressindicator.BaseProgressIndicator
import de.weldetia.zennolin.customs.ScrollHandle
import de.weldetia.zennolin.databinding.FragmentPdfBinding
import de.weldetia.zennolin.dialogs.PasswordDialog.PasswordHandler
import de.weldetia.zennolin.extensions.isWebUrl
import de.weldetia.zennolin.other.extensions.isTrue
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarn
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.thwapp.R
import java.io.InputStream
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.benjinus.pdfium.PdfPasswordException
import org.jetbrains.annotations.TestOnly

/**
 * Displays a PDF document provided by a [FileProvider] and asks for a password if the document is protected.
 */
class PdfViewerFragment : BaseViewerFragment<FragmentPdfBinding>() {

    /**
     * Assigned in onViewCreated; every lifecycle callback checks isPdfViewActive first, because
     * this property is not set before the view exists.
     */
    @get:TestOnly
    internal lateinit var pdfView: PDFView

    /** Whether the viewer view exists, i.e. the view was created. */
    private val isPdfViewActive: Boolean
        get() = ::pdfView.isInitialized

    /**
     * An [InputStream] to read the contents of the PDF file.
     */
    private var pdfStream: InputStream? = null

    /**
     * Zero-based page index, updated by onPageChange, used as the default page on each load and by
     * adjustZoom, and kept across recreation via the saved state.
     */
    private var currentPage = 0

    /**
     * Passed to every load; an empty value is what the first attempt uses, and
     * onPasswordDialogConfirm replaces it with the dialog input.
     */
    private var password = ""

    private var isDocumentLoaded = false

    /**
     * Routes taps on document links to onLinkTap; exposed internally so tests can trigger it.
     */
    @get:TestOnly
    internal val linkHandler = LinkHandler { event ->
        onLinkTap(event)
    }

    override val progressIndicator: BaseProgressIndicator<*>
        get() = binding.progressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPdfBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Releases the rendered document and its stream while paused; onResume opens a new stream, so
     * the closed one is not reused.
     */
    override fun onPause() {
        super.onPause()
        logDebug("onPause()")
        if (!isPdfViewActive) return
        pdfView.recycle()
        pdfStream?.close()
    }

    /**
     * Reloads from a fresh stream with no PasswordHandler, restoring page and password from the
     * fields.
     */
    override fun onResume() {
        super.onResume()
        logDebug("onResume()")
        if (!isPdfViewActive) return
        loadDocument(binding.root.context, null)
    }

    /**
     * Keeps the page and password so that a recreated fragment reopens the same page without
     * asking for the password again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_PAGE, currentPage)
        outState.putString(KEY_PASSWORD, password)
    }

    /**
     * Without a saved bundle only the page is reset; the password field keeps its current value.
     */
    override fun restoreInstanceState(savedInstanceState: Bundle?) {
        super.restoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0)
            password = savedInstanceState.getString(KEY_PASSWORD, "")
        } else {
            currentPage = 0
        }
    }

    /**
     * Must run before onResume's load, which depends on pdfView being initialized.
     */
    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)
        pdfView = binding.pdfView
    }

    /**
     * Only the page index is stored; the page count is not needed here.
     */
    private fun onPageChange(page: Int, pageCount: Int) {
        currentPage = page
    }

    /**
     * Zoom is adjusted once the document renders, so page sizes are known by then.
     */
    private fun onRendered(pageCount: Int) {
        adjustZoom()
    }

    /**
     * If the current page is narrower than the widest page of the document, zoom in so that it
     * fills that width; otherwise just jump to the current page.
     */
    private fun adjustZoom() {
        val pageSize = pdfView.getPageSize(currentPage)

        val currentRatio = pageSize.width
        val maxRatio = pdfView.maxPageSize.width
        if (currentRatio < maxRatio) {
            pdfView.resetZoom()
            pdfView.setPositionOffset(pdfView.getPagePositionOffset(currentPage, false))
            // Example: a current page 400 wide in a document whose widest page is 600 is zoomed by
            // 600 / 400 = 1.5, centered at x = 300 on the top edge, after scrolling to that page's
            // offset.
            pdfView.zoomCenteredTo(maxRatio / currentRatio, PointF(maxRatio / 2, 0F))
        } else {
            pdfView.jumpTo(currentPage)
        }
    }

    /**
     * Bridges the callback-based provider API into a suspend call: the callback resumes with the
     * stream, which may be null, and an UnsupportedCallbackException thrown while registering
     * resumes the caller with that exception instead.
     */
    private suspend fun getPDFInputStream(context: Context): InputStream? {
        return suspendCancellableCoroutine { continuation ->
            try {
                fileProvider.loadInputStreamAsync(context, object : FileProvider.GetInputStreamAsyncCallbackUI {
                    override fun getInputStream(inputStream: InputStream?) {
                        continuation.resume(inputStream, null)
                    }
                }, 1)
            } catch (e: FileProvider.UnsupportedCallbackException) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * A non-empty URI takes precedence over an in-document destination. Web URLs are opened
     * through an ACTION_VIEW intent, and other URIs are only logged. Only a link without a URI
     * jumps to its destination page.
     */
    private fun onLinkTap(event: LinkTapEvent) {
        val url = event.link.uri
        if (!url.isNullOrEmpty()) {
            if (url.isWebUrl()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                logDebug("Clicked PDF URI is no URL: $url")
            }
            return
        }

        val destinationPage = event.link.destPageIdx
        if (destinationPage != null) {
            pdfView.jumpTo(destinationPage)
            return
        }

        logDebug("Clicked PDF link has no valid URL: ${event.link.uri} or page destination: ${event.link.destPageIdx}")
    }

    /**
     * Runs in the view lifecycle scope, so the work is cancelled when the view is destroyed. The
     * stream is fetched on the IO dispatcher, and an unsupported callback is logged rather than
     * thrown.
     */
    private fun loadDocument(context: Context, passwordHandler: PasswordHandler?) {
        showProgress()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val inputStream = getPDFInputStream(context)
                if (inputStream == null) {
                    this@PdfViewerFragment.logWarn("Couldn't get input stream of pdf file")
                    return@launch
                }
                // The stream swap and the view setup happen on the main thread; the old stream is
                // closed before the new one becomes the field's value.
                withContext(Dispatchers.Main) {
                    pdfStream?.close()
                    pdfStream = inputStream
                    setupPDFViewer(passwordHandler)
                }
            } catch (e: FileProvider.UnsupportedCallbackException) {
                this@PdfViewerFragment.logError("unable to get InputStreamAsync, invalid callback: ", e)
            }
        }
    }

    /**
     * The PasswordHandler is threaded into the load and error callbacks, so a reload started from
     * the dialog reports its success or failure back to that dialog. A scroll handle is only
     * attached when the view reports more than one page.
     */
    private fun setupPDFViewer(passwordHandler: PasswordHandler?) {
        val stream = pdfStream ?: return
        pdfView.fromStream(stream)
            .password(password)
            .defaultPage(currentPage)
            .enableSwipe(true)
            .spacing(8)
            .scrollHandle(if (pdfView.pageCount > 1) ScrollHandle(context) else null)
            .linkHandler(linkHandler)
            .enableDoubletap(true)
            .enableAnnotationRendering(true)
            .onRender { pageCount ->
                onRendered(
                    pageCount
                )
            }
            .onPageChange { page, pageCount -> onPageChange(page, pageCount) }
            .onLoad { pageCount -> onDocumentLoaded(passwordHandler, pageCount) }
            .onError { t -> onLoadError(passwordHandler, t) }
            .load()
    }

    /**
     * A password exception either shows the password dialog or, when one is already shown, fails
     * the pending attempt. Any other error hides the progress and fails the pending attempt.
     */
    private fun onLoadError(passwordHandler: PasswordHandler?, pdfException: Throwable) {
        when (pdfException) {
            is PdfPasswordException -> {
                UIWaitingIdlingResource.setWaiting(false)
                val dialog = parentFragmentManager.findFragmentByTag(TAG_PASSWORD_DIALOG)
                        as? SCTextInputDialog
                // Skips opening a second dialog when one is already showing or when there is no activity
                // null. In that case a pending password attempt is reported as failed, which puts
                // the error text on the open dialog.
                if (activity == null || (dialog?.isShowing).isTrue()) {
                    passwordHandler?.onFailure()
                    return
                }
                SCTextInputDialog.Builder(
                    getString(R.string.password_protected),
                    getString(R.string.document_is_password_protected),
                    isInputSetByDefault = false,
                    cancelable = true,
                    inputType = InputType.TYPE_CLASS_TEXT,
                    positiveText = getString(R.string.ok),
                    negativeText = getString(R.string.cancel),
                    hint = getString(R.string.password)
                ).toDialog().also { d ->
                    d.setCancelListener(::onPasswordDialogDismiss)
                    d.setNegativeListener(::onPasswordDialogCancel)
                    d.setPositiveListener(::onPasswordDialogConfirm)
                }.show(parentFragmentManager, TAG_PASSWORD_DIALOG)
            }

            else -> {
                logError("Couldn't load pdf file", pdfException)
                hideProgress()
                passwordHandler?.onFailure()
            }
        }
    }

    /**
     * Shows progress on the dialog while reloading with the typed password; a failure shows the
     * incorrect-password text and keeps the dialog open, and a success dismisses it.
     */
    private fun onPasswordDialogConfirm(
        dialog: SCTextInputDialog, which: Int
    ) {
        dialog.setProgress(true)
        password = dialog.inputText
        val context = binding.root.context
        loadDocument(context, object : PasswordHandler {
            override fun onFailure() {
                dialog.setErrorText(getString(R.string.password_incorrect))
                dialog.setProgress(false)
            }

            override fun onSuccess() {
                dialog.dismiss()
            }
        })
    }

    /**
     * Declining to enter a password leaves nothing to show, so the viewer is closed;
     * onPasswordDialogDismiss does the same on cancel.
     */
    private fun onPasswordDialogCancel(d: SCTextInputDialog, which: Int) {
        closeViewer()
    }

    private fun onPasswordDialogDismiss(dialog: SCTextInputDialog) {
        closeViewer()
    }

    /**
     * Called on every successful load, so a load started from the dialog dismisses it here.
     */
    private fun onDocumentLoaded(passwordHandler: PasswordHandler?, totalPageCount: Int) {
        passwordHandler?.onSuccess()
        hideProgress()
    }

    companion object {

        private const val KEY_CURRENT_PAGE = "current_page"

        private const val KEY_PASSWORD = "password"

        private const val TAG_PASSWORD_DIALOG = "PasswordDialog"

        /**
         * JvmOverloads also gives Java callers a variant without the title, which then defaults to
         * empty.
         */
        @JvmStatic
        @JvmOverloads
        fun createArguments(
            fileProvider: FileProvider<*>,
            title: String = ""
        ): Bundle {
            return BaseViewerFragment.createArguments(
                fileProvider, PdfViewerFragment::class.java, title
            )
        }
    }
}
