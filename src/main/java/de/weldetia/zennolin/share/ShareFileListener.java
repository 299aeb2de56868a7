/*
 * Connects CloudConn's file callback to ShareAction's processing. The constructor captures the
 * share context, and each delivered file is passed, together with that context, to
 * ShareAction.processCopiedFile.
 */
package de.weldetia.zennolin.share;

import de.weldetia.zennolin.actions.MessageSendActions;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin_api.connection.CloudConn;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All fields are public and final. They are set once in the constructor from the given references,
 * not copies.
 */
public final class ShareFileListener implements CloudConn.FileListener {
    public final ShareAction shareAction;
    public final FileEncryptionKey fileKey;
    public final ArrayList files;
    public final AtomicInteger counter;
    public final UIMessage message;
    public final MessageSendActions sendActions;
    public final UIMessage forwardMessage;

    public ShareFileListener(ShareAction shareAction, FileEncryptionKey fileKey,
                              ArrayList files, AtomicInteger counter,
                              UIMessage message, MessageSendActions sendActions,
                              UIMessage forwardMessage) {
        this.shareAction = shareAction;
        this.fileKey = fileKey;
        this.files = files;
        this.counter = counter;
        this.message = message;
        this.sendActions = sendActions;
        this.forwardMessage = forwardMessage;
    }

    @Override
    public final void onFile(File it) {
        // Forwards all seven captured fields in the same order, followed by the delivered file. No
        // state is kept between calls, so one instance can receive several files.
        ShareAction.processCopiedFile(this.shareAction, this.fileKey, this.files, this.counter, this.message, this.sendActions, this.forwardMessage, it);
    }
}
