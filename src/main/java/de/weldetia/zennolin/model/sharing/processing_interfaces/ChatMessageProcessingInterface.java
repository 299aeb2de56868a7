package de.weldetia.zennolin.model.sharing.processing_interfaces;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This interface handles shares to {@link de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget}.
 * <p>
 * See {@link de.weldetia.zennolin.model.sharing.sharing_objects.CloudFilesShareObject} for an example.
 * <p>
 * You can use {@link #buildMessageText(ShareSource, String)} to append the source's text to the message text.
 */
public interface ChatMessageProcessingInterface {

    /**
     * Share this object to the defined chat targets.
     * <p>
     * Result must be returned by using target.getListener().onResult method with the created messages and their count.
     *
     * @param target      to share the object to
     * @param text        from the text field to be included
     * @param shareSource to be processed
     */
    void shareToChat(@Nonnull ChatMessageTarget target, @Nullable String text, @NonNull ShareSource shareSource);

    /**
     * combine the text and the source's text for the share
     */
    StringBuilder buildMessageText(ShareSource shareSource, String text);
}
