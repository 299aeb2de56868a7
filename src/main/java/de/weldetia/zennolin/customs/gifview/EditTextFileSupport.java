/*
 * Lets an emoji-capable text field accept images, GIFs, audio, video and text that the keyboard
 * commits as content. onCreateInputConnection advertises the accepted MIME types and wraps the
 * connection so each commit reaches handleReceivedContent. That method requests URI read access
 * when flagged, checks that company settings allow importing files, then hands the item to an
 * executor. handleContent picks a handler callback by the top-level MIME type and releases the
 * permission when nothing took the content, so setImeContentHandler must be called for content to
 * be used at all.
 */
package de.weldetia.zennolin.customs.gifview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import de.weldetia.zennolin.cloud.upload.UploadManager;
import de.weldetia.zennolin.customs.CustomEmojiAppCompatEditText;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.Settings;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class EditTextFileSupport extends CustomEmojiAppCompatEditText {

    /**
     * While null, every received item is released unused; it is read on an executor thread.
     */
    private onReceiveImeContent imeContentHandler;

    public EditTextFileSupport(Context context) {
        super(context);
    }

    public EditTextFileSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextFileSupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on an executor thread, so the handler methods are called off the main thread.
     */
    private void handleContent(InputContentInfoCompat inputContentInfo) {
        boolean wasHandled = false;
        if (imeContentHandler != null) {
            // Only the first MIME type of the description decides: "image/gif" becomes "image" and
            // goes to onImageContent.
            String fileType = inputContentInfo.getDescription().getMimeType(0).split("/")[0];
            switch (fileType) {
                case "image":
                    wasHandled = imeContentHandler.onImageContent(inputContentInfo);
                    break;
                case "audio":
                    wasHandled = imeContentHandler.onAudioContent(inputContentInfo);
                    break;
                case "video":
                    wasHandled = imeContentHandler.onVideoContent(inputContentInfo);
                    break;
                case "text":
                    wasHandled = imeContentHandler.onTextContent(inputContentInfo);
                    break;
                default:
                    wasHandled = imeContentHandler.onOtherContent(inputContentInfo);
                    break;
            }
            LogUtils.debug(EditTextFileSupport.class.getSimpleName(), "fileType=" + fileType);
        }
        // Content the handler did not take, or any content when no handler is set, gives back its
        // temporary URI read permission.
        if (!wasHandled) {
            inputContentInfo.releasePermission();
        }
    }

    private boolean handleReceivedContent(InputContentInfoCompat inputContentInfo, int flags, Bundle bundle) {
        // On N_MR1 and later the keyboard can ask the app to request read access to the URI first;
        // if that fails, false tells the keyboard the content was not accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0)) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        // When company settings forbid importing files, the user is told, the permission is
        // released, and true still marks the content as consumed.
        if (!Settings.getInstance().getCompanySettings().canImportFiles()) {
            UploadManager.showFileImportNotAllowed(getContext(), false);
            inputContentInfo.releasePermission();
            return true;
        }
        // Handling moves off the calling thread; true is returned at once, before the handler has
        // run.
        ThreadPoolManager.getDefaultExecutor().execute(() -> handleContent(inputContentInfo));
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // content types accepted from the keyboard
        final String[] CONTENT_MIME_TYPES = {"image/jpeg", "image/gif", "image/png", "video/avi", "video/mpeg", "video/quicktime", "video/mp4", "video/m4v", "audio/mpeg3", "audio/mpeg", "audio/m4a", "audio/wav", "audio/x-wav", "text/html", "text/plain"};
        // Keyboards offer only content of these advertised types to this field.
        EditorInfoCompat.setContentMimeTypes(editorInfo, CONTENT_MIME_TYPES);

        // The wrapper routes each content commit from the keyboard to handleReceivedContent.
        return InputConnectionCompat.createWrapper(inputConnection, editorInfo, (inputContentInfo, flags, opts) -> handleReceivedContent(inputContentInfo, flags, opts));
    }

    public void setImeContentHandler(onReceiveImeContent imeContentHandler) {
        this.imeContentHandler = imeContentHandler;
    }

    /**
     * Each callback returns true when it took the content; false makes handleContent release its
     * permission.
     */
    public interface onReceiveImeContent {
        boolean onTextContent(InputContentInfoCompat inputContentInfo);

        boolean onImageContent(InputContentInfoCompat inputContentInfo);

        boolean onVideoContent(InputContentInfoCompat inputContentInfo);

        boolean onAudioContent(InputContentInfoCompat inputContentInfo);

        boolean onOtherContent(InputContentInfoCompat inputContentInfo);
    }
}
