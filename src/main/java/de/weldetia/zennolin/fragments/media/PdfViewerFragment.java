/*
 * Displays a PDF from a FileProvider passed in the arguments, reopening it on every resume and
 * releasing it on every pause. loadDocument asks the provider for a stream asynchronously,
 * onStreamReady swaps that stream in, and showDocument hands it to the PDFView with the current
 * password and page. A PdfPasswordException during load opens a password dialog, and each entered
 * password triggers a fresh loadDocument whose outcome goes to the dialog's handler. currentPage
 * and password are shared state: page changes and the dialog update them, each load reads them,
 * and the saved instance state keeps them across recreation.
 */
package de.weldetia.zennolin.fragments.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.ScrollHandle;
import de.weldetia.zennolin.databinding.FragmentPdfBinding;
import de.weldetia.zennolin.dialogs.PasswordDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.benjinus.pdfium.PdfPasswordException;

public class PdfViewerFragment extends TopBarBaseFragment implements StringActionBarInterface {

    private final String logTag = getClass().getSimpleName();
    private FragmentPdfBinding binding;

    private PDFView pdfView;
    private FileProvider<?> fileProvider;
    /**
     * The stream currently given to the PDFView; onStreamReady and onPause close it.
     */
    private InputStream documentStream;
    /**
     * Starts empty and is sent with every load; the dialog sets it, and saved state restores it.
     */
    private String password = "";
    private String title;
    /**
     * Zero-based page last reported by onPageChange; each load uses it as the default page.
     */
    private int currentPage;

    private boolean passwordDialogShown;

    public PdfViewerFragment() {
    }

    @SuppressWarnings("WeakerAccess")
    public static Bundle createArguments(@NonNull FileProvider<?> fileProvider, @Nullable String title) {
        Bundle params = new Bundle();
        params.putParcelable("file_provider", fileProvider);
        params.putString("title", title);

        Bundle args = new Bundle();
        args.putSerializable("targetFragment", PdfViewerFragment.class);
        args.putBundle("params", params);
        return args;
    }

    private void onStreamReady(PasswordDialog.PasswordHandler passwordHandler, InputStream inputStream) {
        // A reload after a password entry or a resume brings a new stream, so the old one is
        // closed before it is replaced. Passing the same stream again does not close it.
        if (documentStream != null && documentStream != inputStream) {
            try {
                documentStream.close();
            } catch (IOException e) {
                LogUtils.info(logTag, "onStreamReady(): inputStream.close()", e);
            }
        }
        documentStream = inputStream;
        showDocument(passwordHandler);
    }

    private void onPageScroll(int page, float x, float y) {
        // Runs from onRender, and the count passed in is ignored: the view is moved back to the
        // remembered page after rendering.
        pdfView.jumpTo(currentPage);
    }

    private void onPageChanged(int page, int pageCount) {
        // Keeping the page here lets the next load after a pause or a password retry open where
        // the user was.
        currentPage = page;
    }

    /**
     * Only a PdfPasswordException opens the dialog; any other load error is logged and reported
     * to the handler's onFailure. The dialog
     * opens at most once while passwordDialogShown is set; a repeated failure while it is open
     * goes to the handler's onFailure instead.
     */
    private void handlePasswordError(PasswordDialog.PasswordHandler passwordHandler, Throwable t) {
        if (t instanceof PdfPasswordException) {
            if (getHostActivity() != null && !passwordDialogShown) {
                PasswordDialog.newInstance(null, getString(R.string.document_is_password_protected), new PasswordDialog.PasswordDialogListener() {
                    @Override
                    public void onDialogShown() {
                        passwordDialogShown = true;
                    }

                    @Override
                    public void verifyPassword(@NonNull String password, @NonNull PasswordDialog.PasswordHandler passwordHandler) {
                        // Stored on the fragment so showDocument sends it to the loader and
                        // onSaveInstanceState persists it.
                        PdfViewerFragment.this.password = password;
                        // The dialog's handler is passed on, so onLoad reports success to it, and
                        // a repeated password error reports failure because the dialog is still
                        // marked as shown.
                        loadDocument(PdfViewerFragment.this.getContext(), passwordHandler);
                    }

                    @Override
                    public void onDismissed() {
                        passwordDialogShown = false;
                    }

                    @Override
                    public void onCancelled() {
                        // Cancelling the password prompt leaves the viewer, since the document
                        // cannot be shown without it.
                        goBack();
                    }
                }).showDialog(getParentFragmentManager(), "PasswordDialog");
            } else if (passwordHandler != null) {
                passwordHandler.onFailure();
            }

        } else {
            LogUtils.info(logTag, "unable to load document: ", t);
            if (passwordHandler != null) {
                passwordHandler.onFailure();
            }
        }
    }

