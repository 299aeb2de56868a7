/*
 * Shows a file's text in a viewer fragment. The view is inflated from its binding, then the file
 * provider streams the contents asynchronously. The lines are joined and run through a Prism4J
 * highlighter picked by file extension, and the result is put into the text view. A highlighting
 * error falls back to plain text, while a read error or a null stream shows an error string
 * instead. The companion builds argument bundles that tie a file provider and title to this
 * fragment class.
 */
package de.zennolin.messenger.media_handling.viewers

import de.zennolin.messenger.file_handling.file_provider.FileProvider.UnsupportedCallbackException
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.progressindicator.BaseProgressIndicator
import de.weldetia.zennolin.databinding.FragmentTextViewerBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logException
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.text.Prism4J
import de.zennolin.thwapp.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class TextFragment : BaseViewerFragment<FragmentTextViewerBinding>() {

    /**
     * Read from the binding on every access, so it is only usable after onCreateView has assigned
     * the binding.
     */
    override val progressIndicator: BaseProgressIndicator<*>
        get() = binding.progressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set here because onViewCreated, the callback and progressIndicator
        // all read it.
        binding = FragmentTextViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)

        try {
            fileProvider.loadInputStreamAsync(context, object : FileProvider.GetInputStreamAsyncCallbackUI {
                override fun getInputStream(inputStream: InputStream?) {
                    inputStream?.let {
                        // use closes the stream when reading ends, even if an exception escapes
                        // the block.
                        inputStream.use { stream ->
                            // Get the Markwon syntax highlighter
                            val prism4jSyntaxHighlight = Prism4J.createSyntaxHighlight(context)

                            try {
                                // Read the text
                                val bufferedReader = BufferedReader(InputStreamReader(stream))
                                val textBuilder = StringBuilder()
                                bufferedReader.use { reader ->
                                    var line: String?
                                    while (reader.readLine().also { line = it } != null) {
                                        // A newline is appended after every line, so "a\r\nb"
                                        // becomes "a\nb\n": line endings are normalised and a
                                        // trailing newline is always added.
                                        textBuilder.append(line).append("\n")
                                    }

                                    // Enable syntax highlighting and set the text
                                    val text: CharSequence = try {
                                        // A null file extension is passed on as an empty string,
                                        // so findLanguage always gets a non-null key.
                                        prism4jSyntaxHighlight.highlight(
                                            Prism4J.findLanguage(fileProvider.getFileExtension(context) ?: ""),
                                            textBuilder.toString()
                                        )
                                    } catch (e: Exception) {
                                        // Fallback to plaintext if we failed to create the highlighted version
                                        this.logWarning(
                                            "Failed to create highlighted version, falling back to plaintext",
                                            e
                                        )
                                        // Any exception from the highlighter, not only
                                        // IOException, ends up here, so the raw text is still
                                        // shown.
                                        textBuilder.toString()
                                    }
                                    binding.textView.text = text
                                }
                            } catch (e: IOException) {
                                this.logError(
                                    BaseFragment.LOG_TAG,
                                    "Exception while reading File: ",
                                    e
                                )
                                // The progress indicator is still hidden afterwards, because
                                // control falls through to hideProgress below.
                                binding.textView.setText(R.string.error_file_not_readable)
                            }
                        }
                    } ?: run {
                        this.logError("Failed to get the inputStream")
                        binding.textView.setText(R.string.error_file_not_readable)
                        // Returning here skips hideProgress, so the indicator stays visible next
                        // to the error text.
                        return
                    }
                    hideProgress()
                }
            }, 1.toByte())
        } catch (e: FileProvider.UnsupportedCallbackException) {
            // Only logged here, so the text view keeps whatever it showed before.
            this.logException("File not found Exception: ", e)
        }
    }

    companion object {
        @JvmOverloads
        @JvmStatic
        fun createArguments(fileProvider: FileProvider<*>): Bundle {
            // Delegates with the empty default title.
            return createArgumentsWithTitle(fileProvider)
        }

        @JvmOverloads
        @JvmStatic
        fun createArgumentsWithTitle(fileProvider: FileProvider<*>, title: String = ""): Bundle {
            // @JvmOverloads lets Java callers omit the title, which then defaults to an empty
            // string.
            return BaseViewerFragment.createArguments(fileProvider, TextFragment::class.java, title)
        }
    }
}
