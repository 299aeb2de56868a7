/*
 * Wraps a Message for a sorted list adapter and for image views. It ranks messages for display,
 * builds a short preview text, and picks the file type and source a thumbnail is drawn from.
 * compareTo puts failed, then sending, messages ahead of others, then newest first by microtime,
 * or by time when a microtime is zero, with sender id breaking ties. Preview text and file type
 * read the same flags (deleted, files, location, sticker) but apply them in different orders of
 * precedence.
 */
package de.weldetia.zennolin.model.ui_models;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.util.StickerUtils;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class UIMessage extends Message implements SortedListBaseElement<UIMessage, Long>,
                                                  UIModelImageView.UIImageModel {

    /**
     * Pending send states; their list index ranks them in compareTo, where a higher index sorts
     * earlier, so FAILED comes before SENDING.
     */
    public static final List<SendState> PENDING_STATES = Lists.newArrayList(SendState.SENDING, SendState.FAILED);

    protected UIMessage(@NonNull UIMessage other) {
        super(other);
    }

    public UIMessage(@NonNull Message message) {
        super(message);
    }

    /**
     * Converts each message in iteration order into a new list sized to the input.
     */
    public static ArrayList<UIMessage> fromMessages(@NonNull Collection<Message> messages) {
        ArrayList<UIMessage> items = new ArrayList<>(messages.size());
        for (Message message : messages) {
            items.add(new UIMessage(message));
        }
        return items;
    }

    @Override
    public boolean hasChangedFrom(UIMessage oldItem) {
        return differsFrom(oldItem);
    }

    @Override
    public int getPlaceholderRes() {
        return FileTypeUtils.getFileTypeIcon(getFileType());
    }

    @Override
    public boolean isSkipForceDownload() {
        return UIImageModelUtilsKt.isLocalOnly(this);
    }

    @Override
    public FileSource getThumbnailSource() {
        return UIImageModelUtilsKt.getSourceOrNull(this);
    }

    @Override
    public int compareTo(@NonNull UIMessage other) {
        SendState ownState = getSendState();
        SendState otherState = other.getSendState();

        // Runs when the own state differs and is pending, or when the other state is pending.
        // indexOf gives -1 for any non-pending state. For example, own FAILED (1) against a
        // delivered message (-1) gives -2, so own sorts first; own SENDING (0) against FAILED (1)
        // gives 1, so own sorts after. Equal indexes fall through to the time checks.
        if (ownState != otherState && PENDING_STATES.contains(ownState) || PENDING_STATES.contains(otherState)) {
            int ownIndex = PENDING_STATES.indexOf(ownState);
            int otherIndex = PENDING_STATES.indexOf(otherState);

            int cmp = otherIndex - ownIndex;
            if (cmp != 0) return cmp;
        }

        double other_mt = other.getMicroTime();
        // A microtime of zero on either side means it cannot be used, so ordering falls back to
        // the coarser timestamp.
        if (this.getMicroTime() == 0 || other_mt == 0) {
            Date ownTime = getTime();
            APIDate otherTime = other.getTime();

            if (ownTime != null || otherTime != null) {
                // A message with no time sorts after one that has a time.
                if (ownTime == null) return 1;
                else if (otherTime == null) return -1;
                // Negated so that later times sort first, matching the descending microtime branch
                // below.
                return ownTime.compareTo(otherTime) * -1;
            } else if (this.getSenderId() == other.getSenderId()) {
                return 0;
            }
            // Wenn wir kein Datum haben, entscheidet die ID
            return Long.compare(this.getSenderId(), other.getSenderId());
        } else {
            // Arguments are swapped so larger, newer microtimes sort first; for example, 200.0
            // against 100.0 returns -1 for the 200.0 message.
            int comp = Double.compare(other_mt, this.getMicroTime());
            if (comp != 0) return comp;
            else if (this.getSenderId() == other.getSenderId()) return 0;
            // If the microtime is the same, the id will decide
            return Long.compare(this.getSenderId(), other.getSenderId());
        }
    }

    @Override
    public UIMessage copy() {
        return new UIMessage(this);
    }

    public String formatTimestamp() {
        return String.valueOf(getSenderId());
    }


    /**
     * Picks the first case that matches. Empty, deleted, or encrypted-with-text messages get a
     * fixed string; stickers get a sticker label; otherwise the result is the text, or file names,
     * or a location label, passed through StringUtils.formatText.
     */
    public SpannableStringBuilder buildPreviewText(Context context) {

        int preview_string_id = -1;
        if (isEmptyMessage()) preview_string_id = R.string.deleted_message_content;
        else if (isDeleted()) preview_string_id = R.string.deleted_message;
        else if (isEncrypted() && !getText().isEmpty())
            preview_string_id = R.string.encrypted_content;


        if (preview_string_id != -1)
            return new SpannableStringBuilder(context.getString(preview_string_id));


        if (getContentType() == ContentType.STICKER) {
            return StickerUtils.buildStickerLabel(context);
        }

        MutableBoolean changed = new MutableBoolean(false);
        boolean hasMessage = false;


        StringBuilder full = new StringBuilder();
        String msg = getText();
        if (msg != null && !msg.isEmpty()) {
            hasMessage = true;
            // Only the first 512 characters are kept, so a long text yields a bounded preview.
            full.append(msg.substring(0, Math.min(512, msg.length())));
        }


        // Text takes precedence, so a message with both text and files previews only the text.
        if (!hasMessage) {
            if (hasFiles()) {
                List<File> files = getFiles();
                if (files != null) {
                    // File names are joined with a blank line between them, with no separator
                    // after the last one.
                    for (int i = 0; i < files.size(); i++) {
                        full.append(files.get(i).getName());
                        if (i < files.size() - 1) {
                            full.append("\n\n");
                        }
                    }
                }
            } else if (isLocation()) {
                full.append("📍 ");
                full.append(context.getResources().getString(R.string.location));
            }
        }
        return StringUtils.formatText(full.toString(), changed);
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        // With no files, location wins over sticker, and a deleted sticker reports NONE. With
        // files, only the first file decides the type.
        if (!hasFiles()) {
            if (isLocation()) {
                return FileTypeUtils.FileTypes.LOCATION_IMAGE;
            } else if (getContentType() == ContentType.STICKER && !isDeleted()) {
                return FileTypeUtils.FileTypes.STICKER;
            } else {
                return FileTypeUtils.FileTypes.NONE;
            }
        }
        File file = getFiles().get(0);
        return FileTypeUtils.getFileType(file);
    }

    @Nullable
    @Override
    public FileSource getFileSource(@Nullable Context context) {
        if (!hasFiles()) {
            if (isLocation()) {
                // Falls back to the application context when none is given; a message with neither
                // files nor a location has no source.
                return ImageFileUtils.getLocationFileSource(getLocation(), context == null ? App.getAppContext() : context, false);
            } else {
                return null;
            }
        } else return new FileSource(getFiles().get(0));
    }

    @Override
    public UIModelImageView.DataSource getDataSource() {
        return UIImageModelUtilsKt.getDefaultDataSource(this);
    }
}