    /**
     * Loads the document to InputStream
     */
    private void loadDocument(@Nullable Context context, @Nullable PasswordDialog.PasswordHandler passwordHandler) {
        // Returns quietly before arguments or attachment provide what is needed; onResume calls it
        // again later.
        if (fileProvider == null || context == null) {
            return;
        }

        try {
            // The document is shown only when the provider calls back with a stream. An
            // unsupported callback type is only logged, leaving the viewer empty.
            fileProvider.getInputStreamAsync(context, (FileProvider.GetInputStreamAsyncCallbackUI) in -> onStreamReady(passwordHandler, in));
        } catch (FileProvider.UnsupportedCallbackException e) {
            LogUtils.info(logTag, "unable to get InputStreamAsync, invalid callback: ", e);
        }
    }

    private void showDocument(@Nullable PasswordDialog.PasswordHandler passwordHandler) {
        // Needs both the view from setupViews and a stream from the provider; if either is
        // missing, nothing is loaded.
        if (pdfView != null && documentStream != null) {
            pdfView
                    .fromStream(documentStream)
                    .password(password)
                    .defaultPage(currentPage)
                    .enableSwipe(true)
                    .spacing(8)
                    .scrollHandle(pdfView.getPageCount() > 1 /* Scrollbar aus, wenn nur ein SeitenDokument */? new ScrollHandle(getContext()) : null)
                    .enableDoubletap(true)
                    .enableAntialiasing(true)
                    .onRender(nbPages -> onPageScroll(nbPages, 0f, 0f))
                    .onPageScroll((page, positionOffset) -> { })
                    .onPageChange((page, pageCount) -> onPageChanged(page, pageCount))
                    .onLoad(nbPages -> {
                        // The handler is null when the load came from onResume, so only loads
                        // started by the dialog report back.
                        if (passwordHandler != null) {
                            passwordHandler.onSuccess();
                        }
                    })
                    .onError(throwable -> handlePasswordError(passwordHandler, throwable))
                    .load();
        }
    }

    @Override
    protected void readArguments(@NonNull Bundle params) {
        // Either value may be absent; a missing provider makes shouldInitViews report false.
        fileProvider = params.getParcelable("file_provider");
        title = params.getString("title", "");
    }

    @Override
    protected void onPostViewCreated(@Nullable Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation the page and password are restored, so the next load reopens on the
            // same page without asking again. A fresh instance starts at page 0.
            currentPage = savedInstanceState.getInt("current_page", 0);
            password = savedInstanceState.getString("password", "");
        } else {
            currentPage = 0;
        }
    }

    @Override
    protected boolean shouldInitViews() {
        return fileProvider != null;
    }

    @Override
    protected void setupViews(@NonNull View v, @NonNull Context context) {
        pdfView = binding.pdfView;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentPdfBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(logTag, "onPause()");
        if (pdfView != null) {
            // Rendering resources and the stream are released on every pause; onResume fetches a
            // new stream from the provider.
            pdfView.recycle();
        }
        if (documentStream != null) {
            try {
                documentStream.close();
            } catch (IOException e) {
                LogUtils.info(logTag, "onPause(): inputStream.close()", e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(logTag, "onResume()");
        // The null handler means a load error here can only open the password dialog or be logged.
        loadDocument(getContext(), null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page", currentPage);
        // The password is saved with the page so a recreated fragment can pass it straight to the
        // loader.
        outState.putString("password", password);
    }
}
